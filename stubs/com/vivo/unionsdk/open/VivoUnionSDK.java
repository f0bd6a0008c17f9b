// Stand-in for the sign-in SDK's entry point: a plain placeholder so the app's code runs; not the real SDK.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class VivoUnionSDK {
    private static VivoAccountCallback accountCallback;
    /** The account signed in on this device: one per run; each login gets a new token. */
    private static final String openId = UUID.randomUUID().toString().replace("-", "");

    private VivoUnionSDK() {
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void login(Activity activity) {
        final String token = UUID.randomUUID().toString();
        final String sign = UUID.nameUUIDFromBytes((openId + ":" + token).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        new Handler(Looper.getMainLooper()).post(() -> {
            VivoAccountCallback callback = accountCallback;
            if (callback != null) {
                callback.onVivoAccountLogin(openId, token, sign);
            }
        });
    }

    public static void getRealNameInfo(Activity activity, final VivoRealNameInfoCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onGetRealNameInfoSucc(false, 0));
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", (dialog, which) -> callback.onExitConfirm())
                .setNegativeButton("取消", (dialog, which) -> callback.onExitCancel())
                .setCancelable(false)
                .show();
    }

    public static void onPrivacyAgreed(Activity activity) {
        // the stand-in collects nothing, so the consent changes nothing in it
    }
}
