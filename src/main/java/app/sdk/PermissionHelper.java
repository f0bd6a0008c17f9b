/*
 * Decides whether to ask for runtime permissions and throttles the prompt to at most once a day
 * through a timestamp in PrefStore. It then either runs the given continuation at once or shows a
 * dialog that cannot be cancelled. The dialog's button issues the request with
 * SdkBridge.permissionRequestCode. On the dialog path the continuation is not run here, and the
 * outcome arrives in the activity's permission-result callback.
 */
package app.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;

import app.bridge.SdkBridge;

import java.util.ArrayList;

public class PermissionHelper {

    // 显示权限请求原理
    private static void showRationale(Activity activity, String [] permissions){

        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setCancelable(false)
                .setMessage("为了更好的体验，需要获取一些权限")
                .setPositiveButton("好", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    activity.requestPermissions(permissions, SdkBridge.permissionRequestCode);
                });
        builder.create().show();
    }

    // 是否需要请求权啊
    private static boolean shouldRequest(Activity activity){

        // A stored value of 0 means the key has never been written.
        long lastTime = PrefStore.getLong(activity, "permission");
        long currentTime = AppUtils.currentTimeMillis();

        // The first call only records the time and returns false, so the first launch never
        // prompts, and the earliest prompt comes a day later.
        if (lastTime <= 0) {
            PrefStore.putLong(activity, "permission", currentTime);
            return false;
        }

        long diff = currentTime - lastTime;
        long oneDay = 60 * 60 * 24 * 1000;

        // Example: if the time was stored at T, a call at T plus 23 hours returns false, while a
        // call at T plus 25 hours returns true and records a new time.
        if(diff < oneDay){
            return false;
        }

        PrefStore.putLong(activity, "permission", currentTime);
        return true;
    }

    // 请求权限
    public static void requestIfNeeded(Activity activity, String[] permissions, Runnable runnable){

        // API 22 and below grant permissions at install time, so no runtime request is needed.
        boolean next = Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1;
        next = next || permissions == null || permissions.length == 0;
        // This check is evaluated last, so the timestamp is read or written only when the earlier
        // checks did not already short-circuit.
        next = next || !shouldRequest(activity);

        if(next) {
            runnable.run();
            return;
        }

        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++){
            String permission = permissions[i];
            int result = activity.checkSelfPermission(permission);
            if (result != PackageManager.PERMISSION_GRANTED){
                list.add(permission);
            }
        }

        // When every requested permission is already granted, the continuation runs without a
        // dialog.
        if(list.size() == 0){
            runnable.run();
            return;
        }

        showRationale(activity, list.toArray(new String[0]));

    }
}
