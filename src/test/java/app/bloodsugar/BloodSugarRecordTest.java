package app.bloodsugar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lansanex.SZHttpSDK.server.SZRequestManager;
import com.zallalin.watches.R;
import com.zallalin.watches.manager.PickerLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.watch.StandInWatch;
import testsupport.TestApp;

/** The blood-sugar reference values, entered on the screen the blood-sugar screen offers. */
@RunWith(RobolectricTestRunner.class)
public class BloodSugarRecordTest {
    /** Slot, its text, and the time (hour, minute) or value entered, in the order the watch takes them. */
    private static final int[][] TIMES = {{R.id.zc01, R.id.zc01c, 7, 30}, {R.id.zc03, R.id.zc03c, 9, 0},
            {R.id.wc01, R.id.wc01c, 12, 0}, {R.id.wc03, R.id.wc03c, 14, 0}, {R.id.hc01, R.id.hc01c, 18, 30},
            {R.id.hc03, R.id.hc03c, 20, 30}, {R.id.sq01, R.id.sq01c, 22, 45}, {R.id.lc01, R.id.lc01c, 5, 15}};
    /**
     * Values are tenths of mmol/L: 56 is typed as "5.6" and is expected back as the integer 56 in
     * the watch table.
     */
    private static final int[][] VALUES = {{R.id.zc02, R.id.zc02c, 56}, {R.id.zc04, R.id.zc04c, 78},
            {R.id.wc02, R.id.wc02c, 61}, {R.id.wc04, R.id.wc04c, 84}, {R.id.hc02, R.id.hc02c, 59},
            {R.id.hc04, R.id.hc04c, 81}, {R.id.sq02, R.id.sq02c, 66}, {R.id.lc02, R.id.lc02c, 52}};

    private static Dialog dialog() {
        // Waits until the newest dialog is both created and showing, so a click that opens a
        // dialog through the looper is caught before its views are read.
        TestApp.waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void pick(Dialog d, int wheel, int position) {
        RecyclerView column = d.findViewById(wheel);
        // Wheel positions are the numbers themselves, so position 7 on the hour wheel is hour 7.
        // The idle lets the layout manager settle on the scrolled item before the assert reads
        // which one it picked.
        column.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(position, ((PickerLayoutManager) column.getLayoutManager()).getPickedPosition());
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aGroupIsSavedOnTheServerAndSentToTheWatch() {
        TestApp.signIn();
        StandInWatch watch = TestApp.pairWatch();
        BloodSugarActivity history = org.robolectric.Robolectric.buildActivity(BloodSugarActivity.class,
                new android.content.Intent(TestApp.context(), BloodSugarActivity.class)).setup().get();
        // No reference values yet: the screen offers to enter them.
        dialog().findViewById(R.id.tv_ui_confirm).performClick();
        BloodSugarRecordActivity record = TestApp.next(history);
        View screen = record.getWindow().getDecorView();
        // The record screen loads asynchronously, and "--" in the first slot marks the empty group
        // as drawn.
        TestApp.waitUntil("the empty group", () -> "--".equals(text(screen, R.id.zc01c)));

        for (int[] slot : TIMES) {
            screen.findViewById(slot[0]).performClick();
            Dialog d = dialog();
            pick(d, R.id.rv_time_hour, slot[2]);
            pick(d, R.id.rv_time_minute, slot[3]);
            d.findViewById(R.id.tv_ui_confirm).performClick();
            // Times are shown unpadded, so hour 9 and minute 0 must read "9:0", not "09:00".
            TestApp.waitUntil("the time saved", () -> (slot[2] + ":" + slot[3]).equals(text(screen, slot[1])));
        }
        // With every time set but no value yet, the tip stays hidden; it appears only once all
        // sixteen slots are filled.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_bs_tips).getVisibility());
        for (int[] slot : VALUES) {
            screen.findViewById(slot[0]).performClick();
            Dialog d = dialog();
            ((EditText) d.findViewById(R.id.et_input_message)).setText(String.valueOf(slot[2] / 10.0));
            d.findViewById(R.id.tv_ui_confirm).performClick();
            TestApp.waitUntil("the value saved", () -> String.valueOf(slot[2] / 10.0).equals(text(screen, slot[1])));
        }
        // Complete: the tip says so, and the group went to the watch.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_bs_tips).getVisibility());
        // Checks the first slot's time and the last slot's value, both as the strings the screen
        // showed.
        JsonObject saved = TestApp.call(SZRequestManager::getBsData).getAsJsonObject("bsdata1");
        assertEquals("7:30", saved.get("mor_before_time").getAsString());
        assertEquals("5.2", saved.get("dawn_sugar_value").getAsString());
        // The table is complete at 41 bytes: two leading bytes, then eight slots five bytes apart,
        // the last one read up to its fourth byte.
        TestApp.runUntil("the group on the watch", () -> watch.protocol.getBloodSugarTable().length == 41);
        byte[] table = watch.protocol.getBloodSugarTable();
        for (int i = 0; i < 8; i++) {
            // Each slot holds hour, minute, then the value as a little-endian 16-bit number. For
            // slot 7, at is 37: hour 5 is at 37, minute 15 at 38, and value 52 in bytes 39 and 40,
            // the last of the 41.
            int at = 2 + 5 * i;
            assertEquals("slot " + i + " hour", TIMES[i][2], table[at]);
            assertEquals("slot " + i + " minute", TIMES[i][3], table[at + 1]);
            assertEquals("slot " + i + " value", VALUES[i][2], (table[at + 2] & 0xff) | (table[at + 3] & 0xff) << 8);
        }

        // Deleted, the group is empty: its slots stay cleared and the tip no longer says it is set.
        screen.findViewById(R.id.delect).performClick();
        dialog().findViewById(R.id.tv_ui_confirm).performClick();
        TestApp.waitUntil("the tip hidden", () -> screen.findViewById(R.id.tv_bs_tips).getVisibility() == View.GONE);
        assertEquals(0, TestApp.call(SZRequestManager::getBsData).getAsJsonArray("bsdata").size());
        // Drains pending posts so the cleared labels are on screen before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("--", text(screen, R.id.zc01c));
        assertEquals("--", text(screen, R.id.lc02c));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_bs_tips).getVisibility());
    }
}
