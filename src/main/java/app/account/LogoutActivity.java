/*
 * Shows a confirmation screen for leaving the account. The back image just closes it. The commit
 * button overwrites the stored token with "0" and opens LoginActivity as a fresh task.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;

import app.register.LoginActivity;

import app.util.PrefsHelper;

public class LogoutActivity extends AppCompatActivity {
    ImageView finsh;
    AppCompatButton appCompatButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);
        initview();
        initclick();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    private void initclick() {
        finsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        appCompatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token is written before the login screen starts, so reads of PrefsHelper
                // made from there on see "0".
                PrefsHelper.setToken(LogoutActivity.this, "0");
                Intent intent = new Intent(LogoutActivity.this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity of the current task,
                // including this one, so back from the login screen cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    private void initview() {
        finsh = findViewById(R.id.finsh);
        appCompatButton = findViewById(R.id.btn_forget_commit);
    }
}
