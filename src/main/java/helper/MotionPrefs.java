package helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Workout settings: the goal type (motion: "0" none, "1" distance, "2" time, "3" calories) and its
 * level (motionT: "0".."3"), and the kind of device (default "Watch").
 */
public class MotionPrefs {
    private static final String FILE_NAME = "motion_prefs";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getMotion(Context context) {
        return sp(context).getString("motion", "0");
    }

    public static void setMotion(Context context, String motion) {
        sp(context).edit().putString("motion", motion).apply();
    }

    public static String getMotionT(Context context) {
        return sp(context).getString("motionT", "0");
    }

    public static void setMotionT(Context context, String motionT) {
        sp(context).edit().putString("motionT", motionT).apply();
    }

    public static String getDeviceType(Context context) {
        return sp(context).getString("device_type", "Watch");
    }
}
