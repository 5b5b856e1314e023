/*
 * Classifies the device by the current configuration's screen-size bits, masking out the other
 * screenLayout flags before comparing.
 */
package com.fensalia.selmemex.utils;

import android.content.Context;
import android.content.res.Configuration;

public class DeviceChecker {

    /**
     * Large and xlarge screens count as a tablet.
     */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size == Configuration.SCREENLAYOUT_SIZE_LARGE || size == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }
}
