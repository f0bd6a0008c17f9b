/*
 * Static, process-wide ad controller driven by GameActivity's lifecycle. initAds stores the
 * activity, registers the SDK result callback and, 16 s later, starts a one-second loop. Whenever
 * the time since SdkBridge.getLastTime exceeds the interval plus a growing delay, that loop rolls
 * a 0–99 chance and picks rewarded, event or fallback calls. Reward results from the SDK go
 * through onRewardResult on the UI thread, which notifies the Java callback and a static method
 * reached by reflection. All state is static, so initAds must run before any path that touches
 * currentActivity.
 */
package com.lorvavo.game;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.Toast;

import app.bridge.SdkBridge;
import app.sdk.CompleteListener;
import app.text.codec.TextCodec;
import com.lorvavo.android.DuckLogger;

import java.nio.charset.StandardCharsets;
import java.util.Random;

/**
 * 广告管理器。
 */
public class AdManager {
    /**
     * Interval in milliseconds for automatic ads; fetchAdConfig replaces it with a positive value
     * from SdkBridge.getVersionCode.
     */
    private static double adIntervalMillis = 48000;
    private static long defaultTimeoutMs = 16000;
    /**
     * Grows by one on each retryAd, so each automatic ad moves the next threshold out by another
     * second: with 48000 ms the thresholds are 48000, then 49000, then 50000 ms.
     */
    private static int extraDelaySeconds = 0;
    private static RewardCallback rewardCallback;
    /**
     * Set when a rewarded request is sent and cleared in onRewardResult; while set, an
     * interstitial or native completion is reported as a successful reward.
     */
    private static boolean waitingForReward = false;
    /**
     * Set by every showRewardedAd call and cleared by showAdByChance right after its own call, so
     * chance-triggered rewarded attempts show no toasts.
     */
    private static boolean showRewardToast;
    private static boolean paused = false;
    private static String adClassName = "";
    private static String adMethodName = "";
    private static Activity currentActivity;
    
    /**
     * Main-looper handler that owns the periodic loop; one-off delays elsewhere use fresh
     * main-looper handlers.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable periodicCheck = new Runnable() {
        public void run() {
            try {
                long lastTime = SdkBridge.getLastTime();
                // A lastTime of zero or less skips the check, as do the disabled and paused
                // states.
                if (!isAdDisabled() && !paused && lastTime > 0 &&
                    System.currentTimeMillis() - lastTime > (adIntervalMillis + extraDelaySeconds * 1000L)) {
                    retryAd();
                }
                // Re-posts itself every second. If anything above throws, the catch skips this
                // re-post and the loop stops for good.
                handler.postDelayed(periodicCheck, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 展示插屏广告。
     */
    public static void showInterstitial(String triggerPoint) {
        // The timeout is configured before the disabled check, so SdkBridge.setTimestamp still
        // receives 30000 when ads are disabled.
        configureTimeout(triggerPoint);
        DuckLogger.log("showInter: " + triggerPoint);
        if (isAdDisabled()) {
            return;
        }
        // The exit trigger calls only the fallback, and skips even that when DeviceUtils.isVivo is
        // true.
        if ("eventExit".equals(triggerPoint)) {
            if (!DeviceUtils.isVivo()) {
                showFallbackAd("");
            }
        } else if(SdkBridge.isSupported()){
            rollAdChance();
        } else {
            tryShowAd();
        }
    }

    // 恢复游戏，广告也恢复运转
    public static void resumeAds(Activity activity) {
        SdkBridge.clearAllCaches(activity);
        paused = false;
        // Waits one second after resume, then calls showBannerAd only when SdkBridge reports login
        // and debug and ads are not disabled.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (SdkBridge.isLogin() && !isAdDisabled()) {
                if (SdkBridge.isDebug()) {
                    showBannerAd();
                }
            }
        }, 1000);
    }

    public static void showFallbackAd(String arg) {
        SdkBridge.setEnvironment(arg);
    }

    private static void rollAdChance() {
        // Draws a value from 0 to 99. It is used only when ads are enabled and
        // DeviceUtils.isDomesticBrand holds; otherwise an empty event is sent.
        int rand = new Random().nextInt(100);
        if (isAdDisabled() || !DeviceUtils.isDomesticBrand()) {
            sendEvent("");
        } else {
            showAdByChance(rand);
        }
    }

    /**
     * 激励的结果回调，在UI线程中运行。
     */
    private static void onRewardResult(final boolean success) {
        // Posts to currentActivity's UI thread. This throws NullPointerException if initAds has
        // not stored an activity yet.
        currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (rewardCallback != null) {
                    rewardCallback.onResult(success);
                }
                // The flag and callback are cleared after each result, so one registered callback
                // receives at most one result.
                waitingForReward = false;
                rewardCallback = null;

                // 通过反射把结果回调出去。
                if(TextUtils.isEmpty(adClassName)){
                    decodeConfig();
                }
                // invokeStatic maps the boxed Boolean to boolean.class, so the target must take a
                // primitive boolean. Any reflective failure is swallowed.
                DeviceUtils.invokeStatic(adClassName, adMethodName, success);

                if (showRewardToast && success) {
                    Toast.makeText(currentActivity, "观看广告成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 播放激励广告
     */
    public static void showRewardedAd() {
        showRewardToast = true;
        if (!SdkBridge.isNetworkConnected()) { // 网络不可用
            // Offline, false is reported at once. The "no ad" toast follows 500 ms later only if
            // showRewardToast is still true, so chance-driven calls stay silent.
            onRewardResult(false);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    if(showRewardToast){
                        Toast.makeText(currentActivity, "暂无广告", Toast.LENGTH_SHORT).show();
                    }
                }
            }, 500);
        } else if (SdkBridge.isEnabled()) {
            SdkBridge.reportError("");
        } else if (isAdDisabled() || !SdkBridge.isInitialized()) {
            onRewardResult(false);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    if(showRewardToast){
                        Toast.makeText(currentActivity, "暂无广告", Toast.LENGTH_SHORT).show();
                    }
                }
            }, 500);
        } else { // 网络可用，且已准备好。
            // Marks the pending reward so that the SDK callback in initAds can resolve it.
            waitingForReward = true;
            sendEvent("gameEvent");
        }
    }

    public static void showBannerAd() {
        // The banner is skipped when ads are disabled or DeviceUtils.isXiaomi is true.
        if (isAdDisabled() || DeviceUtils.isXiaomi()) {
            return;
        }
        SdkBridge.attachCallback(currentActivity, new CompleteListener() {
            @Override
            public void onComplete() {
                // do nothing.
            }
        });
    }

    public static void forwardTouch(MotionEvent arg) {
        SdkBridge.onTouch(arg);
    }

    /**
     * 根据概率播放插屏或激励广告
     */
    private static void showAdByChance(int chance) {
        // Both bounds are compared against a 0–99 roll. For example, with 20 and 60, rolls 0–19
        // request a rewarded ad, 20–59 send "gameEvent" and 60–99 take the fallback. If the second
        // bound is not above the first, the middle band is empty.
        int rewardBound = SdkBridge.getMaxRetry();
        int interstitialBound = SdkBridge.getMinVersion();
        if (chance < rewardBound) {
            showRewardedAd();
            showRewardToast = false;
        } else if (chance < interstitialBound) {
            sendEvent("gameEvent");
        } else {
            AdManager.showFallbackAd("");
        }
    }

    public static void initAds(Activity activity) {
        // Must be the first call, because onRewardResult, showBannerAd and tryShowAd all read this
        // activity.
        currentActivity = activity;
        fetchAdConfig();
        // Dispatches on the ad-type string: a rewarded result succeeds only with status 1.
        // Interstitial and native results settle any pending reward as success, then schedule
        // tryShowAd.
        SdkBridge.init(activity, (status, str) -> {
            if (str.equals("REWARDVIDEO")) {
                onRewardResult(status == 1);
            } else if (str.equals("INTERSTITIAL") || str.equals("NATIVE")) {
                if (isWaitingForReward()) {
                    onRewardResult(true);
                }
                scheduleFallback();
            }
        }, new String[]{
            "2.4", "-1", "85",
            "-1", "350"
        }, null);
        // Six seconds after init, one ad attempt is made if ads are enabled.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!isAdDisabled()) {
                tryShowAd();
            }
        }, 6000);
    }

    // 发送事件
    public static void sendEvent(String arg) {
        SdkBridge.setAppKey(arg);
    }

    public static void updateConfig(String[] params) {
        SdkBridge.applyPositionArgs(params);
    }

    /**
     * 解码
     */
    private static void decodeConfig() {
        byte[] bs1 = new byte[] {112, 98, 122, 45, 104, 97, 118, 103, 108, 56, 113, 45, 99, 121, 110, 108, 114, 101, 45, 72, 97, 118, 103, 108, 79, 101, 118, 113, 116, 114};
        byte[] bs2 = new byte[] {98, 97, 69, 114, 106, 110, 101, 113, 73, 118, 113, 114, 98, 80, 98, 122, 99, 121, 114, 103, 114};
        // Both fields are written only here, from the byte arrays passed through TextCodec.rotate.
        adClassName = new String(bs1, StandardCharsets.UTF_8);
        adMethodName = new String(bs2, StandardCharsets.UTF_8);
        adClassName = TextCodec.rotate(adClassName);
        adMethodName = TextCodec.rotate(adMethodName);
    }


    /**
     * 退出广告管理器。
     */
    public static void onDestroyAds(Activity activity) {
        SdkBridge.clearCache(activity);
    }

    /**
     * 暂停广告。
     */
    public static void pauseAds(Activity activity) {
        // The paused flag stops periodicCheck from firing retryAd until resumeAds clears it.
        SdkBridge.onActivityStart(activity);
        paused = true;
    }

    public static void initWithKeys(String[] items) {
        SdkBridge.applyLayoutArgs(items);
    }

    private static void fetchAdConfig() {
        // 16秒后才开始请求广告参数
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                int interval = SdkBridge.getVersionCode();
                if (interval > 0) {
                    adIntervalMillis = interval;
                    if (adIntervalMillis > 0) {
                        handler.postDelayed(periodicCheck, 1000);
                    }
                }
            }
        }, 16000);
    }

    private static boolean isWaitingForReward() {
        return waitingForReward;
    }

    public static boolean isAdDisabled() {
        // Every ad path checks this first; its result comes straight from SdkBridge.canShowBanner.
        return SdkBridge.canShowBanner();
    }

    public static void showExitAd() {
        // Only brands matching isDomesticBrand get the exit ad and the onActivityDestroy call 500
        // ms later. Because GameActivity consumes the back key, other devices do nothing on back.
        if (DeviceUtils.isDomesticBrand()) {
            showInterstitial("eventExit");
            new Handler(Looper.getMainLooper()).postDelayed(() -> SdkBridge.onActivityDestroy(currentActivity), 500);
        }
    }

    public static boolean isAdLoaded() {
        return SdkBridge.isEnabled();
    }

    private static void retryAd() {
        if (isAdDisabled()) {
            return;
        }
        // Counted before the roll, so the delay grows even when rollAdChance ends up sending an
        // empty event.
        extraDelaySeconds++;
        rollAdChance();
        SdkBridge.refresh();
    }

    private static void scheduleFallback() {
        if(isAdDisabled()){
            return;
        }
        // Runs tryShowAd 500 ms after an interstitial or native result, unless ads are disabled.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                tryShowAd();
            }
        }, 500);
    }

    /**
     * 尝试广告。
     */
    public static void tryShowAd() {
        if(isAdDisabled()){
            return;
        }
        // Screens with a diagonal of 7 inches or more never reach SdkBridge.setChannel.
        if (DeviceUtils.isTablet(currentActivity)) {
            return;
        }
        SdkBridge.setChannel("");
    }

    private static void configureTimeout(String trigger) {
        long timeout = SdkBridge.getBuildNumber();
        // A non-positive value from SdkBridge.getBuildNumber falls back to 16000 ms.
        timeout = (timeout > 0) ? timeout : defaultTimeoutMs;
        if (isAdDisabled()) {
            SdkBridge.setTimestamp(30000L);
        } else {
            SdkBridge.setTimestamp(timeout);
        }
    }

    public static void preloadAds() {
        SdkBridge.stop();
    }

    // 激励结果回调接口
    public interface RewardCallback
    {
        void onResult(boolean success);
    }
}
