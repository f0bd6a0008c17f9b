// Stand-in for the sign-in SDK's exit callback: a plain placeholder so the app's code runs; not the real SDK.
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitCancel();

    void onExitConfirm();
}
