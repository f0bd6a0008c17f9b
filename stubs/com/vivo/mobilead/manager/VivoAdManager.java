// Stand-in for the ad SDK's manager: a plain placeholder so the app's code runs; not the real SDK.
package com.vivo.mobilead.manager;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;

public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();

    private VivoAdManager() {
    }

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app, VAdConfig config, final VInitCallback callback) {
        final boolean ok = config != null && !TextUtils.isEmpty(config.getMediaId());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) {
                return;
            }
            if (ok) {
                callback.suceess();
            } else {
                callback.failed(new VivoAdError(-1, "media id is empty"));
            }
        });
    }
}
