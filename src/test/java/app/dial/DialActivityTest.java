/*
 * Tests a watch face's page as the face store opens it, for a signed-in user with a paired
 * StandInWatch and camera and image permissions granted. openFromStore builds the store, selects a
 * tab, polls until the face's row appears, taps its picture and takes the page it starts. Each
 * test then waits for a button, presses it, and checks either the watch store's flash files and
 * current face or the server's list of the user's faces. own and mine arrange and read that server
 * list through the same request manager, blocking on TestApp.call.
 */
package app.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.lansanex.SZHttpSDK.server.SZRequestManager;
import com.yalantis.ucrop.UCrop;
import com.zallalin.watches.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.watch.StandInWatch;
import testsupport.TestApp;

/** One watch face's page, opened from the store: get and install, delete, photo background, hide. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class DialActivityTest {
    /**
     * Tab indices in the store's TabLayout: the market listing, the custom tab listing faces on
     * the watch, and the user's own faces.
     */
    private static final int MARKET = 0, CUSTOM = 1, MINE = 3;
    private StandInWatch watch;

    @Before
    public void setUp() {
        TestApp.signIn();
        watch = TestApp.pairWatch();
        shadowOf((Application) TestApp.context()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The face's page as a tap on its picture in that store tab opens it. */
    private static DialActivity openFromStore(int tab, String face) {
        DialStoreActivity store = Robolectric.buildActivity(DialStoreActivity.class,
                new Intent(TestApp.context(), DialStoreActivity.class)).setup().get();
        ((TabLayout) store.findViewById(R.id.tabs_yablayout)).getTabAt(tab).select();
        // The listing loads asynchronously, so the row is polled for by face name.
        TestApp.runUntil(face + " listed", () -> FaceScreens.rows(store).containsKey(face));
        FaceScreens.row(store, face).findViewById(R.id.dial_iv).performClick();
        return TestApp.next(store);
    }

    private static void waitShown(Activity page, int button) {
        View v = page.findViewById(button);
        // A button counts as ready only once it is both visible and enabled.
        TestApp.runUntil("button shown", () -> v.getVisibility() == View.VISIBLE && v.isEnabled());
    }

    private static List<String> mine() {
        List<String> ids = new ArrayList<>();
        // Collects the ids under watch_device in the server's answer.
        JsonArray faces = TestApp.call(cb -> SZRequestManager.getMyDialList(List.of(), cb)).getAsJsonArray("watch_device");
        faces.forEach(f -> ids.add(f.getAsJsonObject().get("id").getAsString()));
        return ids;
    }

    private static void own(String face) {
        // Orders the one face, reads the order id from the first goods entry and pays it, so the
        // face is owned before any page opens.
        String order = TestApp.call(cb -> SZRequestManager.createOrder(List.of(face), "0", cb))
                .getAsJsonArray("goods").get(0).getAsJsonObject().get("id").getAsString();
        TestApp.call(cb -> SZRequestManager.payOrderWith(List.of(order), "0", "4", cb));
    }

    @Test
    public void getFetchesAFreeFacePutsItOnTheWatchAndShowsIt() {
        DialActivity page = openFromStore(MARKET, "Runner");
        waitShown(page, R.id.dial_0_btn);
        // A free face the user does not own offers Get, unlike the Install shown for an owned
        // face.
        assertEquals("Get", ((TextView) page.findViewById(R.id.dial_0_btn)).getText().toString());
        assertEquals("Free", ((TextView) page.findViewById(R.id.dial_price)).getText().toString());

        page.findViewById(R.id.dial_0_btn).performClick();
        // The face counts as installed once the watch's current face is the file the page sent;
        // afterwards the first button gives way to the second.
        TestApp.runUntil("face on the watch and shown", () -> "/WATCH101".equals(watch.store.currentFace()));
        assertEquals(2080, watch.store.flashSize("/WATCH101"));
        waitShown(page, R.id.dial_1_btn);
        assertEquals(View.GONE, page.findViewById(R.id.dial_0_btn).getVisibility());
        // Getting the face also places an order, which is polled for on the server.
        TestApp.runUntil("ordered", () -> mine().contains("101"));
    }

    @Test
    public void anOwnedFaceIsOfferedForInstallNotForSale() {
        own("103");
        DialActivity page = openFromStore(MARKET, "Roman");
        waitShown(page, R.id.dial_0_btn);
        assertEquals("Install", ((TextView) page.findViewById(R.id.dial_0_btn)).getText().toString());
    }

    @Test
    public void deleteTakesTheFaceOffTheWatch() {
        // With two faces on the watch the delete goes through; with one, as in the next test, the
        // page refuses.
        watch.store.putFlashFile("/WATCH101", new byte[2048]);
        watch.store.putFlashFile("/WATCH103", new byte[2048]);
        DialActivity page = openFromStore(CUSTOM, "Roman");
        waitShown(page, R.id.dial_2_btn);

        page.findViewById(R.id.dial_2_btn).performClick();
        // A negative flashSize means the file is no longer on the watch.
        TestApp.runUntil("face deleted", () -> watch.store.flashSize("/WATCH103") < 0);
        // After the delete the page offers the face again through the first button.
        waitShown(page, R.id.dial_0_btn);
    }

    @Test
    public void theWatchKeepsAtLeastTwoFaces() {
        watch.store.putFlashFile("/WATCH103", new byte[2048]);
        DialActivity page = openFromStore(CUSTOM, "Roman");
        waitShown(page, R.id.dial_2_btn);

        page.findViewById(R.id.dial_2_btn).performClick();
        // The refusal is the d25 toast, and the file keeps its 2048 bytes.
        TestApp.runUntil("refused", () -> page.getString(R.string.d25).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2048, watch.store.flashSize("/WATCH103"));
    }

    /**
     * Native graphics give Bitmap real pixels to compress and decode, which the photo and crop
     * steps rely on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoBackgroundGoesBehindTheFaceAndComesOff() throws IOException {
        watch.store.putFlashFile("/WATCH103", new byte[2048]);
        DialActivity page = openFromStore(CUSTOM, "Roman");
        waitShown(page, R.id.dial_DIY_btn);
        // The remove-background button starts disabled because the face has no background yet.
        assertFalse(page.findViewById(R.id.dial_3_btn).isEnabled());

        page.findViewById(R.id.dial_DIY_btn).performClick();
        TestApp.runUntil("menu", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ll_menu_list) != null);
        ViewGroup menu = ShadowDialog.getLatestDialog().findViewById(R.id.ll_menu_list);
        // The menu's second entry starts the album picker for a result.
        menu.getChildAt(1).performClick();

        ShadowActivity shadow = shadowOf(page);
        ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
        File photo = picture(new File(page.getCacheDir(), "photo.png"), 600, 600);
        shadow.receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        // The page passes the photo to UCrop; the test writes a 240 by 280 image at its output URI
        // and returns that as the crop result.
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        Uri cropped = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        picture(new File(cropped.getPath()), 240, 280);
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));

        TestApp.runUntil("background set", () -> "/BGP_W103".equals(watch.store.backgroundOf("/WATCH103")));
        assertEquals("/WATCH103", watch.store.currentFace());
        // The background file's size follows the crop: 8 + 240 * 280 * 2 = 134408 bytes.
        assertEquals(8 + 240 * 280 * 2, watch.store.flashSize("/BGP_W103"));
        waitShown(page, R.id.dial_3_btn);

        page.findViewById(R.id.dial_3_btn).performClick();
        TestApp.runUntil("background removed", () -> watch.store.backgroundOf("/WATCH103") == null);
        assertTrue(watch.store.flashSize("/BGP_W103") < 0);
        // With the background gone the remove button is disabled again.
        TestApp.runUntil("nothing left to remove", () -> !page.findViewById(R.id.dial_3_btn).isEnabled());
    }

    @Test
    public void hiddenFaceLeavesMine() {
        own("105");
        DialActivity page = openFromStore(MINE, "Big Digits");
        waitShown(page, R.id.dial_4_btn);

        page.findViewById(R.id.dial_4_btn).performClick();
        // Hiding asks for confirmation first; afterwards the page closes and the face leaves the
        // user's list.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        TestApp.runUntil("page closed", page::isFinishing);
        assertFalse(mine().contains("105"));
    }

    private static File picture(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 136, 229));
        // Parent directories are created first because the crop output path may point into a
        // folder that does not exist yet.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
