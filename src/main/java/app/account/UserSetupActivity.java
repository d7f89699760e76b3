/*
 * Account menu reached from the settings screen: its three rows open ForgetPasswordActivity,
 * BindMailActivity and LogoutActivity, and the tuichu image finishes it. onCreate must call
 * initview before initclick, since the listeners are set on fields that stay null until
 * findViewById fills them.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.hjq.widget.layout.SettingBar;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;

public class UserSetupActivity extends AppCompatActivity {
    /**
     * These share field names with UserSettingsActivity but are bound here to views of
     * activity_usersetup and lead to different screens.
     */
    SettingBar userset_setting_language1, userset_setting_language2, userset_setting_language3;
    ImageView tuichu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usersetup);
        initview();
        initclick();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    private void initclick() {
        // The first row opens the phone-and-code form; the second opens the email-and-code form.
        userset_setting_language1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserSetupActivity.this, ForgetPasswordActivity.class));
            }
        });
        userset_setting_language2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserSetupActivity.this, BindMailActivity.class));
            }
        });
        // The logout screen asks for confirmation before the token is overwritten.
        userset_setting_language3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserSetupActivity.this, LogoutActivity.class));
            }
        });
        tuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initview() {
        tuichu = findViewById(R.id.tuichu);
        userset_setting_language1 = findViewById(R.id.userset_setting_language1);
        userset_setting_language2 = findViewById(R.id.userset_setting_language2);
        userset_setting_language3 = findViewById(R.id.userset_setting_language3);
    }
}
