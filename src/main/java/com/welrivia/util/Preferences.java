/*
 * Values go to a file named "welrivia", apart from the app's own preference file, and commit
 * writes synchronously. Since -1 marks absence, a stored -1 reads the same as none.
 */
package com.welrivia.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's own preferences.
 */
public class Preferences {
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("welrivia", Context.MODE_PRIVATE);
    }

    public static void putLong(Context context, String key, long value) {
        preferences(context).edit().putLong(key, value).commit();
    }

    /**
     * The stored value, or -1 when none is stored.
     */
    public static long getLong(Context context, String key) {
        return preferences(context).getLong(key, -1);
    }
}
