/*
 * Builds a one-entry map and writes its string form to the Android info log.
 */
package com.lansanex.SZHttpSDK;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ceshi {
    public static void asd(Context context){
       Map<Object,Object> s=new HashMap<>();
        s.put("1", "1");
        Log.i("TAGddddddd", "asd: "+s);
    }
}
