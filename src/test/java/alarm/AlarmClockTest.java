package alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.widget.view.SwitchButton;
import com.lansanex.szblesdk.Bleclass.AlarmClockBle;
import com.lansanex.szblesdk.Blefunction.szBleFunction;
import com.zallalin.watches.R;
import com.zallalin.watches.bletool.administration.BleSzManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.watch.StandInWatch;
import testsupport.TestApp;

/** The watch's alarms, from the Device tab's alarm entry: read, added, toggled, deleted, at most five. */
@RunWith(RobolectricTestRunner.class)
public class AlarmClockTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInWatch watch;

    @Before
    public void pairTheWatch() {
        TestApp.freshClickGates(AlarmClockListActivity.class);
        // Each test's protocol checks read this watch, so the pairing must happen before any
        // screen is opened.
        watch = TestApp.pairWatch();
    }

    @Test
    public void anAlarmAddedOnWeekdaysIsSentAndListed() {
        ActivityController<AlarmClockListActivity> list = open();
        list.get().findViewById(R.id.fab).performClick();
        Intent next = shadowOf(list.get()).getNextStartedActivity();
        // With no alarms yet, the add screen is started for slot "0", and the watch later records
        // slot 0 (see the check of alarm[0]).
        assertEquals("0", next.getStringExtra("addindex"));
        // Pausing the list here and resuming it after the add screen makes it read the alarms
        // again, as after a real screen change.
        list.pause();
        AlarmClockAddActivity add = Robolectric.buildActivity(AlarmClockAddActivity.class, next).setup().get();
        // Lets the add screen's start-up work run so that pickTime finds its time dialog as the
        // latest one.
        idle(100);
        pickTime(7, 30);
        assertEquals("07:30", ((TextView) add.findViewById(R.id.clock_time)).getText().toString());
        // The two day buttons tapped here are the days the new row's day text must list further
        // down.
        add.findViewById(R.id.radio01).performClick();
        add.findViewById(R.id.radio07).performClick();
        add.findViewById(R.id.Clock_add).performClick();
        android.app.Dialog wait = ShadowDialog.getLatestDialog();
        // Saving shows a wait dialog while the alarm goes to the watch.
        assertTrue(wait.isShowing());
        TestApp.runUntil("the alarm on the watch", () -> watch.protocol.alarms().size() == 1);
        int[] alarm = watch.protocol.alarms().get(0);
        assertEquals(0, alarm[0]);
        // A newly added alarm is stored switched on.
        assertEquals(1, alarm[1]);
        assertEquals(7, alarm[3]);
        assertEquals(30, alarm[4]);
        // The wait dialog is closed by the time the screen finishes, not left on its window.
        TestApp.runUntil("the add screen finishing", add::isFinishing);
        assertFalse("the wait dialog still showing", wait.isShowing());
        // After 1.5 s more of looper time, the screen must still be finishing, not reopened.
        idle(1500);
        assertTrue(add.isFinishing());

        // Real time has to pass so the list's 200 ms gate takes the watch's reply after resume.
        aMomentLater();
        list.resume();
        RecyclerView rows = list.get().findViewById(R.id.clock_recy);
        // The adapter can still be null until the watch's first reply is processed, hence the null
        // check.
        TestApp.runUntil("the alarm listed", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("07:30", ((TextView) row.findViewById(R.id.clock_time)).getText().toString());
        assertEquals(app.getString(R.string.star_week_1) + " " + app.getString(R.string.star_week_8) + " ",
                ((TextView) row.findViewById(R.id.clock_zhou)).getText().toString());
        // The new row's switch shows on, matching flag 1 on the watch.
        assertTrue(((SwitchButton) row.findViewById(R.id.toast_text7)).isChecked());
    }

    @Test
    public void alarmsAreSwitchedOffAndDeleted() {
        // Seeds slot 1 at 06:45 on weekdays and slot 3 at 22:05 as a single alarm; both start
        // switched on.
        addOnWatch(1, 6, 45, true);
        addOnWatch(3, 22, 5, false);
        ActivityController<AlarmClockListActivity> list = open();
        RecyclerView rows = list.get().findViewById(R.id.clock_recy);
        TestApp.runUntil("two alarms listed", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);

        // Toggling the first row turns off only its alarm; the next check shows the second still
        // on.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.toast_text7).performClick();
        TestApp.runUntil("the first alarm off on the watch", () -> watch.protocol.alarms().get(0)[1] == 0);
        assertEquals(1, watch.protocol.alarms().get(1)[1]);
        // Lets the toggle's follow-up work finish and the 200 ms gate pass before the next tap.
        idle(1500);
        aMomentLater();

        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.clock_delect).performClick();
        // Runs the pending tasks so the confirm dialog is showing before its button is clicked.
        idle(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        TestApp.runUntil("the second alarm gone", () -> watch.protocol.alarms().size() == 1);
        TestApp.runUntil("one alarm listed", () -> rows.getAdapter().getItemCount() == 1);
        // The remaining row is the 06:45 alarm, and it stays off because it was switched off
        // above.
        assertEquals("06:45", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.clock_time)).getText().toString());
        assertTrue(!((SwitchButton) rows.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.toast_text7)).isChecked());
    }

    @Test
    public void anAlarmSwitchedBackOnAtTheWatchShowsOnWhenTheListReturns() {
        addOnWatch(1, 6, 45, true);
        ActivityController<AlarmClockListActivity> list = open();
        RecyclerView rows = list.get().findViewById(R.id.clock_recy);
        TestApp.runUntil("the alarm listed", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.toast_text7).performClick();
        TestApp.runUntil("the alarm off on the watch", () -> watch.protocol.alarms().get(0)[1] == 0);
        idle(1500);
        aMomentLater();
        list.pause();

        // Saved again, the alarm is on again on the watch. Back on screen, the list reads as many
        // alarms as before, and the row shows the watch's state.
        addOnWatch(1, 6, 45, true);
        aMomentLater();
        list.resume();
        // Passes only if the resumed list shows the watch's current state rather than the off
        // state it last displayed.
        TestApp.runUntil("the alarm shown on", () -> ((SwitchButton) rows.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.toast_text7)).isChecked());
    }

    @Test
    public void aSixthAlarmIsRefused() {
        // Fills slots 0 to 4 with alarms at 08:00 to 12:00.
        for (int i = 0; i < 5; i++) addOnWatch(i, 8 + i, 0, true);
        ActivityController<AlarmClockListActivity> list = open();
        RecyclerView rows = list.get().findViewById(R.id.clock_recy);
        TestApp.runUntil("five alarms listed", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 5);
        list.get().findViewById(R.id.fab).performClick();
        // With five alarms, the add button opens no screen and shows the limit toast instead.
        assertNull(shadowOf(list.get()).getNextStartedActivity());
        assertEquals(app.getString(R.string.star_clock_max_5), ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    private ActivityController<AlarmClockListActivity> open() {
        return Robolectric.buildActivity(AlarmClockListActivity.class, new Intent(app, AlarmClockListActivity.class)).setup();
    }

    /** An alarm put on the watch with the app's own command, as the add screen sends it. */
    private void addOnWatch(int index, int hour, int minute, boolean weekdays) {
        AlarmClockBle alarm = new AlarmClockBle();
        alarm.setClockindex("" + index);
        alarm.setClockhour("" + hour);
        alarm.setClockmin("" + minute);
        // A weekday alarm sets week1 to week5 and clears single time; otherwise it is a single
        // alarm with no days.
        alarm.setSingletime(!weekdays);
        alarm.setWeek1(weekdays);
        alarm.setWeek2(weekdays);
        alarm.setWeek3(weekdays);
        alarm.setWeek4(weekdays);
        alarm.setWeek5(weekdays);
        alarm.setWeek6(false);
        alarm.setWeek7(false);
        new szBleFunction().AddClock(BleSzManager.getInstance().GetConnectionDev(), alarm);
        // The send is not synchronous, so this waits until the watch holds an alarm with this
        // slot, hour and minute, switched on.
        TestApp.runUntil("alarm " + index + " on the watch", () -> watch.protocol.alarms().stream()
                .anyMatch(a -> a[0] == index && a[1] == 1 && a[3] == hour && a[4] == minute));
    }

    private static void pickTime(int hour, int minute) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((RecyclerView) dialog.findViewById(R.id.rv_time_hour)).scrollToPosition(hour);
        ((RecyclerView) dialog.findViewById(R.id.rv_time_minute)).scrollToPosition(minute);
        // Lets the scroll settle before confirm reads the selected positions.
        idle(100);
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        idle(0);
    }

    /**
     * The list takes a reply of the watch only when 200 ms have passed since the one before
     * (isFastDoubleClick2). It reads that time with System.currentTimeMillis, which in the app's code
     * is the real clock, not the main looper's clock that idle() moves on: the replies of a test
     * arrive within milliseconds of real time, where a user's next tap comes later than that.
     */
    private static void aMomentLater() {
        try {
            Thread.sleep(250);
        } catch (InterruptedException e) {
            // Rethrows the interruption unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    private static void idle(long millis) {
        // idleFor runs the main looper's tasks that fall due within the span and moves only the
        // looper's clock, not System.currentTimeMillis; idle(0) runs just the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
