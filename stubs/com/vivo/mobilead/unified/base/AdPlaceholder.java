// Stand-in for the ad SDK: shared placeholder views for the stand-in ads; not the real SDK.
package com.vivo.mobilead.unified.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.function.Consumer;

public class AdPlaceholder {
    private AdPlaceholder() {
    }

    /** Posts onReady when the params carry a position id, else onFailed with an error. */
    public static void load(AdParams params, Runnable onReady, Consumer<VivoAdError> onFailed) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (params == null || TextUtils.isEmpty(params.getPositionId())) {
            handler.post(() -> onFailed.accept(new VivoAdError(-1, "position id is empty")));
        } else {
            handler.post(onReady);
        }
    }

    public static TextView label(Context c, String word, int color) {
        TextView view = new TextView(c);
        view.setText(word);
        view.setTextColor(Color.WHITE);
        view.setTypeface(Typeface.DEFAULT_BOLD);
        view.setTextSize(20);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        return view;
    }

    /** Fills the frame with the word and a close button at the top right. */
    public static void fill(FrameLayout root, String word, int color, Runnable onClose) {
        Context c = root.getContext();
        root.addView(label(c, word, color), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(c);
        close.setText("关闭");
        close.setOnClickListener(v -> onClose.run());
        root.addView(close, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
    }

    public static Dialog show(Activity a, String word, int color, final Runnable onClose) {
        final Dialog dialog = new Dialog(a, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(a);
        fill(root, word, color, () -> {
            dialog.dismiss();
            onClose.run();
        });
        dialog.setContentView(root);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
