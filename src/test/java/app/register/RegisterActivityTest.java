/*
 * Tests the register screen, reached from the login screen with the terms accepted. It covers
 * e-mail and phone registration and the refusal of an address or number that already has an
 * account. Success shows as the screen starting the login screen, after which the new account is
 * checked directly on the server through SZRequestManager. Each opened screen's controller is kept
 * in screen and destroyed after the test, which ends its code countdown.
 */
package app.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lansanex.SZHttpSDK.server.SZRequestManager;
import com.zallalin.watches.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestApp;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Set by openRegister; it stays null when a test never opens the screen, which closeTheScreen
     * allows for.
     */
    private ActivityController<RegisterActivity> screen;

    /** The register screen as the login screen opens it, terms accepted. */
    private RegisterActivity openRegister() {
        LoginActivity login = (LoginActivity) TestApp.launch();
        login.findViewById(R.id.tv_login_end2).performClick();
        // Built from the intent the login screen started, so it carries whatever extras the login
        // screen passes.
        screen = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        RegisterActivity register = screen.get();
        // Unlike the login screen's box, this one starts unticked, and one click accepts the
        // terms.
        register.findViewById(R.id.checkBox).performClick();
        return register;
    }

    /** Closes the screen as the system does, which stops the code's countdown (a Timer thread ticking into later tests). */
    @After
    public void closeTheScreen() {
        if (screen != null) screen.destroy();
    }

    private static void waitForLoginScreen(RegisterActivity register) {
        // Polls with peek, which leaves the intent in place for the check that follows.
        TestApp.waitUntil("back to the login screen", () -> shadowOf(register).peekNextStartedActivity() != null);
        Intent intent = shadowOf(register).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void registerByEmailThenTheAccountLogsIn() {
        RegisterActivity register = openRegister();
        String mail = "new" + System.nanoTime() + "@example.org";
        ((EditText) register.findViewById(R.id.et_login_phone)).setText(mail);
        ((EditText) register.findViewById(R.id.et_login_password)).setText("secret1");
        register.findViewById(R.id.btn_login_commit).performClick();

        waitForLoginScreen(register);
        // The account is proved by logging in directly with the same address and password.
        JsonObject login = TestApp.call(cb -> SZRequestManager.normalLogin(mail, "secret1", cb));
        assertEquals("ok", login.get("status").getAsString());
    }

    @Test
    public void registerByPhoneWithTheCodeTheServerSent() {
        RegisterActivity register = openRegister();
        // Switches the screen from e-mail to phone registration.
        register.findViewById(R.id.tv_login_forget).performClick();
        // The 138 prefix here and 137 below keep these numbers apart from the login tests' 139
        // numbers.
        String phone = String.format("138%08d", System.nanoTime() % 100_000_000L);
        EditText code = register.findViewById(R.id.et_login_password);
        ((EditText) register.findViewById(R.id.et_login_phone)).setText(phone);
        String sent = TestApp.codeSentTo(phone, () -> register.findViewById(R.id.timeer_lo).performClick());
        assertEquals("the code is not filled in from the reply", "", code.getText().toString());
        code.setText(sent);
        register.findViewById(R.id.btn_login_commit).performClick();

        waitForLoginScreen(register);
        // A fresh login code is requested for the number, and useCodeFor with that code must
        // answer "Repeat" in its account field.
        String again = TestApp.codeSentTo(phone, () -> TestApp.call(cb -> SZRequestManager.getCode(phone, "login", cb)));
        JsonObject login = TestApp.call(cb -> SZRequestManager.useCodeFor(phone, again, cb));
        assertEquals("the number has its account", "Repeat", login.get("account").getAsString());
    }

    @Test
    public void aPhoneNumberAlreadyRegisteredIsRefused() {
        TestApp.startServer();
        // The number gets an account on the server first, through the code-login route, before the
        // screen is opened.
        String phone = String.format("137%08d", System.nanoTime() % 100_000_000L);
        String sent = TestApp.codeSentTo(phone, () -> TestApp.call(cb -> SZRequestManager.getCode(phone, "login", cb)));
        TestApp.call(cb -> SZRequestManager.useCodeFor(phone, sent, cb));
        RegisterActivity register = openRegister();
        register.findViewById(R.id.tv_login_forget).performClick();
        EditText code = register.findViewById(R.id.et_login_password);
        ((EditText) register.findViewById(R.id.et_login_phone)).setText(phone);
        // The code the server sends for the screen's own request is typed in, so only the existing
        // account can cause the refusal.
        code.setText(TestApp.codeSentTo(phone, () -> register.findViewById(R.id.timeer_lo).performClick()));
        register.findViewById(R.id.btn_login_commit).performClick();

        // The user is told the number has an account, and stays on the screen: no success, no login screen.
        String taken = register.getString(R.string.star_titleok1);
        TestApp.waitUntil("the refusal", () -> taken.equals(ShadowToast.getTextOfLatestToast()));
        // Waits another half second and checks that the toast has not been replaced, so no success
        // message follows the refusal.
        long later = System.currentTimeMillis() + 500;
        TestApp.waitUntil("a moment later", () -> System.currentTimeMillis() > later);
        assertEquals(taken, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void anEmailAlreadyRegisteredIsRefused() {
        TestApp.startServer();
        String mail = "taken" + System.nanoTime() + "@example.org";
        // The address is first registered with secret1.
        TestApp.call(cb -> SZRequestManager.emailRegister(mail, "secret1", cb));
        RegisterActivity register = openRegister();
        ((EditText) register.findViewById(R.id.et_login_phone)).setText(mail);
        ((EditText) register.findViewById(R.id.et_login_password)).setText("other12");
        register.findViewById(R.id.btn_login_commit).performClick();

        String taken = register.getString(R.string.star_titleok1);
        TestApp.waitUntil("the refusal", () -> taken.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(register).getNextStartedActivity());
        // The second password was not applied: a login with other12 is refused with status error.
        assertTrue(TestApp.call(cb -> SZRequestManager.normalLogin(mail, "other12", cb)).get("status").getAsString().equals("error"));
    }
}
