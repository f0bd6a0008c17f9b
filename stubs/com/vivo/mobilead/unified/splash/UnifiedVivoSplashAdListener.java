// Stand-in for the ad SDK's splash ad listener: a plain placeholder so the app's code runs; not the real SDK.
package com.vivo.mobilead.unified.splash;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoSplashAdListener {
    void onAdFailed(VivoAdError error);

    void onAdReady(View view);

    void onAdShow();

    void onAdSkip();

    void onAdTimeOver();

    void onAdClick();
}
