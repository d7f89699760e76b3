/*
 * Checks that the altitude screen shows the phone's GPS fix, the pressure worked out from it, the
 * coordinates and the geocoded city, and sends altitude and pressure to a paired StandInWatch.
 * Fixes go through the shadowed LocationManager: first as the last known location before the
 * screen resumes, then as live updates. A fix at zero altitude shows "--" for pressure and leaves
 * the watch on its previous value.
 */
package app.dial;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.zallalin.watches.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import standin.watch.StandInWatch;
import testsupport.TestApp;

/** The altitude screen the Device tab opens: the phone's fix shown and sent to the watch. */
@RunWith(RobolectricTestRunner.class)
public class AltitudeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    @Config(shadows = WeatherTest.LondonGeocoder.class)
    public void altitudeAndPressureAreShownAndSent() {
        StandInWatch watch = TestApp.pairWatch();
        ActivityController<AltitudeActivity> controller = Robolectric.buildActivity(AltitudeActivity.class,
                new Intent(app, AltitudeActivity.class)).create();
        AltitudeActivity screen = controller.get();
        // The phone's fix, on the location service the screen itself reaches.
        LocationManager locations = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Set before start and resume so the screen finds it as the last known fix when it starts.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(100));
        controller.start().postCreate(null).resume().visible();
        assertEquals("100.00", text(screen, R.id.al_altitude));
        // At 100 m the screen shows 100.21 kPa and at 50 m 100.77, so a lower altitude gives a
        // higher pressure.
        assertEquals("100.21", text(screen, R.id.al_kpa));
        // Coordinates are shown to two decimals: -0.1276 becomes -0.13 and 51.5072 becomes 51.51.
        assertEquals("-0.13", text(screen, R.id.al_jd));
        assertEquals("51.51", text(screen, R.id.al_wd));
        assertEquals("London", text(screen, R.id.al_city));
        TestApp.runUntil("the altitude on the watch", () -> watch.protocol.getAltitude() == 100);
        // A tolerance of 0.11 accepts 100.09 to 100.31, which covers the 100.21 on screen.
        assertEquals(100.2, watch.protocol.getPressure(), 0.11);

        // Idling the looper also advances SystemClock, so the next fix carries a later
        // elapsed-realtime stamp than the previous one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        shadowOf(locations).simulateLocation(fix(50));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("50.00", text(screen, R.id.al_altitude));
        assertEquals("100.77", text(screen, R.id.al_kpa));
        TestApp.runUntil("the new altitude on the watch", () -> watch.protocol.getAltitude() == 50);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        shadowOf(locations).simulateLocation(fix(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("--", text(screen, R.id.al_kpa));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.al_init).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A second later the watch still holds 50, so the zero fix was not sent.
        assertEquals(50, watch.protocol.getAltitude());
    }

    private static Location fix(double altitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(51.5072);
        location.setLongitude(-0.1276);
        location.setAltitude(altitude);
        location.setTime(System.currentTimeMillis());
        // Stamped from the simulated clock, so fixes made after an idleFor are newer than earlier
        // ones.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    private static String text(AltitudeActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
