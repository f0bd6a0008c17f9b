/*
 * Thin static wrappers over a private SharedPreferences file named "gamestore". Each call looks
 * the file up again from the given context. Missing keys read as 0 or false, so only contains can
 * tell a stored 0 or false apart from an absent key.
 */
package app.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefStore {

    private static String PREF_NAME = "gamestore";

    /**
     * Use this where a stored default value must be told apart from an absent key.
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return preferences.contains(key);
    }

    /**
     * Returns 0 when the key is absent, which PermissionHelper treats as never recorded.
     */
    public static long getLong(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getLong(key, 0);
    }

    public static boolean getBoolean(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, false);
    }

    /**
     * Both setters call apply and then commit on the same editor.
     */
    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value).apply();
        editor.commit();
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value).apply();
        editor.commit();
    }
}
