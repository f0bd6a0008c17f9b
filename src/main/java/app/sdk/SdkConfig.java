/*
 * Holds app-wide ad and game settings, read once from manifest meta-data keys "hzp1" to "hzp15"
 * into static fields, with a two-character prefix stripped from most string values. load has to
 * succeed before the unit-id getters return anything but empty strings. Two timers sit beside the
 * settings: isTimedOut measures from startTime, which is set at class load and by markStart, and
 * isResumeTimedOut measures from adEventTime, which markAdEvent sets.
 */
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
    private static String gameId = "";
    private static String rewardUnitId = "";
    private static String publisherName = "";
    private static String splashUnitId = "";
    private static String bannerUnitId = "";
    private static String nativeUnitId = "";
    private static String gameName = "";
    private static String interstitialUnitId = "";
    private static String appSecret = "";
    private static String channelCode = "";
    private static String mediaId = "";
    private static String channelName = "" ;
    /**
     * Set when the class is initialised, so without markStart the timeout counts from the first
     * use of SdkConfig.
     */
    private static long startTime = System.currentTimeMillis();
    /**
     * 0 means no ad event has been marked yet, and isResumeTimedOut then returns false.
     */
    private static long adEventTime = 0;
    private static long timeoutMillis = 26000;
    private static long resumeTimeoutMillis = 10000;

    private static boolean adsAlwaysOn = false;
    /**
     * Becomes true only after a complete successful load, so a failed load is attempted again on
     * the next call.
     */
    private static boolean loaded = false;

    public static String getGameName(){return gameName;}
    public static String getNativeUnitId(){return nativeUnitId;}

    public static String getGameId() {
        return gameId;
    }

    public static long getStartTime() {
        return startTime;
    }

    public static String getRewardUnitId() {
        return rewardUnitId;
    }

    public static String getBannerUnitId() {
        return bannerUnitId;
    }

    public static String getSplashUnitId() {
        return splashUnitId;
    }

    /**
     * Leaves loaded true, so a later load call returns early and does not restore the cleared ids.
     */
    public static void clearAdUnits() {
        splashUnitId = "";
        bannerUnitId = "";
        nativeUnitId = "";
        rewardUnitId = "";
        interstitialUnitId = "";
    }

    /**
     * Example: after markStart at T with the default 26000, a call at T+27000 returns true, while
     * a call at exactly T+26000 returns false.
     */
    public static boolean isTimedOut() {
        long interval = System.currentTimeMillis() - startTime;
        return interval > timeoutMillis;
    }

    /**
     * Only the company name and game id are required. It is checked before stripping, so a value
     * of exactly two characters passes here and then becomes empty.
     */
    private static boolean isConfigured(){
        if(TextUtils.isEmpty(companyName))return false;
        if(TextUtils.isEmpty(gameId))return false;
        return true;
    }
    public static String getPublisherName(){return publisherName;}

    public static boolean isAdsAlwaysOn() {
        return adsAlwaysOn;
    }

    public static void markStart() {
        startTime = System.currentTimeMillis();
    }

    public static String getInterstitialUnitId() {
        return interstitialUnitId;
    }

    public static String getMediaId() {
        return mediaId;
    }
    public static void markAdEvent() {
        adEventTime = System.currentTimeMillis();
    }

    /**
     * Affects only later isTimedOut calls and does not restart the clock.
     */
    public static void setTimeoutMillis(long timeoutMillis) {
        SdkConfig.timeoutMillis = timeoutMillis;
    }
    /**
     * Returns true at once once loaded. Otherwise it fills every field from meta-data and fails
     * early, without stripping, when the required values are missing. Any exception, including a
     * null bundle or a value too short to strip, returns false and leaves loaded false.
     */
    public static boolean load(Application application) {
        if(loaded)return true;
        try {
            Bundle metaData = readMetaData(application);

            companyName = readMetaValue(metaData, 1);
            platformName = readMetaValue(metaData, 2);
            gameId = readMetaValue(metaData, 3);
            gameName = readMetaValue(metaData, 4);
            publisherName = readMetaValue(metaData, 5);
            splashUnitId = readMetaValue(metaData, 6);
            bannerUnitId = readMetaValue(metaData, 7);
            nativeUnitId = readMetaValue(metaData, 8);
            rewardUnitId = readMetaValue(metaData, 9);
            interstitialUnitId = readMetaValue(metaData, 10);
            appSecret = readMetaValue(metaData, 11);
            // Read directly as a boolean rather than through readMetaValue, so it is false when
            // absent and is never stripped.
            adsAlwaysOn = metaData.getBoolean("hzp12");
            channelCode = readMetaValue(metaData, 13);
            mediaId = readMetaValue(metaData, 14);
            channelName = readMetaValue(metaData, 15);
            if (!isConfigured()) return false;

            // stored values carry a two-character prefix; an absent optional value stays empty
            companyName = stripPrefix(companyName);
            // gameName and publisherName are not in this list and keep their prefix characters.
            platformName = stripPrefix(platformName);
            gameId = stripPrefix(gameId);
            splashUnitId = stripPrefix(splashUnitId);
            bannerUnitId = stripPrefix(bannerUnitId);
            nativeUnitId = stripPrefix(nativeUnitId);
            rewardUnitId = stripPrefix(rewardUnitId);
            interstitialUnitId = stripPrefix(interstitialUnitId);
            appSecret = stripPrefix(appSecret);
            channelCode = stripPrefix(channelCode);
            mediaId = stripPrefix(mediaId);
            channelName = stripPrefix(channelName);
            loaded = true;
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Returns null when the package lookup fails. The first readMetaValue call then dereferences
     * null, and that exception lands in load's catch.
     */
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

    /**
     * Drops the first two characters, so "xyABC" becomes "ABC". An empty value stays empty, but a
     * one-character value throws and makes load return false.
     */
    private static String stripPrefix(String value) {
        return value.isEmpty() ? value : value.substring(2);
    }

    /**
     * Builds the key from the index, so index 6 reads "hzp6", and an absent key gives an empty
     * string.
     */
    private static String readMetaValue(Bundle metaData, int index) {
        String key = "hzp" + index;
        if (!metaData.containsKey(key)) return "";

        return metaData.getString(key, "");
    }

    /**
     * Example: after markAdEvent at T, this returns true from T+10001 onward and false before, and
     * it is always false until the first markAdEvent.
     */
    public static boolean isResumeTimedOut() {
        return adEventTime > 0 && System.currentTimeMillis() - adEventTime > resumeTimeoutMillis;
    }
}
