// Stand-in for LeanCloud's AVOSCloud (obfuscated `u`): initialize only remembers the app id and key.
package com.avos.avoscloud;

import android.content.Context;

/**
 * Keeps the application id and key the app initializes LeanCloud with; talks to no service.
 */
public class u {

    private static String applicationId;
    private static String clientKey;

    /**
     * AVOSCloud.initialize(context, appId, appKey).
     */
    public static void a(Context context, String appId, String appKey) {
        applicationId = appId;
        clientKey = appKey;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    public static String getClientKey() {
        return clientKey;
    }
}
