package app.resources.ids;

/**
 * Ids must match the views in the inflated layouts, or lookups return null or the wrong view.
 */
public final class ViewIds {
    public static final int closeDrawable = 2131165528;
    public static final int bannerDrawable = 2131165392;
    public static final int logoDrawable = 2131165529;
    public static final int backDrawable = 2131165524;
    public static final int tintDrawable = 2131165541;
    public static final int cornerDrawable = 2131165523;
    public static final int shadowDrawable = 2131165525;
    public static final int arrowDrawable = 2131165527;
}
