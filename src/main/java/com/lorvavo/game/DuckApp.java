/*
 * Application subclass that publishes itself through the static instance field and hands itself to
 * SdkBridge when the process starts.
 */
package com.lorvavo.game;

import android.app.Application;

import app.bridge.SdkBridge;

public class DuckApp extends Application {

    public static DuckApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the SDK call, so LaunchActivity can reach DuckApp.instance later.
        instance = this;
        // 初始化SDK中的app对象
        SdkBridge.initApplication(this);
    }

    public void startGame() {
        // do nothing.
    }
}
