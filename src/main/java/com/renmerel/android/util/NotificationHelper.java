package com.renmerel.android.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.renmerel.android.R;
import com.renmerel.android.exception.ErrorLogAction;
import com.renmerel.android.model.bean.NotificationEntity;
import com.renmerel.android.receiver.NotificationClickReceiver;

/**
 * show a json message as notification in status bar
 */

public class NotificationHelper {

    /**
     * Parses the message as JSON and posts it; a parse failure is logged and nothing is shown.
     */
    public static void showNotification(Context context, String message) {

        Gson gson = new Gson();

        NotificationEntity notification = null;

        try {

            notification = gson.fromJson(message, NotificationEntity.class);

        } catch (JsonParseException e) {

            ErrorLogAction.getInstance().logError(e);
        }

        if (notification != null) {

            // register notification action, include notification receiver, intent and message interact mode

            Intent clickIntent = new Intent(context, NotificationClickReceiver.class);

            // The receiver gets the entity id so it can tell which notification was tapped.
            clickIntent.putExtra("id", notification.getId());

            // The entity id is the request code, so each notification keeps its own PendingIntent
            // and FLAG_UPDATE_CURRENT only refreshes the one with the same id.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notification.getId(), clickIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // notification builder

            NotificationCompat.Builder builder = new NotificationCompat
                    .Builder(context)
                    .setContentTitle(notification.getTitle())
                    .setTicker(notification.getContent())
                    .setContentText(notification.getContent())
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.small_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                            R.mipmap.ic_launcher));

            Notification notify = builder.getNotification();

            // Assigning the flags replaces any that the builder set, leaving only auto-cancel.
            notify.flags = Notification.FLAG_AUTO_CANCEL;

            // send notification to notification manager

            NotificationManager manager = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);

            // The entity id is the notification id, so a second message with the same id replaces
            // the shown one.
            manager.notify(notification.getId(), notify);

        }

    }

}
