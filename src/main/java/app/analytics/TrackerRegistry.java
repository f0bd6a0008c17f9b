/*
 * Keeps a static list of analytics trackers and passes activity lifecycle events to each one in
 * registration order. init adds the built-in tracker and sends it the application event, so any
 * dispatch made before init reaches no tracker. It also holds the shared oaid string, which a
 * tracker fills in asynchronously.
 */
package app.analytics;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;

public class TrackerRegistry {
    /**
     * Shared by every static method without locking; the shown code never removes entries.
     */
    private static ArrayList<TrackerListener> trackers = new ArrayList<>();

    public static void dispatchPause(Activity activity) {
        // If a listener throws, the listeners after it in the list are not notified.
        for (int i = 0; i < trackers.size(); i++) {
            trackers.get(i).onPause(activity);
        }
    }

    public static void dispatchResume(Activity activity) {
        for (int i = 0; i < trackers.size(); i++) {
            trackers.get(i).onResume(activity);
        }
    }

    public static void dispatchStart(Activity activity) {
        for (int i = 0; i < trackers.size(); i++) {
            trackers.get(i).onStart(activity);
        }
    }

    public static void dispatchCreate(Activity activity) {
        for (int i = 0; i < trackers.size(); i++) {
            trackers.get(i).onCreate(activity);
        }
    }

    public static void init(Application application) {
        // Each call appends a new UmengTracker, so a second init call would make every later
        // dispatch reach two instances.
        register(new UmengTracker());
        for (int i = 0; i < trackers.size(); i++) {
            trackers.get(i).onAppCreate(application);
        }
    }

    private static void register(TrackerListener trackerListener) {
        // Null listeners are skipped and never stored.
        if (trackerListener == null) {
            return;
        }
        try {
            trackers.add(trackerListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Readers see this initial empty value until the asynchronous oaid callback calls setOaid.
     */
    private static String oaid = "";
    public static void setOaid(String value) {
        oaid = value;
    }

    public static String getOaid() {
        return oaid;
    }
}
