/*
 * Builds a menu dialog with three entries: privacy policy, user agreement and account deletion.
 * The first two call PolicyPage.showDialog with type 1 or 2. The third asks for confirmation, then
 * clears saved data through SdkBridge.clearCache, finishes the activity and kills the process. The
 * built dialog and its activity are kept in static fields, so a repeat call for the same activity
 * returns early.
 */
package com.lorvavo.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import app.bridge.SdkBridge;
import app.core.badge.BadgeDialog;
import app.core.badge.BadgeItem;
import app.core.badge.listener.ClickListener;
import app.sdk.AppUtils;
import app.resources.ids.DrawableIds;
import app.resources.ids.MipmapIds;

import java.util.ArrayList;

public class SettingsMenu {
    private static BadgeDialog menuDialog;
    private static Activity menuActivity;
    private static ArrayList<BadgeItem> menuItems = new ArrayList<>();
    /**
     * Parallel to menuIcons: entry i of each array forms one item, and the build loop runs over
     * menuIcons.length, so both arrays need the same length.
     */
    private static String[] menuTitles = {
            "隐私政策",
            "用户协议",
            "注销账号"
    };
    private static int[] menuIcons = {
            MipmapIds.policyIcon,
            MipmapIds.agreementIcon,
            MipmapIds.deleteIcon
    };

    private static Dialog dialog = null;

    public static void show(Activity activity) {
        // Only the first call for an activity builds the menu. Later calls for it return.
        if (menuDialog != null && menuActivity == activity) {
            return;
        }
        menuActivity = activity;

        // menuItems is static, so it is cleared before each build; otherwise entries from an
        // earlier activity's build would remain.
        menuItems.clear();
        int m = 0;
        for (int i = 0; i < menuIcons.length; i++) {
            // Each item is tagged with its 1-based position as a string: "1", "2" and "3".
            menuItems.add(new BadgeItem(menuTitles[i], -1, 0x99000000,
                    BitmapFactory.decodeResource(activity.getResources(), menuIcons[i]), String.valueOf(++m)));
        }

        menuDialog = new BadgeDialog.Builder()
                .activity(activity)
                .logo(BitmapFactory.decodeResource(activity.getResources(), MipmapIds.menuLogo))
                .cancelable(true)
                .textColor(Color.WHITE)
                .background(activity.getResources().getDrawable(DrawableIds.menuBackground))
                .items(menuItems)
                .columns(1)
                .showHeader(false)
                .listener(new ClickListener() {
                    @Override
                    public void onItemSelected(int i, String title) {
                        // The indices follow menuTitles order, so a new entry needs its own branch
                        // here.
                        if (i == 0) {
                            PolicyPage.showDialog(activity, 1);
                        } else if (i == 1) {
                            PolicyPage.showDialog(activity, 2);
                        } else if (i == 2) {
                            AppUtils.showConfirmDialog(activity, "注销账号会删除游戏数据，需要重新进入游戏生效，您确定要注销吗？",
                                    "是的", "放弃", new Runnable() {
                                        @Override
                                        public void run() {
                                            // clear saved data, then finish the activity and kill the process
                                            SdkBridge.clearCache(activity);
                                            activity.finish();
                                            android.os.Process.killProcess(android.os.Process.myPid());

                                        }
                                    });
                        }
                    }

                    @Override
                    public void dismiss() {
                    }
                });
    }
}
