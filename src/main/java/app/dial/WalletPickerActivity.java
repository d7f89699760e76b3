/*
 * Shows a menu of three payment wallets and, on a tap, opens QrCodeTransferActivity with a
 * "wallet" extra naming the choice; the back icon closes the page. onCreate inflates the layout
 * and runs initview before initclick, since the listeners are set on the views initview finds,
 * then styles the status bar. attachBaseContext wraps the base context with MyContextWrapper.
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
 * 分类钱包选择器页面
 * */

public class WalletPickerActivity extends AppCompatActivity {




    ImageView tuichu;

    /**
     * ma_item10 and ma_item11 are looked up but get no listener, so tapping those rows does
     * nothing here.
     */
    RelativeLayout ma_item7, ma_item8, ma_item9, ma_item10, ma_item11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        initview();
        initclick();
        zhuangtai.zhuangtailan(this);
    }

    private void initclick() {
        tuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //微信支付
        ma_item7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "wallet" values "wechat", "apay" and "paypal" must match the wallet cases in
                // QrCodeTransferActivity.initview, which turn them into AppType "10", "11" and
                // "12".
                Intent intent = new Intent(WalletPickerActivity.this, QrCodeTransferActivity.class);
                intent.putExtra("wallet","wechat");
                startActivity(intent);
            }
        });
        //支付宝支付
        ma_item8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WalletPickerActivity.this, QrCodeTransferActivity.class);
                intent.putExtra("wallet","apay");
                startActivity(intent);
            }
        });
        //PayPal支付
        ma_item9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WalletPickerActivity.this, QrCodeTransferActivity.class);
                intent.putExtra("wallet","paypal");
                startActivity(intent);
            }
        });

    }

    @Override
    protected void  attachBaseContext(Context newBase) {
        // Runs before onCreate, so resources for this page come from the wrapped context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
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
