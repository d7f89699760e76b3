/*
 * Exercises the family-sharing screens with two server accounts, the member and me. The @Before
 * method signs in the member first and stores a name, a heart-rate record and a sleep record for
 * them, then signs in as me, so SZRequestManager carries my token unless asMember or a test swaps
 * it. bound links the two accounts through direct server calls. Tests then open EastMainActivity,
 * EastUserActivity, EastPowerActivity, EastMemberActivity or PersonalQrActivity and click through
 * them. Each test polls with TestApp.waitUntil before checking the screen or reading the server's
 * family list again.
 */
package app.east;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lansanex.SZHttpSDK.object.details;
import com.lansanex.SZHttpSDK.server.SZRequestManager;
import com.zallalin.watches.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import testsupport.TestApp;

/** Family sharing between two accounts: the user ("me") and a family member. */
@RunWith(RobolectricTestRunner.class)
public class FamilySharingTest {
    /**
     * Both dates are computed once, when the class loads; MMDD is the two-digit month and day form
     * that the member screen shows.
     */
    private static final String TODAY = LocalDate.now().toString();
    private static final String MMDD = LocalDate.now().format(DateTimeFormatter.ofPattern("MM-dd"));
    /**
     * The tokens let one test act as either account; the ids are what the bind, list and detail
     * calls take.
     */
    private String myToken, myId, memberToken, memberId;

    @Before
    public void twoAccounts() {
        shadowOf((Application) TestApp.context()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Forces the 24-hour clock so that the member's 12:30:00 record shows as "12:30".
        Settings.System.putString(TestApp.context().getContentResolver(), Settings.System.TIME_12_24, "24");
        // userId reads the account that is signed in now, so each id must be fetched straight
        // after its own sign-in.
        memberToken = TestApp.signIn().get("token").getAsString();
        memberId = userId();
        // The name, the heart rate of 68 at 12:30 and the 7-hour sleep from midnight are all
        // written while the member is signed in, so they belong to the member.
        ok(TestApp.call(cb -> SZRequestManager.updateInfo("Grandpa", null, null, null, null, null, cb)));
        ok(TestApp.call(cb -> SZRequestManager.addHeartRateRecord(TODAY + " 12:30:00", "68", cb)));
        ok(TestApp.call(cb -> SZRequestManager.addSleepRecord(TODAY, TODAY + " 00:00:00", TODAY + " 07:00:00",
                "420", "20", "120", "200", "80", List.of(new details(TODAY + " 00:00:00", TODAY + " 07:00:00", "1")), cb)));
        // Signing in second leaves my token active for everything that follows.
        myToken = TestApp.signIn().get("token").getAsString();
        myId = userId();
    }

    private static String userId() {
        return TestApp.call(SZRequestManager::getEastuserId).get("userid").getAsString();
    }

    private static void ok(JsonObject reply) {
        // The whole reply is the failure message, so a refused call shows what the server
        // answered.
        assertEquals(reply.toString(), "ok", reply.get("status").getAsString());
    }

    private void asMember(Runnable r) {
        // Runs r under the member's token and then sets mine back; if r throws, the member's token
        // stays set.
        SZRequestManager.setToken(memberToken);
        r.run();
        SZRequestManager.setToken(myToken);
    }

    /** The member asks to share with me and I accept (through the server, as the member screen does). */
    private void bound() {
        // The member's request names me by myId, and my acceptance then names the member by
        // memberId.
        asMember(() -> ok(TestApp.call(cb -> SZRequestManager.getEastBind(myId, cb))));
        ok(TestApp.call(cb -> SZRequestManager.getPromise_Bind("1", memberId, cb)));
    }

    private static JsonArray people() {
        return TestApp.call(SZRequestManager::getEastListBind).getAsJsonArray("eastlist");
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static EastMainActivity openFamily() {
        return open(EastMainActivity.class, new Intent(TestApp.context(), EastMainActivity.class));
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.east_recycler);
    }

    private static View row(Activity a, int position) {
        RecyclerView list = list(a);
        // Lays the list out 1080 px wide and up to 4000 px tall so that view holders exist for
        // adapter positions; a position that doesn't fit gets no holder and the lookup fails with
        // NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void confirm() {
        // Waits for a showing dialog and clicks its confirm view; only the latest dialog is used,
        // so any older dialog still open is ignored.
        TestApp.waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
    }

    private EastUserActivity openMember() {
        // Supplies the extras that the member screen reads: the member's id twice (userid and
        // id2), an empty avatar and notes, and the name stored in @Before.
        Intent intent = new Intent(TestApp.context(), EastUserActivity.class);
        intent.putExtra("userid", memberId);
        intent.putExtra("avatar", "");
        intent.putExtra("notes", "");
        intent.putExtra("nick_name", "Grandpa");
        intent.putExtra("id2", memberId);
        return open(EastUserActivity.class, intent);
    }

    @Test
    public void listsMeAndTheBoundMemberAndOpensTheMembersSharedData() {
        bound();
        EastMainActivity family = openFamily();
        TestApp.waitUntil("two people", () -> list(family).getAdapter() != null && list(family).getAdapter().getItemCount() == 2);
        // Position 0 is my own entry, labelled with the screen's string for it; position 1 is the
        // bound member under their profile name.
        assertEquals(family.getString(R.string.s929), text(row(family, 0), R.id.east_item_name));
        assertEquals("Grandpa", text(row(family, 1), R.id.east_item_name));

        row(family, 1).performClick();
        EastUserActivity member = TestApp.next(family);
        // The heart-rate record of 68 shows as "68bpm", and waiting for it ensures that the
        // member's data has loaded before the other fields are read.
        TestApp.waitUntil("the member's heart rate", () -> "68bpm".equals(text(member.getWindow().getDecorView(), R.id.east_heart_rate)));
        View screen = member.getWindow().getDecorView();
        assertEquals("Grandpa", text(screen, R.id.east_item_name));
        // The heart-rate time shows as the month and day followed by the 24-hour time.
        assertEquals(MMDD + " 12:30", text(screen, R.id.east_i1));
        // The sleep record's 420 minutes show as hours and minutes: 420 = 7 × 60 + 0, so "7", the
        // hour unit, "0", the minute unit.
        assertEquals("7" + member.getString(R.string.s74) + "0" + member.getString(R.string.s75), text(screen, R.id.east_sleep));
        assertEquals(MMDD, text(screen, R.id.east_i2));
    }

    @Test
    public void renamesTheMember() {
        bound();
        EastUserActivity member = openMember();
        View screen = member.getWindow().getDecorView();
        TestApp.waitUntil("the member's data", () -> "68bpm".equals(text(screen, R.id.east_heart_rate)));
        // Clicking the name opens a text dialog, and the new name goes into it before confirm.
        screen.findViewById(R.id.east_item_name).performClick();
        TestApp.waitUntil("the name dialog", () -> ShadowDialog.getLatestDialog() != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_input_message)).setText("Grandpa Joe");
        confirm();
        TestApp.waitUntil("the new name", () -> "Grandpa Joe".equals(text(screen, R.id.east_item_name)));
        // The server stores the new name as the member's "notes" in entry 1 of my family list.
        assertEquals("Grandpa Joe", people().get(1).getAsJsonObject().get("notes").getAsString());
    }

    @Test
    public void unbindsTheMember() {
        bound();
        EastMainActivity family = openFamily();
        TestApp.waitUntil("two people", () -> list(family).getAdapter() != null && list(family).getAdapter().getItemCount() == 2);
        // The east_item_ok button on the member's row unbinds after the confirmation dialog, and
        // both the screen and the server list drop back to me alone.
        row(family, 1).findViewById(R.id.east_item_ok).performClick();
        confirm();
        TestApp.waitUntil("only me", () -> list(family).getAdapter().getItemCount() == 1);
        assertEquals(1, people().size());
    }

    @Test
    public void theNineSharingSwitchesAreSaved() {
        bound();
        EastUserActivity member = openMember();
        member.findViewById(R.id.btn_right).performClick();
        EastPowerActivity power = TestApp.next(member);
        int[] switches = {R.id.east_item_btn_0, R.id.east_item_btn_1, R.id.east_item_btn_2, R.id.east_item_btn_3,
                R.id.east_item_btn_4, R.id.east_item_btn_5, R.id.east_item_btn_6, R.id.east_item_btn_7, R.id.east_item_btn_00};
        TestApp.waitUntil("the switches loaded", () -> ((CheckBox) power.findViewById(R.id.east_item_btn_00)).isChecked());
        // Every switch is clicked once, after the last one reads checked, and the server must then
        // report "0" for all nine keys.
        for (int id : switches) power.findViewById(id).performClick();
        String[] keys = {"islocation", "isheart", "issleep", "isbloodo2", "isblood", "isbs", "istemp", "ispressure", "ismotion"};
        // Polls the server rather than the screen, because the switches change on screen before
        // any save is known to have landed.
        TestApp.waitUntil("every switch off on the server", () -> {
            JsonObject saved = TestApp.call(cb -> SZRequestManager.getUser_details_msg_Bind(memberId, cb));
            for (String key : keys) if (!"0".equals(saved.get(key).getAsString())) return false;
            return true;
        });
    }

    @Test
    public void addsAFamilyMemberByTheirId() {
        EastMainActivity family = openFamily();
        // btn_right shows a popup menu, and the first entry in its drop-down list opens the member
        // screen.
        family.findViewById(R.id.btn_right).performClick();
        PopupWindow menu = shadowOf((Application) TestApp.context()).getLatestPopupWindow();
        assertNotNull(menu);
        ((ViewGroup) menu.getContentView().findViewById(R.id.ll_drop_down_list)).getChildAt(0).performClick();
        EastMemberActivity members = TestApp.next(family);
        ((EditText) members.findViewById(R.id.east_member_id)).setText(memberId);
        members.findViewById(R.id.east_member_add).performClick();
        // On my side the request appears with its waiting marker shown and its accept button
        // hidden.
        TestApp.waitUntil("the request listed", () -> list(members).getAdapter() != null && list(members).getAdapter().getItemCount() == 1);
        View waiting = row(members, 0);
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.east_item).getVisibility());
        assertEquals(View.GONE, waiting.findViewById(R.id.east_item_ok).getVisibility());

        // The member accepts on their own member screen.
        SZRequestManager.setToken(memberToken);
        // Opened while the member's token is set, so this screen lists the requests the member
        // received; the token stays switched until the acceptance is done.
        EastMemberActivity theirs = open(EastMemberActivity.class, new Intent(TestApp.context(), EastMemberActivity.class));
        TestApp.waitUntil("my request listed", () -> list(theirs).getAdapter() != null && list(theirs).getAdapter().getItemCount() == 1);
        View asked = row(theirs, 0);
        assertEquals(View.GONE, asked.findViewById(R.id.east_item).getVisibility());
        asked.findViewById(R.id.east_item_ok).performClick();
        TestApp.waitUntil("no open requests", () -> list(theirs).getAdapter().getItemCount() == 0);
        SZRequestManager.setToken(myToken);
        // After the member accepts, my family list shows the member's bindstate as "1".
        assertEquals("1", people().get(1).getAsJsonObject().get("bindstate").getAsString());
    }

    @Test
    public void showsMyIdAsQrCode() {
        EastMainActivity family = openFamily();
        family.findViewById(R.id.remind_item1).performClick();
        PersonalQrActivity qr = TestApp.next(family);
        // Waiting for the id text ensures the screen has loaded before the QR bitmap is read from
        // its ImageView.
        TestApp.waitUntil("my id", () -> myId.equals(((TextView) qr.findViewById(R.id.qr_user_id)).getText().toString()));
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_code_img)).getDrawable()).getBitmap();
        // ZXing's RGBLuminanceSource takes the bitmap as packed ARGB ints, one per pixel, row by
        // row.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // Any decode failure, such as no code being found, becomes an AssertionError, so it fails
        // the test like a wrong id would.
        try {
            String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
            assertEquals(myId, read);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
