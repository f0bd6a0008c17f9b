package app.resources.ids;

/**
 * Ids must match the generated layout resources; a stale value inflates the wrong layout or none.
 */
public final class LayoutIds {
    public static final int nativeAd = 2131361847;
    public static final int policyDialog = 2131361849;
    public static final int consent = 2131361848;
    public static final int splashAd = 2131361850;
}
