/*
 * Shows a purchase confirmation screen. Its back image only closes it, and its OK button opens
 * AddMusicActivity. attachBaseContext wraps the base context with MyContextWrapper before the
 * layout is inflated. initview must run before initclick, because the listeners are attached to
 * the views initview finds.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.zhuangtai;

public class BuyOkActivity extends AppCompatActivity {

    ImageView  imgfanhui;
    Button buy_btn_ok;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyok);
        initview();
        initclick();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    private void initclick() {
        imgfanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        buy_btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent  intent=new Intent(BuyOkActivity.this,AddMusicActivity.class);
                startActivity(intent);
                // Finishing right after startActivity removes this screen from the back stack, so
                // pressing back in AddMusicActivity skips the confirmation.
                finish();
            }
        });
    }

    private void initview() {
        zhuangtai.zhuangtailan(this);
        imgfanhui=findViewById(R.id.imgfanhui);
        buy_btn_ok=findViewById(R.id.buy_btn_ok);
    }
}
