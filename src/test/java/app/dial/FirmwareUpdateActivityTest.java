package app.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.zallalin.watches.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.watch.StandInWatch;
import testsupport.TestApp;

/** The firmware page as the Device tab opens it: the server's update is downloaded and flashed on the watch. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateActivityTest {

    @Test
    public void updateIsDownloadedAndRunOnTheWatchShowingItsProgressAndEnd() {
        TestApp.signIn();
        StandInWatch watch = TestApp.pairWatch();
        Application app = (Application) TestApp.context();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Set before the page opens, so any battery check the page makes through BatteryManager
        // sees a capacity of 80.
        shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80);

        FirmwareUpdateActivity page = Robolectric.buildActivity(FirmwareUpdateActivity.class,
                new Intent(app, FirmwareUpdateActivity.class)).setup().get();
        TextView button = page.findViewById(R.id.btn_update);
        TestApp.runUntil("update offered", () -> button.getText().toString().equals(page.getString(R.string.star_update_yes)));
        assertEquals("New version:1.1.0", ((TextView) page.findViewById(R.id.bbh_ver)).getText().toString());

        TextView state = page.findViewById(R.id.firmware_uptext);
        List<String> shown = new ArrayList<>();
        // Records the status text as it changes, so states shown only briefly can still be checked
        // after the run ends.
        state.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Skips a text equal to the last one recorded; for example, the sequence d62, d62,
                // d63 records two entries.
                if (shown.isEmpty() || !shown.get(shown.size() - 1).equals(s.toString())) shown.add(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        button.performClick();
        TestApp.runUntil("update finished", () -> state.getText().toString().equals(page.getString(R.string.d60)));

        assertEquals("w1_110.ufw", watch.store.firmwareImage());
        assertEquals(2, watch.store.firmwareVersion());
        assertTrue(shown.toString(), shown.contains(page.getString(R.string.d62)));
        assertTrue(shown.toString(), shown.contains(page.getString(R.string.d63)));
        assertTrue(shown.toString(), shown.contains(page.getString(R.string.d64)));

        // Once the update has finished, the button starts another one.
        shown.clear();
        // The list was cleared just before this click, so finding d62 proves the second click
        // itself downloaded the update again.
        button.performClick();
        TestApp.runUntil("the update downloaded again", () -> shown.contains(page.getString(R.string.d62)));
    }
}
