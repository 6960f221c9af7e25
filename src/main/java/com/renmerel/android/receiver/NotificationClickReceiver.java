/*
 * Opens the number detail screen when a notification is clicked, carrying the notification's "id"
 * extra and a push flag. If the app process is not alive, or its app component or display height
 * was never set up, it starts the app's launch activity with the same extras; otherwise it opens
 * NumberDetailActivity directly.
 */
package com.renmerel.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renmerel.android.application.ShuduApplication;
import com.renmerel.android.model.entity.PhoneInfo;
import com.renmerel.android.util.AppInfoUtil;
import com.renmerel.android.util.LogUtil;
import com.renmerel.android.view.activity.NumberDetailActivity;

public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String packageName = context.getPackageName();
        int id = intent.getIntExtra("id", 0);

        // An id of 0 is getIntExtra's default for a missing extra, so nothing is opened.
        if (id == 0) return;

        // Any one of three checks marks the process as cold: the alive check fails, the app
        // component is null, or no display height was recorded.
        if (!AppInfoUtil.isAppAlive(context, packageName)
                || ShuduApplication.getAppComponent() == null
                || PhoneInfo.DISPLAY_HEIGHT <= 0) {

            LogUtil.logDebug("NotificationClickReceiver", "the app process is dead");
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            launchIntent.putExtra("com.avoscloud.push", 1);
            launchIntent.putExtra("id", id);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(launchIntent);
        } else {
            Intent numberActivityIntent = new Intent(context, NumberDetailActivity.class);
            numberActivityIntent.putExtra("id", id);
            numberActivityIntent.putExtra("com.avoscloud.push", 1);
            // NEW_TASK is needed in both branches because startActivity is called from a
            // receiver's Context, not from an Activity.
            numberActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(numberActivityIntent);
        }
    }
}
