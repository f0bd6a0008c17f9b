// Stand-in for the ad SDK's native express ad: a plain placeholder so the app's code runs; not the real SDK.
package com.vivo.mobilead.unified.nativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoNativeExpressAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoNativeExpressAdListener listener;

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        Handler handler = new Handler(Looper.getMainLooper());
        if (params == null || TextUtils.isEmpty(params.getPositionId())) {
            handler.post(() -> listener.onAdFailed(new VivoAdError(-1, "position id is empty")));
        } else {
            handler.post(() -> listener.onAdReady(new VivoNativeExpressView(activity, listener)));
        }
    }
}
