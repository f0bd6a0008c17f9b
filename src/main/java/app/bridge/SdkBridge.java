/*
 * Static facade that routes calls from the caller to one ActivityCallbacks instance and to static
 * SdkConfig and GameApi accessors. initApplication must run first, because it creates the
 * VivoAdSdk held in sdk; until then every method that forwards to sdk throws NullPointerException,
 * except applyLayoutArgs and applyPositionArgs, which swallow it. init stores the activity that
 * isNetworkConnected later reads, starts the game SDK, and can parse two string arrays into banner
 * placement and game-event numbers. clearCache deletes the app's cache, files and shared_prefs
 * directories.
 */
package app.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;

import com.lorvavo.view.ViewManager;

import app.sdk.ActivityCallbacks;
import app.sdk.CompleteListener;
import app.sdk.GameApi;
import app.sdk.ResultCallback;
import app.sdk.SdkConfig;
import app.sdk.SimpleCallback;
import app.sdk.VivoAdSdk;

import java.io.File;

public class SdkBridge {
    /**
     * Set only by init. isNetworkConnected dereferences it without a check, so calling that before
     * init throws.
     */
    private static Activity currentActivity = null;
    public static int permissionRequestCode = 100;
    /**
     * Null until initApplication assigns it. No method here checks it for null.
     */
    private static ActivityCallbacks sdk = null;

    /**
     * Parses six strings as one float and five ints, then passes them to sdk.onGameEvent. Extra
     * elements are ignored. A short array, a bad number or a null sdk does nothing and raises no
     * error.
     */
    public static void applyLayoutArgs(String[] args) {
        try {
            // For example {"1.5","0","1","2","3","4"} gives onGameEvent(1.5f, 0, 1, 2, 3, 4). Five
            // elements fail this check and nothing is called.
            if (args != null && args.length >= 6) {
                float w = Float.parseFloat(args[0]);
                int t1 = Integer.parseInt(args[1]);
                int t2 = Integer.parseInt(args[2]);
                int t3 = Integer.parseInt(args[3]);
                int t4 = Integer.parseInt(args[4]);
                int t5 = Integer.parseInt(args[5]);
                SdkBridge.sdk.onGameEvent(w, t1, t2, t3, t4, t5);
            }
        } catch (Exception e) {
        }
    }

    public static void initActivity(Activity activity) {
        SdkBridge.sdk.onCreate(activity);
    }

    public static void setChannel(String channel) {
        SdkBridge.sdk.requestBanner(channel);
    }

    /**
     * This getter and the other SdkConfig and GameApi getters below never read the sdk field, so
     * they cannot fail because sdk is null.
     */
    public static int getVersionCode() {
        return GameApi.getAdInterval();
    }

    public static void setAppKey(String appId) {
        SdkBridge.sdk.showInterstitial(appId);
    }

    public static String getDeviceId() {
        return SdkConfig.getInterstitialUnitId();
    }

    public static String getDeviceModel() {
        return SdkConfig.getGameName();
    }

    public static String getSdkVersion() {
        return SdkConfig.getPublisherName();
    }

    public static String getChannelName() {
        return SdkConfig.getGameId();
    }

    public static void onActivityStart(Activity activity) {
        SdkBridge.sdk.onPause(activity);
    }

    public static void setEnvironment(String env) {
        SdkBridge.sdk.showNativeAd(env);
    }

    public static boolean isSupported() {
        return SdkConfig.isTimedOut();
    }

    public static void release() {
        SdkConfig.clearAdUnits();
    }

    public static void reportError(String error) {
        SdkBridge.sdk.showRewardVideo(error);
    }

    public static String getDeviceBrand() {
        return SdkConfig.getNativeUnitId();
    }

    /**
     * The activity is stored before anything else because isNetworkConnected reads it; initGame
     * is outside any try, so a null sdk throws here.
     */
    public static void init(Activity activity, ResultCallback callback, String[] values1, String[] values2) {
        SdkBridge.currentActivity = activity;
        SdkBridge.sdk.initGame(activity, callback);
        // ViewManager.init is outside any try as well, so if it throws, neither array is parsed.
        ViewManager.init(activity);
        // The two arrays are parsed in separate try blocks, so a bad value in one drops only its
        // own call. For example {"320","50","0","1","2"} gives placeBanner(320f, 50f, 0, 1, 2).
        if (values1 != null && values1.length >= 5) {
            try {
                float w = Float.parseFloat(values1[0]);
                float h = Float.parseFloat(values1[1]);
                int t1 = Integer.parseInt(values1[2]);
                int t2 = Integer.parseInt(values1[3]);
                int t3 = Integer.parseInt(values1[4]);
                SdkBridge.sdk.placeBanner(w, h, t1, t2, t3);
            } catch (Exception e) {
            }
        }
        // Uses the same six-element layout as applyLayoutArgs: a float, then five ints.
        if (values2 != null && values2.length >= 6) {
            try {
                float w = Float.parseFloat(values2[0]);
                int type = Integer.parseInt(values2[1]);
                int t1 = Integer.parseInt(values2[2]);
                int t2 = Integer.parseInt(values2[3]);
                int t3 = Integer.parseInt(values2[4]);
                int t4 = Integer.parseInt(values2[5]);
                SdkBridge.sdk.onGameEvent(w, type, t1, t2, t3, t4);
            } catch (Exception e2) {
            }
        }
    }

    public static void attachCallback(Activity activity, CompleteListener listener) {
        SdkBridge.sdk.showSplash(activity, listener);
    }

    public static int getMinVersion() {
        return GameApi.getBonusEnd();
    }

    public static void registerListener(Activity activity, SimpleCallback callback) {
        SdkBridge.sdk.initLaunch(activity, callback);
    }

    public static String getAppId() {
        return SdkConfig.getBannerUnitId();
    }

    public static void onTouch(MotionEvent event) {
        SdkBridge.sdk.onTouchEvent(event);
    }

    public static String getRegion() {
        return SdkConfig.getRewardUnitId();
    }

    /**
     * Deletes the cache directory, then the files directory, then shared_prefs. Each step is
     * independent, so one that fails still lets the later ones run.
     */
    public static void clearCache(Activity activity) {
        File cacheDir = activity.getCacheDir();
        File filesDir = activity.getFilesDir();
        // shared_prefs is a sibling of the files directory. If filesDir is /data/data/pkg/files,
        // this gives /data/data/pkg/shared_prefs.
        File prefsDir = new File(filesDir.getParentFile(), "shared_prefs");
        deleteRecursive(cacheDir);
        deleteRecursive(filesDir);
        deleteRecursive(prefsDir);
    }

    /**
     * Walks depth-first and deletes children before their parent, because File.delete fails on a
     * non-empty directory. The boolean from delete is ignored, so entries that stay behind are not
     * reported.
     */
    private static void deleteRecursive(File fileOrDirectory) {
        try {
            if (!fileOrDirectory.exists()) {
                return;
            }
            if (fileOrDirectory.isDirectory()) {
                // listFiles can return null, for example on an I/O error. The loop then throws,
                // the catch prints it, and this directory is not deleted. Each child's own errors
                // are caught in its own call, so the loop goes on to the next child.
                for (File child : fileOrDirectory.listFiles()) {
                    deleteRecursive(child);
                }
            }
            // Entries that are not writable are left in place, and any directory that holds them
            // then stays non-empty.
            if (fileOrDirectory.canWrite()) {
                fileOrDirectory.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stop() {
        SdkBridge.sdk.removeBanner();
    }

    /**
     * The value is passed through with no range check, so zero or a negative value reaches
     * SdkConfig unchanged.
     */
    public static void setTimestamp(long timestamp) {
        SdkConfig.setTimeoutMillis(timestamp);
    }

    public static void onActivityDestroy(Activity activity) {
        SdkBridge.sdk.quitGame(activity);
    }

    public static boolean isInitialized() {
        return SdkBridge.sdk.isInterstitialReady();
    }

    public static int getBuildNumber() {
        return GameApi.getAdTimeout();
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkBridge.sdk.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Must be called before any method that uses sdk.
     */
    public static void initApplication(Application app) {
        VivoAdSdk vivoAdSdk = new VivoAdSdk();
        // sdk is assigned before onAppCreate runs, so it stays set even if onAppCreate throws.
        SdkBridge.sdk = vivoAdSdk;
        vivoAdSdk.onAppCreate(app);
    }

    public static void refresh() {
        SdkConfig.markStart();
    }

    public static boolean isLogin() {
        return SdkBridge.sdk.isLogin();
    }

    /**
     * Returns true only when a ConnectivityManager exists and the active network is connected or
     * connecting.
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) SdkBridge.currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as connected here.
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }

    /**
     * Always false while SdkConfig.isAdsAlwaysOn() is true; otherwise a game status of 0 gives
     * false and 1 or more gives true.
     */
    public static boolean canShowBanner() {
        if (SdkConfig.isAdsAlwaysOn()) {
            return false;
        }
        return GameApi.getGameStatus() >= 1;
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        SdkBridge.sdk.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public static long getLastTime() {
        return SdkConfig.getStartTime();
    }

    public static boolean isEnabled() {
        return SdkBridge.sdk.isRewardReady();
    }

    /**
     * Parses two floats and three ints for sdk.placeBanner, using the same five-element layout as
     * init's first array. A short array, a bad number or a null sdk is silently ignored.
     */
    public static void applyPositionArgs(String[] values) {
        try {
            if (values != null && values.length >= 5) {
                float w = Float.parseFloat(values[0]);
                float h = Float.parseFloat(values[1]);
                int t1 = Integer.parseInt(values[2]);
                int t2 = Integer.parseInt(values[3]);
                int t3 = Integer.parseInt(values[4]);
                SdkBridge.sdk.placeBanner(w, h, t1, t2, t3);
            }
        } catch (Exception e) {
        }
    }

    public static String getLanguage() {
        return SdkConfig.getSplashUnitId();
    }

    public static boolean isDebug() {
        return SdkConfig.isResumeTimedOut();
    }

    public static void logState() {
        SdkConfig.markAdEvent();
    }

    public static String getUserAgent() {
        return SdkConfig.getMediaId();
    }

    public static void clearAllCaches(Activity activity) {
        SdkBridge.sdk.onResume(activity);
    }

    public static int getMaxRetry() {
        return GameApi.getBonusStart();
    }

    public static String getBrandName() {
        // A constant that does not depend on any SDK state.
        return "vivo";
    }
}
