/*
 * Holds a static activity reference set by initAppActivity and persists the install referrer. The
 * receiver writes the broadcast's referrer extra to default shared preferences under "referrer",
 * and getInstallData reads that key back.
 */
package com.kidsplaylearning.android.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

public class Utilities {
    public static Activity appActivity;

    public static void initAppActivity(Activity activity) {
        appActivity = activity;
    }

    /**
     * Returns null until a referrer broadcast has been stored.
     */
    public static String getInstallData(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("referrer", null);
    }

    public static class InstallReferrerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("referrer", intent.getStringExtra("referrer")).apply();
        }
    }
}
