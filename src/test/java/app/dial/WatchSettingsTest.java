package app.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.widget.view.SwitchButton;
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

import java.time.Duration;

import app.util.PrefsHelper;
import standin.watch.StandInWatch;
import testsupport.TestApp;

/**
 * The reminder, notification and other settings the Device tab opens: each is sent to the watch,
 * and a screen opened afresh reads it back from the watch.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchSettingsTest {
    /**
     * The Robolectric application, used to build intents and to read strings and preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set for each test in pairTheWatch; its protocol object exposes what the watch last received.
     */
    private StandInWatch watch;

    @Before
    public void pairTheWatch() {
        watch = TestApp.pairWatch();
    }

    @Test
    public void sitAndDrinkRemindersAreSentAndReadBack() {
        ActivityController<SitReminderActivity> first = open(SitReminderActivity.class);
        SitReminderActivity screen = first.get();
        // The first screen waits for the watch's starting values: a 60min cycle and a drink
        // interval shown as 0 followed by the s836 string.
        TestApp.runUntil("the watch's reminders", () -> "60min".equals(text(screen, R.id.remind_cycle))
                && (0 + app.getString(R.string.s836)).equals(text(screen, R.id.remind_hs)));
        assertFalse(checked(screen, R.id.remind_text2));

        // Turns on remind_text2, which was off above; the 1500 ms idle lets its send run before
        // the next control is touched.
        screen.findViewById(R.id.remind_text2).performClick();
        idle(1500);
        screen.findViewById(R.id.jz_cycle).performClick();
        // idle(0) runs tasks that are already due without moving the clock, which is enough for
        // the cycle dialog to show so ShadowDialog can find it.
        idle(0);
        Dialog cycles = ShadowDialog.getLatestDialog();
        ((ViewGroup) cycles.findViewById(R.id.ll_select_list)).getChildAt(2).performClick();
        // Child 2 of the list was clicked just before this; the fresh screen later reads 90min, so
        // that entry stands for 90.
        cycles.findViewById(R.id.tv_ui_confirm).performClick();
        idle(1500);
        screen.findViewById(R.id.remind_time).performClick();
        // Scrolls the hour and minute lists to positions 10 and 30; the fresh screen later shows
        // this as "10:30".
        pickTime(10, 30);
        idle(1500);
        screen.findViewById(R.id.remind_text3).performClick();
        // Switching the drink reminder on sends it, and the watch's interval becomes 30.
        TestApp.runUntil("the drink reminder on the watch", () -> watch.protocol.getDrinkInterval() == 30);
        idle(1500);
        // The first screen is destroyed, so every value the second screen shows has to be read
        // back from the watch.
        first.pause().stop().destroy();

        SitReminderActivity again = open(SitReminderActivity.class).get();
        TestApp.runUntil("the reminders read back", () -> "90min".equals(text(again, R.id.remind_cycle))
                && checked(again, R.id.remind_text3));
        assertTrue(checked(again, R.id.remind_text2));
        assertEquals("10:30", text(again, R.id.remind_time));
        assertEquals(30 + app.getString(R.string.s836), text(again, R.id.remind_hs));
    }

    @Test
    public void heartRateMonitoringIsSentAndReadBack() {
        SitReminderActivity reminders = open(SitReminderActivity.class).get();
        reminders.findViewById(R.id.remind_hr_24).performClick();
        // The heart rate screen is built from the exact intent the reminder screen started, so any
        // extras in that intent are kept.
        Intent intent = shadowOf(reminders).getNextStartedActivity();
        ActivityController<HeartRateRemindActivity> first = Robolectric.buildActivity(HeartRateRemindActivity.class, intent).setup();
        HeartRateRemindActivity screen = first.get();
        idle(1000);
        assertFalse(checked(screen, R.id.remind_text));

        screen.findViewById(R.id.remind_text).performClick();
        idle(1000);
        screen.findViewById(R.id.remind_text_1).performClick();
        // Polls until the all-day switch stays checked, which this test takes as the watch's
        // confirmation.
        TestApp.runUntil("all-day monitoring confirmed by the watch", () -> checked(screen, R.id.remind_text_1));
        first.pause().stop().destroy();

        // The same intent is reused for the fresh screen.
        HeartRateRemindActivity again = Robolectric.buildActivity(HeartRateRemindActivity.class, intent).setup().get();
        TestApp.runUntil("monitoring read back", () -> checked(again, R.id.remind_text) && checked(again, R.id.remind_text_1));
        // With all-day monitoring on, day_24h is shown and day_no24h is hidden.
        assertEquals(View.VISIBLE, again.findViewById(R.id.day_24h).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.day_no24h).getVisibility());
    }

    @Test
    public void notificationSwitchesAreSentAndReadBack() {
        ActivityController<MessageSettingsActivity> first = open(MessageSettingsActivity.class);
        MessageSettingsActivity screen = first.get();
        // Dismisses any showing dialog that has a custom "no" button, so it does not cover the
        // switches being clicked.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(R.id.btn_dialog_custom_no) != null) {
                shown.findViewById(R.id.btn_dialog_custom_no).performClick();
            }
        }
        // message_z1 becomes visible once the watch's switches have been applied to the screen.
        TestApp.runUntil("the watch's switches", () -> screen.findViewById(R.id.message_z1).getVisibility() == View.VISIBLE);
        assertTrue(checked(screen, R.id.message_btn));
        assertTrue(checked(screen, R.id.message_btn4));
        assertTrue(checked(screen, R.id.message_btn2));

        screen.findViewById(R.id.message_btn2).performClick();
        idle(1000);
        screen.findViewById(R.id.message_btn4).performClick();
        idle(1000);
        first.pause().stop().destroy();

        MessageSettingsActivity again = open(MessageSettingsActivity.class).get();
        TestApp.runUntil("the switches read back", () -> again.findViewById(R.id.message_z1).getVisibility() == View.VISIBLE);
        // The two switches turned off stay off when read back, while message_btn3, which was never
        // touched, stays on.
        assertFalse("WeChat", checked(again, R.id.message_btn2));
        assertFalse("SMS", checked(again, R.id.message_btn4));
        assertTrue("QQ", checked(again, R.id.message_btn3));
        assertTrue(checked(again, R.id.message_btn));
    }

    @Test
    public void raiseToWakeDisconnectAlertAndLanguageAreKept() {
        ActivityController<OtherSettingsActivity> first = open(OtherSettingsActivity.class);
        OtherSettingsActivity screen = first.get();
        // The start time is written as hour:minute without zero padding, so 8 o'clock reads "8:0".
        TestApp.runUntil("the watch's raise-to-wake", () -> "8:0".equals(text(screen, R.id.Brightstart)));
        assertTrue(checked(screen, R.id.Brightonoff));
        assertFalse(checked(screen, R.id.toast_text22));
        assertTrue(checked(screen, R.id.toast_text73));

        screen.findViewById(R.id.Brightonoff).performClick();
        idle(1500);
        screen.findViewById(R.id.toast_text22).performClick();
        TestApp.runUntil("the disconnect alert on the watch", watch.protocol::isOutOfRangeAlert);
        screen.findViewById(R.id.toast_text73).performClick();
        // The toast_text73 change is checked in the preferences, not on the watch: turning it off
        // stores "0" right away.
        assertEquals("0", PrefsHelper.getFollowlanguage(app));
        first.pause().stop().destroy();

        OtherSettingsActivity again = open(OtherSettingsActivity.class).get();
        // BrightstartR is hidden once raise-to-wake reads back as off.
        TestApp.runUntil("raise-to-wake read back", () -> again.findViewById(R.id.BrightstartR).getVisibility() == View.GONE);
        assertFalse(checked(again, R.id.Brightonoff));
        assertTrue(checked(again, R.id.toast_text22));
        assertFalse(checked(again, R.id.toast_text73));
        // The disconnect alert is checked on the watch itself, not only on the screen.
        assertTrue(watch.protocol.isOutOfRangeAlert());
    }

    /**
     * Opened while the watch is away, the screen has read nothing; a cycle picked once the watch is
     * back, before anything was read, is dropped and the screen goes on.
     */
    @Test
    public void aCyclePickedBeforeTheWatchAnswersIsDropped() {
        // The watch leaves range, and the test waits for the connection status to go false, so the
        // screen opens with nothing read.
        watch.leaveRange();
        TestApp.runUntil("the watch gone", () -> !BleSzManager.getInstance().GetConnectionStatus());
        SitReminderActivity screen = open(SitReminderActivity.class).get();
        watch.comeBack();
        // Waits for the watch to reconnect before the cycle dialog is used.
        TestApp.waitForWatch();
        screen.findViewById(R.id.jz_cycle).performClick();
        // Confirms a cycle with nothing read yet; the screen must not finish as a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        idle(1500);
        assertFalse(screen.isFinishing());
    }

    /** The drink reminder switched off and on again keeps the interval picked for it. */
    @Test
    public void drinkReminderSwitchedOffAndOnKeepsItsInterval() {
        SitReminderActivity screen = open(SitReminderActivity.class).get();
        // Labels are the number followed by the s836 string, for example 45 followed by s836.
        String none = 0 + app.getString(R.string.s836), picked = 45 + app.getString(R.string.s836);
        TestApp.runUntil("the watch's drink reminder", () -> none.equals(text(screen, R.id.remind_hs)));
        screen.findViewById(R.id.remind_hs).performClick();
        idle(0);
        Dialog minutes = ShadowDialog.getLatestDialog();
        ((RecyclerView) minutes.findViewById(R.id.rv_time_hour)).scrollToPosition(8);
        idle(100);
        minutes.findViewById(R.id.tv_ui_confirm).performClick();
        TestApp.runUntil("45 min read back", () -> picked.equals(text(screen, R.id.remind_hs)));
        idle(1500);
        screen.findViewById(R.id.remind_text3).performClick();
        // Switching the reminder off shows 0 again; the next step checks that 45 is still kept for
        // the next switch-on.
        TestApp.runUntil("the reminder off", () -> none.equals(text(screen, R.id.remind_hs)));
        idle(1500);
        screen.findViewById(R.id.remind_text3).performClick();
        // After switching back on, the watch receives 45 rather than 0.
        TestApp.runUntil("45 min on the watch again", () -> watch.protocol.getDrinkInterval() == 45);
    }

    // ---- helpers ----

    private <T extends Activity> ActivityController<T> open(Class<T> screen) {
        // setup() drives create through visible, so the screen starts reading from the watch at
        // once.
        return Robolectric.buildActivity(screen, new Intent(app, screen)).setup();
    }

    /**
     * Reads the view's current text as a String.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Casts to SwitchButton, so this helper only works for ids of switches.
     */
    private static boolean checked(Activity screen, int id) {
        return ((SwitchButton) screen.findViewById(id)).isChecked();
    }

    private static void pickTime(int hour, int minute) {
        // Shows the time dialog first; the hour and minute are scrolled to as list positions, and
        // the 100 ms idle lets the scroll settle before confirming.
        idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RecyclerView) dialog.findViewById(R.id.rv_time_hour)).scrollToPosition(hour);
        ((RecyclerView) dialog.findViewById(R.id.rv_time_minute)).scrollToPosition(minute);
        idle(100);
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task due within that time; 0
        // runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
