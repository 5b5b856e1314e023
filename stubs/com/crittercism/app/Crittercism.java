/*
 * The context is ignored; only the app id is kept and logged.
 */
package com.crittercism.app;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Crittercism crash-reporting service, which is not rebuilt here: init only
 * records that reporting was asked for, and nothing is sent anywhere.
 */
public class Crittercism {

    private static String sAppId;

    public static void init(Context context, String appId) {
        sAppId = appId;
        Log.i("Crittercism", "stand-in: crash reporting not sent for app id " + sAppId);
    }
}
