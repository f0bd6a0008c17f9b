/*
 * Base game activity that switches its window to immersive full-screen before the superclass
 * onCreate runs, so the player view is created without visible system bars.
 */
package com.lorvavo.android;

import android.os.Bundle;

import com.lorvavo.game.DeviceUtils;
import com.unity3d.player.UnityPlayerActivityNew;

/**
 * 继承UnityPlayerActivityNew的DuckActivity。
 */
public class DuckActivity extends UnityPlayerActivityNew {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 设置全面屏模式。
        DeviceUtils.applyImmersiveMode(this);
        super.onCreate(savedInstanceState);
    }
}
