// Stand-in for the ad SDK's back-link info: a plain placeholder so the app's code runs; not the real SDK.
// The stand-in ads open no back link, so it keeps nothing.
package com.vivo.mobilead.model;

public class BackUrlInfo {
    public BackUrlInfo(String url, String name) {
    }
}
