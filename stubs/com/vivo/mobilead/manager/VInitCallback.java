// Stand-in for the ad SDK's init callback: a plain placeholder so the app's code runs; not the real SDK.
package com.vivo.mobilead.manager;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface VInitCallback {
    void failed(VivoAdError error);

    void suceess();
}
