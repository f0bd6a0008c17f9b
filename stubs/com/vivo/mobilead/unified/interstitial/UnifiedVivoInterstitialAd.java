// Stand-in for the ad SDK's interstitial ad: a plain placeholder so the app's code runs; not the real SDK.
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdPlaceholder;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoInterstitialAd {
    private static final int COLOR = 0xFF1B4D24;

    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoInterstitialAdListener listener;
    private MediaListener mediaListener;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        Handler handler = new Handler(Looper.getMainLooper());
        if (params == null || TextUtils.isEmpty(params.getPositionId())) {
            handler.post(() -> listener.onAdFailed(new VivoAdError(-1, "position id is empty")));
        } else {
            handler.post(() -> listener.onAdReady());
        }
    }

    public void showAd() {
        AdPlaceholder.show(activity, "插屏广告", COLOR, () -> listener.onAdClose());
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdShow());
    }
}
