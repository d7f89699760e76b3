/*
 * Opens the QR transfer page from a picker screen's tile, picks a gallery picture holding a
 * generated QR code, and presses send. Native graphics mode and the GalleryPictures shadow make
 * the picked picture decode to real pixels, so the code in it can be read. One test checks that a
 * matching code lands in the watch's small file and that the page closes. The other checks that a
 * code of the wrong kind is refused, and that an earlier valid pick is then not sent either.
 */
package app.dial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.zallalin.watches.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import standin.watch.StandInWatch;
import testsupport.TestApp;

/** A card or payment QR code read from a picture, as the Device tab's pickers open the page, and sent to the watch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = GalleryPictures.class)
public class QrCodeTransferActivityTest {
    /**
     * Paired afresh in setUp; sent codes are read back from its store.
     */
    private StandInWatch watch;

    @Before
    public void setUp() {
        TestApp.signIn();
        watch = TestApp.pairWatch();
        shadowOf((Application) TestApp.context()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Builds the picker screen, clicks the given tile and returns the screen that the click
     * started, obtained through TestApp.next.
     */
    private static QrCodeTransferActivity open(Class<? extends Activity> picker, int tile) {
        Activity screen = Robolectric.buildActivity(picker, new Intent(TestApp.context(), picker)).setup().get();
        screen.findViewById(tile).performClick();
        return TestApp.next(screen);
    }

    /** Picks, from the gallery, a picture holding a QR code of that text. */
    private static void pickCode(Activity page, String text) throws Exception {
        page.findViewById(R.id.img_url_click).performClick();
        TestApp.pickQrPicture(page, text);
    }

    @Test
    public void cardCodeReadFromAPictureIsSentToTheWatch() throws Exception {
        QrCodeTransferActivity page = open(CardPickerActivity.class, R.id.ma_item7);
        String code = "https://u.wechat.com/EFxk2Card";
        pickCode(page, code);
        // A drawable on code_img shows the picture was accepted before anything is sent.
        assertNotNull(((ImageView) page.findViewById(R.id.code_img)).getDrawable());

        page.findViewById(R.id.dev_wall_btn).performClick();
        // Polls until the page finishes itself, which it does after the send.
        TestApp.runUntil("sent", page::isFinishing);
        // Compares raw UTF-8 bytes, so the small file must hold exactly the code's text and
        // nothing more.
        assertArrayEquals(code.getBytes(StandardCharsets.UTF_8), watch.store.smallFile(0x10));
        assertEquals(page.getString(R.string.d88), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCodeOfTheWrongKindReplacesNothingAndIsNotSent() throws Exception {
        QrCodeTransferActivity page = open(WalletPickerActivity.class, R.id.ma_item8);
        pickCode(page, "https://qr.alipay.com/fkx0Pay");
        // This second code is not of the payment kind, so the d89 toast is expected.
        pickCode(page, "https://shop.example/not-a-payment-code");
        assertEquals(page.getString(R.string.d89), ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.dev_wall_btn).performClick();
        // Runs everything the click posted, so any send or finish would already have happened
        // before the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        assertEquals(page.getString(R.string.d89), ShadowToast.getTextOfLatestToast());
        // Nothing reached this small file, even though a matching code was picked first.
        assertNull(watch.store.smallFile(0x0E));
    }
}
