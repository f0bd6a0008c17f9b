// Stand-in for the ad SDK's back-link info: a plain placeholder so the app's code runs; not the real SDK.
package com.vivo.mobilead.model;

public class BackUrlInfo {
    private final String url;
    private final String name;

    public BackUrlInfo(String url, String name) {
        this.url = url;
        this.name = name;
    }
}
