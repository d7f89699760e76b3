/*
 * Every value is stored as text in the private "sp_util" preferences, so what comes back is a
 * String: put 5 and get "5".
 */
package com.zallalin.watches.Tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key-value settings store of text values (e.g. "automap", "DA", the notification switches).
 */
public class SPUtil {
    private static final String FILE_NAME = "sp_util";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object object) {
        // apply writes in the background; a null object is stored as the text "null".
        sp(context).edit().putString(key, String.valueOf(object)).apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        return sp(context).getString(key, defaultObject == null ? null : String.valueOf(defaultObject));
    }
}
