/*
 * Tests the camera screen both as the watch opens it through the service and as a user opens it
 * directly. On the first path, watch protocol commands open the screen, take a photo and close it,
 * and the test plays the camera app by writing bytes to the capture URI. The second path checks
 * that the screen turns the watch's camera mode on while it is shown and off after it is
 * destroyed, and that only one capture is requested at a time.
 */
package app.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.zallalin.watches.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

import standin.watch.StandInWatch;
import testsupport.TestApp;

/** The remote shutter: opened by the watch's camera command or from the Device tab. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Paired afresh in pairTheWatch before every test.
     */
    private StandInWatch watch;

    @Before
    public void pairTheWatch() {
        watch = TestApp.pairWatch();
        // Set up after pairing and before each test, so the capture's output URI can be opened for
        // writing below.
        TestApp.freshFileProvider();
    }

    @Test
    public void theWatchOpensTheShutterTakesAPhotoAndClosesIt() throws IOException {
        watch.protocol.openCamera();
        // Polls with peek, which leaves the intent in place, then takes it with
        // getNextStartedActivity.
        TestApp.runUntil("the shutter opened", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), opened.getComponent().getClassName());
        // Robolectric records started activities without launching them, so the screen is built
        // from the very intent the service sent.
        CameraActivity screen = Robolectric.buildActivity(CameraActivity.class, opened).setup().get();

        watch.protocol.takePhoto();
        TestApp.runUntil("the camera asked for a photo", () -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The test stands in for the camera app and writes the photo into the URI the screen asked
        // for.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            // Four bytes, so the saved file's length below must be 4.
            out.write(new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        }
        // The photo must already be one file in the camera folder under the app's Pictures
        // directory before any result is delivered.
        File[] taken = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "camera").listFiles();
        assertEquals(1, taken.length);
        assertEquals(4, taken[0].length());
        // The saved toast appears only after the result comes back as RESULT_OK.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(app.getString(R.string.watchset_photo_saved), ShadowToast.getTextOfLatestToast());

        watch.protocol.closeCamera();
        TestApp.runUntil("the shutter closed", screen::isFinishing);
    }

    @Test
    public void openedFromTheDeviceTabItPutsTheWatchInCameraModeUntilLeft() {
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class,
                new Intent(app, CameraActivity.class)).setup();
        // Opening the screen by itself turns the watch's camera mode on.
        TestApp.runUntil("the watch's camera on", watch.protocol::isCameraOpen);
        controller.get().findViewById(R.id.camera_shutter).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(controller.get()).getNextStartedActivityForResult().intent.getAction());
        controller.get().findViewById(R.id.camera_shutter).performClick();
        // A second tap while the first capture is pending starts nothing.
        assertNull("one photo at a time", shadowOf(controller.get()).getNextStartedActivityForResult());

        controller.get().findViewById(R.id.imgfanhui).performClick();
        assertTrue(controller.get().isFinishing());
        // Finishing alone is not enough: the controller runs the remaining lifecycle, and the
        // teardown turns camera mode off.
        controller.pause().stop().destroy();
        TestApp.runUntil("the watch's camera off", () -> !watch.protocol.isCameraOpen());
        // After one more second the mode is still off, so nothing turns it back on after teardown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(watch.protocol.isCameraOpen());
    }
}
