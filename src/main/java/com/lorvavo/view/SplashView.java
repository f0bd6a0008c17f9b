/*
 * Shows a splash ad in a full-screen activity and calls the static CompleteListener once the
 * splash ends. loadAd requests the ad with a 3 s fetch limit and starts a 3 s watchdog. The
 * listener adds the ad view when it is ready and ends the splash on failure, skip or time-over.
 * finishAd is the single exit: it nulls container as a once-only guard, then finishes the activity
 * and notifies the listener on the UI thread.
 */
package com.lorvavo.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import app.bridge.SdkBridge;
import app.sdk.AppUtils;
import app.sdk.CompleteListener;
import app.resources.ids.LayoutIds;
import app.resources.ids.ViewIds;

public class SplashView extends Activity {
    private boolean portrait = true;

    private FrameLayout container = null;
    /**
     * Only the watchdog reads it: any value above 0 means the view arrived, and the watchdog then
     * leaves the splash running.
     */
    private int adState = 0;  // 0是加载中, 1是加载完毕, 2是开始显示

    private final UnifiedVivoSplashAdListener adListener = new UnifiedVivoSplashAdListener() {
        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            AppUtils.logInfo("acmeSplashView", "splashad fail = " + vivoAdError.toString());

            finishAd();
        }

        @Override
        public void onAdReady(View view) {
            AppUtils.logInfo("acmeSplashView", "splashad ready");
            if (container == null) {  // the splash has already ended
                return;
            }
            container.addView(view);
            adState = 1;
        }

        @Override
        public void onAdShow() {
            // 开屏广告展示
            AppUtils.logInfo("acmeSplashView", "splashad show");
            adState = 2;
        }

        @Override
        public void onAdSkip() {
            AppUtils.logInfo("acmeSplashView", "splashad skip");
            container.removeAllViews();
            finishAd();
        }

        @Override
        public void onAdTimeOver() {
            AppUtils.logInfo("acmeSplashView", "splashad timeover");
            container.removeAllViews();
            finishAd();
        }

        @Override
        public void onAdClick() {
            AppUtils.logInfo("acmeSplashView", "splashad click");
        }
    };

    private static CompleteListener callback;
    /**
     * Static, so it must be set before a splash can complete; every later instance uses it, and
     * notifyComplete calls it directly.
     */
    public static void setCallback(CompleteListener callback) {
        SplashView.callback = callback;
    }

    /**
     * Finishes first, so the listener runs while this activity is already finishing.
     */
    private void notifyComplete() {
        AppUtils.logInfo("acmeSplashView", "acmeSplashView adcomplete");
        finish();
        callback.onComplete();
    }

    private void loadAd() {
        AppUtils.logInfo("acmeSplashView", "loadad");
        // The value from SdkBridge.getLanguage() serves as the AdParams id.
        String splashPosId = SdkBridge.getLanguage();

        AdParams.Builder builder = new AdParams.Builder(splashPosId);
        builder.setFetchTimeout(3000);
        builder.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com?i=test", "test"));
        // Orientation 1 is requested for portrait and 2 otherwise, following the intent's
        // isPortrait flag.
        if (portrait) {
            builder.setSplashOrientation(1);
        } else {
            builder.setSplashOrientation(2);
        }

        AdParams adParams = builder.build();
        adState = 0;
        UnifiedVivoSplashAd splashAd = new UnifiedVivoSplashAd(this, adListener, adParams);
        splashAd.loadAd();
        scheduleTimeout();
    }

    /**
     * Nulling container marks the splash as ended and makes onAdReady drop a late view; a second
     * call returns early, so the listener is notified at most once.
     */
    private void finishAd() {
        SdkBridge.logState();

        if (container == null) {  // already fired
            return;
        }
        container = null;

        runOnUiThread(() -> notifyComplete());
    }

    private void scheduleTimeout() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // If no view arrived within 3 s, adState is still 0 and the splash ends here. Once
                // the view has arrived (state 1 or 2), the ad's own skip or time-over ends it
                // instead.
                if (adState <= 0 && container != null) {
                    finishAd();
                }
            }
        }, 3000L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setImmersive(this);

        Intent intent = getIntent();

        // Defaults to portrait when the extra is absent; loadAd passes the same choice to the ad
        // request.
        portrait = intent.getBooleanExtra("isPortrait", true);
        if (portrait) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        setContentView(LayoutIds.splashAd);

        this.container = findViewById(ViewIds.splashContainer);

        this.loadAd();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are consumed, so only the ad callbacks or the watchdog end the splash.
        if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_HOME) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        AppUtils.logInfo("acmeSplashView", "pause");
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.logInfo("acmeSplashView", "resume");
    }

}
