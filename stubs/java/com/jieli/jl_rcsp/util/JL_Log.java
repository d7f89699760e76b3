// Stand-in for the Jieli jl_rcsp log helper: hands on to android.util.Log.
package com.jieli.jl_rcsp.util;

import android.util.Log;

public class JL_Log {
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
