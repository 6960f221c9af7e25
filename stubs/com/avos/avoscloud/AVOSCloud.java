// Stand-in for LeanCloud's AVOSCloud: initialize does nothing.
package com.avos.avoscloud;

import android.content.Context;

/**
 * Talks to no service.
 */
public class AVOSCloud {

    public static void initialize(Context context, String appId, String appKey) {
    }
}
