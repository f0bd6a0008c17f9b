package app.resources.ids;

/**
 * Ids must match the generated string resources, or text resolves to another entry or fails.
 */
public final class StringIds {
    public static final int hintString = 2131427333;
    public static final int errorString = 2131427335;
    public static final int titleString = 2131427334;
    public static final int labelString = 2131427336;
}
