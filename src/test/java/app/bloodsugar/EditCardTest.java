/*
 * Checks the card order that the edit screen saves as cards are dragged. Dragging a card onto
 * another moves it, dropping a card back on itself offers to hide it, and tapping a hidden card
 * returns it. saved() reads the stored list after each step. drag() turns a pair of list positions
 * into a real touch sequence on the laid-out list.
 */
package app.bloodsugar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lunger.draglistview.DragListView;
import com.zallalin.watches.R;
import com.zallalin.watches.strings.home_item_st;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.util.PrefsHelper;
import testsupport.TestApp;

/** The home cards arranged on the edit screen that the Home tab's edit button opens. */
@RunWith(RobolectricTestRunner.class)
public class EditCardTest {

    /** The saved cards as "id" (shown) or "-id" (hidden), in order. */
    private static List<String> saved() {
        List<String> out = new ArrayList<>();
        for (home_item_st card : PrefsHelper.gethome(TestApp.context())) {
            // Remarks of "0" mark a hidden card, which gets a "-" prefix; any other value counts
            // as shown.
            out.add(("0".equals(card.getHome_item_st_remarks()) ? "-" : "") + card.getHome_item_st_id());
        }
        return out;
    }

    private static void laidOut(ListView list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Measures and lays out at a fixed 1080 by 2000, so getChildAt returns views with real
        // positions to aim the touches at.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
    }

    /** Long-presses a card and lets it go over another (or the same) card. */
    private static void drag(DragListView cards, int from, int to) {
        laidOut(cards);
        View start = cards.getChildAt(from);
        float x = start.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        cards.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, start.getTop() + start.getHeight() / 2f, 0));
        // Holds the press a full second of looper time so that the long-press that starts a drag
        // fires before the move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View end = cards.getChildAt(to);
        float y = end.getTop() + end.getHeight() / 2f;
        cards.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        cards.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cardsAreReorderedHiddenAndRestored() {
        TestApp.signIn();
        Activity home = TestApp.launch();
        View main = home.getWindow().getDecorView();
        TestApp.waitUntil("the edit button", () -> main.findViewById(R.id.edit_query).hasOnClickListeners());
        main.findViewById(R.id.edit_query).performClick();
        EditCardActivity edit = TestApp.next(home);
        DragListView cards = edit.findViewById(R.id.date_picker_actions);
        ListView hidden = edit.findViewById(R.id.date_picker_delect);

        drag(cards, 0, 2);
        // Card 1, taken from position 0 and dropped on position 2, ends up after cards 2 and 3.
        assertEquals(List.of("2", "3", "1", "4", "5", "6", "7", "8"), saved());

        // Dropping a card on its own position opens the hide dialog instead of moving it; position
        // 1 now holds card 3.
        drag(cards, 1, 1);
        // The name is read before confirming, since the hidden card then leaves this list, taking
        // it from eight cards to seven.
        String name = ((TextView) cards.getChildAt(1).findViewById(R.id.item_text)).getText().toString();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        assertEquals(List.of("2", "-3", "1", "4", "5", "6", "7", "8"), saved());
        assertEquals(7, cards.getAdapter().getCount());
        laidOut(hidden);
        assertEquals(name, ((TextView) hidden.getChildAt(0).findViewById(R.id.item_text)).getText().toString());

        hidden.performItemClick(hidden.getChildAt(0), 0, 0);
        // Restoring puts card 3 back at its old place, not at the end of the list.
        assertEquals(List.of("2", "3", "1", "4", "5", "6", "7", "8"), saved());
        assertEquals(0, hidden.getAdapter().getCount());
    }
}
