package app.resources.ids;

/**
 * Ids must match the layouts generated for the app; a stale value inflates the wrong layout or
 * none.
 */
public final class LayoutIds {
    public static final int dialogLayout = 2131099943;
    public static final int listLayout = 2131099945;
}
