/*
 * Runs one flow through the period screens with a signed-in account and a paired watch. The
 * calendar opens first and, with nothing set, its dialog leads to the settings screen, which the
 * test builds from the started intent. The settings are filled through their dialogs. Destroying
 * the settings screen then sends data that the watch's protocol records, and the test checks bytes
 * of it. Last, it resumes the calendar and reads the view's private scheme map to find today's
 * mark.
 */
package app.menstruation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.zallalin.watches.R;
import com.zallalin.watches.manager.PickerLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Map;

import standin.watch.StandInWatch;
import testsupport.TestApp;

/** The period calendar and its settings, from the device menu, with the paired watch. */
@RunWith(RobolectricTestRunner.class)
public class MenstruationTest {

    private static Dialog dialog() {
        // Waits until the latest dialog is showing, so a call made right after a click gets the
        // dialog that click opened.
        TestApp.waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Turns a number dialog's wheel to a value and confirms. */
    private static void number(View row, int value) {
        row.performClick();
        Dialog d = dialog();
        NumberPicker wheel = d.findViewById(R.id.hourpicker);
        int old = wheel.getValue();
        // NumberPicker.setValue does not notify the change listener, so the listener is called by
        // hand with the old and new values before OK is pressed.
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
        d.findViewById(R.id.btn_dialog_custom_ok).performClick();
    }

    private static void pick(Dialog d, int wheel, int position) {
        RecyclerView column = d.findViewById(wheel);
        // Scrolls the wheel and idles 100 ms of simulated time so it settles; PickerLayoutManager
        // must then report that position, e.g. 9 on the hour wheel, later shown as "9:15".
        column.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(position, ((PickerLayoutManager) column.getLayoutManager()).getPickedPosition());
    }

    private static Object field(Object o, String name) {
        try {
            // getDeclaredField looks only at the object's own class, not its superclasses; any
            // reflection failure becomes IllegalStateException.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void settingsAreSavedTheCalendarShownAndSyncedToTheWatch() {
        TestApp.signIn();
        StandInWatch watch = TestApp.pairWatch();
        ActivityController<MenstruationHomeActivity> calendarScreen = Robolectric.buildActivity(
                MenstruationHomeActivity.class, new Intent(TestApp.context(), MenstruationHomeActivity.class)).setup();
        MenstruationHomeActivity home = calendarScreen.get();
        // Nothing set yet: the calendar offers the settings.
        dialog().findViewById(R.id.tv_ui_confirm).performClick();
        // Robolectric records the started activity without launching it, so the test reads the
        // intent and builds the settings screen from it.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(MenstruationSettingsActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<MenstruationSettingsActivity> settings =
                Robolectric.buildActivity(MenstruationSettingsActivity.class, opened).setup();
        View screen = settings.get().getWindow().getDecorView();
        // "--" is what the last-period field shows before a date is set.
        TestApp.waitUntil("the empty settings", () -> "--".equals(text(screen, R.id.lasttimetext)));

        // The last period started today, lasts 6 days, every 28 days; remind at 9:15.
        screen.findViewById(R.id.lasttimeRelat).performClick();
        // The date dialog is confirmed unchanged, so its starting value, today, becomes the last
        // period.
        dialog().findViewById(R.id.tv_ui_confirm).performClick();
        String today = LocalDate.now().toString();
        TestApp.waitUntil("the last period", () -> today.equals(text(screen, R.id.lasttimetext)));
        number(screen.findViewById(R.id.durationRelat), 6);
        TestApp.waitUntil("the duration", () -> "6".equals(text(screen, R.id.durationtext)));
        number(screen.findViewById(R.id.cyclelengthRelat), 28);
        TestApp.waitUntil("the cycle", () -> "28".equals(text(screen, R.id.cyclelengthtext)));
        // Turning the reminder on makes the reminder-time row appear.
        screen.findViewById(R.id.menstruationSwitch).performClick();
        TestApp.waitUntil("the reminder on", () -> screen.findViewById(R.id.remindertimerelat).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.remindertimerelat).performClick();
        Dialog time = dialog();
        pick(time, R.id.rv_time_hour, 9);
        pick(time, R.id.rv_time_minute, 15);
        time.findViewById(R.id.tv_ui_confirm).performClick();
        TestApp.waitUntil("the reminder time", () -> "9:15".equals(text(screen, R.id.remindertimetext)));

        // Leaving the settings sends the next 30 days and the reminder to the watch.
        settings.pause().stop().destroy();
        TestApp.runUntil("the calendar on the watch", () -> watch.protocol.getMenstrualCalendar() != null);
        byte[] sent = watch.protocol.getMenstrualCalendar();
        // The top two bits of byte 0 give today's state: (sent[0] & 0xff) >> 6 must be 1, as for
        // any byte from 0x40 to 0x7f; masking first keeps a negative byte from sign-extending.
        assertEquals("today is a period day", 1, (sent[0] & 0xff) >> 6);
        // Bytes 8 and 9 carry the reminder hour and minute picked on the wheels.
        assertEquals(9, sent[8]);
        assertEquals(15, sent[9]);

        // Back on the calendar: today is marked as a period day.
        calendarScreen.pause().resume();
        View calendar = home.findViewById(R.id.calendarView);
        TestApp.waitUntil("today's state", () -> home.getString(R.string.d36).equals(text(home.getWindow().getDecorView(), R.id.menstruationtState)));
        LocalDate now = LocalDate.now();
        Calendar marked = null;
        // schemes is the calendar view's private map of marked days; the loop keeps the entry
        // whose year, month and day are today's, and if there is none, marked stays null and the
        // field lookup fails.
        for (Object o : ((Map<?, ?>) field(calendar, "schemes")).values()) {
            Calendar c = (Calendar) o;
            if (c.getYear() == now.getYear() && c.getMonth() == now.getMonthValue() && c.getDay() == now.getDayOfMonth()) marked = c;
        }
        assertEquals(0xffff4b89, field(marked, "schemeColor"));
    }
}
