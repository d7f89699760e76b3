// Stand-in for Toasty (es.dmoral.toasty): shows each message as a plain Android toast (no coloured frame or icon).
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public final class Toasty {
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;

    private static int gravity = -1;
    private static int xOffset;
    private static int yOffset;

    private Toasty() {
    }

    public static Toast normal(Context context, CharSequence message) {
        return make(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast normal(Context context, int message, int duration) {
        return make(context, context.getString(message), duration);
    }

    /**
     * withIcon is ignored here, unlike the library, where true adds the icon for the message's
     * kind to the toast.
     */
    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return make(context, message, duration);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return make(context, message, duration);
    }

    public static Toast success(Context context, int message, int duration, boolean withIcon) {
        return make(context, context.getString(message), duration);
    }

    public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) {
        return make(context, message, duration);
    }

    public static Toast warning(Context context, int message, int duration, boolean withIcon) {
        return make(context, context.getString(message), duration);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return make(context, message, duration);
    }

    public static Toast error(Context context, int message, int duration, boolean withIcon) {
        return make(context, context.getString(message), duration);
    }

    private static Toast make(Context context, CharSequence message, int duration) {
        Toast toast = Toast.makeText(context, message, duration);
        if (gravity != -1) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
        return toast;
    }

    /** Settings that apply to every later toast once apply() is called. */
    public static final class Config {
        private int gravity = -1;
        private int xOffset;
        private int yOffset;

        public static Config getInstance() {
            return new Config();
        }

        public Config setGravity(int gravity, int xOffset, int yOffset) {
            this.gravity = gravity;
            this.xOffset = xOffset;
            this.yOffset = yOffset;
            return this;
        }

        public void apply() {
            Toasty.gravity = gravity;
            Toasty.xOffset = xOffset;
            Toasty.yOffset = yOffset;
        }
    }
}
