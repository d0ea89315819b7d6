/*
 * Reads and writes strings in the application's private "uni_bundle" preferences, fetching the
 * preferences object from the app context on each call.
 */
package com.elvenor.advlib.__remote__.framework;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvenor.advlib.__remote__.core.proto.utils.ContextUtils;

/**
 * The SDK's persistent key/value store (SharedPreferences of the application context).
 */
public class UniBundle {
    private static SharedPreferences prefs() {
        return ContextUtils.getAppContext().getSharedPreferences("uni_bundle", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        // apply() writes to disk asynchronously, though getString sees the new value at once.
        prefs().edit().putString(key, value).apply();
    }
}
