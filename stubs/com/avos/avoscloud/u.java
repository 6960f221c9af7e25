// Stand-in for LeanCloud's AVOSCloud (obfuscated `u`): initialize does nothing.
package com.avos.avoscloud;

import android.content.Context;

/**
 * Talks to no service.
 */
public class u {

    /**
     * AVOSCloud.initialize(context, appId, appKey).
     */
    public static void a(Context context, String appId, String appKey) {
    }
}
