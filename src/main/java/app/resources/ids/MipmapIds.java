package app.resources.ids;

/**
 * Ids must match the generated mipmap resources, or an icon resolves to another entry or fails.
 */
public final class MipmapIds {
    public static final int deleteIcon = 2131427333;
    public static final int menuLogo = 2131427335;
    public static final int agreementIcon = 2131427334;
    public static final int policyIcon = 2131427336;
}
