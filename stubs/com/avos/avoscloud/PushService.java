// Stand-in for LeanCloud's PushService: delivers push messages to the app's receivers.
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * No push channel is opened; messages come through deliver.
 */
public class PushService {

    /**
     * This does nothing here; LeanCloud opens this activity when a push notification is tapped.
     */
    public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
    }

    /**
     * Delivers a push message as LeanCloud does for a message with a custom action: a broadcast of
     * that action within the app, with the message's JSON in the extra "com.avos.avoscloud.Data".
     */
    public static void deliver(Context context, String action, String data) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("com.avos.avoscloud.Data", data);
        context.sendBroadcast(intent);
    }
}
