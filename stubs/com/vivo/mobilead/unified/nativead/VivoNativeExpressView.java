// Stand-in for the ad SDK's native express ad view: a plain placeholder so the app's code runs; not the real SDK.
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdPlaceholder;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class VivoNativeExpressView extends FrameLayout {
    private static final int COLOR = 0xFF8B1A1A;

    private final UnifiedVivoNativeExpressAdListener listener;

    public VivoNativeExpressView(Context context, UnifiedVivoNativeExpressAdListener listener) {
        super(context);
        this.listener = listener;
        AdPlaceholder.fill(this, "原生广告", COLOR, () -> listener.onAdClose(this));
    }

    public void setMediaListener(MediaListener mediaListener) {
        // the stand-in plays no video, so it has no media events to send
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdShow(this));
    }

    public void destroy() {
        removeAllViews();
    }
}
