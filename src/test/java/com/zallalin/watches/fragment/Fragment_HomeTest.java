/*
 * Robolectric tests of the Home tab of the main screen. They seed step, heart-rate and pressure
 * records on the test server through the SDK's request manager and launch the app signed in. They
 * then read the day's figures, the health tiles in the grid, the banner and the weather, and tap
 * tiles and links to check which activity each one starts. openHome resets the linked watch and
 * the Home fragment's click gates before each launch. openHomeToScan adds sign-in, granted scan
 * permissions and an enabled Bluetooth adapter. Tiles are found by their id through tile, not by
 * position, so lookups still hold when a hidden tile moves the others up.
 */
package com.zallalin.watches.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.lansanex.SZHttpSDK.server.SZRequestManager;
import com.youth.banner.Banner;
import com.zallalin.watches.R;
import com.zallalin.watches.strings.DataBean;
import com.zallalin.watches.strings.home_item_st;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.bloodsugar.BloodSugarActivity;
import app.bloodsugar.EditCardActivity;
import app.bloodsugar.HeartChartActivity;
import app.bloodsugar.HeartRateActivity;
import app.bloodsugar.HeartRateActivity2;
import app.bloodsugar.PressureActivity;
import app.bloodsugar.SleepActivity;
import app.bloodsugar.Spo2ChartActivity;
import app.bloodsugar.SportActivity;
import app.bloodsugar.SportRecordActivity;
import app.east.EastMainActivity;
import app.register.BleDeviceActivity;
import app.scan.AddDevActivity;
import app.util.PrefsHelper;
import main.MainActivity;
import testsupport.TestApp;

@RunWith(RobolectricTestRunner.class)
public class Fragment_HomeTest {

    /**
     * The Robolectric application, which PrefsHelper reads and writes the stored city and the tile
     * list through.
     */
    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Opens the main screen on its Home tab as in a new process: no watch linked (a watch a test
     * before left connected would upload its own steps) and the tab's pull-to-refresh gate open.
     */
    private static MainActivity openHome() {
        TestApp.prepareWatch();
        TestApp.freshClickGates(Fragment_Home.class);
        return (MainActivity) TestApp.launch();
    }

    /** Signed in, with Bluetooth on and the permissions a scan asks for granted. */
    private static MainActivity openHomeToScan() {
        TestApp.signIn();
        // These permissions and the enabled adapter below are the state in which the scan and
        // add-device links are tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.CAMERA);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        return openHome();
    }

    /**
     * Walks every adapter item and compares id strings. When no tile matches it throws an
     * AssertionError naming the id, so the test fails at once instead of going on with null.
     */
    private static home_item_st tile(GridView grid, String id) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            home_item_st tile = (home_item_st) grid.getAdapter().getItem(i);
            if (tile.getHome_item_st_id().equals(id)) return tile;
        }
        throw new AssertionError("no tile " + id);
    }

    @Test
    public void homeShowsTheDaysStepsTilesBannerAndWeatherFromTheServer() {
        TestApp.signIn();
        // Heart-rate and pressure records take a full date and time, while the step record is
        // keyed by the day alone in yyyyMMdd form. Locale.US keeps the digits ASCII.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        // TestApp.call hands the SDK request a callback and returns once the server has answered,
        // so the records exist before the screen opens.
        TestApp.call(cb -> SZRequestManager.addStepRecord(today, "4321", "150.5", "3.2", cb));
        TestApp.call(cb -> SZRequestManager.addHeartRateRecord(now, "72", cb));
        TestApp.call(cb -> SZRequestManager.addPressureRecord("80", "120", now, cb));
        PrefsHelper.setsky(context(), "Beijing");

        MainActivity main = openHome();
        TextView steps = main.findViewById(R.id.home_steps);
        // Polls until the steps label shows the server's 4321; the other labels are read only
        // after this load.
        TestApp.runUntil("today's steps", () -> "4321".equals(steps.getText().toString()));
        // The uploaded 150.5 and 3.2 come back with two decimals and a unit: 150.50 kcal and 3.20
        // km.
        assertEquals("150.50 kcal", ((TextView) main.findViewById(R.id.home_jl_kal)).getText().toString());
        assertEquals("3.20 km", ((TextView) main.findViewById(R.id.home_jl_km)).getText().toString());

        GridView grid = main.findViewById(R.id.home_grid);
        // The pressure record was added with 80 first and 120 second, and tile 5 shows it as
        // 120/80mmHg. Tile 6 has no record and shows two dashes.
        assertEquals("72bpm", tile(grid, "1").getHome_item_st_detailed());
        assertEquals("120/80mmHg", tile(grid, "5").getHome_item_st_detailed());
        assertEquals("--", tile(grid, "6").getHome_item_st_detailed());

        Banner banner = main.findViewById(R.id.banner);
        // Three banner pictures; the first is a DataBean whose imageUrl points at the server's
        // banner1.png.
        assertEquals(3, banner.getRealCount());
        Object first = banner.getAdapter().getData(0);
        assertTrue(((DataBean) first).imageUrl.endsWith("/files/banner/banner1.png"));

        TextView weather = main.findViewById(R.id.weather_sz);
        // The city was stored as Beijing before launch; the label must become an optionally
        // negative whole number followed by a degree sign.
        TestApp.runUntil("the weather", () -> weather.getText().toString().matches("-?\\d+°"));
    }

    @Test
    public void aReadingAtNoonShowsAsAfternoonAndTheBannerComesBackWithARebuiltView() {
        TestApp.signIn();
        // A fixed reading at 12:30 on the first of March, to check how the tile writes a time in
        // the noon hour.
        TestApp.call(cb -> SZRequestManager.addHeartRateRecord("2026-03-01 12:30:00", "71", cb));
        MainActivity main = openHome();
        GridView grid = main.findViewById(R.id.home_grid);
        TestApp.runUntil("the heart rate", () -> grid.getAdapter() != null && "71bpm".equals(tile(grid, "1").getHome_item_st_detailed()));
        // The tile shows month-day and a 12-hour clock, and 12:30 counts as PM.
        assertEquals("03-01 12:30 PM", tile(grid, "1").getHome_item_st_date());

        // The tab's view is dropped and built again on the same fragment, which loads the tab again.
        TestApp.freshClickGates(Fragment_Home.class);
        // Detaching and attaching with commitNow destroys and rebuilds the fragment's view at
        // once; the gates were reopened first so the rebuilt view loads again.
        main.getSupportFragmentManager().beginTransaction().detach(main.fragment1).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(main.fragment1).commitNow();
        Banner banner = main.findViewById(R.id.banner);
        // Straight after the rebuild the banner already holds three placeholders; the wait below
        // ends when the first item has become the server's DataBean.
        assertEquals("the placeholder pictures", 3, banner.getRealCount());
        TestApp.runUntil("the server's pictures", () -> banner.getAdapter().getData(0) instanceof DataBean);
    }

    @Test
    public void everyTileOpensItsOwnHealthScreen() {
        TestApp.signIn();
        MainActivity main = openHome();
        GridView grid = main.findViewById(R.id.home_grid);
        // Waits until all eight tiles are in the adapter.
        TestApp.runUntil("the tiles", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 8);
        // The activity each tile id must start; tile 5 opens HeartRateActivity and tile 8
        // PressureActivity.
        Map<String, Class<?>> screens = new HashMap<>();
        screens.put("1", HeartRateActivity2.class);
        screens.put("2", SleepActivity.class);
        screens.put("3", SportRecordActivity.class);
        screens.put("4", Spo2ChartActivity.class);
        screens.put("5", HeartRateActivity.class);
        screens.put("6", BloodSugarActivity.class);
        screens.put("7", HeartChartActivity.class);
        screens.put("8", PressureActivity.class);

        for (int i = 0; i < 8; i++) {
            home_item_st tile = (home_item_st) grid.getAdapter().getItem(i);
            // Clicks position i with a null view. TestApp.next returns the activity this click
            // started, and the tile's name labels any mismatch.
            grid.performItemClick(null, i, i);
            Activity screen = TestApp.next(main);
            assertEquals(tile.getHome_item_st_name(), screens.get(tile.getHome_item_st_id()), screen.getClass());
        }
    }

    @Test
    public void aHiddenTileStaysHiddenAfterTheDataLoadsAndTapsOpenTheTileShown() {
        TestApp.signIn();
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        TestApp.call(cb -> SZRequestManager.addStepRecord(today, "100", "5", "0.1", cb));
        // Marks the second stored tile with remarks "0" and saves the list back before launch, so
        // the tab reads it hidden from the start.
        List<home_item_st> tiles = PrefsHelper.gethome(context());
        tiles.get(1).setHome_item_st_remarks("0");
        PrefsHelper.sethome(context(), tiles);

        MainActivity main = openHome();
        TextView steps = main.findViewById(R.id.home_steps);
        TestApp.runUntil("today's steps", () -> "100".equals(steps.getText().toString()));
        // Runs the main-looper work queued after the steps arrive, such as a grid refresh, before
        // the tiles are counted.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = main.findViewById(R.id.home_grid);
        // Eight tiles less the hidden one.
        assertEquals(7, grid.getAdapter().getCount());

        // Position 1 now holds the tile that followed the hidden one; it opens
        // SportRecordActivity, tile 3's screen in the map of the test above.
        grid.performItemClick(null, 1, 1);
        assertEquals(SportRecordActivity.class, TestApp.next(main).getClass());
    }

    @Test
    public void homeLinksOpenStepsEditCardsFamilyAndAddDevice() {
        MainActivity main = openHomeToScan();
        // Only the adapter is awaited here; the links are plain views of the tab.
        TestApp.runUntil("the tiles", () -> ((GridView) main.findViewById(R.id.home_grid)).getAdapter() != null);

        main.findViewById(R.id.yundongjilu).performClick();
        assertEquals(SportActivity.class, TestApp.next(main).getClass());
        main.findViewById(R.id.edit_query).performClick();
        assertEquals(EditCardActivity.class, TestApp.next(main).getClass());
        main.findViewById(R.id.homr_east).performClick();
        assertEquals(EastMainActivity.class, TestApp.next(main).getClass());
        main.findViewById(R.id.dev_adddev).performClick();
        // This screen is started a while after the click. peekNextStartedActivity waits without
        // consuming the intent, so TestApp.next can still take it.
        TestApp.runUntil("the add-device screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(AddDevActivity.class, TestApp.next(main).getClass());
    }

    @Test
    public void scanButtonOpensTheQrScanScreen() {
        MainActivity main = openHomeToScan();

        main.findViewById(R.id.dev_scan).performClick();
        // The scan screen also starts after a delay, so the same wait is used.
        TestApp.runUntil("the scan screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(BleDeviceActivity.class, TestApp.next(main).getClass());
    }
}
