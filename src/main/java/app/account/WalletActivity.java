/*
 * Shows a wallet screen where the user highlights one of three amount tiles and then picks a
 * payment method; only the Google choice starts a purchase. The purchase is a chain of callbacks.
 * connectGooglePay opens the BillingClient, checkSku queries the single product id it is given,
 * buyIt launches the billing flow, and the outcome arrives in purchasesUpdatedListener, which
 * hands successful purchases to consume. consume asks Google Play Billing to consume each purchase
 * and, separately, posts its token to the server for verification. The BillingClient is built in
 * onCreate and must exist before any of this runs.
 */
package app.account;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.hjq.base.BaseDialog;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.zhuangtai;
import com.zallalin.watches.popup.dialog.SelectDialog;
import com.lansanex.SZHttpSDK.api.HttpRequest;
import com.lansanex.SZHttpSDK.server.SZRequestManager;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WalletActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView imgfanhui;
    TextView btn_ok,ydc;
    RelativeLayout dent_0,dent_1,dent_2;
    TextView text1,text2,text3;
    private BillingClient billingClient;
    /**
     * Set to 1, 2 or 3 when dent_0, dent_1 or dent_2 is tapped; 0 until a tile is tapped.
     */
    int selectedIndex = 0;
    /**
     * Set to an empty string when dent_0 is tapped. connectGooglePay has a parameter of the same
     * name, which shadows this field inside it.
     */
    String productId = "";
    String productydc = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywallet);

        initview();
        // Builds the client that every billing call in this class uses. Results of each flow
        // launched on it go to purchasesUpdatedListener.
        billingClient = BillingClient.newBuilder( this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
    /**
     * Sets all three tiles to white with black text, so a tap handler can then highlight just the
     * tapped one.
     */
    private void initdentcolor(){
        dent_0.setBackgroundColor(Color.WHITE);
        dent_1.setBackgroundColor(Color.WHITE);
        dent_2.setBackgroundColor(Color.WHITE);
        text1.setTextColor(Color.BLACK);
        text2.setTextColor(Color.BLACK);
        text3.setTextColor(Color.BLACK);

    }
    private void initview() {
        dent_0=findViewById(R.id.dent_0);
        dent_1=findViewById(R.id.dent_1);
        dent_2=findViewById(R.id.dent_2);
        btn_ok=findViewById(R.id.btn_ok);
        ydc=findViewById(R.id.ydc);
        text1=findViewById(R.id.text1);
        // text2 is looked up with an id from the com.hjq.base resources rather than this app's R.
        text2=findViewById(com.hjq.base.R.id.text2);
        text3=findViewById(R.id.text3);

        btn_ok=findViewById(R.id.btn_ok);
        imgfanhui=findViewById(R.id.imgfanhui);
        imgfanhui.setOnClickListener(this);
        btn_ok.setOnClickListener(this);

        dent_0.setOnClickListener(this);
        dent_1.setOnClickListener(this);
        dent_2.setOnClickListener(this);
        btn_ok.setOnClickListener(this);

        zhuangtai.zhuangtailan(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgfanhui:
                finish();

                break;
            case R.id.btn_ok:
                // Single-select list of three payment choices with the first preselected. The
                // "Google" entry is a plain literal, so the listener below can match it by text.
                new SelectDialog.Builder(WalletActivity.this)
                        .setTitle(getString(R.string.s135))
                        .setList(getString(R.string.s105),getString(R.string.s92),"Google")
                        .setSingleSelect()
                        // 设置单选模式下默认选中的选项
                        .setSelect(0)
                        .setListener(new SelectDialog.OnListener<String>() {

                            @Override
                            public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {
                                Log.i("TAG性别", "onSelected: "+data.toString());
                                boolean contains = data.toString().contains("0");
                                final String firstOption = getString(R.string.s105);
                                final String secondOption = getString(R.string.s92);
                                // The choice is found by searching the map's toString text for
                                // each label in turn. If one label's text also occurs inside the
                                // selected entry, the earlier test wins.
                                if(data.toString().contains(firstOption)){
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    }).start();
                                    Toast.makeText(WalletActivity.this, "0", Toast.LENGTH_SHORT).show();
                                }else if(data.toString().contains(secondOption)){
                                    Toast.makeText(WalletActivity.this, "1", Toast.LENGTH_SHORT).show();
                                }else if(data.toString().contains("Google")){
                                    // The only branch that reaches billing; "dent" is the product
                                    // id that is queried.
                                    connectGooglePay("dent");
                                    Toast.makeText(WalletActivity.this, "2", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();
                break;
            case R.id.dent_0:

                // Highlights the tapped tile: all tiles are reset first, then this one gets the
                // highlight colour and white text.
                initdentcolor();
                text1.setTextColor(Color.WHITE);
                productId = "";
                productydc ="";
                dent_0.setBackgroundColor(Color.parseColor("#1B58FF"));
                selectedIndex =1;

                break;
            case R.id.dent_1:

                initdentcolor();
                text2.setTextColor(Color.WHITE);
                dent_1.setBackgroundColor(Color.parseColor("#1B58FF"));
                selectedIndex =2;

                break;
            case R.id.dent_2:

                initdentcolor();
                text3.setTextColor(Color.WHITE);
                dent_2.setBackgroundColor(Color.parseColor("#1B58FF"));
                selectedIndex =3;

                break;
        }
    }
    /**
     * Starts the billing connection. The setup callback runs later, and only an OK code goes on to
     * queryHistory and the product query; any other code goes to onFail.
     */
    private void connectGooglePay(String productId) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                int code = billingResult.getResponseCode();
                if (code == BillingResponseCode.OK) {

                    Log.e(TAG, "连接到GooglePay成功");
                    queryHistory();
                    checkSku(productId);



                } else {
                    String msg = billingResult.getDebugMessage();
                    Log.e(TAG, "连接到GooglePay失败    code = " + code + "    msg = " + msg+billingResult.getResponseCode()+billingResult);
                    onFail();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A later disconnect is only logged; nothing here reconnects, so the next purchase
                // attempt calls startConnection again.
                Log.e(TAG, "连接到GooglePay失败，请重试");
            }
        });
    }
    /**
     * Queries details for one in-app product and buys the first entry returned. A non-OK code, or
     * an OK code with a null or empty list, goes to onFail.
     */
    private void checkSku(String productIds) {
        List<String> skuList = new ArrayList<>();
        skuList.add(productIds);

        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.INAPP);

        billingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                int code = billingResult.getResponseCode();
                if (code == BillingResponseCode.OK && skuDetailsList != null && !skuDetailsList.isEmpty()) {
                    Log.e(TAG, "查询商品成功");
                    buyIt(skuDetailsList.get(0));//商品用于支付
                } else {
                    String msg = billingResult.getDebugMessage();
                    Log.e(TAG, "查询商品失败    code = " + code + "    msg = " + msg);
                    onFail();
                }
            }
        });
    }
    /**
     * Log tag shared by all billing log lines. As an instance field it is set before any billing
     * callback can run.
     */
    String TAG = "googlepay";
    /**
     * launchBillingFlow only reports whether the flow could start. The purchase result arrives
     * later in purchasesUpdatedListener.
     */
    private void buyIt(SkuDetails details) {
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(details)
                .build();
        BillingResult result = billingClient.launchBillingFlow(this, flowParams);
        int code = result.getResponseCode();
        if (code != BillingResponseCode.OK) {
            String msg = result.getDebugMessage();
            Log.e(TAG, "购买商品失败    code = " + code + "    msg = " + msg);
            onFail();
        } else {
            Log.e(TAG, "购买商品" + details.toString());
        }
    }
    /**
     * For each purchase, starts an async consume and, without waiting for it, posts the token to
     * the server verification call with fixed package, product and count arguments. Both responses
     * are only logged. A null or empty list, or a missing client, is just logged.
     */
    private void consume(List<Purchase> purchases) {
        if (purchases != null && !purchases.isEmpty() && billingClient != null) {
            for (Purchase purchase : purchases) {
                ConsumeParams consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

                // The consume result is only logged, whatever its code.
                billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
                        int code = billingResult.getResponseCode();
                        String msg = billingResult.getDebugMessage();
                        Log.e(TAG, "消耗 onConsumeResponse    code = " + code + " ,  msg = " + msg + " , purchaseToken = " + purchaseToken);
                    }
                });

                SZRequestManager.getGooglepayVerification("com.zallalin.watches",
                        "dent",
                      purchase.getPurchaseToken(),//token
                        "10",
                        new HttpRequest.onHttpRecurrence() {
                            @Override
                            public void getParameters(String s) {
                                Log.i(TAG, "getParameters: "+s);
                            }
                        });

            }
        } else {
            Log.e(TAG, "消耗 onConsumeResponse  null ");
        }
    }
    /**
     * Consumes a single purchase. The result is logged only when its code is OK.
     */
    private void handlePurchase(Purchase purchase) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                    int code = billingResult.getResponseCode();
                    String msg = billingResult.getDebugMessage();
                    Log.e(TAG, "消耗 onConsumeResponse    code = " + code + " ,  msg = " + msg + " , purchaseToken = " + purchaseToken);
                }
            }
        };
        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Receives the result of every billing flow launched on this client. Each purchase is logged
     * first. Then OK with a non-null list goes to onSuccess, while USER_CANCELED and every other
     * code go to onFail.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
            int code = billingResult.getResponseCode();
            String msg = billingResult.getDebugMessage();
            Log.e(TAG, "onPurchasesUpdated：code = " + code + "    msg = " + msg);
            if (purchases != null) {
                for (Purchase purchase : purchases) {

                    Log.e(TAG, "onPurchasesUpdated：" + purchase.toString());
                }
            }
            // An OK code with a null list falls to the last branch and counts as a failure.
            if ((code == BillingResponseCode.OK) && purchases != null) {
                Log.e(TAG, "支付成功");
                onSuccess(purchases);
            } else if (code == BillingResponseCode.USER_CANCELED) {
                Log.e(TAG, "支付取消");
                onFail();
            } else {
                Log.e(TAG, "支付失败：code = " + code + "    msg = " + msg);
                onFail();
            }
        }
    };
    private void onFail(){

    }
    /**
     * On success, the purchases are consumed and their tokens sent for verification.
     */
    private void onSuccess(List<Purchase> purchases){
        consume(purchases);
    }
    /**
     * Bound to the main thread because it is created during construction. Code 1002 is only logged
     * and code 2 shows the server error toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1002:

                    Log.i("支付宝支付001", "handleMessage: " + msg.what);

                    break;
                case 2:
                    Toasty.warning(WalletActivity.this, R.string.star_server_error, Toast.LENGTH_SHORT, true).show();
                    break;
            }
        }
    };
    private void queryHistory() {
    }
}
