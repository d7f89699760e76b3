/*
 * Acts as a menu for order lists: one row opens OrderListActivity, another opens
 * MusicOrderActivity, and the back image finishes the screen. initview binds the views and sets
 * the back listener before onCreate attaches the two row listeners, which would hit null fields if
 * the order were swapped.
 */
package app.account;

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

public class MyOrderActivity extends AppCompatActivity {
    /**
     * Music_2 is the row that leads to MusicOrderActivity; clockdial leads to OrderListActivity.
     */
    RelativeLayout clockdial, Music_2;
    ImageView imgfanhui;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);
        initview();
        clockdial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyOrderActivity.this, OrderListActivity.class));
            }
        });
        Music_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyOrderActivity.this, MusicOrderActivity.class));
            }
        });

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    private void initview() {
        clockdial = findViewById(R.id.clockdial);
        Music_2 = findViewById(R.id.Music_2);
        imgfanhui = findViewById(R.id.imgfanhui);
        // The back listener is set inside initview, unlike the row listeners, so it is in place as
        // soon as the image is found.
        imgfanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        zhuangtai.zhuangtailan(this);
    }
}
