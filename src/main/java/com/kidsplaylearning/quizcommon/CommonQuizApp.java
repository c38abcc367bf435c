/*
 * Activity base for the quiz apps that turns Play Billing purchase updates into stored flags and
 * native callbacks. onPurchasesUpdated forwards successful, non-null purchase lists to
 * handlePurchases. That method acknowledges new completed purchases through the shared
 * billingClient and the ackPurchase listener. For purchases already acknowledged but not yet
 * recorded, it stores the SKU as true in default shared preferences and notifies native code.
 * billingClient must be set before an unacknowledged purchase arrives.
 */
package com.kidsplaylearning.quizcommon;

import android.content.Context;
import android.preference.PreferenceManager;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.kidsplaylearning.common.Common;
import java.util.List;

public class CommonQuizApp extends Common implements PurchasesUpdatedListener {
    public static CommonQuizApp me;
    public AcknowledgePurchaseResponseListener ackPurchase;

    public static Context getContext() {
        return me;
    }

    public static native void OnInAppPurchaseComplete(String sku);

    public static native void OnInAppPurchaseError(String sku);

    public static native void rateUsCompleted();

    protected void setupAdMobFullScreenAdHelper() {
    }

    public void savePurchaseValueToPref(String sku, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(sku, value).apply();
    }

    public boolean getPurchaseValueFromPref(String sku) {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean(sku, false);
    }

    public void handlePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            // Only the first SKU of a purchase is recorded, and the SKU string itself is the
            // preference key.
            String sku = purchase.getSkus().get(0);
            // An unacknowledged purchase is only acknowledged in this pass, not recorded or
            // reported. The preference check keeps a repeated acknowledged purchase from firing
            // the callback twice.
            if (!purchase.isAcknowledged()) {
                billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), ackPurchase);
            } else if (!getPurchaseValueFromPref(sku)) {
                savePurchaseValueToPref(sku, true);
                OnInAppPurchaseComplete(sku);
            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            handlePurchases(purchases);
        }
    }
}
