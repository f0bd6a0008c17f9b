// Stand-in for the ad SDK's interstitial ad: a plain placeholder so the app's code runs; not the real SDK.
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdPlaceholder;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoInterstitialAd {
    private static final int COLOR = 0xFF1B4D24;

    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoInterstitialAdListener listener;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        // the stand-in plays no video, so it has no media events to send
    }

    public void loadAd() {
        AdPlaceholder.load(params, () -> listener.onAdReady(), listener::onAdFailed);
    }

    public void showAd() {
        AdPlaceholder.show(activity, "插屏广告", COLOR, () -> listener.onAdClose());
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdShow());
    }
}
