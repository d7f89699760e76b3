package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.zallalin.watches.R;
import com.zallalin.watches.fragment.Fragment_Home;
import com.zallalin.watches.fragment.Fragment_dev;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.notices.WatchBleService;
import app.register.SplashActivity;
import motion.MotionActivity2;
import standin.watch.StandInWatch;
import testsupport.TestApp;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static void select(MainActivity main, int tab, Fragment shown) {
        main.navView.setSelectedItemId(tab);
        shadowOf(Looper.getMainLooper()).idle();
        // All four fragments are checked each time, so a tab still visible behind the chosen one
        // fails the check.
        for (Fragment f : new Fragment[]{main.fragment1, main.fragment2, main.fragment3, main.fragment_4}) {
            assertEquals(f.getClass().getSimpleName(), f == shown, f.isVisible());
        }
    }

    /**
     * A phone-sized screen of 360 by 780 dp.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void signedInStartOpensTheMainShellWhichSwitchesItsTabsAndStartsTheWatchService() {
        TestApp.signIn();
        MainActivity main = (MainActivity) TestApp.launch();

        int starts = 0;
        // Drains every service intent started so far and counts those for WatchBleService.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (WatchBleService.class.getName().equals(i.getComponent().getClassName())) starts++;
        }
        assertEquals("the watch service is started once", 1, starts);

        assertTrue(main.fragment1.isVisible());
        GridView cards = main.findViewById(R.id.home_grid);
        // Waits until the grid has laid out at least one card.
        TestApp.runUntil("the home cards shown", () -> cards.getChildCount() > 0);
        select(main, R.id.navigation_dashboard, main.fragment2);
        select(main, R.id.navigation_notifications, main.fragment3);
        select(main, R.id.navigation_notifications1, main.fragment_4);
        select(main, R.id.navigation_home, main.fragment1);
        assertFalse(main.isFinishing());
    }

    @Test
    public void aWorkoutStartedOnTheWatchOpensTheWorkoutScreen() {
        TestApp.signIn();
        StandInWatch watch = TestApp.pairWatch();
        // Reopens the click gates of both classes so the watch's start is not dropped by a gate
        // left closed.
        TestApp.freshClickGates(MainActivity.class, WatchBleService.class);
        MainActivity main = (MainActivity) TestApp.launch();

        // Workout type 1 begins on the watch; the app must react on its own.
        watch.protocol.startWorkout(1);
        Intent[] workout = new Intent[1];
        TestApp.runUntil("the workout screen", () -> {
            // screens started before it (the permission request) are passed over
            for (Intent i; workout[0] == null && (i = shadowOf(main).getNextStartedActivity()) != null; ) {
                // Intents without a component, such as the permission request, are passed over.
                if (i.getComponent() != null && MotionActivity2.class.getName().equals(i.getComponent().getClassName())) workout[0] = i;
            }
            return workout[0] != null;
        });
        assertEquals("1", workout[0].getStringExtra("motiontype"));
        assertTrue(workout[0].hasExtra("starttime"));
        // Builds the workout screen from the captured intent and checks that its window is shown.
        assertTrue(Robolectric.buildActivity(MotionActivity2.class, workout[0]).setup().get().getWindow().getDecorView().isShown());
    }

    @Test
    public void afterTheScreenIsRecreatedEachTabIsThereOnce() {
        TestApp.signIn();
        // The main screen is built from the intent SplashActivity starts, as on a real start.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get()).getNextStartedActivity()).setup();
        // The phone is turned: the system destroys the screen and builds it again from its saved state.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = screen.get();
        // Counting by type catches a tab present twice after the restore.
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof Fragment_Home).count());
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof Fragment_dev).count());
        // After recreation Home is shown and the third tab is not.
        assertTrue(main.fragment1.isVisible());
        assertFalse(main.fragment3.isVisible());
    }
}
