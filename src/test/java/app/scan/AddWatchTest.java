/*
 * Drives pairing from the scan list. The scan screen lists the prepared watch, and a click on its
 * row opens the pairing screen. When that screen finishes, the address and name are stored and the
 * classic link is up. The completion screen then shows connect_edr and starts WatchBleService.
 */
package app.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallalin.watches.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.notices.WatchBleService;
import app.util.PrefsHelper;
import standin.watch.StandInWatch;
import testsupport.TestApp;

/** Adding a watch from the scan list, as the Home and Device tabs open it, then pairing. */
@RunWith(RobolectricTestRunner.class)
public class AddWatchTest {

    @Test
    public void scanListsTheWatchAndPairingStoresItsAddressAndName() {
        StandInWatch watch = TestApp.prepareWatch();
        AddDevActivity scan = Robolectric.buildActivity(AddDevActivity.class).setup().get();
        // The adapter may be set only after scanning, so both null and the count are checked;
        // exactly one row is expected.
        TestApp.runUntil("the watch listed", () -> list(scan).getAdapter() != null && list(scan).getAdapter().getItemCount() == 1);
        RecyclerView list = list(scan);
        // The list is measured and laid out by hand at 1080 by 1920 so that row 0 has a view
        // holder to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("StandIn Watch", ((TextView) row.findViewById(R.id.tv_adddev_name)).getText().toString());
        row.performClick();

        AddDeviceActivity pairing = TestApp.next(scan);
        TestApp.runUntil("pairing done", pairing::isFinishing);
        assertEquals(watch.getAddress(), PrefsHelper.getblemac(pairing));
        assertEquals(watch.getName(), PrefsHelper.getBleName(pairing));
        // isClassicLinked, not isLinked: pairing here must bring up the classic link.
        assertTrue(watch.isClassicLinked());

        AddDeviceOkActivity done = TestApp.next(pairing);
        assertEquals(View.VISIBLE, done.findViewById(R.id.connect_edr).getVisibility());
        // The service start is read from the completion screen, so it is that screen that must
        // start it.
        Intent service = shadowOf(done).getNextStartedService();
        assertNotNull("the watch service is started", service);
        assertEquals(WatchBleService.class.getName(), service.getComponent().getClassName());
    }

    private static RecyclerView list(AddDevActivity scan) {
        return scan.findViewById(R.id.recycler_add);
    }
}
