/*
 * Opens the face detail page by taking the intent the store starts for a face on its custom tab
 * and retargeting it to DialDetailActivity. It then checks that the page shows the face's name,
 * price and description, sets the face on the watch and deletes it. Results are confirmed on the
 * StandInWatch's store and through the message in the latest tips dialog.
 */
package app.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.zallalin.watches.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.watch.StandInWatch;
import testsupport.TestApp;

/** A face's detail page (nothing starts it), opened with the extras the store gives a face's page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class DialDetailActivityTest {

    @Test
    public void showsTheFaceFromTheServerSetsItOnTheWatchAndDeletesIt() {
        TestApp.signIn();
        StandInWatch watch = TestApp.pairWatch();
        watch.store.putFlashFile("/WATCH101", new byte[2048]);
        // Both face files are on the watch, so the custom tab lists them.
        watch.store.putFlashFile("/WATCH103", new byte[2048]);

        // The store's "custom" tab lists the faces on the watch; a tap opens the face's page.
        ActivityController<DialStoreActivity> storeScreen = Robolectric.buildActivity(DialStoreActivity.class,
                new Intent(TestApp.context(), DialStoreActivity.class)).setup();
        DialStoreActivity store = storeScreen.get();
        ((TabLayout) store.findViewById(R.id.tabs_yablayout)).getTabAt(1).select();
        TestApp.runUntil("Roman listed", () -> FaceScreens.rows(store).containsKey("Roman"));
        FaceScreens.row(store, "Roman").findViewById(R.id.dial_iv).performClick();
        // setClass keeps the extras the store put on the intent and only swaps the target
        // activity.
        Intent face = shadowOf(store).getNextStartedActivity().setClass(TestApp.context(), DialDetailActivity.class);
        DialDetailActivity page = Robolectric.buildActivity(DialDetailActivity.class, face).setup().get();
        // The page checks the face is on the watch (a listing that, failing, would switch its buttons off).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Roman", text(page, R.id.dial_name));
        assertEquals("Free", text(page, R.id.dial_price));
        assertEquals("Roman watch face", text(page, R.id.dial_dis));
        // The set button is enabled only because the check above found the face on the watch.
        assertTrue(page.findViewById(R.id.dial_1_btn).isEnabled());

        page.findViewById(R.id.dial_1_btn).performClick();
        TestApp.runUntil("face set", () -> "/WATCH103".equals(watch.store.currentFace()));
        // Each action is reported in a tips dialog: d23 after setting, d24 after deleting.
        TestApp.runUntil("told", () -> page.getString(R.string.d23).equals(tips()));

        page.findViewById(R.id.dial_2_btn).performClick();
        TestApp.runUntil("face deleted", () -> watch.store.flashSize("/WATCH103") < 0);
        TestApp.runUntil("told", () -> page.getString(R.string.d24).equals(tips()));
        // With the face gone, set and delete are both switched off.
        assertFalse(page.findViewById(R.id.dial_1_btn).isEnabled());
        assertFalse(page.findViewById(R.id.dial_2_btn).isEnabled());
        // The store, left behind, stops following the watch.
        storeScreen.destroy();
    }

    private static String tips() {
        // Null while no dialog has been shown or the latest one has no tips message, so the polls
        // just keep waiting.
        TextView message = ShadowDialog.getLatestDialog() == null ? null
                : ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips_message);
        return message == null ? null : message.getText().toString();
    }

    private static String text(DialDetailActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
