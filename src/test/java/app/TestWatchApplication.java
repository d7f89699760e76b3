package app;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * The application as Robolectric creates it for each test (it takes the manifest's application
 * class with "Test" before its name, from the same package, when the tests hold one): the app's own,
 * with two libraries' once-per-process set-up done first, on the main thread. The app reaches both
 * from threads that outlive a test: the screens (the Device tab, the pairing screens) clear Glide's
 * disk cache from a Timer 200 ms of real time after they open, and the watch service's after-connect
 * setup looks for Play services (weather) from a Timer 3 s after the watch connects. A test that
 * ends sooner leaves that thread to run while Robolectric swaps the application for the next test,
 * when the app's package is briefly unknown: the set-up then fails and stays failed for the rest of
 * the run (Glide keeps its "initializing" flag raised, so every later Glide.get() throws; Play
 * services keeps the manifest's version as 0, so every later map and check throws
 * GooglePlayServicesMissingManifestValueException). Done here, they are ready before any such thread
 * can reach them.
 */
public class TestWatchApplication extends WatchApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        Glide.get(this);
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
    }
}
