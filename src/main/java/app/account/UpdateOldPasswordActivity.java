/*
 * Lets the user change a password by filling three text fields and sending them through
 * SZRequestManager.updatePwdByOldPwd. onCreate sets the layout and then calls initview, which
 * looks up the views and wires two click handlers, so nothing responds to clicks until that call
 * has run. The commit handler refuses input when any field is too short; otherwise it sends the
 * request, and the callback either shows a warning or closes the screen.
 */
package app.account;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.zhuangtai;
import com.lansanex.SZHttpSDK.api.HttpRequest;
import com.lansanex.SZHttpSDK.server.SZRequestManager;

import es.dmoral.toasty.Toasty;

public class UpdateOldPasswordActivity extends AppCompatActivity{
    EditText et_password_forget_phone,et_password_reset_password1,et_password_reset_password3;
    Button btn_password_reset_commit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_old_password);
        initview();
    }

    /**
     * Gives the framework the context returned by MyContextWrapper.wrap in place of the one it
     * supplies, so resources this activity loads come through that wrapper.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    private void initview(){
        zhuangtai.zhuangtailan2(this);
        et_password_forget_phone = findViewById(R.id.et_password_forget_phone);
        et_password_reset_password1 = findViewById(R.id.et_password_reset_password1);
        et_password_reset_password3 = findViewById(R.id.et_password_reset_password3);
        btn_password_reset_commit = findViewById(R.id.btn_password_reset_commit);
        ImageView imagehide = findViewById(R.id.main_dropdown);
        imagehide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_password_reset_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches show the same warning, the first for a null text and the second
                // when any entry has five or fewer characters; a six-character entry passes, a
                // five-character one is refused.
                if (et_password_forget_phone.getText() == null || et_password_reset_password1.getText() == null || et_password_reset_password3.getText() == null){
                    Toasty.warning(UpdateOldPasswordActivity.this, R.string.star_code_error, Toast.LENGTH_SHORT, true).show();
                }else if (et_password_forget_phone.getText().toString().length() <= 5 ||  et_password_reset_password1.getText().toString().length() <= 5 || et_password_reset_password3.getText().toString().length() <= 5){
                    Toasty.warning(UpdateOldPasswordActivity.this, R.string.star_code_error, Toast.LENGTH_SHORT, true).show();
                }else{
                    // Arguments follow the field order: the text of et_password_forget_phone, then
                    // et_password_reset_password1, then et_password_reset_password3.
                    SZRequestManager.updatePwdByOldPwd(et_password_forget_phone.getText().toString(), et_password_reset_password1.getText().toString(), et_password_reset_password3.getText().toString(), new HttpRequest.onHttpRecurrence() {
                        @Override
                        public void getParameters(String s) {
                            // The reply is handled inside runOnUiThread because both the toast and
                            // finish act on the UI; a reply whose text contains 740200 keeps the
                            // screen open with a warning, and any other reply text closes it.
                            runOnUiThread(() -> {
                            if (s.contains("740200")) {
                                Toasty.warning(UpdateOldPasswordActivity.this, R.string.star_permission, Toast.LENGTH_SHORT, true).show();
                            } else {
                                finish();
                            }
                            });
                        }
                    });
                }

            }
        });
    }
}
