/*
 * Callback contract for billing events; each method has an empty default body so implementers
 * override only what they need, and only onPurchasesUpdated is called here.
 */
package com.zallalin.watches.gp_pay;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface GoogleBillingListener {
    default void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) { }
    default void onProductDetailsSus(List<ProductDetails> detailsList) { }
    default void onConsumeSus(String purchaseToken) { }
}
