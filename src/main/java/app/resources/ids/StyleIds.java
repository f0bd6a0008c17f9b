/*
 * Holds a style resource id that must match the generated resources.
 */
package app.resources.ids;

public final class StyleIds {
    public static final int policyDialog = 2131558786;
}
