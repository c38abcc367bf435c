/*
 * Robolectric tests for the KidsPiano activity built on CommonQuizApp. Each test builds and sets
 * up a fresh activity, then checks one of these: the static me reference, the premium flag in
 * preferences, purchase filtering in handlePurchases, install-referrer data in the campaign URI,
 * or the store intents from rate and share.
 */
package com.taldavik.kidspiano;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.android.billingclient.api.*;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KidsPianoTest {
    private final KidsPiano activity = Robolectric.buildActivity(KidsPiano.class).setup().get();

    @Test
    public void starts() {
        assertSame(activity, KidsPiano.me);
        assertFalse(activity.getPurchaseValueFromPref(KidsPiano.SKU_PREMIUM));
    }

    @Test
    public void acknowledgedPurchaseMakesPremium() {
        // Feeds an OK acknowledgement straight to ackPurchase, bypassing the billing client. It
        // expects a toast, and after the main looper drains, a different instance in me whose
        // premium preference is true.
        activity.ackPurchase.onAcknowledgePurchaseResponse(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build());
        assertEquals("Item Purchased", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        assertNotSame(activity, KidsPiano.me);
        assertTrue(KidsPiano.me.getPurchaseValueFromPref(KidsPiano.SKU_PREMIUM));
    }

    @Test
    public void restoresOnlyCompletedPurchases() throws Exception {
        // Both purchases are acknowledged, so each would reach the preference branch; only the one
        // named bought passes the PURCHASED check and gets stored.
        activity.handlePurchases(Arrays.asList(new Purchase("{\"productId\":\"pending\",\"purchaseState\":4,\"acknowledged\":true}", ""),
                new Purchase("{\"productId\":\"bought\",\"purchaseState\":0,\"acknowledged\":true}", "")));
        assertFalse(activity.getPurchaseValueFromPref("pending"));
        assertTrue(activity.getPurchaseValueFromPref("bought"));
    }

    @Test
    public void campaignUriCarriesInstallData() {
        activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=mail&utm_campaign=spring"));
        ShadowLooper.idleMainLooper();
        // The referrer query is expected right after the package id, joined with an ampersand.
        assertTrue(KidsPiano.getCampaignUri().endsWith("id=com.taldavik.kidspiano&utm_source=mail&utm_campaign=spring"));
    }

    @Test
    public void rateAndShareOpenTheStore() {
        KidsPiano.rateMe();
        assertEquals("market://details?id=com.taldavik.kidspiano", shadowOf(activity).getNextStartedActivity().getDataString());
        KidsPiano.shareOnSocialMedia();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
