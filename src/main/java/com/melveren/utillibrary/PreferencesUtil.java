package com.melveren.utillibrary;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file for the whole app; init must run before any get or save. The stored
 * type follows the value (or default) passed in.
 */
public class PreferencesUtil {
    private static final String FILE_NAME = "common_preferences";
    /**
     * Null until init; any get or save before that throws NullPointerException.
     */
    private static SharedPreferences sPreferences;

    public static void init(Context context) {
        sPreferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Anything that is not a number or boolean is saved as its toString().
     */
    public static void saveParam(String key, Object value) {
        SharedPreferences.Editor editor = sPreferences.edit();
        // Other number types, such as Double or Short, fall to the string branch and are stored as
        // text.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // A null value stores null, which SharedPreferences treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background; getParam sees the new value at once.
        editor.apply();
    }

    /**
     * The default decides which getter is used, so it must be of the type that was saved.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getParam(String key, T defaultObject) {
        Object ret;
        // If the stored value is of another type than the default, the getter throws
        // ClassCastException.
        if (defaultObject instanceof Integer) {
            ret = sPreferences.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            ret = sPreferences.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            ret = sPreferences.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            ret = sPreferences.getBoolean(key, (Boolean) defaultObject);
        } else {
            ret = sPreferences.getString(key, defaultObject == null ? null : defaultObject.toString());
        }
        // Unchecked: with a Double default, e.g. 1.5, a String comes back and fails at the
        // caller's assignment.
        return (T) ret;
    }
}
