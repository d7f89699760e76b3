/*
 * Registers a new email account on the test server and signs in through LoginActivity's form. It
 * dismisses the dialog shown after login with its "no" button, then switches MainActivity to the
 * Me tab. There it checks the name and account shown, and that each of six rows opens its own
 * screen.
 */
package com.zallalin.watches.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lansanex.SZHttpSDK.server.SZRequestManager;
import com.zallalin.watches.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.account.DeviceLogActivity;
import app.account.FeedbackActivity;
import app.account.MyOrderActivity;
import app.account.ProfileEditActivity;
import app.account.UserSettingsActivity;
import app.account.WalletActivity;
import app.register.LoginActivity;
import main.MainActivity;
import testsupport.TestApp;

@RunWith(RobolectricTestRunner.class)
public class Fragment_personalTest {

    @Test
    public void meTabShowsTheAccountLoggedInAndOpensTheAccountScreens() {
        TestApp.startServer();
        // nanoTime gives each run an address that has not been registered before.
        String mail = "me" + System.nanoTime() + "@example.org";
        TestApp.call(cb -> SZRequestManager.emailRegister(mail, "secret1", cb));
        LoginActivity login = (LoginActivity) TestApp.launch();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(mail);
        ((EditText) login.findViewById(R.id.et_login_password)).setText("secret1");
        login.findViewById(R.id.btn_login_commit).performClick();
        // The login answers with a dialog; its "no" button leads on to the main screen.
        TestApp.waitUntil("the login", () -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_custom_no).performClick();
        MainActivity main = TestApp.next(login);

        // Selecting the item and idling runs the tab's fragment transaction, so fragment_4 has a
        // view to read.
        main.navView.setSelectedItemId(R.id.navigation_notifications1);
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = main.fragment_4.getView().findViewById(R.id.user_name);
        TextView account = main.fragment_4.getView().findViewById(R.id.user_gmail);
        // A newly registered account shows the name WearinOS user and its email as the account.
        assertEquals("WearinOS user", name.getText().toString());
        assertEquals(mail, account.getText().toString());

        // Parallel arrays: row i must open screens[i]. TestApp.next consumes each started intent,
        // so every check sees only its own click.
        int[] rows = {R.id.sb_setting_language, R.id.sb_setting_language1, R.id.sb_setting_language10,
                R.id.sb_setting_language2, R.id.sb_setting_language3, R.id.sb_setting_language4};
        Class<?>[] screens = {ProfileEditActivity.class, MyOrderActivity.class, WalletActivity.class,
                FeedbackActivity.class, DeviceLogActivity.class, UserSettingsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.fragment_4.getView().findViewById(rows[i]).performClick();
            assertEquals(screens[i], TestApp.next(main).getClass());
        }
    }
}
