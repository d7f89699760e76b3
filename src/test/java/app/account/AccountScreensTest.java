/*
 * Drives the Me tab's account screens in Robolectric against the replacement server, with
 * ServerLog in between, and checks both what each screen shows and what the server holds
 * afterwards. Before each test, the fixture signs in through TestApp, starts a fresh ServerLog
 * that the app is pointed at, and seeds the preferences the screens read. Each test builds a
 * screen with open, taps through its dialogs or the screens it starts (fetched with TestApp.next),
 * and waits for asynchronous replies with TestApp.waitUntil before it asserts. Results are
 * confirmed by logging in again through SZRequestManager.normalLogin or by fetching uploaded files
 * over HTTP. pickPicture plays the album and the system picker, answering with a freshly written
 * PNG.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.lansanex.SZHttpSDK.server.SZRequestManager;
import com.zallalin.watches.R;
import com.zallalin.watches.strings.user_msg_st;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.register.LoginActivity;
import app.util.PrefsHelper;
import app.util.TimeTempUtils;
import testsupport.TestApp;

/** The account screens of the Me tab, opened as the tab opens them, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * The signed-in account's password as these tests expect it: the password change types it as
     * the old password, and the profile test logs in again with it.
     */
    private static final String PASSWORD = "secret1";
    private ServerLog server;
    /**
     * The login reply's userNameCom, used as the name for later logins and typed into the password
     * screens.
     */
    private String account;

    /**
     * TestApp.signIn runs before ServerLog.start, and start is what points SZRequestManager at the
     * log, so only requests made from here on are recorded.
     */
    @Before
    public void signIn() {
        JsonObject login = TestApp.signIn();
        server = ServerLog.start();
        account = login.get("userNameCom").getAsString();
        // What the login screen keeps of the reply, and the launcher's address of uploaded files.
        PrefsHelper.setusername(TestApp.context(), login.get("nice_name").getAsString());
        PrefsHelper.setuserclass(TestApp.context(), new user_msg_st(login.get("birthday").getAsString(),
                login.get("height").getAsString(), login.get("sex").getAsString(), login.get("Phone_number").getAsString(),
                login.get("weight").getAsString(), account, login.get("Account_type").getAsString()));
        PrefsHelper.setismail(TestApp.context(), "1");
        // The avatar and feedback tests compare uploaded addresses against this prefix, so it has
        // to match the address the server hands back for uploaded files.
        SZRequestManager.imgurl = TestApp.context().getString(R.string.server_host) + "/files/";
    }

    @After
    public void stop() {
        // Stops the log's HTTP listener so the next test's log can take a new port.
        server.close();
    }

    @Test
    public void editsTheProfileAndReadsItBack() throws Exception {
        ProfileEditActivity profile = open(ProfileEditActivity.class);
        // The token is waited for before any edit because the avatar step at the end uploads a
        // picture.
        TestApp.waitUntil("the upload token", () -> TimeTempUtils.updateToken != null);

        profile.findViewById(R.id.name_item2).performClick();
        ((EditText) dialog().findViewById(R.id.et_input_message)).setText("Runner");
        dialog().findViewById(R.id.tv_ui_confirm).performClick();
        TestApp.waitUntil("the new nickname", () -> "Runner".equals(text(profile, R.id.about_name)));

        profile.findViewById(R.id.sex_item2).performClick();
        ((ViewGroup) dialog().findViewById(R.id.ll_select_list)).getChildAt(1).performClick();
        dialog().findViewById(R.id.tv_ui_confirm).performClick();
        TestApp.waitUntil("the new sex", () -> profile.getString(R.string.sex2).equals(text(profile, R.id.about_sex)));

        profile.findViewById(R.id.sg_item4).performClick();
        ((EditText) dialog().findViewById(R.id.et_input_message)).setText("175");
        dialog().findViewById(R.id.tv_ui_confirm).performClick();
        TestApp.waitUntil("the new height", () -> "175".equals(text(profile, R.id.about_hegiht)));

        profile.findViewById(R.id.tz_item5).performClick();
        ((EditText) dialog().findViewById(R.id.et_input_message)).setText("65.5");
        dialog().findViewById(R.id.tv_ui_confirm).performClick();
        TestApp.waitUntil("the new weight", () -> "65.5".equals(text(profile, R.id.about_wegiht)));

        // The birthday dialog is confirmed without touching it, so the date it starts on is
        // expected to be today, in yyyy-MM-dd.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        profile.findViewById(R.id.sr_item6).performClick();
        dialog().findViewById(R.id.tv_ui_confirm).performClick();
        TestApp.waitUntil("the new birthday", () -> today.equals(text(profile, R.id.about_bir)));

        pickPicture(profile, profile.findViewById(R.id.touxiang_item1));
        // The stored avatar address switches to the uploaded-files prefix only once the upload has
        // finished.
        TestApp.waitUntil("the new avatar", () -> PrefsHelper.gethead(profile).startsWith(SZRequestManager.imgurl));
        assertTrue("the avatar is on the server", fetch(PrefsHelper.gethead(profile)).length > 0);

        ProfileEditActivity again = open(ProfileEditActivity.class);
        assertEquals("Runner", text(again, R.id.about_name));
        assertEquals(again.getString(R.string.sex2), text(again, R.id.about_sex));
        assertEquals("175", text(again, R.id.about_hegiht));
        assertEquals("65.5", text(again, R.id.about_wegiht));
        assertEquals(today, text(again, R.id.about_bir));
        // A new login returns the server's copy of the profile, independent of anything the app
        // has cached.
        JsonObject login = TestApp.call(cb -> SZRequestManager.normalLogin(account, PASSWORD, cb));
        assertEquals("Runner", login.get("nice_name").getAsString());
        assertEquals("2", login.get("sex").getAsString());
        assertEquals(PrefsHelper.gethead(profile), login.get("avatar").getAsString());
    }

    @Test
    public void changesThePasswordFromTheProfile() {
        ProfileEditActivity profile = open(ProfileEditActivity.class);
        profile.findViewById(R.id.ma_item7).performClick();
        // Field password1 takes the old password and password3 takes the new one.
        UpdateOldPasswordActivity change = TestApp.next(profile);
        type(change, R.id.et_password_forget_phone, account);
        type(change, R.id.et_password_reset_password1, PASSWORD);
        type(change, R.id.et_password_reset_password3, "secret22");
        change.findViewById(R.id.btn_password_reset_commit).performClick();
        // The screen finishing is the only sign of success awaited; the login with the new
        // password then proves the change reached the server.
        TestApp.waitUntil("the screen closed", change::isFinishing);
        assertTrue(TestApp.call(cb -> SZRequestManager.normalLogin(account, "secret22", cb)).has("token"));
    }

    @Test
    public void resetsThePasswordWithACodeSentByMail() {
        UserSettingsActivity settings = open(UserSettingsActivity.class);
        settings.findViewById(R.id.userset_setting_language2).performClick();
        PasswordResetActivity reset = TestApp.next(settings);
        type(reset, R.id.et_password_forget_phone, account);
        // The countdown view's click asks the server for a code, and TestApp.codeSentTo returns
        // the code sent to this account while that click runs.
        String code = TestApp.codeSentTo(account, () -> reset.findViewById(R.id.cv_password_forget_countdown).performClick());
        type(reset, R.id.et_password_forget_code, code);
        type(reset, R.id.et_password_reset_password1, "newpass9");
        type(reset, R.id.et_password_reset_password3, "newpass9");
        reset.findViewById(R.id.btn_password_reset_commit).performClick();
        TestApp.waitUntil("the screen closed", reset::isFinishing);
        assertEquals(reset.getString(R.string.a37), ShadowToast.getTextOfLatestToast());
        assertTrue(TestApp.call(cb -> SZRequestManager.normalLogin(account, "newpass9", cb)).has("token"));
    }

    @Test
    public void bindsAPhoneNumberAndAnEmail() {
        UserSettingsActivity settings = open(UserSettingsActivity.class);
        settings.findViewById(R.id.userset_setting_language1).performClick();
        UserSetupActivity setup = TestApp.next(settings);

        // For a non-negative nanoTime, the remainder is 0 to 99,999,999, and adding 100,000,000
        // makes it nine digits. For example, a remainder of 12,345,678 gives 139112345678, a
        // number unlikely to be bound by an earlier run.
        String phone = "139" + (System.nanoTime() % 100_000_000L + 100_000_000L);
        setup.findViewById(R.id.userset_setting_language1).performClick();
        ForgetPasswordActivity bindPhone = TestApp.next(setup);
        type(bindPhone, R.id.et_password_forget_phone, phone);
        // The screen has no button for the code: it comes by SMS to the number being bound.
        String code = TestApp.codeSentTo(phone, () -> TestApp.call(cb -> SZRequestManager.getCode(phone, "bind", cb)));
        type(bindPhone, R.id.et_password_forget_code, code);
        bindPhone.findViewById(R.id.btn_password_reset_commit).performClick();
        TestApp.waitUntil("the phone bound", bindPhone::isFinishing);

        String mail = "bound" + System.nanoTime() + "@example.org";
        setup.findViewById(R.id.userset_setting_language2).performClick();
        BindMailActivity bindMail = TestApp.next(setup);
        type(bindMail, R.id.enter_email_address, mail);
        type(bindMail, R.id.verification, "mailpass7");
        bindMail.findViewById(R.id.btn_password_forget_commit).performClick();
        TestApp.waitUntil("the e-mail bound", bindMail::isFinishing);

        // Logging in with the new address and finding the bound phone shows that both bindings
        // landed on the signed-in account.
        JsonObject byMail = TestApp.call(cb -> SZRequestManager.normalLogin(mail, "mailpass7", cb));
        assertEquals(phone, byMail.get("Phone_number").getAsString());
        assertEquals(mail, byMail.get("userNameCom").getAsString());
    }

    @Test
    public void anEmailOfAnotherAccountIsNotBound() {
        String taken = "taken" + System.nanoTime() + "@example.org";
        // The address is registered first as its own account, so binding it here has to be
        // refused.
        TestApp.call(cb -> SZRequestManager.emailRegister(taken, PASSWORD, cb));
        BindMailActivity bindMail = open(BindMailActivity.class);
        type(bindMail, R.id.enter_email_address, taken);
        type(bindMail, R.id.verification, "mailpass7");
        bindMail.findViewById(R.id.btn_password_forget_commit).performClick();
        // The server refuses the address: the user is told, and the screen stays for another one.
        TestApp.waitUntil("the refusal shown", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(bindMail.getString(R.string.star_server_error), ShadowToast.getTextOfLatestToast());
        assertFalse(bindMail.isFinishing());
    }

    @Test
    public void clearsTheCache() throws IOException {
        File cached = new File(TestApp.context().getCacheDir(), "pictures/big.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 300 KB is enough for the size shown on the row to read as a non-zero number of KB.
            out.write(new byte[300 * 1024]);
        }
        UserSettingsActivity settings = open(UserSettingsActivity.class);
        View row = settings.findViewById(R.id.userset_setting_language3);
        assertTrue(rightText(row).endsWith("KB") && !rightText(row).equals("0KB"));
        row.performClick();
        // Checked straight after the click with no wait, so the deletion and the new "0KB" label
        // must happen within the click itself.
        assertTrue(!cached.exists());
        assertEquals("0KB", rightText(row));
    }

    @Test
    public void logsOutToTheLoginScreen() {
        UserSettingsActivity settings = open(UserSettingsActivity.class);
        settings.findViewById(R.id.userset_setting_language1).performClick();
        UserSetupActivity setup = TestApp.next(settings);
        setup.findViewById(R.id.userset_setting_language3).performClick();
        LogoutActivity logout = TestApp.next(setup);
        logout.findViewById(R.id.btn_forget_commit).performClick();
        assertLoginScreenAlone(logout);

        // The token is set to something other than "0" first, so the second logout's reset to "0"
        // can be observed.
        PrefsHelper.setToken(settings, "signed-in");
        settings.findViewById(R.id.exituser).performClick();
        assertLoginScreenAlone(settings);
    }

    @Test
    public void showsAboutAndTheWebPages() throws Exception {
        DeviceLogActivity about = open(DeviceLogActivity.class);
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertTrue(text(about, R.id.viewq).startsWith(version + "("));
        assertTrue(text(about, R.id.dragEnd).startsWith("WristOS"));

        about.findViewById(R.id.sb_setting_language2).performClick();
        WebViewActivity page = TestApp.next(about);
        assertEquals(about.getString(R.string.a57), text(page, R.id.main_dropdown));
        // The agreement row loads web_host + "/useragreement/" into the page's WebView.
        assertEquals(about.getString(R.string.web_host) + "/useragreement/",
                shadowOf((WebView) page.findViewById(R.id.webview1)).getLastLoadedUrl());
        about.findViewById(R.id.sb_setting_language1).performClick();
        WebViewActivity policy = TestApp.next(about);
        assertEquals(about.getString(R.string.a56), text(policy, R.id.main_dropdown));
    }

    @Test
    public void aLongPressOnTheIconFetchesTheWatchLog() throws Exception {
        // A paired watch is needed first, because the long press asks the watch for its log.
        TestApp.pairWatch();
        DeviceLogActivity about = open(DeviceLogActivity.class);
        about.findViewById(R.id.iconst).performLongClick();
        File logs = new File(about.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "DeviceLog");
        TestApp.runUntil("the log saved", about::isFinishing);
        File[] saved = logs.listFiles();
        // Exactly one file is expected in the DeviceLog folder, holding the paired watch's
        // SDLOG.TXT word for word.
        assertEquals(1, saved.length);
        assertEquals("the watch's SDLOG.TXT", "boot ok\nsensor self-test ok\n", new String(Files.readAllBytes(saved[0].toPath())));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the screen shows the picked picture, which takes a real decoder
    public void sendsFeedbackWithTextAndAPicture() throws Exception {
        FeedbackActivity feedback = open(FeedbackActivity.class);
        TestApp.waitUntil("the upload token", () -> TimeTempUtils.updateToken != null);
        byte[] picture = pickPicture(feedback, feedback.findViewById(R.id.tupian));
        // The screen's imgurl field only takes the uploaded-files prefix once the picture is on
        // the server.
        TestApp.waitUntil("the picture uploaded", () -> feedback.imgurl.startsWith(SZRequestManager.imgurl));

        // The assertion below expects this choice to send class "1".
        feedback.findViewById(R.id.toast_text8).performClick();
        type(feedback, R.id.feedback_content_edit, "The strap came loose");
        feedback.findViewById(R.id.Submitfeedback_btn).performClick();
        // The screen is expected to close at once on submit, before the request goes out, so the
        // request is awaited through the log instead.
        assertTrue(feedback.isFinishing());
        TestApp.waitUntil("the feedback sent", () -> server.sent("/feedback/add").size() == 1);
        JsonObject sent = server.sent("/feedback/add").get(0);
        assertEquals("1", sent.get("class").getAsString());
        assertEquals("The strap came loose", sent.get("text").getAsString());
        // Compares the bytes fetched from the sent address with the bytes of the file that was
        // picked.
        assertTrue("the picture sent is the one picked", Arrays.equals(picture, fetch(sent.get("file").getAsString())));
    }

    /** Taps the view that opens the album and picks a new picture in the system's picker; returns its bytes. */
    private byte[] pickPicture(Activity screen, View opener) throws IOException {
        // Granted up front so the opener's permission checks pass and it goes on to start the
        // album.
        shadowOf((android.app.Application) TestApp.context()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestApp.freshFileProvider();
        File file = new File(TestApp.context().getCacheDir(), "picked" + System.nanoTime() + ".png");
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        // One coloured pixel gives the PNG content that isn't a plain black image.
        image.setRGB(5, 5, 0xFF3366);
        ImageIO.write(image, "png", file);
        opener.performClick();
        // Robolectric records the album request instead of starting it, so the picker is built
        // here from the same intent.
        ShadowActivity.IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("the album opened", album);
        assertEquals(EasyPhotosActivity.class.getName(), album.intent.getComponent().getClassName());
        EasyPhotosActivity picker = Robolectric.buildActivity(EasyPhotosActivity.class, album.intent).setup().get();
        // The picker in turn asks the system for a picture, and that request is answered with the
        // PNG's file URI.
        ShadowActivity.IntentForResult system = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(picker).receiveResult(system.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertTrue(picker.isFinishing());
        // The picker's result is passed back to the screen under the album's intent, as if the
        // album had returned on its own.
        shadowOf(screen).receiveResult(album.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Returned so that callers can compare the picture with what was uploaded.
        return java.nio.file.Files.readAllBytes(file.toPath());
    }

    /**
     * Expects the login screen to be started with exactly NEW_TASK and CLEAR_TASK, so it replaces
     * the back stack, and the stored token to be reset to "0".
     */
    private void assertLoginScreenAlone(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertEquals("0", PrefsHelper.getToken(from));
    }

    /**
     * Fetches the address with a plain OkHttp GET, sending none of the app's headers. The response
     * is closed by the try block, and network failures surface as IOException.
     */
    private static byte[] fetch(String url) throws IOException {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().bytes();
        }
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // setup() takes the screen through create, start and resume, so its views and any start-up
        // requests exist before the test touches it.
        return Robolectric.buildActivity(screen, new Intent(TestApp.context(), screen)).setup().get();
    }

    /**
     * Fails the test if no dialog has been shown. Each tap that opens a dialog makes a new one, so
     * the callers fetch it again for every step.
     */
    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog is shown", dialog);
        return dialog;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The setting row's right-hand text is taken to be its second child, which is where the cache
     * size appears.
     */
    private static String rightText(View settingBar) {
        return ((TextView) ((ViewGroup) settingBar).getChildAt(1)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
