/*
 * Lifecycle hooks an analytics tracker implements; TrackerRegistry calls each one from its
 * matching init or dispatch method.
 */
package app.analytics;

import android.app.Activity;
import android.app.Application;

public interface TrackerListener {
    void onAppCreate(Application application);
    void onStart(Activity main);
    void onResume(Activity main);
    void onPause(Activity main);
    void onCreate(Activity main);
}
