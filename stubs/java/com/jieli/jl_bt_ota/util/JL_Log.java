// Stand-in for the Jieli jl_bt_ota log helper: hands on to android.util.Log.
package com.jieli.jl_bt_ota.util;

import android.util.Log;

public class JL_Log {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
