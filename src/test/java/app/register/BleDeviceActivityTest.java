package app.register;

import static org.junit.Assert.assertEquals;

import com.zallalin.watches.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.scan.AddDevActivity;
import app.scan.AddDeviceActivity;
import app.util.PrefsHelper;
import standin.watch.StandInWatch;
import testsupport.TestApp;

/** A watch's QR code read from a picture (as the Home and Device tabs open the screen) pairs that watch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BleDeviceActivityTest {

    @Test
    public void theWatchTheCodeNamesIsFoundAndPaired() throws Exception {
        StandInWatch watch = TestApp.prepareWatch();
        AddDevActivity scan = scanCode(watch.getName() + ";" + watch.getAddress().replace(":", ""));
        assertEquals(watch.getAddress(), scan.getIntent().getStringExtra("a2dpMAC"));
        assertEquals(watch.getName(), scan.getIntent().getStringExtra("Devicename"));
        TestApp.runUntil("the watch found", scan::isFinishing);
        AddDeviceActivity pairing = TestApp.next(scan);
        TestApp.runUntil("pairing done", pairing::isFinishing);
        assertEquals(watch.getAddress(), PrefsHelper.getblemac(pairing));
    }

    @Test
    public void labelsBeforeTheAddressAndTheNameAreNotReadAsEither() throws Exception {
        AddDevActivity scan = scanCode("MAC:5A:57:41:54:43:48;NAME:StandIn Watch");
        assertEquals("5A:57:41:54:43:48", scan.getIntent().getStringExtra("a2dpMAC"));
        assertEquals("StandIn Watch", scan.getIntent().getStringExtra("Devicename"));
    }

    /** Picks a picture of a QR code holding this text, as the user does, and returns the scan it opens. */
    private static AddDevActivity scanCode(String text) throws Exception {
        BleDeviceActivity screen = Robolectric.buildActivity(BleDeviceActivity.class).setup().get();
        screen.findViewById(R.id.ble_qr_pick).performClick();
        TestApp.pickQrPicture(screen, text);
        return TestApp.next(screen);
    }
}
