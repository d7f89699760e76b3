/*
 * Walks a signed-in user through the cloud music store: the hot and free listings, buying a free
 * song, finding it among the user's songs, then searching and buying from the results. Steps that
 * wait on the server or a new screen poll with TestApp.waitUntil. Started screens are taken from
 * the shadow with nextScreen and built with open, which first checks that the intent targets the
 * expected activity. Grid contents are read from the laid-out cell views, not from the adapter.
 */
package app.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zallalin.watches.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.download.AddMusicActivity;
import app.download.BuyOkActivity;
import testsupport.TestApp;

/** The cloud music store from the device tab: browsed, searched, songs ordered and paid from the balance. */
@RunWith(RobolectricTestRunner.class)
public class CloudMusicStoreTest {

    @Before
    public void signIn() {
        TestApp.signIn();
    }

    @Test
    public void songsAreBrowsedSearchedAndBought() {
        CloudMusicActivity store = Robolectric.buildActivity(CloudMusicActivity.class,
                new Intent(TestApp.context(), CloudMusicActivity.class)).setup().get();
        GridView grid = store.findViewById(R.id.gridView_list);
        // The store opens on its hot list; tab index 4 switches the same grid to the free songs.
        TestApp.waitUntil("the hot songs", () -> names(grid).equals(List.of("Morning Run", "Interval")));
        ((TabLayout) store.findViewById(R.id.cloudmusic_tablayout)).getTabAt(4).select();
        TestApp.waitUntil("the free songs", () -> names(grid).equals(List.of("Morning Run", "Steady Steps")));

        // Checking the box updates the total line, which reads zero for this free song.
        cell(grid, "Morning Run").findViewById(R.id.checkBox_cloudmusic).performClick();
        assertEquals(store.getString(R.string.s21) + ":0YDC", ((TextView) store.findViewById(R.id.heji_zong)).getText().toString());
        store.findViewById(R.id.music_domn).performClick();
        // The confirm dialog is recognised by its qian view, so a different dialog showing at the
        // time is not taken for the order.
        TestApp.waitUntil("the order to confirm", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.qian) != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_custom_ok).performClick();
        // Confirming starts the purchase-done screen, while the store grid marks the song as
        // bought.
        BuyOkActivity bought = open(BuyOkActivity.class, nextScreen(store));
        TestApp.waitUntil("the bought song marked", () -> cell(grid, "Morning Run") != null
                && cell(grid, "Morning Run").findViewById(R.id.picre_statiu).getVisibility() == View.VISIBLE);

        bought.findViewById(R.id.buy_btn_ok).performClick();
        AddMusicActivity mine = open(AddMusicActivity.class, nextScreen(bought));
        RecyclerView songs = mine.findViewById(R.id.mymusic_list);
        // A single child in the RecyclerView means the user's list holds just the bought song.
        TestApp.waitUntil("the song among the user's", () -> songs.getChildCount() == 1);
        assertEquals("Morning Run", ((TextView) songs.getChildAt(0).findViewById(R.id.sound_item_name)).getText().toString().trim());

        EditText search = store.findViewById(R.id.et_search);
        search.requestFocus();
        shadowOf(store).setCurrentFocus(search); // Robolectric keeps the activity's focused view apart
        search.setText("steady");
        // Both halves of an Enter press are sent; the search then starts its own screen with the
        // query in the content extra.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Intent searching = nextScreen(store);
        assertEquals("steady", searching.getStringExtra("content"));
        CloudMusicSearchActivity found = open(CloudMusicSearchActivity.class, searching);
        GridView results = found.findViewById(R.id.gridView_list);
        TestApp.waitUntil("the songs found", () -> names(results).equals(List.of("Steady Steps")));
        cell(results, "Steady Steps").findViewById(R.id.checkBox_cloudmusic).performClick();
        found.findViewById(R.id.button_layout).performClick();
        // Waits until the latest dialog is the order showing a zero total for the found song.
        TestApp.waitUntil("the order to confirm", () -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.qian) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.qian)).getText().toString().endsWith("0.0YDB"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_custom_ok).performClick();
        assertEquals(BuyOkActivity.class.getName(), nextScreen(found).getComponent().getClassName());
        TestApp.waitUntil("the bought song marked", () -> cell(results, "Steady Steps") != null
                && cell(results, "Steady Steps").findViewById(R.id.picre_statiu).getVisibility() == View.VISIBLE);
        // Once bought, the cell shows the bought marker and its checkbox is gone.
        assertTrue(cell(results, "Steady Steps").findViewById(R.id.checkBox_cloudmusic).getVisibility() == View.GONE);
    }

    /** The next of the app's screens started (the system's permission requests are passed over). */
    private static Intent nextScreen(Activity from) {
        // A one-element array lets the lambda hand back the intent it found.
        Intent[] next = new Intent[1];
        TestApp.waitUntil("a screen started", () -> {
            // Drains started intents in order and keeps the first one that names a component,
            // skipping the rest; the wait repeats until one turns up.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null) next[0] = i;
                if (next[0] != null) return true;
            }
            return false;
        });
        return next[0];
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        // Only cells the grid has laid out are read, so the result can lag behind the adapter
        // until layout runs.
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.sound_item_name)).getText().toString());
        }
        return names;
    }

    private static View cell(GridView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (((TextView) cell.findViewById(R.id.sound_item_name)).getText().toString().equals(name)) return cell;
        }
        // Null when no laid-out cell carries that name; callers check for null while polling.
        return null;
    }
}
