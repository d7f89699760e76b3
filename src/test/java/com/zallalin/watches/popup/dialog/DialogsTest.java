/*
 * Each test builds a dialog from its Builder on the plain AppCompatActivity made in setUp. It acts
 * on the dialog's views as a user would, then presses the confirm view. The listener's arguments
 * are captured into an array or map for the assertions. settle advances the main looper 100 ms so
 * the time dialog's RecyclerView wheels can lay out and scroll.
 */
package com.zallalin.watches.popup.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseDialog;
import com.zallalin.watches.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;

/** The dialogs hand what the user picked or typed to the caller's listener, then close. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void timeDialogReturnsTheTimeOnTheWheels() {
        // An array so the lambda can store hour, minute and second.
        int[] picked = new int[3];
        BaseDialog dialog = new TimeDialog.Builder(activity)
                .setIgnoreSecond()
                .setListener((d, hour, minute, second) -> {
                    picked[0] = hour;
                    picked[1] = minute;
                    picked[2] = second;
                })
                .show();
        settle();
        RecyclerView hours = dialog.findViewById(R.id.rv_time_hour);
        RecyclerView minutes = dialog.findViewById(R.id.rv_time_minute);
        // Wheel positions 7 and 45 come back as hour 7 and minute 45, so each position is the
        // value itself, counted from 0.
        hours.scrollToPosition(7);
        minutes.scrollToPosition(45);
        settle();
        // The hour wheel has laid out rows, so the values come from wheels that were actually
        // shown.
        assertTrue(hours.getChildCount() > 0);
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        assertEquals(7, picked[0]);
        assertEquals(45, picked[1]);
        // With seconds ignored the listener still receives a second, and it is 0.
        assertEquals(0, picked[2]);
        // Confirming also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void inputDialogReturnsTheTypedText() {
        String[] typed = new String[1];
        BaseDialog dialog = new InputDialog.Builder(activity)
                .setContent("5.6")
                .setListener((d, content) -> typed[0] = content)
                .show();
        ((EditText) dialog.findViewById(R.id.et_input_message)).setText("7.2");
        // The listener gets the field's current text, 7.2, not the 5.6 it was opened with.
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        assertEquals("7.2", typed[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void selectDialogReturnsTheCheckedOptionByPosition() {
        HashMap<Integer, String> selected = new HashMap<>();
        // Single-select with position 0 checked at first.
        BaseDialog dialog = new SelectDialog.Builder(activity)
                .setList("30", "60", "90", "120")
                .setSingleSelect()
                .setSelect(0)
                .setListener(new SelectDialog.OnListener<String>() {
                    @Override
                    public void onSelected(BaseDialog d, HashMap<Integer, String> data) {
                        selected.putAll(data);
                    }
                })
                .show();
        android.view.ViewGroup list = dialog.findViewById(R.id.ll_select_list);
        // Clicking the third row, "90", replaces the preset choice; the map then holds only
        // position 2, which prints as {2=90}.
        list.getChildAt(2).performClick();
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        assertEquals("{2=90}", selected.toString());
    }
}
