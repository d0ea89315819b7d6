package com.elvenor.advlib.__remote__.utils;

import android.util.Log;

/**
 * The SDK logger. wqculog is the debug channel of the task features.
 */
public class LogMan {
    private static final String TAG_WQCU = "wqculog";

    public static void wqculog(String msg) {
        Log.d(TAG_WQCU, String.valueOf(msg));
    }

    /**
     * showTag false logs the message alone, without the channel prefix (used for JSON dumps).
     */
    public static void wqculog(boolean showTag, String msg) {
        Log.d(TAG_WQCU, showTag ? "wqculog: " + msg : String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
