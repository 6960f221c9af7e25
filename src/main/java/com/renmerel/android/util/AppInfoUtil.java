/*
 * Reads this app's own version name and version code from the package manager through the
 * ShuduApplication context, and checks whether a named process is among the device's running app
 * processes. A failed lookup falls back to a default value instead of throwing.
 */
package com.renmerel.android.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.renmerel.android.application.ShuduApplication;

import java.util.List;

public class AppInfoUtil {

    public static String getVersionName() {

        String appVersionName = "";

        try {

            // Flag 0 asks for the basic package info only. If the package is not found, the empty
            // string is returned and the error goes through LogUtil, which writes nothing in
            // release builds.
            appVersionName =
                    ShuduApplication.getAppContext().getPackageManager()
                    .getPackageInfo(
                            ShuduApplication.getAppContext().getPackageName(), 0)
                    .versionName;

        } catch (PackageManager.NameNotFoundException e) {

            LogUtil.logError("AppInfoUtil",
                    "get version name error => " + e.getMessage());
        }

        return appVersionName;
    }

    public static int getVersionCode() {

        // Stays 0 when the lookup throws, so 0 is what callers get on failure.
        int appVersionCode = 0;

        try {

            appVersionCode =
                    ShuduApplication.getAppContext().getPackageManager()
                    .getPackageInfo(
                            ShuduApplication.getAppContext().getPackageName(),
                            0).versionCode;

        } catch (PackageManager.NameNotFoundException e) {

            LogUtil.logError("AppInfoUtil",
                    "get version code error => " + e.getMessage());
        }

        return appVersionCode;
    }



    public static  boolean isAppAlive(Context context, String processName) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();

        // Names are compared with equals, so the match is exact and case-sensitive. The first
        // match returns true, and the outcome is logged under the tag NotificationLaunch either
        // way.
        for (int i = 0; i < processInfos.size(); i++) {
            if (processInfos.get(i).processName.equals(processName)) {
                Log.i("NotificationLaunch",
                        String.format("the %s is running, isAppAlive return true", processName));
                return true;
            }
        }
        Log.i("NotificationLaunch",
                String.format("the %s is not running, isAppAlive return false", processName));
        return false;
    }


}
