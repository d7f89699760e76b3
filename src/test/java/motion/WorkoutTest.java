package motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zallalin.watches.R;
import com.zallalin.watches.bletool.administration.BleSzManager;
import com.zallalin.watches.fragment.motion.Indoor_run_Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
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
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInWatch watch;
    private ActivityController<MainActivity> mainScreen;
    private MainActivity main;

    @Before
    public void openTheSportTabWithTheWatchBound() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS);
        watch = StandInWatch.reset();
        TestApp.signIn();
        PrefsHelper.setblemac(app, watch.getAddress());
        PrefsHelper.setBleName(app, watch.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        mainScreen = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        main = mainScreen.get();
        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull("the main screen starts the watch service", service);
        Robolectric.buildService(WatchBleService.class, service).create().startCommand(0, 1);
        waitFor("the watch linked", () -> BleSzManager.getInstance().GetConnectionStatus());
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_dashboard);
        idle(0);
    }

    @Test
    public void aGoalSetFromAStartPageIsShownThere() {
        Fragment page = page(2, Indoor_run_Fragment.class);
        page.requireView().findViewById(R.id.target_tx).performClick();
        AddTargetActivity goal = TestApp.next(main);
        View time = goal.findViewById(R.id.add_time);
        drag(time, 300, 300 - 15 * 12 * time.getResources().getDisplayMetrics().density);
        View cal = goal.findViewById(R.id.add_kul);
        float density = cal.getResources().getDisplayMetrics().density;
        drag(cal, 16 * density + (cal.getWidth() - 32 * density) * 5 / 20, 16 * density + (cal.getWidth() - 32 * density) * 5 / 20);
        goal.findViewById(R.id.target).performClick();
        assertTrue(goal.isFinishing());
        assertEquals("15", PrefsHelper.getMotionTime(app));
        assertEquals("500", PrefsHelper.getMotionCal(app));

        // The main screen comes back when the goal screen closes.
        mainScreen.pause().resume();
        assertEquals("15Min 500Cal ", ((TextView) page.requireView().findViewById(R.id.target_tx)).getText().toString());
    }

    // ---- helpers ----

    /** Shows the Sport tab's page at this position and returns it. */
    private Fragment page(int position, Class<? extends Fragment> type) {
        ViewPager2 pager = main.fragment2.requireView().findViewById(R.id.myOrder_vp);
        pager.setCurrentItem(position, false);
        idle(0);
        for (Fragment f : main.fragment2.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isResumed()) return f;
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static void drag(View view, float fromX, float toX) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the watch, the server and the app's timers run (fake time on the main looper, real time elsewhere). */
    private static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            idle(100);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
