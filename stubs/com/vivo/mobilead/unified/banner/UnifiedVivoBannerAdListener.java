// Stand-in for the ad SDK's banner ad listener: a plain placeholder so the app's code runs; not the real SDK.
package com.vivo.mobilead.unified.banner;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoBannerAdListener {
    void onAdReady(View view);

    void onAdClick();

    void onAdShow();

    void onAdFailed(VivoAdError error);

    void onAdClose();
}
