package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.zallalin.watches.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.notices.WatchBleService;
import motion.MotionActivity2;
import standin.watch.StandInWatch;
import testsupport.TestApp;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static void select(MainActivity main, int tab, Fragment shown) {
        main.navView.setSelectedItemId(tab);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : new Fragment[]{main.fragment1, main.fragment2, main.fragment3, main.fragment_4}) {
            assertEquals(f.getClass().getSimpleName(), f == shown, f.isVisible());
        }
    }

    @Test
    public void signedInStartOpensTheMainShellWhichSwitchesItsTabsAndStartsTheWatchService() {
        TestApp.signIn();
        MainActivity main = (MainActivity) TestApp.launch();

        int starts = 0;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (WatchBleService.class.getName().equals(i.getComponent().getClassName())) starts++;
        }
        assertEquals("the watch service is started once", 1, starts);

        assertTrue(main.fragment1.isVisible());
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
        MainActivity main = (MainActivity) TestApp.launch();

        watch.protocol.startWorkout(1);
        TestApp.runUntil("the workout screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).peekNextStartedActivity();
        assertEquals("1", intent.getStringExtra("motiontype"));
        assertTrue(intent.hasExtra("starttime"));
        assertEquals(MotionActivity2.class, TestApp.next(main).getClass());
    }
}
