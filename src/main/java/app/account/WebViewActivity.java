/*
 * Shows a page in a WebView whose address and title come from the launching Intent's webviewurl
 * and webviewtitle extras. initview wires a back image that finishes the activity, turns on
 * wide-viewport and overview-mode sizing, installs a WebViewClient that keeps every link inside
 * the view and only logs page completion and errors, enables JavaScript, and then loads the URL. A
 * key listener on the WebView turns the back key into history navigation while there is a page to
 * go back to.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.zhuangtai;

public class WebViewActivity extends AppCompatActivity {
    WebView webView;
    /**
     * Only a starting value: initview overwrites it with the webviewurl extra before loading, and
     * getStringExtra gives null when that extra is absent.
     */
    String url = "http://app.example:8003/private/";
    TextView main_dropdown;
    ImageView imgfanhui;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initview();
    }

    private void initview(){
        webView = findViewById(R.id.webview1);
        main_dropdown = findViewById(R.id.main_dropdown);
        zhuangtai.zhuangtailangrey(WebViewActivity.this);
        imgfanhui =findViewById(R.id.imgfanhui);
        imgfanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Intent intent = getIntent();
        url = intent .getStringExtra("webviewurl");
        main_dropdown.setText(intent .getStringExtra("webviewtitle"));
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the requested URL itself, so links stay
                // inside this screen instead of going to another app.
                return false;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("FM","onPageFinished: web加载成功");
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.i("FM","onPageFinished: web加载错误"+errorCode+description+failingUrl);
            }
        });
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        //加载js
        webView.getSettings().setJavaScriptEnabled(true);
        // Loading comes after the client and settings are set, so the first page already uses
        // them.
        webView.loadUrl(url);
        //监听返回键
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // With no history left the listener returns false and leaves the back key to the
                // activity.
                if (i == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
                    if (keyEvent.getAction()==KeyEvent.ACTION_DOWN) {//只处理一次，否则因为down,up造成结果为执行两次
                        webView.goBack();   //webview返回上一页
                    }
                    // Both the down and the up event are consumed, so the activity never receives
                    // the back key while history remains.
                    return true;
                }else{
                    return false;
                }
            }
        });

    }
}
