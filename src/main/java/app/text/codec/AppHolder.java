/*
 * Keeps one Application in a static field set by setApplication; initWithActivity passes that
 * stored Application to initContext, so setApplication must run first, and the other hooks accept
 * their arguments without acting on them.
 */
package app.text.codec;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public class AppHolder {
    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    public static void initWithActivity(Activity activity) {
        AppHolder.initContext(application);
    }

    public static void attachActivity(Activity activity) {
    }

    public static void detachActivity(Activity activity) {
    }

    public static void initContext(Context context) {
    }

    public static void logEvent(Context context, String name, String event) {
    }

    public static void trackActivity(Activity activity) {
    }
}
