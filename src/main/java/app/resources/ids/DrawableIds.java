package app.resources.ids;

/**
 * Ids must match the drawables generated for the app; a stale value shows the wrong image or
 * none.
 */
public final class DrawableIds {
    public static final int menuBackground = 2131099943;
    public static final int launchImage = 2131099945;
}
