/*
 * Activity base holding one static BillingClient shared by all callers.
 */
package com.kidsplaylearning.common;

import android.app.Activity;
import com.android.billingclient.api.BillingClient;

public class Common extends Activity {
    public static BillingClient billingClient;
}
