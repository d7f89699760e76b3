/*
 * Holds device-type string constants plus one mutable static device type.
 */
package com.zallalin.watches.strings;

import android.content.Context;

import helper.MotionPrefs;

public class Static_field {
    public final static String Electron = "Electron";
    public static String Xz_Devive_Type  ="Watch";
    public final static String Screen_Headest_dev = "Earphones_with_screens_v1";
    public final static String Screen_Headest_dev2 = "Earphones_with_screens_v2";

    /**
     * Each construction overwrites the shared static Xz_Devive_Type for all users; if reading
     * prefs throws, the previous value, initially Watch, is kept.
     */
    public Static_field(Context context){
        try{
            Xz_Devive_Type = MotionPrefs.getDeviceType(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
