package app.resources.ids;

/**
 * Ids must match the views in the inflated layouts, or lookups return null or the wrong view.
 */
public final class ViewIds {
    public static final int iconView = 2131361847;
    public static final int titleView = 2131361849;
    public static final int contentView = 2131361848;
    public static final int footerView = 2131361850;
}
