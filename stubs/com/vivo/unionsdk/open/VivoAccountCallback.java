// Stand-in for the sign-in SDK's account callback: a plain placeholder so the app's code runs; not the real SDK.
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String openId, String authToken, String authTokenSign);

    void onVivoAccountLogout(int reason);

    void onVivoAccountLoginCancel();
}
