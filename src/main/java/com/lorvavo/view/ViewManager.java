package com.lorvavo.view;

import android.app.Activity;

/**
 * Sets up the views that float over the game screen: the settings menu.
 */
public class ViewManager {
    public static void init(Activity activity) {
        SettingsMenu.show(activity);
    }
}
