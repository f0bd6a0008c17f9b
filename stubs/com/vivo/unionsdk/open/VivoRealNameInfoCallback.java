// Stand-in for the sign-in SDK's real-name info callback: a plain placeholder so the app's code runs; not the real SDK.
package com.vivo.unionsdk.open;

public interface VivoRealNameInfoCallback {
    void onGetRealNameInfoSucc(boolean verified, int age);

    void onGetRealNameInfoFailed();
}
