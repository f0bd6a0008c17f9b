// Stand-in for the ad SDK's banner ad: a plain placeholder so the app's code runs; not the real SDK.
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdPlaceholder;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoBannerAd {
    private static final int COLOR = 0xFF5E1A7A;

    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoBannerAdListener listener;
    private volatile boolean destroyed;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        final Handler handler = new Handler(Looper.getMainLooper());
        if (params == null || TextUtils.isEmpty(params.getPositionId())) {
            handler.post(() -> {
                if (!destroyed) {
                    listener.onAdFailed(new VivoAdError(-1, "position id is empty"));
                }
            });
            return;
        }
        handler.post(() -> {
            if (destroyed) {
                return;
            }
            listener.onAdReady(AdPlaceholder.label(activity, "横幅广告", COLOR));
            handler.post(() -> {
                if (!destroyed) {
                    listener.onAdShow();
                }
            });
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
