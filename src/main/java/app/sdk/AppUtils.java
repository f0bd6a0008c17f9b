/*
 * Groups helpers for logging, window styling, package and orientation queries, and confirm
 * dialogs. The only stored state is the flag that gates logDebug. Helpers that change a window or
 * show a dialog take the Activity that owns it.
 */
package app.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.Date;

public class AppUtils {
    public static void logInfo(String tag, String s) {
        Log.i(tag, s);
    }

    /**
     * Private, initialised false and with no setter here, so logDebug output stays off.
     */
    private static boolean debugEnabled = false;

    /**
     * 打印debug才打印的日志
     * @param tag 标签
     * @param s 内容
     */
    public static void logDebug(String tag, String s) {
        if (debugEnabled) {
            Log.d(tag, s);
        }
    }

    public static void setImmersive(Activity activity) {
        Window window = activity.getWindow();
        // From Android P, content may draw into the short-edge display cutout. Older versions
        // instead get the no-title feature and fullscreen flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        } else {
            // requestFeature must run before the activity sets its content view, or Android
            // throws, so call setImmersive early in onCreate.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The LAYOUT flags lay content out as if the bars were hidden, so it does not shift when
        // they reappear. IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide
        // again.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 获取当前应用版本号
     * @param context 上下文
     * @return 版本号
     */
    public static int getVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;

        try {
            // Flag 0 asks for no extra package data. If the package name cannot be found, the
            // method falls through and returns 0.
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi.versionCode;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return 0;
    }

    public static void showConfirmDialog(Activity activity, String message, String okLabel, String cancelLabel, Runnable onConfirm) {
        // Builds and shows the dialog on the UI thread, so callers may use it from a background
        // thread; the method returns before the dialog appears.
        activity.runOnUiThread(()-> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("温馨提示");
            builder.setMessage(message);
            builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.setPositiveButton(okLabel, new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // When onConfirm is null, the positive button only dismisses the dialog, like
                    // the cancel button.
                    if (onConfirm != null) {
                        onConfirm.run();
                    }
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(cancelLabel, new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();

        });
    }

    public static long currentTimeMillis() {
        // Gives wall-clock milliseconds since the epoch, the same value as
        // System.currentTimeMillis, so it can jump when the device clock changes.
        return new Date().getTime();
    }

    public static boolean isPortrait(Activity activity) {
        // Reads the requested orientation, not the current one, so UNSPECIFIED or REVERSE_PORTRAIT
        // returns false even while the device is held upright.
        int orientation = activity.getRequestedOrientation();
        return orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }
}
