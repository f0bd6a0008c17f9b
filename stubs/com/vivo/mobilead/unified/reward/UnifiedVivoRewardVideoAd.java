// Stand-in for the ad SDK's reward video ad: a plain placeholder so the app's code runs; not the real SDK.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdPlaceholder;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoRewardVideoAd {
    private static final int COLOR = 0xFF7A3A0A;

    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoRewardVideoAdListener listener;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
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

    public void showAd(Activity activity) {
        Activity host = activity != null ? activity : this.activity;
        AdPlaceholder.show(host, "激励视频", COLOR, () -> {
            listener.onRewardVerify();
            listener.onAdClose();
        });
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdShow());
    }
}
