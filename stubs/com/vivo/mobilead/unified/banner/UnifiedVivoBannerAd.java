// Stand-in for the ad SDK's banner ad: a plain placeholder so the app's code runs; not the real SDK.
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdPlaceholder;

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
        AdPlaceholder.load(params, () -> {
            if (destroyed) {
                return;
            }
            // onAdReady gets a local label view rather than a fetched ad, and loading fails only
            // on an empty position id.
            listener.onAdReady(AdPlaceholder.label(activity, "横幅广告", COLOR));
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!destroyed) {
                    listener.onAdShow();
                }
            });
        }, error -> {
            if (!destroyed) {
                listener.onAdFailed(error);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
