package com.melveren.utillibrary;

/**
 * Wrapper around android.util.Log; DEBUG false silences d and i, warnings and errors always go
 * through.
 */
public class Log {
    /**
     * Public and mutable: setting it false at runtime silences d and i from then on.
     */
    public static boolean DEBUG = true;

    public static void d(String tag, String msg) {
        // valueOf turns a null msg into "null"; android.util.Log throws on a null message.
        if (DEBUG) android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (DEBUG) android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, String.valueOf(msg), tr);
    }
}
