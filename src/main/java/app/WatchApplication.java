package app;

import android.app.Application;
import android.content.Context;

/**
 * Application subclass that keeps its own context for code that runs before or without a screen.
 */
public class WatchApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}
