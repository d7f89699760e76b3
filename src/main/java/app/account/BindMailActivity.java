/*
 * Lets the user submit an email address and a verification code. A tap on the commit button sends
 * both through SZRequestManager.getOrderList only when each field holds more than 5 characters.
 * The SDK callback wraps the raw reply in a Message for the handler field, which shows a toast and
 * closes the screen for a successful reply. initview must bind the views before initclick attaches
 * the listener, which is why onCreate calls them in that order.
 */
package app.account;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.zhuangtai;
import com.zallalin.watches.popup.dialog.TipsDialog;
import com.lansanex.SZHttpSDK.api.HttpRequest;
import com.lansanex.SZHttpSDK.server.SZRequestManager;

import es.dmoral.toasty.Toasty;

public class BindMailActivity extends AppCompatActivity {

    Button btn_password_forget_commit;
    EditText enter_email_address;
    EditText verification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindmail);
        initview();
        initclick();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is passed through MyContextWrapper.wrap before the activity uses it, so
        // strings and resources here come from the wrapped context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    private void initclick() {
        btn_password_forget_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length is counted in characters, so an input of exactly 5 characters, or either
                // field left empty, falls to the info toast and no request is sent.
                if ((enter_email_address.getText().toString().length() > 5) && (verification.getText().toString().length() > 5)) {
                    // The email goes in the first argument, an empty string in the second and the
                    // code in the third; ForgetPasswordActivity fills the second slot instead and
                    // leaves the third empty.
                    SZRequestManager.getOrderList(enter_email_address.getText().toString(), "", verification.getText().toString(), new HttpRequest.onHttpRecurrence() {
                        @Override
                        public void getParameters(String s) {
                            Log.i("TAG", "getParameters: " + s);
                            Message msg = new Message();
                            // Any reply text containing "740200" goes to case 2 and its warning;
                            // every other reply goes to case 4, which checks it further.
                            if (!s.contains("740200")) {
                                msg.what = 4;
                            } else {
                                msg.what = 2;
                            }
                            msg.obj = s;
                            handler.sendMessage(msg);
                        }
                    });
                } else {
                    Toasty.info(BindMailActivity.this, BindMailActivity.this.getString(R.string.s73), 0, true).show();
                }
            }
        });
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 4:
                    // A response that has neither 740200 nor "OK" shows the server error toast,
                    // and the screen stays open.
                    if (message.obj.toString().contains("OK")) {
                        // On success a toast is shown and the activity is finished right
                        // after.
                        Toasty.success(BindMailActivity.this, BindMailActivity.this.getString(R.string.d22), 0, true).show();
                        finish();
                    } else {
                        Toasty.warning(BindMailActivity.this, R.string.star_server_error, 0, true).show();
                    }
                    break;
                case 2:
                    //设置 消息提示语气(提示内容，0是短时间显示，并且是否带图标)
                    Toasty.warning(BindMailActivity.this, R.string.star_server_error, 0, true).show();
                    break;
            }
        }
    };

    private void initview() {
        zhuangtai.zhuangtailan(this);
        verification = findViewById(R.id.verification);
        enter_email_address = findViewById(R.id.enter_email_address);
        btn_password_forget_commit = findViewById(R.id.btn_password_forget_commit);
    }
}
