package com.renmerel.shuduwear;

import android.util.Log;

/**
 * Debug log of the watch app.
 */
public class AppLog {

    /**
     * Tag for picking the watch app's debug messages out of logcat.
     */
    private static final String TAG = "ShuduWear";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
