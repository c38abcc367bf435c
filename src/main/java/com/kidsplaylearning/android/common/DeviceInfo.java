/*
 * Caches the display metrics of a context's resources in a static field; it stays null until
 * DeviceInfoInit runs.
 */
package com.kidsplaylearning.android.common;

import android.content.Context;
import android.util.DisplayMetrics;

public class DeviceInfo {
    public static DisplayMetrics displayMetrics;

    public static void DeviceInfoInit(Context context) {
        displayMetrics = context.getResources().getDisplayMetrics();
    }
}
