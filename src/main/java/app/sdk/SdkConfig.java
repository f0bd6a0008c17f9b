package app.sdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public class SdkConfig {

    private static String companyName = "";
    private static String platformName = "";
    private static String appKey = "";
    private static String gameId = "";
    private static String packageName = "";
    private static String sdkKey = "";
    private static String serviceKey = "";
    private static String serverUrl = "";
    private static String gameName = "";
    private static String metaValue = "";
    private static String appSecret = "";
    private static String channelCode = "";
    private static String versionName = "";
    private static String channelName = "" ;
    private static long startTime = System.currentTimeMillis();
    private static long pauseTime = 0;
    private static long timeoutMillis = 26000;
    private static long resumeTimeoutMillis = 10000;

    private static boolean enabled = false;
    private static boolean loaded = false;

    public static String getGameId(){return gameName;}
    public static String getServerUrl(){return serverUrl;}

    public static String getChannelName() {
        return appKey;
    }

    public static long getStartTime() {
        return startTime;
    }

    public static String getGameIdValue() {
        return gameId;
    }

    public static String getPlatformName() {
        return serviceKey;
    }

    public static String getSdkKey() {
        return sdkKey;
    }

    public static void clearValues() {
        sdkKey = "";
        serviceKey = "";
        serverUrl = "";
        gameId = "";
        metaValue = "";
    }

    public static boolean isTimedOut() {
        long interval = System.currentTimeMillis() - startTime;
        return interval > timeoutMillis;
    }

    private static boolean isConfigured(){
        if(TextUtils.isEmpty(companyName))return false;
        if(TextUtils.isEmpty(appKey))return false;
        return true;
    }
    public static String getPackageName(){return packageName;}

    public static boolean isEnabled() {
        return enabled;
    }

    public static void markStart() {
        startTime = System.currentTimeMillis();
    }

    public static String getMetaSecret() {
        return metaValue;
    }

    public static String getVersionName() {
        return versionName;
    }
    public static void markPause() {
        pauseTime = System.currentTimeMillis();
    }

    public static void setTimeoutMillis(long timeoutMillis) {
        SdkConfig.timeoutMillis = timeoutMillis;
    }
    public static boolean load(Application application) {
        if(loaded)return true;
        try {
            Bundle metaData = readMetaData(application);

            companyName = readMetaValue(metaData, 1);
            platformName = readMetaValue(metaData, 2);
            appKey = readMetaValue(metaData, 3);
            gameName = readMetaValue(metaData, 4);
            packageName = readMetaValue(metaData, 5);
            sdkKey = readMetaValue(metaData, 6);
            serviceKey = readMetaValue(metaData, 7);
            serverUrl = readMetaValue(metaData, 8);
            gameId = readMetaValue(metaData, 9);
            metaValue = readMetaValue(metaData, 10);
            appSecret = readMetaValue(metaData, 11);
            enabled = metaData.getBoolean("hzp12");
            channelCode = readMetaValue(metaData, 13);
            versionName = readMetaValue(metaData, 14);
            channelName = readMetaValue(metaData, 15);
            if (!isConfigured()) return false;

            // stored values carry a two-character prefix; an absent optional value stays empty
            companyName = stripPrefix(companyName);
            platformName = stripPrefix(platformName);
            appKey = stripPrefix(appKey);
            sdkKey = stripPrefix(sdkKey);
            serviceKey = stripPrefix(serviceKey);
            serverUrl = stripPrefix(serverUrl);
            gameId = stripPrefix(gameId);
            metaValue = stripPrefix(metaValue);
            appSecret = stripPrefix(appSecret);
            channelCode = stripPrefix(channelCode);
            versionName = stripPrefix(versionName);
            channelName = stripPrefix(channelName);
            loaded = true;
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    private static Bundle readMetaData(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);

            return appInfo.metaData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String stripPrefix(String value) {
        return value.isEmpty() ? value : value.substring(2);
    }

    private static String readMetaValue(Bundle metaData, int index) {
        String key = "hzp" + index;
        if (!metaData.containsKey(key)) return "";

        return metaData.getString(key, "");
    }

    public static boolean isPaused() {
        return pauseTime > 0 && System.currentTimeMillis() - pauseTime > resumeTimeoutMillis;
    }
}
