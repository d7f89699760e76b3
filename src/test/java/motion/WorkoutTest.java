package motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.lansanex.SZHttpSDK.object.sportdata;
import com.lansanex.SZHttpSDK.object.tracks;
import com.lansanex.SZHttpSDK.server.HttpServer;
import com.lansanex.SZHttpSDK.server.SZRequestManager;
import com.zallalin.watches.R;
import com.zallalin.watches.bletool.administration.BleSzManager;
import com.zallalin.watches.fragment.motion.Indoor_Ride_Fragment;
import com.zallalin.watches.fragment.motion.Indoor_run_Fragment;
import com.zallalin.watches.fragment.motion.Indoor_walk_Fragment;
import com.zallalin.watches.strings.record_item_st;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.notices.WatchBleService;
import app.register.SplashActivity;
import app.util.PrefsHelper;
import main.MainActivity;
import standin.watch.StandInWatch;
import standin.watch.WatchProtocol;
import testsupport.TestApp;

/** Workouts, from the Sport tab as the main screen shows it, with the stand-in watch bound and in range. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {
    /**
     * The application used for permissions, prefs, the location service and string lookups.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInWatch watch;
    /**
     * Controllers of the screens built through next, in the order they opened.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Robolectric does not run a started service by itself, so setUp builds this one and
     * closeEverything destroys it.
     */
    private ServiceController<WatchBleService> watchService;
    private ActivityController<MainActivity> mainScreen;
    private MainActivity main;

    @Before
    public void openTheSportTabWithTheWatchBound() {
        // Bluetooth and permissions are in place before the main screen or the service starts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS);
        watch = StandInWatch.reset();
        forgetLastTimes();
        TestApp.signIn();
        // The stored address and name are the device the app links to.
        PrefsHelper.setblemac(app, watch.getAddress());
        PrefsHelper.setBleName(app, watch.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        mainScreen = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        main = mainScreen.get();
        // The intent the main screen started; it is built by hand, then created and given a start
        // command with start id 1.
        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull("the main screen starts the watch service", service);
        watchService = Robolectric.buildService(WatchBleService.class, service).create().startCommand(0, 1);
        // Waits until the manager reports a live link to the watch.
        waitFor("the watch linked", () -> BleSzManager.getInstance().GetConnectionStatus());
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_dashboard);
        // idle(0) runs queued work without moving the clock.
        idle(0);
        // The tab asks for location (the system's permission screen); it is already granted.
        while (shadowOf(main).getNextStartedActivity() != null) {
            idle(0);
        }
    }

    @Test
    public void aGoalSetFromAStartPageIsShownThere() {
        // Page 2 of the Sport tab is the indoor run page.
        Fragment page = page(2, Indoor_run_Fragment.class);
        page.requireView().findViewById(R.id.target_tx).performClick();
        AddTargetActivity goal = next(main);
        View time = goal.findViewById(R.id.add_time);
        // A 180 dp leftward drag, 12 dp for each minute, sets 15 minutes.
        drag(time, 300, 300 - 15 * 12 * time.getResources().getDisplayMetrics().density);
        View cal = goal.findViewById(R.id.add_kul);
        float density = cal.getResources().getDisplayMetrics().density;
        // Down and up at the same spot, a quarter of the way along the track between its 16 dp
        // insets, which stores 500 kcal.
        drag(cal, 16 * density + (cal.getWidth() - 32 * density) * 5 / 20, 16 * density + (cal.getWidth() - 32 * density) * 5 / 20);
        goal.findViewById(R.id.target).performClick();
        assertTrue(goal.isFinishing());
        assertEquals("15", PrefsHelper.getMotionTime(app));
        assertEquals("500", PrefsHelper.getMotionCal(app));

        // The main screen comes back when the goal screen closes.
        mainScreen.pause().resume();
        assertEquals("15Min 500Cal ", ((TextView) page.requireView().findViewById(R.id.target_tx)).getText().toString());
    }


    @Test
    public void aWorkoutFromAStartPageRunsWithTheWatchAndIsListedInTheRecords() {
        // A goal of 1 minute and 500 kcal, as the goal screen stores it.
        PrefsHelper.setMotionTime(app, "1");
        PrefsHelper.setMotionCal(app, "500");
        Fragment page = page(2, Indoor_run_Fragment.class);
        page.requireView().findViewById(R.id.runing_walk_start).performClick();
        CountdownActivity countdown = next(main);
        // The countdown runs on the fake clock; 4 s lets it finish before the wait.
        idle(4000);
        waitFor("the countdown handing over", countdown::isFinishing);
        assertEquals(WatchProtocol.WORKOUT_RUNNING, watch.protocol.getWorkoutState());
        // The indoor run page starts workout type 3 on the watch.
        assertEquals(3, watch.protocol.getWorkoutType());
        MotionActivity workout = next(countdown);

        // The phone moves 10 m north four times while the watch counts.
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (int i = 0; i < 4; i++) {
            // Each step moves 0.00009 degrees north, about 10 m. Four 21 s waits make 84 s, which
            // the clock below shows as 00:01:24.
            shadowOf(location).simulateLocation(fix(31.2304 + i * 0.00009, 121.4737));
            idle(21_000);
        }
        assertTrue(Integer.parseInt(text(workout, R.id.step)) > 200);
        assertEquals(String.valueOf(watch.protocol.heartRate + 50), text(workout, R.id.heartrate));
        assertTrue(text(workout, R.id.time).startsWith("00:01:2"));
        ProgressBar timeGoal = workout.findViewById(R.id.prog0);
        ProgressBar calorieGoal = workout.findViewById(R.id.prog1);
        assertEquals(View.VISIBLE, timeGoal.getVisibility());
        // The time bar shows 1 for the 1-minute goal, and the calorie bar's max is the 500 kcal
        // goal.
        assertEquals(1, timeGoal.getProgress());
        assertEquals(500, calorieGoal.getMax());
        assertEquals(Integer.parseInt(text(workout, R.id.calorie)), calorieGoal.getProgress());

        // The first button pauses the watch and shows the pause layout; the clock must not move
        // over the next 5 s.
        workout.findViewById(R.id.lv_cnumotin1).performClick();
        idle(1000);
        waitFor("the watch paused", () -> watch.protocol.getWorkoutState() == WatchProtocol.WORKOUT_PAUSED);
        assertEquals(View.VISIBLE, workout.findViewById(R.id.motion_pause).getVisibility());
        String paused = text(workout, R.id.time);
        idle(5000);
        assertEquals(paused, text(workout, R.id.time));
        // The other button resumes the workout, and the normal layout returns.
        workout.findViewById(R.id.lv_cnumotin).performClick();
        idle(1000);
        waitFor("the watch running again", () -> watch.protocol.getWorkoutState() == WatchProtocol.WORKOUT_RUNNING);
        assertEquals(View.VISIBLE, workout.findViewById(R.id.normal_movement).getVisibility());

        // Figures taken before finishing, to compare with the stored record.
        String steps = text(workout, R.id.step);
        String kcal = text(workout, R.id.calorie);
        String km = text(workout, R.id.Movingdistance);
        workout.findViewById(R.id.sportfinsh).performClick();
        // The finish tap asks first, and this confirms.
        confirm();
        assertTrue(workout.isFinishing());
        waitFor("the watch told", () -> watch.protocol.getWorkoutState() == WatchProtocol.WORKOUT_IDLE);

        // The record must be on the server before the list is opened.
        waitForRecord();
        GridView grid = openRecords(1).findViewById(R.id.grivew);
        record_item_st listed = (record_item_st) grid.getAdapter().getItem(0);
        assertEquals(steps, listed.getRecord_item_st_bs());
        // The grid writes the distance with a km suffix.
        assertEquals(km + "km", listed.getRecord_item_st_jl());
        JsonObject kept = waitForRecord().getAsJsonArray("records").get(0).getAsJsonObject();
        assertEquals("3", kept.get("sport_type").getAsString());
        assertEquals(kcal, kept.get("kcal").getAsString());
        // Four simulated positions become four track points.
        assertEquals(4, kept.getAsJsonArray("tracks").size());
    }

    @Test
    public void aWorkoutStartedOnTheWatchRunsOnTheGoogleScreenWithoutPlayServicesAndIsKept() {
        // A type 1 workout started on the watch opens MotionActivity2 from the main screen; no
        // location is simulated here.
        watch.protocol.startWorkout(1);
        idle(500);
        MotionActivity2 workout = next(main);
        idle(84_000);
        assertTrue(Integer.parseInt(text(workout, R.id.step)) > 200);
        assertEquals(String.valueOf(watch.protocol.heartRate + 50), text(workout, R.id.heartrate));
        String steps = text(workout, R.id.step);

        // Ending on the watch stores the record with the last steps and an empty route.
        watch.protocol.endWorkout();
        idle(500);
        JsonObject day = waitForRecord();
        JsonObject kept = day.getAsJsonArray("records").get(0).getAsJsonObject();
        assertEquals("1", kept.get("sport_type").getAsString());
        assertEquals(steps, kept.get("steps").getAsString());
        assertEquals(0, kept.getAsJsonArray("tracks").size());
        // Ended on the watch, the screen stays to be looked at and can be left.
        workout.onBackPressed();
        assertTrue(workout.isFinishing());
    }

    @Test
    public void aWorkoutTooShortToKeepEndsOnTheWatchOnlyOnceTheUserAgrees() {
        // Page 4 is the indoor ride page.
        page(4, Indoor_Ride_Fragment.class).requireView().findViewById(R.id.runing_walk_start).performClick();
        CountdownActivity countdown = next(main);
        idle(4000);
        waitFor("the countdown handing over", countdown::isFinishing);
        MotionActivity workout = next(countdown);
        // Only 10 s in, short enough to get the too-short message.
        idle(10_000);

        workout.findViewById(R.id.sportfinsh).performClick();
        confirm();
        // The first confirm shows the d32 message while the watch keeps running; the second
        // confirm ends it.
        assertEquals(app.getString(R.string.d32),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_message)).getText().toString());
        assertEquals(WatchProtocol.WORKOUT_RUNNING, watch.protocol.getWorkoutState());
        confirm();
        assertTrue(workout.isFinishing());
        waitFor("the watch told", () -> watch.protocol.getWorkoutState() == WatchProtocol.WORKOUT_IDLE);
        JsonObject day = TestApp.call(cb -> SZRequestManager.getSportRecord("day", today(), cb));
        // A day with no workouts answers records as JSON null.
        assertTrue(day.get("records").isJsonNull());
    }

    /**
     * Runs with the zh locale qualifier.
     */
    @Test
    @Config(qualifiers = "zh")
    public void aWorkoutStartedOnTheWatchWithoutALocationFixIsKeptWhenTheWatchEndsIt() {
        // Type 4 started on the watch opens MotionActivity here; it runs for 140 s.
        watch.protocol.startWorkout(4);
        idle(500);
        MotionActivity workout = next(main);
        idle(140_000);
        String steps = text(workout, R.id.step);
        assertTrue(Integer.parseInt(steps) > 200);

        watch.protocol.endWorkout();
        idle(500);
        // Ended on the watch, this screen finishes by itself.
        assertTrue(workout.isFinishing());
        JsonObject kept = waitForRecord().getAsJsonArray("records").get(0).getAsJsonObject();
        assertEquals("4", kept.get("sport_type").getAsString());
        assertEquals(steps, kept.get("steps").getAsString());
        assertEquals(0, kept.getAsJsonArray("tracks").size());
    }

    @Test
    @Config(qualifiers = "zh")
    public void aRecordIsShownOnItsMapReplayedSavedAsAPictureAndShared() {
        // Half an hour across one o'clock, 5 km, on a route heading north-east.
        String day = today();
        List<tracks> route = Arrays.asList(new tracks("31.2304", "121.4737"), new tracks("31.2313", "121.4737"),
                new tracks("31.2322", "121.4745"), new tracks("31.2331", "121.4752"));
        // Half an hour over 5 km, so the pace is 30 / 5 = 6 minutes a kilometre, shown as 06'00".
        TestApp.call(cb -> SZRequestManager.HttpJsondataSport(day + " 12:50:00", day + " 13:20:00", "1", "3",
                "4200", "260", "5.00", "30min00s", route, cb));

        MotionMapActivity map = openRecord(openRecords(1), 0);
        idle(1000);
        assertEquals("5.00", text(map, R.id.play_km));
        assertEquals("06'00\"", text(map, R.id.mo_baidu_ps));
        assertEquals("30min00s", text(map, R.id.mo_baidu_ys));
        assertEquals("260", text(map, R.id.mo_baidu_kal));
        // The date shown is the end time.
        assertEquals(day + " 13:20:00", text(map, R.id.mo_baidu_data));

        map.findViewById(R.id.btn_sprts_gj).performClick();
        BaiduTrackActivity replay = next(map);
        // After an 11.5 s replay the distance reads 5 without decimals, and the pace is unchanged.
        idle(11_500);
        assertEquals("5", text(replay, R.id.play_km));
        assertEquals("06'00\"", text(replay, R.id.mo_baidu_ps));

        // Mounted storage and a fresh FileProvider let the replay save its picture and share it by
        // uri.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestApp.freshFileProvider();
        replay.findViewById(R.id.sportfinsh1).performClick();
        File folder = new File(replay.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "baidumap");
        Intent[] shared = new Intent[1];
        // The assignment inside the condition keeps the chooser intent once one appears.
        waitFor("the picture shared", () -> (shared[0] = shadowOf(replay).getNextStartedActivity()) != null);
        File[] pictures = folder.listFiles();
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].getName().endsWith(".png") && pictures[0].length() > 0);
        assertEquals(Intent.ACTION_CHOOSER, shared[0].getAction());
        Intent send = shared[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        // The shared stream's uri ends with the saved file's name.
        assertTrue(String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)).endsWith(pictures[0].getName()));
    }

    @Test
    @Config(qualifiers = "zh")
    public void aRecordsPaceIsInMinutesAndSecondsAndARideWithoutDistanceShowsNone() {
        // A 32.5-minute 5 km run, then an indoor ride that covered no distance and has no route.
        String day = today();
        List<tracks> route = Arrays.asList(new tracks("31.2304", "121.4737"), new tracks("31.2313", "121.4737"));
        TestApp.call(cb -> HttpServer.SZParamsUtils("/sport/create", HttpServer.HttpJsondataSport(new HashMap<>(), "post",
                "/sport/create", new sportdata(day + " 12:50:00", day + " 13:22:30", "1", "3", "4200", "260",
                        "5.00", "32min30s", route)), cb));
        TestApp.call(cb -> HttpServer.SZParamsUtils("/sport/create", HttpServer.HttpJsondataSport(new HashMap<>(), "post",
                "/sport/create", new sportdata(day + " 15:00:00", day + " 15:30:00", "1", "4", "0", "150",
                        "0.00", "30min00s", new ArrayList<>())), cb));

        // Both records are listed, the run first.
        Activity records = openRecords(2);
        MotionMapActivity run = openRecord(records, 0);
        assertEquals("5.00", text(run, R.id.play_km));
        // 32.5 minutes over 5 km is 6.5 minutes a kilometre, written 06'30".
        assertEquals("06'30\"", text(run, R.id.mo_baidu_ps));
        MotionMapActivity ride = openRecord(records, 1);
        assertEquals("0.00", text(ride, R.id.play_km));
        // With 0.00 km there is no pace, and the label stays empty.
        assertEquals("no pace without a distance", "", text(ride, R.id.mo_baidu_ps));
    }

    @Test
    @Config(qualifiers = "zh")
    public void aTwelveMinutePaceIsShownWithTwoDigitsInTheReplay() {
        // 1 km in 12 minutes.
        String day = today();
        List<tracks> route = Arrays.asList(new tracks("31.2304", "121.4737"), new tracks("31.2313", "121.4737"));
        TestApp.call(cb -> SZRequestManager.HttpJsondataSport(day + " 07:00:00", day + " 07:12:00", "1", "3",
                "1500", "80", "1.00", "12min00s", route, cb));

        MotionMapActivity map = openRecord(openRecords(1), 0);
        map.findViewById(R.id.btn_sprts_gj).performClick();
        BaiduTrackActivity replay = next(map);
        // 12 minutes over 1 km shows as 12'00", both before and after the replay runs.
        assertEquals("12'00\"", text(replay, R.id.mo_baidu_ps));
        idle(11_500);
        assertEquals("12'00\"", text(replay, R.id.mo_baidu_ps));
    }

    @Test
    public void withTheWatchAwayTheCountdownWarnsAndAWorkoutStartedOnTheWatchLaterStillOpens() {
        // The watch leaves range, and the manager must report the link lost.
        watch.leaveRange();
        waitFor("the link lost", () -> !BleSzManager.getInstance().GetConnectionStatus());
        page(3, Indoor_walk_Fragment.class).requireView().findViewById(R.id.runing_walk_start).performClick();
        CountdownActivity countdown = next(main);
        // The countdown shows a toast and finishes at once; close destroys it as the system would.
        assertEquals(app.getString(R.string.star_dist_connect), ShadowToast.getTextOfLatestToast());
        assertTrue(countdown.isFinishing());
        close(countdown);

        watch.comeBack();
        waitFor("the watch linked again", () -> BleSzManager.getInstance().GetConnectionStatus());
        watch.protocol.startWorkout(4);
        idle(500);
        MotionActivity2 workout = next(main);
        idle(4000);
        // Back in range, a workout started on the watch opens MotionActivity2; after 4 s the rate
        // shown is heartRate plus 25.
        assertEquals(String.valueOf(watch.protocol.heartRate + 25), text(workout, R.id.heartrate));
    }

    /** Closes what the test opened, as the system would, so that nothing listens on into the next test. */
    @After
    public void closeEverything() {
        // The main screen goes first in the list, so the reverse walk destroys it last, after the
        // screens it opened. Screens already destroyed by close are skipped.
        screens.add(0, mainScreen);
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).get().isDestroyed()) screens.get(i).destroy();
        }
        // The service is destroyed last, and idle runs what the destroys posted.
        watchService.destroy();
        idle(0);
    }

    // ---- helpers ----

    /** The system destroys a screen that has finished. */
    private void close(Activity screen) {
        // The controller stays in the list; closeEverything then skips it because its activity is
        // destroyed.
        for (ActivityController<?> opened : screens) {
            if (opened.get() == screen) opened.destroy();
        }
    }

    /** Opens the day's workout records from the Home tab, once they list the given number. */
    private Activity openRecords(int workouts) {
        // home_motion is a view of fragment2, the Sport tab.
        main.fragment2.requireView().findViewById(R.id.home_motion).performClick();
        Activity records = next(main);
        GridView grid = records.findViewById(R.id.grivew);
        // Waits for the exact count, so a list still loading is not read early.
        waitFor("the workouts in the records", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == workouts);
        return records;
    }

    /** Taps the listed workout at the given place and opens its map screen. */
    private MotionMapActivity openRecord(Activity records, int position) {
        GridView grid = records.findViewById(R.id.grivew);
        // Passes a real item view built by the adapter for that position.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        return next(records);
    }

    /** Builds and shows the screen that the given one started last. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T next(Activity from) {
        // Consumes the screen's next started intent and builds the class it names through create,
        // start and resume. The controller is recorded for teardown.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        try {
            ActivityController<T> screen = Robolectric.buildActivity(
                    (Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            screens.add(screen);
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * What the app keeps across screens in static fields, as after a fresh start: the main screen
     * opens workouts started on the watch, and the "not twice within so many seconds" times are
     * forgotten (each test's clock starts over).
     */
    private static void forgetLastTimes() {
        MainActivity.isdev = true;
        // Pairs of class and static long field, each set to 0 through reflection.
        Object[][] times = {{MainActivity.class, "lastClickTime"}, {WatchBleService.class, "lastClickTime"},
                {WatchBleService.class, "lastClickTime1"}, {SZRequestManager.class, "lastClickTime4"}};
        try {
            for (Object[] time : times) {
                Field field = ((Class<?>) time[0]).getDeclaredField((String) time[1]);
                field.setAccessible(true);
                field.setLong(null, 0);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Location fix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // An accurate GPS reading stamped with the current fake-clock times.
        fix.setAccuracy(5);
        fix.setTime(SystemClock.elapsedRealtime());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return fix;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void confirm() {
        // Idling first lets the dialog show; idling after runs what the confirm did.
        idle(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        idle(0);
    }

    private static String today() {
        // The ISO day is the key getSportRecord's day query takes.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }

    /** The day's workouts once the server holds one. */
    private static JsonObject waitForRecord() {
        JsonObject[] day = new JsonObject[1];
        waitFor("the workout on the server", () -> {
            day[0] = TestApp.call(cb -> SZRequestManager.getSportRecord("day", today(), cb));
            // Keeps asking until records is an array; a day without workouts gives JSON null.
            return day[0].has("records") && day[0].get("records").isJsonArray();
        });
        return day[0];
    }

    /** Shows the Sport tab's page at this position and returns it. */
    private Fragment page(int position, Class<? extends Fragment> type) {
        ViewPager2 pager = main.fragment2.requireView().findViewById(R.id.myOrder_vp);
        // Jumps to the page without animation. ViewPager2 keeps neighbouring pages alive, so the
        // shown one is the instance that is resumed.
        pager.setCurrentItem(position, false);
        idle(0);
        for (Fragment f : main.fragment2.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isResumed()) return f;
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static void drag(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // Down at fromX, then move and up at toX, 10 ms apart at a fixed height of 10 px.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the watch, the server and the app's timers run (fake time on the main looper, real time elsewhere). */
    private static void waitFor(String what, BooleanSupplier condition) {
        // A 20 s real-time deadline. Each pass advances the fake clock 100 ms and sleeps 10 ms, so
        // threads off the main looper can progress.
        Instant deadline = Instant.now().plusSeconds(20);
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, Instant.now().isBefore(deadline));
            idle(100);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
