package app.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.zallalin.watches.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

import app.util.PrefsHelper;
import app.util.TimeTempUtils;
import standin.watch.StandInWatch;
import testsupport.TestApp;

/** The weather screen the Device tab opens: a place's forecast from the server, pushed to the watch. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    private static final int WEATHER_FILE = 0x07;
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInWatch watch;

    @Before
    public void pairTheWatch() {
        // Resets the click gates kept in TimeTempUtils.Utils before each test, ahead of starting
        // the server and pairing.
        TestApp.freshClickGates(TimeTempUtils.Utils.class);
        TestApp.startServer();
        watch = TestApp.pairWatch();
        // Once connected, the watch service looks the weather up for the phone's place on its own
        // timers and then forgets any saved place, unless it may not locate the phone.
        shadowOf(app).denyPermissions(LOCATION);
    }

    @Test
    public void theSavedPlaceIsShownAndPushedInTheChosenUnit() {
        // Saved before the screen opens, so the screen loads this place.
        PrefsHelper.setsky(app, "Beijing");
        ActivityController<WeatherActivity> controller = open();
        WeatherActivity screen = controller.get();
        TestApp.runUntil("the forecast", () -> !text(screen, R.id.week_5_day).isEmpty());
        assertEquals("Beijing", text(screen, R.id.wether_dingwei));
        // Celsius values are an optional minus, digits and a degree sign; each day row is a pair
        // of these separated by a slash.
        assertTrue(text(screen, R.id.weat_wd).matches("-?\\d+°"));
        assertTrue(text(screen, R.id.week_1_text).matches("-?\\d+°/-?\\d+°"));
        assertPushed("Beijing");

        screen.findViewById(R.id.up_go).performClick();
        // The screen is paused while settings are in front and resumed afterwards; the resume is
        // what brings the Fahrenheit values onto it.
        controller.pause();
        WeatherSettingsActivity settings = TestApp.next(screen);
        settings.findViewById(R.id.weath_hs).performClick();
        // Clicking weath_hs stores "1" as the temperature unit, which the resumed screen shows in
        // ℉.
        assertEquals("1", PrefsHelper.getTemperature(app));
        controller.resume();
        TestApp.runUntil("the forecast in Fahrenheit", () -> text(screen, R.id.weat_wd).endsWith("℉"));
        // Fahrenheit values may include decimals, hence the [-\d.]+ pattern.
        assertTrue(text(screen, R.id.week_1_text).matches("[-\\d.]+℉/[-\\d.]+℉"));
    }

    @Test
    public void aPickedPlaceIsKeptAndPushed() {
        PrefsHelper.setsky(app, "Beijing");
        WeatherActivity screen = open().get();
        TestApp.runUntil("the forecast", () -> !text(screen, R.id.week_5_day).isEmpty());
        // An empty record is written first, so the later wait sees only the push of the picked
        // place.
        watch.store.putSmallFile(WEATHER_FILE, new byte[0]);

        screen.findViewById(R.id.wether_dingwei).performClick();
        // 200 ms lets the place dialog show before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        // The confirmed pick is saved and shown in its full form, while the record's city field
        // still reads "Beijing".
        assertEquals("北京市北京市东城区", PrefsHelper.getsky(app));
        assertEquals("北京市北京市东城区", text(screen, R.id.wether_dingwei));
        TestApp.runUntil("the picked place pushed", () -> watch.store.smallFile(WEATHER_FILE).length > 0);
        assertPushed("Beijing");
    }

    @Test
    @Config(shadows = WeatherTest.LondonGeocoder.class)
    public void withNoSavedPlaceThePhonesPlaceIsUsed() {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(51.5072);
        here.setLongitude(-0.1276);
        shadowOf(app).grantPermissions(LOCATION);
        PrefsHelper.setsky(app, "0");
        // Only create() runs here, so the location fix can be set on the screen's own
        // LocationManager before start and resume.
        ActivityController<WeatherActivity> controller = Robolectric.buildActivity(WeatherActivity.class,
                new Intent(app, WeatherActivity.class)).create();
        WeatherActivity screen = controller.get();
        // The phone's fix, on the location service the screen itself reaches.
        LocationManager locations = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        controller.start().postCreate(null).resume().visible();
        TestApp.runUntil("the located forecast", () -> !text(screen, R.id.week_5_day).isEmpty());
        assertEquals("United KingdomEnglandLondon", text(screen, R.id.wether_dingwei));
        assertPushed("London");
        // The located place is shown and pushed, but the saved value stays "0".
        assertEquals("0", PrefsHelper.getsky(app));
    }

    // ---- helpers ----

    private ActivityController<WeatherActivity> open() {
        return Robolectric.buildActivity(WeatherActivity.class, new Intent(app, WeatherActivity.class)).setup();
    }

    /** The weather record on the watch starts with the province, then the city (32 bytes each). */
    private void assertPushed(String city) {
        // Waits until the record is longer than 64 bytes, which covers both the province and city
        // fields, so the city can be read.
        TestApp.runUntil("the weather on the watch", () -> watch.store.smallFile(WEATHER_FILE) != null
                && watch.store.smallFile(WEATHER_FILE).length > 64);
        byte[] record = watch.store.smallFile(WEATHER_FILE);
        // Bytes 32 to 63 hold the city in UTF-8 with padding; trimming and removing NUL characters
        // leaves the name, for example "London".
        assertEquals(city, new String(record, 32, 32, StandardCharsets.UTF_8).trim().replace("\0", ""));
    }

    private static String text(WeatherActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The phone's geocoder, answering for London. */
    @Implements(Geocoder.class)
    public static class LondonGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Returns one address for any coordinates, keeping the given latitude and longitude;
            // the screen shows country, admin area and locality run together as "United
            // KingdomEnglandLondon".
            Address address = new Address(Locale.US);
            address.setCountryName("United Kingdom");
            address.setAdminArea("England");
            address.setLocality("London");
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return List.of(address);
        }
    }
}
