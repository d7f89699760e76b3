/*
 * Checks under Robolectric that a SideBar laid out 40 by 270 px turns touch heights into letters,
 * tells its listener once per letter change, and shows the current letter in an overlay TextView
 * only while the finger is down.
 */
package widget;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The contact list jumps by the letter the side bar reports under the finger. */
@RunWith(RobolectricTestRunner.class)
public class SideBarTest {

    @Test
    public void reportsTheTouchedLetterAndShowsItWhileTouched() {
        SideBar bar = new SideBar(RuntimeEnvironment.getApplication());
        TextView overlay = new TextView(RuntimeEnvironment.getApplication());
        bar.setTextView(overlay);
        List<String> letters = new ArrayList<>();
        bar.setOnTouchingLetterChangedListener(letters::add);
        bar.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(270, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 40, 270);

        // The down at y 25 falls in cell 25 / 10 = 2, which is C.
        long now = SystemClock.uptimeMillis();
        // 27 cells of 10 px: A..Z then #
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 25, 0));
        // y 28 stays in cell 2, so the expected list holds one C only: a move within a cell
        // reports nothing new.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 20, 28, 0));
        // y 265 gives cell 26, the last one, #.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 20, 265, 0));
        assertEquals("C", letters.get(0));
        assertEquals(List.of("C", "#"), letters);
        assertEquals("#", overlay.getText().toString());
        assertEquals(View.VISIBLE, overlay.getVisibility());

        // Lifting the finger hides the overlay as INVISIBLE, not GONE.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 20, 265, 0));
        assertEquals(View.INVISIBLE, overlay.getVisibility());
    }
}
