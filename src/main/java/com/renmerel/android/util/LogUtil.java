/*
 * Wraps android.util.Log so that verbose, info, debug and error messages are written only when
 * BuildConfig.DEBUG is true. In release builds every call does nothing, error logs included.
 */
package com.renmerel.android.util;

import android.util.Log;

import com.renmerel.android.BuildConfig;

/**
 * change log output config
 */
public class LogUtil {

    public static void logVerbose(String tag, String msg) {

        if(BuildConfig.DEBUG) {

            Log.v(tag, msg);
        }
    }

    public static void logInfo(String tag, String msg) {

        if(BuildConfig.DEBUG) {

            Log.i(tag, msg);
        }
    }

    public static void logDebug(String tag, String msg) {

        if(BuildConfig.DEBUG) {

            Log.d(tag, msg);
        }
    }

    public static void logError(String tag, String msg) {

        if(BuildConfig.DEBUG) {

            Log.e(tag, msg);
        }
    }

}
