/*
 * Wraps android.util.Log at the verbose, info and error levels under one tag, and finds the caller
 * from the current stack.
 */
package com.fensalia.selmemex.utils;

import android.util.Log;

/**
 * Log helper. Messages are tagged with the app name and prefixed with the calling class and method.
 */
public class Logger {

    private static final String TAG = "SelmeMex";

    public static void v() {
        Log.v(TAG, caller());
    }

    public static void v(String msg) {
        Log.v(TAG, caller() + ": " + msg);
    }

    public static void i() {
        Log.i(TAG, caller());
    }

    public static void i(String msg) {
        Log.i(TAG, caller() + ": " + msg);
    }

    public static void e(Throwable t) {
        Log.e(TAG, caller(), t);
    }

    private static String caller() {
        // Frame 0 is caller(), frame 1 is the Logger method, and frame 2 is that method's caller,
        // so caller() must be called directly from a public Logger method.
        StackTraceElement e = new Throwable().getStackTrace()[2];
        return e.getClassName() + "." + e.getMethodName();
    }
}
