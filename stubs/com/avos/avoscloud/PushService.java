// Stand-in for LeanCloud's PushService: remembers the activity that a push message opens by default.
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

/**
 * Keeps the default push callback; no push channel is opened.
 */
public class PushService {

    private static Class<? extends Activity> defaultPushCallback;

    /**
     * PushService.setDefaultPushCallback(context, cls).
     */
    public static void a(Context context, Class<? extends Activity> cls) {
        defaultPushCallback = cls;
    }

    public static Class<? extends Activity> getDefaultPushCallback() {
        return defaultPushCallback;
    }
}
