/*
 * Holds view ids that must match the generated resources, covering native and splash containers,
 * consent buttons and text, and the policy title, back button and web view.
 */
package app.resources.ids;

public final class ViewIds {
    public static final int nativeContainer = 2131165528;
    public static final int consentQuit = 2131165392;
    public static final int policyTitle = 2131165529;
    public static final int policyBack = 2131165524;
    public static final int policyWeb = 2131165541;
    public static final int splashContainer = 2131165523;
    public static final int consentAgree = 2131165525;
    public static final int consentText = 2131165527;
}
