package app.register;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zallalin.watches.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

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
        ShadowActivity shadow = shadowOf(screen);
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, shadow.getNextStartedActivity().getAction());
        File picture = new File(screen.getCacheDir(), "watch-code.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            qrPicture(text).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return TestApp.next(screen);
    }

    private static Bitmap qrPicture(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        int[] pixels = new int[300 * 300];
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) pixels[y * 300 + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
        }
        return Bitmap.createBitmap(pixels, 300, 300, Bitmap.Config.ARGB_8888);
    }
}
