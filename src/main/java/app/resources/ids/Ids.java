package app.resources.ids;

/**
 * Ids must match the generated layout resources; a stale value inflates the wrong layout or none.
 */
public final class Ids {
    public static final int iconView = 2131361847;
    public static final int titleView = 2131361849;
    public static final int contentView = 2131361848;
    public static final int footerView = 2131361850;
}
