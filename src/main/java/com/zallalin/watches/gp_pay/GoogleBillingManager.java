/*
 * Holds one shared Google Play Billing client behind a lazily created singleton. Callers take the
 * instance and call createClient, which builds the client and starts its connection. Purchase
 * updates are forwarded to whatever listener is set when they arrive. endConn closes the
 * connection but keeps the client reference.
 */
package com.zallalin.watches.gp_pay;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public class GoogleBillingManager {
    private BillingClient billingClient;
    private GoogleBillingListener billingListener;
    private static GoogleBillingManager instance;

    private GoogleBillingManager(){

    }

    public static GoogleBillingManager getInstance(){
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (instance == null){
            synchronized (GoogleBillingManager.class){
                if (instance == null){
                    instance = new GoogleBillingManager();
                }
            }
        }

        return instance;
    }

    public void createClient(Context context){
        if (context == null) return;
        // The application context is passed so the client does not hold on to the given context,
        // such as an activity.
        billingClient = BillingClient.newBuilder(context.getApplicationContext())
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                        // The listener field is read when the callback runs, so one set after
                        // createClient still receives updates; with none set, updates are dropped.
                        if (billingListener != null){
                            billingListener.onPurchasesUpdated(billingResult, list);
                        }
                    }
                })
                .build();
        startConn();
    }

    public BillingClient getBillingClient(){
        return billingClient;
    }

    public void setBillingListener(GoogleBillingListener billingListener) {
        this.billingListener = billingListener;
    }

    public boolean isReady() {
        return billingClient != null && billingClient.isReady();
    }

    private void startConn(){
        // Skips a second connection attempt when the client already reports ready.
        if (isReady()) return;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK){
                    // The BillingClient is ready. You can query purchases here.
                    Log.e("TAG", "连接成功，可以开始操作了~~~");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.e("TAG", "连接失败");
            }
        });
    }


    public void endConn(){
        if (billingClient != null){
            billingClient.endConnection();
        }
    }

}
