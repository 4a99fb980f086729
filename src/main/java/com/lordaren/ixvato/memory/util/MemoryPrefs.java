/*
 * Reads and writes strings in the private SharedPreferences file named by prefsName; getString2
 * returns null for a missing key, and putString2 saves with apply, which writes to disk
 * asynchronously.
 */
package com.lordaren.ixvato.memory.util;

import android.content.Context;

public class MemoryPrefs {

    private static final String prefsName = "IxvaTo_Memory";

    public static String getString2(Context context, String key) {
        return context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putString2(Context context, String key, String value) {
        context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
