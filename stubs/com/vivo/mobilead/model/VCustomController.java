// Stand-in for the ad SDK's privacy controller: a plain placeholder so the app's code runs; not the real SDK.
package com.vivo.mobilead.model;

public abstract class VCustomController {
}
