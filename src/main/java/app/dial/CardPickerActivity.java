/*
 * Shows a menu of five social-app cards and, on a tap, opens QrCodeTransferActivity with a "card"
 * extra naming that app; the back icon just closes the page. onCreate inflates the layout, styles
 * the status bar through zhuangtai, then runs initview before initclick, because the listeners are
 * attached to the views that initview looks up. attachBaseContext wraps the base context with
 * MyContextWrapper before the activity uses it.
 */
package app.dial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.zhuangtai;

/**
 * 分类卡片选择器页面
 * */
public class CardPickerActivity extends AppCompatActivity {
    ImageView tuichu;
    /**
     * Rows for the five cards; each row's click sends a different "card" key, which
     * QrCodeTransferActivity turns into AppType "1" to "5".
     */
    RelativeLayout ma_item7, ma_item8, ma_item9, ma_item10, ma_item11;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);
        zhuangtai.zhuangtailan(this);
        // initview must come first: initclick calls setOnClickListener on the fields it fills,
        // which are still null before it runs.
        initview();
        initclick();
    }

    @Override
    protected void  attachBaseContext(Context newBase) {
        // Runs before onCreate, so every resource lookup on this page goes through the wrapped
        // context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    private void initclick() {
        tuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //微信
        ma_item7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each card handler builds the same intent and differs only in the "card" value;
                // "wechat", "qq", "face", "whats" and "twitter" must match the card cases in
                // QrCodeTransferActivity.initview, or no AppType is set there for that card.
                Intent intent = new Intent(CardPickerActivity.this, QrCodeTransferActivity.class);
                intent.putExtra("card","wechat");
                startActivity(intent);
            }
        });
        //QQ
        ma_item8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CardPickerActivity.this, QrCodeTransferActivity.class);
                intent.putExtra("card","qq");
                startActivity(intent);
            }
        });
        //FaceBook
        ma_item9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CardPickerActivity.this, QrCodeTransferActivity.class);
                intent.putExtra("card","face");
                startActivity(intent);
            }
        });
        //WhatsApp
        ma_item10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CardPickerActivity.this, QrCodeTransferActivity.class);
                intent.putExtra("card","whats");
                startActivity(intent);
            }
        });
        //Twitter
        ma_item11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CardPickerActivity.this, QrCodeTransferActivity.class);
                intent.putExtra("card","twitter");
                startActivity(intent);
            }
        });

    }


    private void initview() {
        tuichu=findViewById(R.id.tuichu);
        ma_item7 = findViewById(R.id.ma_item7);
        ma_item8 = findViewById(R.id.ma_item8);
        ma_item9 = findViewById(R.id.ma_item9);
        ma_item10 = findViewById(R.id.ma_item10);
        ma_item11 = findViewById(R.id.ma_item11);
    }
}
