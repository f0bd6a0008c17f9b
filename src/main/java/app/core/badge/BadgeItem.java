package app.core.badge;

import android.graphics.Bitmap;

/**
 * One menu entry: its title, icon colour, icon and the text of its badge dot. Titles are drawn in
 * the menu's text colour, so titleColor is not kept.
 */
public class BadgeItem {
    public final String title;
    public final int bgColor;
    public final Bitmap icon;
    public final String badgeText;

    public BadgeItem(String title, int titleColor, int bgColor, Bitmap icon, String badgeText) {
        this.title = title;
        this.bgColor = bgColor;
        this.icon = icon;
        this.badgeText = badgeText;
    }
}
