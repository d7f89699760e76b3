/*
 * Lets the user submit a phone number together with a code. The commit listener is set in onCreate
 * once initview has bound the fields. It sends both values through SZRequestManager.getOrderList
 * only when each holds more than 5 characters, and the SDK callback forwards the raw reply to the
 * handler field as a Message. The handler answers with a toast and finishes the activity for a
 * reply containing "OK".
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
import com.zallalin.watches.popup.dialog.TipsDialog;
import com.lansanex.SZHttpSDK.api.HttpRequest;
import com.lansanex.SZHttpSDK.server.SZRequestManager;

import es.dmoral.toasty.Toasty;

public class ForgetPasswordActivity extends AppCompatActivity {
    EditText et_password_forget_phone, et_password_forget_code;
    Button btn_password_reset_commit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpas);
        initview();
        // Attached after initview, because before that call the button field is still null.
        btn_password_reset_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查输入长度
                if ((et_password_forget_phone.getText().toString().length() > 5) && (et_password_forget_code.getText().toString().length() > 5)) {
                    // Phone first, code second and an empty third argument; BindMailActivity puts
                    // its code third and leaves the second empty.
                    SZRequestManager.getOrderList(et_password_forget_phone.getText().toString(), et_password_forget_code.getText().toString(), "", new HttpRequest.onHttpRecurrence() {
                        @Override
                        public void getParameters(String s) {
                            Log.i("TAG", "getParameters: " + s);
                            Message msg = new Message();
                            // A reply containing "740200" goes to case 2; any other reply goes to
                            // case 4, where "OK" decides between success and warning.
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
                    Toasty.info(ForgetPasswordActivity.this, ForgetPasswordActivity.this.getString(R.string.s73), 0, true).show();
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources of this screen come from the context returned by MyContextWrapper.wrap.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    /**
     * Made as a field with the no-argument constructor, so it handles messages on the looper of
     * the thread that builds the activity, whatever thread the SDK calls back on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 4:
                    // A response lacking both 740200 and "OK" shows the server error toast, and the
                    // screen stays open for another attempt.
                    if (message.obj.toString().contains("OK")) {
                        // d22 is the same success text that OrderListActivity shows after a
                        // payment.
                        Toasty.success(ForgetPasswordActivity.this, ForgetPasswordActivity.this.getString(R.string.d22), 0, true).show();
                        // The activity finishes right after the success toast is shown.
                        finish();
                    } else {
                        Toasty.warning(ForgetPasswordActivity.this, R.string.star_server_error, 0, true).show();
                    }
                    break;
                case 2:
                    //设置 消息提示语气(提示内容，0是短时间显示，并且是否带图标)
                    Toasty.warning(ForgetPasswordActivity.this, R.string.star_server_error, 0, true).show();
                    break;
            }
        }
    };

    private void initview() {
        et_password_forget_phone = findViewById(R.id.et_password_forget_phone);
        et_password_forget_code = findViewById(R.id.et_password_forget_code);
        btn_password_reset_commit = findViewById(R.id.btn_password_reset_commit);
    }
}
