/*
 * Static wrappers around one private SharedPreferences file, reopened by name on each call and
 * holding no state of their own; each getter hands its fallback to the platform, and each putter
 * saves through apply().
 */
package app.directions;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values, all in the prefs file "KsTransfer" (other code reads that file directly).
 * An absent key reads as "" or 0.
 */
public class PrefsStore {

    public static final String PREFS_NAME = "KsTransfer";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /**
     * Unlike getString, a missing key returns defaultValue, which may itself be null.
     */
    public static String getStringOrDefault(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    /**
     * apply() updates memory at once and writes to disk in the background, so a read right after
     * sees the new value.
     */
    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * A key stored under another type makes the platform getters throw ClassCastException.
     */
    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static float getFloat(Context context, String key) {
        return prefs(context).getFloat(key, 0);
    }

    public static void putFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }
}
