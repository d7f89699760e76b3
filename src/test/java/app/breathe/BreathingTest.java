package app.breathe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallalin.watches.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.watch.StandInWatch;
import testsupport.TestApp;

/** A breathing session from the device menu's breathing screen, run on the paired watch. */
@RunWith(RobolectricTestRunner.class)
public class BreathingTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aSessionIsSetUpRunAndItsResultShown() {
        TestApp.signIn();
        StandInWatch watch = TestApp.pairWatch();
        BreatheSetupActivity setup = Robolectric.buildActivity(BreatheSetupActivity.class,
                new Intent(TestApp.context(), BreatheSetupActivity.class)).setup().get();
        // Two minutes at a normal pace (the rhythm button steps through the paces).
        ((RecyclerView) setup.findViewById(R.id.br_select)).scrollToPosition(1);
        // Lets the selector settle on position 1 before its text is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(setup.getString(R.string.s865), text(setup, R.id.br_text4));
        // Two presses of the rhythm button move the pace text from s865 to s866.
        setup.findViewById(R.id.br_icon).performClick();
        setup.findViewById(R.id.br_icon).performClick();
        assertEquals(setup.getString(R.string.s866), text(setup, R.id.br_text4));
        setup.findViewById(R.id.br_btn).performClick();

        BreatheProgressActivity progress = TestApp.next(setup);
        // The progress screen shows the pace chosen on the setup screen.
        assertEquals(setup.getString(R.string.s866), text(progress, R.id.br_text4));
        TestApp.runUntil("the watch breathing", () -> watch.protocol.isBreathing());

        // The watch ends the session after its two minutes and reports it.
        TestApp.runUntil("the result", () -> shadowOf(progress).peekNextStartedActivity() != null);
        // The progress screen finishes itself as it opens the result.
        assertTrue(progress.isFinishing());
        BreatheResultActivity result = TestApp.next(progress);
        // Expects the figures as the watch reported them, including the two-minute length.
        assertEquals("72", text(result, R.id.br_f_0));
        assertEquals("66", text(result, R.id.br_text3));
        assertEquals("2min", text(result, R.id.br_f_1));
        assertEquals(result.getString(R.string.s873), text(result, R.id.br_text5));
        assertEquals(result.getString(R.string.s877), text(result, R.id.br_f_2));
    }

    @Test
    public void stoppingTheSessionStopsItOnTheWatch() {
        TestApp.signIn();
        StandInWatch watch = TestApp.pairWatch();
        BreatheSetupActivity setup = Robolectric.buildActivity(BreatheSetupActivity.class,
                new Intent(TestApp.context(), BreatheSetupActivity.class)).setup().get();
        setup.findViewById(R.id.br_btn).performClick();
        BreatheProgressActivity progress = TestApp.next(setup);
        TestApp.runUntil("the watch breathing", () -> watch.protocol.isBreathing());
        progress.findViewById(R.id.br_btn).performClick();
        // The stop button's dialog is shown through the looper, so the looper is drained before
        // the dialog is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.findViewById(R.id.tv_ui_confirm).performClick();
        TestApp.runUntil("the watch stopped", () -> !watch.protocol.isBreathing());
        // Confirming stops the session on the watch and closes the progress screen.
        assertTrue(progress.isFinishing());
    }
}
