// Small working replacement for the analytics SDK's configuration entry point.
package com.umeng.commonsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.UUID;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static final String TAG = "UMConfigure";
    private static String preAppkey;
    private static String preChannel;

    private UMConfigure() {
    }

    public static void preInit(Context context, String appkey, String channel) {
        preAppkey = appkey;
        preChannel = channel;
        Log.i(TAG, "preInit appkey=" + appkey + " channel=" + channel);
    }

    /**
     * Unlike the analytics SDK, whose init starts its session reporting, this stub's init only
     * logs the key and channel, falling back to the preInit values when given null.
     */
    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        String key = appkey != null ? appkey : preAppkey;
        String ch = channel != null ? channel : preChannel;
        Log.i(TAG, "session start appkey=" + key + " channel=" + ch + " deviceType=" + deviceType);
    }

    public static void getOaid(Context context, final OnGetOaidListener listener) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), "advertising_id");
        } catch (RuntimeException e) {
            Log.w(TAG, "advertising id unavailable", e);
        }
        final String oaid = id != null ? id : "";
        new Handler(Looper.getMainLooper()).post(() -> listener.onGetOaid(oaid));
    }

    public static synchronized String getUMIDString(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("umeng_common", Context.MODE_PRIVATE);
        String umid = prefs.getString("umid", null);
        if (umid == null) {
            umid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("umid", umid).apply();
        }
        return umid;
    }
}
