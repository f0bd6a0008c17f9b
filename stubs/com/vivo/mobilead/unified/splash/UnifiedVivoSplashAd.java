// Stand-in for the ad SDK's splash ad: a plain placeholder so the app's code runs; not the real SDK.
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdPlaceholder;
import com.vivo.mobilead.unified.base.VivoAdError;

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
        final Handler handler = new Handler(Looper.getMainLooper());
        if (params == null || TextUtils.isEmpty(params.getPositionId())) {
            handler.post(() -> listener.onAdFailed(new VivoAdError(-1, "position id is empty")));
            return;
        }
        handler.post(() -> {
            listener.onAdReady(AdPlaceholder.label(activity, "开屏广告", COLOR));
            handler.post(() -> listener.onAdShow());
            handler.postDelayed(() -> listener.onAdTimeOver(), 5000);
        });
    }
}
