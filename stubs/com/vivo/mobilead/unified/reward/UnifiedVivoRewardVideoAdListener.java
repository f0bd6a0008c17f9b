// Stand-in for the ad SDK's reward video ad listener: a plain placeholder so the app's code runs; not the real SDK.
package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoRewardVideoAdListener {
    void onAdShow();

    void onAdClick();

    void onRewardVerify();

    void onAdClose();

    void onAdReady();

    void onAdFailed(VivoAdError error);
}
