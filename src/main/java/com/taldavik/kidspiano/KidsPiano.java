/*
 * Sets up the piano activity on top of the shared quiz app: it loads the native game library,
 * starts ads, device helpers and a billing connection, then reports the premium state kept in
 * preferences. When a purchase acknowledgement succeeds, it writes the premium flag and recreates
 * the activity, so the next onCreate reports the purchase as complete. The static helpers for
 * rating, sharing and store links reach the activity through the static me field, so they need
 * onCreate to have run first.
 */
package com.taldavik.kidspiano;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.kidsplaylearning.android.common.DeviceInfo;
import com.kidsplaylearning.android.common.Utilities;
import com.kidsplaylearning.common.Common;
import com.kidsplaylearning.quizcommon.CommonQuizApp;

import java.util.List;

public class KidsPiano extends CommonQuizApp {

    static {
        // Runs once when the class is initialized, so the native library is loaded before any
        // activity code that depends on it.
        System.loadLibrary("cocos2dcpp");
    }

    public static final String TAG = "KidsPiano";
    public static final String appId = "com.taldavik.kidspiano";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MobileAds.initialize(this, initializationStatus -> Log.d(TAG,"has initialize Admob mobileAds successfully"));
        setupAdMobFullScreenAdHelper();

        Utilities.initAppActivity(this);
        DeviceInfo.DeviceInfoInit(this);

        // On an OK response this stores the premium flag, shows a toast and calls recreate(); the
        // rerun of onCreate then reads the flag and takes the purchase-complete branch. Other
        // response codes change nothing.
        ackPurchase = billingResult -> {
            int responseCode = billingResult.getResponseCode();
            if(responseCode == BillingClient.BillingResponseCode.OK)
            {
                savePurchaseValueToPref(SKU_PREMIUM, true);
                Toast.makeText(getApplicationContext(), "Item Purchased", Toast.LENGTH_SHORT).show();
                recreate();
            }
        };

        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if(billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK)
                {
                    // The query runs only after setup reports OK, and its callback arrives
                    // asynchronously, so it may run after the preference check below.
                    com.kidsplaylearning.common.Common.billingClient.queryPurchasesAsync("inapp", new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                            // A null or empty list skips handlePurchases, which leaves the stored
                            // premium flag untouched.
                            if(list != null && list.size() > 0){
                                handlePurchases(list);
                            }
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
        // Reads only the locally stored flag, which is set by an earlier acknowledgement, and does
        // not wait for the asynchronous purchase query.
        if(this.getPurchaseValueFromPref(SKU_PREMIUM)) {
            OnInAppPurchaseComplete(SKU_PREMIUM);
        }else{
            OnInAppPurchaseError(SKU_PREMIUM);
        }

        // Static helpers such as rateMe and shareOnSocialMedia start activities through this
        // reference.
        me = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Activity callback methods-------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adds the install data as extra query text. For example, installData "a=b" gives
     * "...?id=com.taldavik.kidspiano&a=b". With null or empty data the URL ends in a bare "&".
     */
    public static String getCampaignUri() {
        String installData = Utilities.getInstallData(getContext());
        if(installData != null && !installData.isEmpty()) {
            return "https://play.google.com/store/apps/details?id=" + appId + "&" + installData;
        }
        return "https://play.google.com/store/apps/details?id=" + appId + "&";
    }

    public static void rateMe()
    {
        me.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+appId)));
        // Called right after the store intent starts, without waiting to learn whether the user
        // actually rated.
        rateUsCompleted();
    }

    public static void shareOnSocialMedia()
    {
        Intent popUpIntent = new Intent(Intent.ACTION_SEND);
        popUpIntent.setType("text/plain");

        popUpIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out our app at: https://play.google.com/store/apps/details?id="+appId);
        me.startActivity(Intent.createChooser(popUpIntent, "Share using"));
    }


    static final int RC_REQUEST = 100003;
    /**
     * Used both as the preference key and as the item name passed to the purchase callbacks.
     */
    static final String SKU_PREMIUM = "premium_user";

    boolean mIsPremium = false;

    public String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

}
