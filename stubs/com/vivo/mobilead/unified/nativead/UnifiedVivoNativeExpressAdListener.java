// Stand-in for the ad SDK's native express ad listener: a plain placeholder so the app's code runs; not the real SDK.
package com.vivo.mobilead.unified.nativead;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoNativeExpressAdListener {
    void onAdShow(VivoNativeExpressView view);

    void onAdClose(VivoNativeExpressView view);

    void onAdFailed(VivoAdError error);

    void onAdReady(VivoNativeExpressView view);

    void onAdClick(VivoNativeExpressView view);
}
