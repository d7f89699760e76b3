// Stand-in for the Jieli bluetooth_connect log helper: hands on to android.util.Log.
package com.jieli.bluetooth_connect.util;

import android.util.Log;

public class JL_Log {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
