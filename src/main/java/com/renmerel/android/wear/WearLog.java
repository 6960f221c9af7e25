package com.renmerel.android.wear;

import android.util.Log;

/**
 * Debug log of the phone side of the watch link.
 */
public class WearLog {

    /**
     * Tag for picking the phone side's watch-link messages out of logcat.
     */
    private static final String TAG = "WearLog";

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
