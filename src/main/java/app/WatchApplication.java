package app;

import android.app.Application;

/**
 * Application subclass that adds nothing beyond the framework's own onCreate.
 */
public class WatchApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
