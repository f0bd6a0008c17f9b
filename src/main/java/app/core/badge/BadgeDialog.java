/*
 * A floating logo is added to the activity, and tapping it opens a menu of items. The Builder
 * gathers every option, and its listener call ends the chain: it builds the BadgeDialog and
 * attaches the logo straight away, so every other setter has to come first. Each tap on the logo
 * builds a new Dialog from the builder's fields, and the builder holds the caller's item list
 * rather than a copy. A tapped item first closes the menu and then reports its index and title,
 * while cancelling the menu reports dismiss() instead.
 */
package app.core.badge;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.badge.listener.ClickListener;
import app.ui.badge.BadgeView;

import java.util.ArrayList;

/**
 * A floating logo over the activity's content. Tapping it opens a menu of the items, laid out in
 * the given number of columns on the background; tapping an item closes the menu and reports it.
 */
public class BadgeDialog {
    /**
     * Holds every option; attachLogo and showMenu only read it, so the two always see the same
     * settings.
     */
    private final Builder builder;

    private BadgeDialog(Builder builder) {
        this.builder = builder;
    }

    /**
     * addContentView lays the logo over the views the activity already shows instead of replacing
     * them.
     */
    private void attachLogo() {
        BadgeView logo = new BadgeView(builder.activity, builder.logo);
        logo.setOnClickListener(v -> showMenu());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        // These margins are raw pixels and are not scaled by screen density.
        lp.leftMargin = 24;
        lp.topMargin = 120;
        builder.activity.addContentView(logo, lp);
    }

    /**
     * The menu is rebuilt on every call, so changes made to the shared item list since the last
     * tap show up on the next open.
     */
    private void showMenu() {
        Activity activity = builder.activity;
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves the root's background drawable as the only
        // backdrop.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackground(builder.background);
        root.setPadding(32, 32, 32, 32);
        if (builder.showHeader) {
            root.addView(new BadgeView(activity, builder.logo));
        }
        GridLayout grid = new GridLayout(activity);
        // The grid wraps to a new row after this many cells; for example, five items in two
        // columns make rows of 2, 2 and 1.
        grid.setColumnCount(builder.columns);
        root.addView(grid);

        for (int i = 0; i < builder.items.size(); i++) {
            // The index is copied into a final local so that each click lambda keeps its own
            // position, from 0 up to size minus 1.
            final int index = i;
            final BadgeItem item = builder.items.get(i);
            LinearLayout cell = new LinearLayout(activity);
            cell.setGravity(Gravity.CENTER_VERTICAL);
            cell.setPadding(16, 16, 32, 16);

            BadgeView icon = new BadgeView(activity, item.icon);
            icon.setBgColor(item.bgColor);
            icon.setText(item.badgeText);
            cell.addView(icon);

            TextView title = new TextView(activity);
            title.setText(item.title);
            title.setTextColor(builder.textColor);
            title.setTextSize(16);
            title.setPadding(24, 0, 0, 0);
            cell.addView(title);

            cell.setOnClickListener(v -> {
                // Dismissing before the callback runs means the listener can open another screen
                // without the menu still on top.
                dialog.dismiss();
                builder.listener.onItemSelected(index, item.title);
            });
            grid.addView(cell);
        }

        dialog.setContentView(root);
        dialog.setCancelable(builder.cancelable);
        // Android calls the cancel listener only on a cancel, such as back or a tap outside when
        // cancelable is true, and not after dismiss(), so an item tap never also reports
        // dismiss().
        dialog.setOnCancelListener(d -> builder.listener.dismiss());
        dialog.show();
    }

    /**
     * Fields left unset keep Java defaults: cancelable and showHeader are false, columns and
     * textColor are 0, and background and items are null.
     */
    public static class Builder {
        private Activity activity;
        private Bitmap logo;
        private boolean cancelable;
        private int textColor;
        private Drawable background;
        private ArrayList<BadgeItem> items;
        private int columns;
        private boolean showHeader;
        private ClickListener listener;

        public Builder activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder logo(Bitmap logo) {
            this.logo = logo;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder background(Drawable background) {
            this.background = background;
            return this;
        }

        public Builder items(ArrayList<BadgeItem> items) {
            this.items = items;
            return this;
        }

        public Builder columns(int columns) {
            this.columns = columns;
            return this;
        }

        public Builder showHeader(boolean showHeader) {
            this.showHeader = showHeader;
            return this;
        }

        /**
         * Ends the chain: shows the floating logo and returns the menu.
         */
        public BadgeDialog listener(ClickListener listener) {
            // listener must be the last call, and activity must be set before it, since attachLogo
            // uses the activity at once.
            this.listener = listener;
            BadgeDialog dialog = new BadgeDialog(this);
            dialog.attachLogo();
            return dialog;
        }
    }
}
