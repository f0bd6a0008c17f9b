// Stand-in for the ad SDK's native express ad view: a plain placeholder so the app's code runs; not the real SDK.
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdPlaceholder;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class VivoNativeExpressView extends FrameLayout {
    private static final int COLOR = 0xFF8B1A1A;

    private final UnifiedVivoNativeExpressAdListener listener;
    private MediaListener mediaListener;

    public VivoNativeExpressView(Context context, UnifiedVivoNativeExpressAdListener listener) {
        super(context);
        this.listener = listener;
        addView(AdPlaceholder.label(context, "原生广告", COLOR), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(v -> listener.onAdClose(this));
        addView(close, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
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
