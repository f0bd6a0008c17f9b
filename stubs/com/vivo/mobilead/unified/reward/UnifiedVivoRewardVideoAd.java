// Stand-in for the ad SDK's reward video ad: a plain placeholder so the app's code runs; not the real SDK.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdPlaceholder;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoRewardVideoAd {
    private static final int COLOR = 0xFF7A3A0A;

    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoRewardVideoAdListener listener;
    private MediaListener mediaListener;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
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

    public void showAd(Activity activity) {
        Activity host = activity != null ? activity : this.activity;
        AdPlaceholder.show(host, "激励视频", COLOR, () -> {
            listener.onRewardVerify();
            listener.onAdClose();
        });
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdShow());
    }
}
