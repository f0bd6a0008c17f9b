// Stand-in for the ad SDK's splash ad: a plain placeholder so the app's code runs; not the real SDK.
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdPlaceholder;

public class UnifiedVivoSplashAd {
    private static final int COLOR = 0xFF0D1B4C;

    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        AdPlaceholder.load(params, () -> {
            Handler handler = new Handler(Looper.getMainLooper());
            listener.onAdReady(AdPlaceholder.label(activity, "开屏广告", COLOR));
            handler.post(() -> listener.onAdShow());
            handler.postDelayed(() -> listener.onAdTimeOver(), 5000);
        }, listener::onAdFailed);
    }
}
