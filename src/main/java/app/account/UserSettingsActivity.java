/*
 * Settings screen with three rows and a sign-out link. The first two rows open UserSetupActivity
 * and PasswordResetActivity, and the third clears the app cache and shows the new size. exituser
 * overwrites the stored token with "0" and starts LoginActivity in a cleared task. The cache size
 * label is filled once in initview and changes after that only when the cache is cleared.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.hjq.widget.layout.SettingBar;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.CacheDataManager;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.zhuangtai;

import app.register.LoginActivity;

import app.util.PrefsHelper;

public class UserSettingsActivity extends AppCompatActivity {
    /**
     * Despite the shared prefix, the three bars lead to setup, password reset and cache clearing,
     * in that order.
     */
    SettingBar userset_setting_language1, userset_setting_language2, userset_setting_language3;
    ImageView tuichu;
    TextView exituser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userset);
        initview();
        initclick();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    private void initclick() {
        userset_setting_language1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserSettingsActivity.this, UserSetupActivity.class));
            }
        });
        userset_setting_language2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserSettingsActivity.this, PasswordResetActivity.class));
            }
        });
        userset_setting_language3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size is read again right after clearing, so the label shows what remains
                // rather than the old figure.
                CacheDataManager.clearAllCache(UserSettingsActivity.this);
                userset_setting_language3.setRightText(CacheDataManager.getTotalCacheSize(UserSettingsActivity.this));
            }
        });
        tuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        exituser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same token value and login launch as in LogoutActivity.
                PrefsHelper.setToken(UserSettingsActivity.this, "0");
                Intent intent = new Intent(UserSettingsActivity.this, LoginActivity.class);
                // Clearing the task removes this screen and those below it, so back from the login
                // screen does not reach the account screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    private void initview() {
        zhuangtai.zhuangtailan(this);
        tuichu = findViewById(R.id.tuichu);
        userset_setting_language1 = findViewById(R.id.userset_setting_language1);
        userset_setting_language2 = findViewById(R.id.userset_setting_language2);
        userset_setting_language3 = findViewById(R.id.userset_setting_language3);
        exituser = findViewById(R.id.exituser);
        userset_setting_language3.setRightText(CacheDataManager.getTotalCacheSize(this));
    }
}
