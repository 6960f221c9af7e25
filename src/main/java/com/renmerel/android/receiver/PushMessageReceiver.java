package com.renmerel.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renmerel.android.util.NotificationHelper;

/**
 * Receives the push messages LeanCloud broadcasts with the action "com.avos.UPDATE_STATUS" and shows
 * each message's JSON as a notification.
 */
public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra makes getStringExtra return null, which is passed to showNotification
        // unchanged.
        NotificationHelper.showNotification(context, intent.getStringExtra("com.avos.avoscloud.Data"));
    }
}
