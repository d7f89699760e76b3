/*
 * Fetches the signed-in user's id once, at creation, and shows it as text and as a QR code. The
 * HTTP callback posts the reply to handler, which fills both views on the thread that created it.
 * A reply containing "740200" is tagged 0 and ignored, so both views stay empty.
 */
package app.east;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lansanex.SZHttpSDK.server.SZRequestManager;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.QRCodeUtil;
import com.zallalin.watches.Tool.zhuangtai;

import org.json.JSONObject;

/**
 * 我的二维码: the user's own id (/eastguard/userid) as text and as a QR code, for a family member to
 * add on their member screen.
 */
public class PersonalQrActivity extends AppCompatActivity {
    ImageView qr_code_img;
    TextView qr_user_id;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_qr);
        zhuangtai.zhuangtailan(this);
        ImageView imgfanhui = findViewById(R.id.imgfanhui);
        imgfanhui.setOnClickListener(v -> finish());
        qr_code_img = findViewById(R.id.qr_code_img);
        qr_user_id = findViewById(R.id.qr_user_id);
        SZRequestManager.getEastuserId(parameters -> {
            Message msg = new Message();
            msg.what = parameters.contains("740200") ? 0 : 1;
            msg.obj = parameters;
            handler.sendMessage(msg);
        });
    }

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                if (msg.what == 1) {
                    // Throws, and is caught below, when the reply is not JSON or has no "userid";
                    // then neither view is filled.
                    String userid = new JSONObject(msg.obj.toString()).getString("userid");
                    qr_user_id.setText(userid);
                    // A 400 by 400 pixel bitmap, black on white, of the id text.
                    qr_code_img.setImageBitmap(QRCodeUtil.createQRCodeBitmap(userid, 400, 400, "UTF-8",
                            "H", "1", Color.BLACK, Color.WHITE, null, 0F, null));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    });
}
