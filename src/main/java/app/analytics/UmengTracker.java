/*
 * Connects the lifecycle hooks to the Umeng analytics SDK. On application creation it
 * pre-initialises the SDK with the app key and channel read from manifest meta-data. On activity
 * creation it completes initialisation and requests an oaid asynchronously, then publishes the
 * result through TrackerRegistry. Resume and pause go to MobclickAgent, and start does nothing.
 */
package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import app.sdk.AppUtils;

public class UmengTracker implements TrackerListener {
	private static String logTag = "UmengTrack";

	/**
	 * Returns the meta-data string for key, or null when the key is absent. If the lookup throws,
	 * for example because the application has no meta-data bundle, it returns the initial empty
	 * value.
	 */
	private static String readMetaData(Context context, String key) {
		String rs = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			return appInfo.metaData.getString(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rs;
	}

	private void fetchOaid(Activity activity) {
		UMConfigure.getOaid(activity, new OnGetOaidListener() {
			@Override
			public void onGetOaid(String s) {
				String oaid = s;
				// TextUtils.isEmpty treats null as empty, so a null result falls back to the UMID
				// string and then to an empty string; setOaid never receives null.
				if (TextUtils.isEmpty(oaid)) {
					AppUtils.logInfo(logTag, "onGetOaid fail");
					oaid = UMConfigure.getUMIDString(activity);
					if (TextUtils.isEmpty(oaid)) {
						AppUtils.logInfo(logTag, "UMID fail");
						oaid = "";
					} else {
						AppUtils.logInfo(logTag, "UMID success");
					}
				} else {
					AppUtils.logInfo(logTag, "onGetOaid success");
				}

				AppUtils.logInfo(logTag, "initUM: " + oaid);
				TrackerRegistry.setOaid(oaid);
			}
		});
	}

	private static void initUmeng(Activity activity) {
		// App key and channel are passed as null here; only preInit in onAppCreate supplies them.
		UMConfigure.init(activity, null, null, UMConfigure.DEVICE_TYPE_PHONE, "");
		MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
	}

	@Override
	public void onAppCreate(Application application) {
		UMConfigure.preInit(application, readMetaData(application, "UMENG_APPKEY"), readMetaData(application, "UMENG_CHANNEL"));
	}

	@Override
	public void onStart(Activity activity) {}

	@Override
	public void onResume(Activity activity) {
		MobclickAgent.onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		MobclickAgent.onPause(activity);
	}

	@Override
	public void onCreate(Activity activity) {
		initUmeng(activity);
		// Runs after initUmeng, and every created activity repeats both steps.
		fetchOaid(activity);
	}
}
