package com.lorvavo.android;

import app.sdk.AppUtils;

/**
 * Writes the game's log lines to the Android log under one tag.
 */
public class DuckLogger {
    private static final String TAG = "DuckLogger";

    public static void log(String message) {
        AppUtils.logInfo(TAG, message);
    }
}
