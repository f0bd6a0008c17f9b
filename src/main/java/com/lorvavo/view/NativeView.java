/*
 * Preloads one native express ad into static state, later shows it in this activity's container,
 * and reports the outcome through VivoAdSdk.resultCallback. preload starts an asynchronous load.
 * The static listener stores the delivered view in adView and sets adReady, and onCreate shows
 * nothing unless isReady holds. A close, a click, a video error or an empty device brand all end
 * in closeAd, which finishes the activity and reports; onDestroy then destroys the view, so the
 * next show needs a new load. Reloads go through VivoAdSdk.scheduleNativeLoad after 2 s (close or
 * click), 5 s (not ready at create) or 10 s (failed or empty load).
 */
package com.lorvavo.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import app.bridge.SdkBridge;
import app.text.codec.AppHolder;
import app.sdk.AppUtils;
import app.sdk.ResultCallback;
import app.sdk.VivoAdSdk;
import app.resources.ids.LayoutIds;
import app.resources.ids.ViewIds;

/**
 * Full-screen activity that shows one preloaded native express ad. The ad state is static, so
 * preload can prepare the ad before this activity exists. The static instance points at the live
 * activity so that SDK callbacks can close it.
 */
public class NativeView extends Activity {
    /**
     * Loader from the latest preload; each call replaces it.
     */
    private static UnifiedVivoNativeExpressAd nativeAd;
    /**
     * View handed over by onAdReady; null before a successful load and again after onDestroy
     * destroys it.
     */
    private static VivoNativeExpressView adView;
    /**
     * Set to true only in onAdReady with a non-null view; closeAd and onDestroy clear it.
     */
    private static boolean adReady;

    /**
     * Both a held view and the flag are required; the not-ready case is logged.
     */
    public static boolean isReady() {
        if (adView == null || !adReady) {
            AppUtils.logInfo("acmeSDKImpl-Native", "acmeSDKImpl-Native isready false");
            return false;
        }
        return true;
    }

    /**
     * Returns without loading until VivoAdSdk.initialized is set, or while
     * SdkBridge.getDeviceBrand() is empty or null. Otherwise it uses that value as the AdParams
     * id, and the result arrives later in the static adListener.
     */
    public static void preload(Activity activity, boolean vertical) {
        if (!VivoAdSdk.initialized) {
            return;
        }

        String devBrand = SdkBridge.getDeviceBrand();
        if (TextUtils.isEmpty(devBrand)) {
            return;
        }

        AdParams.Builder builder = new AdParams.Builder(devBrand);
        builder.setVideoPolicy(1);
        // The listener is shared by every preload, so whichever load reports ready last sets
        // adView.
        nativeAd = new UnifiedVivoNativeExpressAd(activity, builder.build(), adListener);
        nativeAd.loadAd();
    }

    private FrameLayout container = null;
    private static boolean isPortrait = true;
    /**
     * Moves the preloaded view into this activity's container and marks an ad as showing. An empty
     * device brand or any exception ends the show through closeAd(false), so the caller still gets
     * a 0 result.
     */
    private void showAd() {
        if (TextUtils.isEmpty(SdkBridge.getDeviceBrand())) {
            closeAd(false);
            return;
        }

        try {
            SdkBridge.refresh();
            SdkBridge.logState();
            VivoAdSdk.adShowing = true;
            // Video events go to this activity's mediaListener, whose error handler ends the show.
            adView.setMediaListener(mediaListener);

            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);

            container.removeAllViews();
            // A view can have only one parent, so it is detached from any earlier container first;
            // otherwise addView throws IllegalStateException and the catch turns the show into a
            // failure.
            if (adView.getParent() != null) {
                ((ViewGroup)adView.getParent()).removeView(adView);
            }

            container.addView(adView, flp);
        } catch (Exception e) {
            closeAd(false);
        }
    }

    /**
     * Consecutive failed loads. Any ready callback and each onCreate reset it to zero.
     */
    private static int retryCount = 0;
    /**
     * Static, so it outlives any activity and reaches the showing one only through instance.
     */
    private static UnifiedVivoNativeExpressAdListener adListener = new UnifiedVivoNativeExpressAdListener() {
        @Override
        public void onAdShow(VivoNativeExpressView vivoNativeExpressView) {
            AppUtils.logInfo("acmeSDKImpl-Native", "nativead show");
        }
        @Override
        public void onAdClose(VivoNativeExpressView vivoNativeExpressView) {
            AppUtils.logInfo("acmeSDKImpl-Native", "nativead close");
            // The instance check means a close arriving after the show has ended reports no second
            // result.
            if (instance != null) {
                closeAd(true);
            }
            VivoAdSdk.scheduleNativeLoad(2000L);
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            AppUtils.logInfo("acmeSDKImpl-Native", "nativead load fail:" + vivoAdError.toString());
            // Failures one to five each raise the count and schedule a reload in 10 s; a sixth
            // failure in a row only logs.
            if (retryCount >= 5) {
                return;
            }
            retryCount++;
            VivoAdSdk.scheduleNativeLoad(10000L);
        }

        @Override
        public void onAdReady(VivoNativeExpressView vivoNativeExpressView) {
            AppUtils.logInfo("acmeSDKImpl-Native", "nativead adload");
            retryCount = 0;
            // A null view is treated as a failed load: another load is scheduled and adReady is
            // left unchanged.
            adView = vivoNativeExpressView;
            if (adView != null) {
                adReady = true;
            } else {
                VivoAdSdk.scheduleNativeLoad(10000L);
            }
        }
        @Override
        public void onAdClick(VivoNativeExpressView vivoNativeExpressView) {
            AppUtils.logInfo("acmeSDKImpl-Native", "nativead ad click");
            // One second after a click, closes the show on the main looper with a success result,
            // then schedules the next load for 2 s later.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (instance != null) {
                        closeAd(true);
                    }
                    VivoAdSdk.scheduleNativeLoad(2000L);
                }
            }, 1000);
        }
    };

    /**
     * Single exit path for every show. It clears the flags, finishes the activity and reports 1
     * for success or 0 otherwise to resultCallback, tagged "NATIVE". The callbacks check instance
     * first, so one show yields one result.
     */
    private static void closeAd(boolean succ) {
        // Only a successful close logs the ad-show event, and it must run before instance is
        // cleared.
        if (succ) {
            AppHolder.logEvent(instance, "adshow", "3");
            SdkBridge.refresh();
        }
        VivoAdSdk.adShowing = false;
        adReady = false;
        SdkBridge.logState();

        if (instance != null) {
            if (instance.container != null) {
                instance.container.removeAllViews();
            }
            instance.finish();
        }
        // Clearing instance here stops the listeners from calling closeAd again for the same show.
        instance = null;

        ResultCallback callback = VivoAdSdk.resultCallback;
        if (callback != null) {
            callback.onResult(succ ? 1 : 0, "NATIVE");
        }
    }

    /**
     * Per activity; only onVideoError acts, and it ends the show as a failure.
     */
    private MediaListener mediaListener = new MediaListener() {
        @Override
        public void onVideoStart() {
            AppUtils.logInfo("acmeSDKImpl-Native", "nativead video start");
        }

        @Override
        public void onVideoPlay() {
            AppUtils.logInfo("acmeSDKImpl-Native", "nativead video play");
        }

        @Override
        public void onVideoPause() {
            AppUtils.logInfo("acmeSDKImpl-Native", "nativead video pause");
        }

        @Override
        public void onVideoError(VivoAdError vivoAdError) {
            AppUtils.logInfo("acmeSDKImpl-Native", "nativead video error :" + vivoAdError.getCode() + " " + vivoAdError.toString());
            if (instance != null) {
                closeAd(false);
            }
        }

        @Override
        public void onVideoCompletion() {
            AppUtils.logInfo("acmeSDKImpl-Native", "NativeAd video complete");
        }

        @Override
        public void onVideoCached() {
            AppUtils.logInfo("acmeSDKImpl-Native", "NativeAd video cache");
        }
    };

    /**
     * Set in onCreate and cleared in closeAd; the static listeners reach the showing activity
     * through it.
     */
    private static NativeView instance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        // Hides the status and navigation bars; the immersive flag keeps them hidden until the
        // user swipes from an edge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }

        // When nothing is ready, it reports failure at once, finishes, and asks for a reload in 5
        // s.
        retryCount = 0;
        if (!isReady()) {
            closeAd(false);
            VivoAdSdk.scheduleNativeLoad(5000L);
            return;
        }

        setContentView(LayoutIds.nativeAd);
        this.container = findViewById(ViewIds.nativeContainer);

        Intent intent = getIntent();
        isPortrait = intent.getBooleanExtra("isPortrait", true);

        this.showAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // container is not set when onCreate closed early
        if (container != null) {
            container.removeAllViews();
        }
        // The view is destroyed, so the next show needs a fresh preload.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        VivoAdSdk.adShowing = false;
        adReady = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are consumed, so the ad cannot be dismissed with back.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
