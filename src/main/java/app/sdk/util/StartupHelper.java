package app.sdk.util;

import android.app.Activity;

import app.text.codec.TextCodec;

import java.io.File;

/**
 * Prepares the folders the game expects under the app's files directory before the game screen
 * opens. Each entry is an encoded relative path; TextCodec.rotate gives its plain form.
 */
public class StartupHelper {
    public static void prepare(Activity activity, String[] paths) {
        for (String path : paths) {
            File dir = new File(activity.getFilesDir(), TextCodec.rotate(path));
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
    }
}
