/*
 * Tests the login screen against the server that TestApp starts. It covers e-mail, phone-code and
 * visitor login, the terms checkbox, a refused password, and the two web pages. Most tests create
 * an account with SZRequestManager, type into the screen's fields and click. They then wait for
 * the dialog shown after the server answers; answering no leads to MainActivity, which is read
 * with TestApp.next. A logged-out state shows as PrefsHelper.getToken returning "0". The one test
 * that starts a code countdown records its screen in counting, so that the @After method can
 * cancel the countdown's Timer.
 */
package app.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lansanex.SZHttpSDK.server.SZRequestManager;
import com.zallalin.watches.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Timer;

import app.account.WebViewActivity;
import app.util.PrefsHelper;
import main.MainActivity;
import testsupport.TestApp;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /** The screen whose code countdown a test started. */
    private LoginActivity counting;

    /** The dialog a login shows once the server has answered (user experience, or visitor terms). */
    static Dialog waitForDialog(int layoutViewId) {
        // Polls because the dialog appears only after the server replies; the latest dialog must
        // be showing and contain the given view, so a different dialog does not end the wait.
        TestApp.waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(layoutViewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Starts the server and registers a new address with the password secret1; nanoTime makes each
     * call's address different.
     */
    private static String newMailAccount() {
        TestApp.startServer();
        String mail = "login" + System.nanoTime() + "@example.org";
        TestApp.call(cb -> SZRequestManager.emailRegister(mail, "secret1", cb));
        return mail;
    }

    private static void type(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(user);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
    }

    @Test
    public void startOpensLoginAndAnEmailLoginOpensTheMainShell() {
        String mail = newMailAccount();
        LoginActivity login = (LoginActivity) TestApp.launch();
        type(login, mail, "secret1");
        login.findViewById(R.id.btn_login_commit).performClick();

        // Answering no in the dialog is the path these tests take to reach MainActivity.
        waitForDialog(R.id.btn_dialog_custom_no).findViewById(R.id.btn_dialog_custom_no).performClick();
        MainActivity main = TestApp.next(login);

        // The token is "0" while logged out, so any other value shows that a login was stored.
        assertNotEquals("0", PrefsHelper.getToken(main));
        assertTrue(PrefsHelper.getismail(main));
        assertEquals(mail, PrefsHelper.getuserclass(main).getMail());
        assertTrue(main.fragment1.isVisible());
    }

    @Test
    public void phoneLoginWithTheCodeTheServerSent() {
        TestApp.startServer();
        LoginActivity login = (LoginActivity) TestApp.launch();
        // Switches the screen to code login, which shows code_msg.
        login.findViewById(R.id.tv_login_qita).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.code_msg).getVisibility());
        // The 139 prefix plus eight digits of nanoTime gives an 11-digit number; %08d pads, so 42
        // becomes 13900000042.
        String phone = String.format("139%08d", System.nanoTime() % 100_000_000L);
        EditText code = login.findViewById(R.id.et_login_password);
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);

        // Recorded before the countdown starts, so the @After method can cancel its Timer even if
        // an assertion below fails.
        counting = login;
        // codeSentTo runs the click and returns the code the server sent to this number; the
        // screen must not copy the code into the field, so the test types it in.
        String sent = TestApp.codeSentTo(phone, () -> login.findViewById(R.id.timeer_lo).performClick());
        assertEquals("the code is not filled in from the reply", "", code.getText().toString());
        code.setText(sent);
        login.findViewById(R.id.btn_login_commit).performClick();

        waitForDialog(R.id.btn_dialog_custom_no).findViewById(R.id.btn_dialog_custom_no).performClick();
        MainActivity main = TestApp.next(login);
        assertEquals(phone, PrefsHelper.getuserclass(main).getPhone());
        assertFalse("a phone account has no e-mail password", PrefsHelper.getismail(main));
    }

    @Test
    public void noCodeIsAskedForWithoutAPhoneNumber() {
        TestApp.startServer();
        LoginActivity login = (LoginActivity) TestApp.launch();
        login.findViewById(R.id.tv_login_qita).performClick();
        // The phone field is left empty: the user is asked for a valid number, not told a code was sent.
        login.findViewById(R.id.timeer_lo).performClick();
        assertEquals(login.getString(R.string.star_heart_phone_error), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The code's 60 s countdown ticks on a Timer thread that the login screen stops only when it is
     * destroyed, which these tests don't do; its ticks would reach the main looper of the tests
     * that follow, and lay out this test's screen while Robolectric sets up the next one.
     */
    @After
    public void stopTheCountdown() throws ReflectiveOperationException {
        // Tests that never start a countdown leave counting null and skip this.
        if (counting == null) return;
        // The Timer is private to LoginActivity, so it is reached by reflection under the name
        // "timer"; renaming that field makes this throw NoSuchFieldException.
        Field timer = LoginActivity.class.getDeclaredField("timer");
        timer.setAccessible(true);
        ((Timer) timer.get(counting)).cancel();
    }

    @Test
    public void visitorLoginAfterAgreeingToTheTerms() {
        TestApp.startServer();
        LoginActivity login = (LoginActivity) TestApp.launch();
        login.findViewById(R.id.Visitorlogin).performClick();
        // Visitor login first shows the terms dialog; ok accepts the terms, and then the same
        // dialog as in the other logins follows.
        waitForDialog(R.id.btn_dialog_custom_ok).findViewById(R.id.btn_dialog_custom_ok).performClick();

        waitForDialog(R.id.btn_dialog_custom_no).findViewById(R.id.btn_dialog_custom_no).performClick();
        MainActivity main = TestApp.next(login);
        // A visitor gets an identity as well as a token, and is not marked as an e-mail account.
        assertNotEquals("0", PrefsHelper.geidentity(main));
        assertNotEquals("0", PrefsHelper.getToken(main));
        assertFalse(PrefsHelper.getismail(main));
    }

    @Test
    public void nothingIsSentUntilTheTermsAreAccepted() {
        String mail = newMailAccount();
        LoginActivity login = (LoginActivity) TestApp.launch();
        // This single click clears the terms box, so the box starts out ticked on this screen.
        login.findViewById(R.id.checkBox).performClick();
        type(login, mail, "secret1");

        login.findViewById(R.id.btn_login_commit).performClick();
        // Both login routes are blocked: commit shows the terms toast, visitor login shows no
        // dialog, no screen starts and no token is stored.
        assertEquals(login.getString(R.string.star_textsqing), ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.Visitorlogin).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("0", PrefsHelper.getToken(login));
    }

    @Test
    public void aWrongPasswordIsRefused() {
        String mail = newMailAccount();
        LoginActivity login = (LoginActivity) TestApp.launch();
        type(login, mail, "secret2");
        login.findViewById(R.id.btn_login_commit).performClick();

        // The refusal arrives as a toast after the server answers, hence the wait rather than an
        // immediate check.
        String refused = login.getString(R.string.star_error_code);
        TestApp.waitUntil("the refusal", () -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", PrefsHelper.getToken(login));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void privacyPolicyAndUserAgreementOpenInTheWebPage() throws Exception {
        String mail = newMailAccount();
        LoginActivity login = (LoginActivity) TestApp.launch();
        // The privacy page opens straight from the link; its URL is fetched for real and must
        // answer 200 with the policy text.
        login.findViewById(R.id.useragreement_text).performClick();
        WebViewActivity privacy = TestApp.next(login);
        String page = privacy.getIntent().getStringExtra("webviewurl");
        assertTrue(page.endsWith("/private/"));
        HttpURLConnection served = (HttpURLConnection) new URL(page).openConnection();
        assertEquals(200, served.getResponseCode());
        try (InputStream in = served.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Privacy policy"));
        }
        assertEquals(login.getString(R.string.a56), privacy.getIntent().getStringExtra("webviewtitle"));

        type(login, mail, "secret1");
        login.findViewById(R.id.btn_login_commit).performClick();
        // The user agreement is reached through the qian view of the dialog shown after a login.
        waitForDialog(R.id.qian).findViewById(R.id.qian).performClick();
        Intent agreement = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertTrue(agreement.getStringExtra("webviewurl").contains("/useragreement"));
        assertEquals(login.getString(R.string.d26), agreement.getStringExtra("webviewtitle"));
    }
}
