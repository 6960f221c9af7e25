package com.renmerel.shuduwear;

import android.util.Log;

/**
 * Debug log of the watch's message listener.
 */
public class Logger {

    private static final String TAG = "ShuduWearMessages";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
