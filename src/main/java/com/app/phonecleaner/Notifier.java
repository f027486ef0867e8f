/*
 * Builds one notification from its arguments and posts it under notification_id, with channel_name
 * as the content text and channel_description as the sub-text. On Android O and later it first
 * creates or updates the channel, because a notification on a channel that doesn't exist is not
 * shown.
 */
package com.app.phonecleaner;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;

import sweetedge.extra.PLog;

public class Notifier {
    static StatusBarNotification[] notif;

    public static void createNotificationSimple(Context context,
                                                Intent notificationIntent,
                                                int notIcon,
                                                boolean foregroundOrOngoing,
                                                String channel_id,
                                                String channel_name,
                                                String channel_description,
                                                int notification_id) {
        // Request code 0 with no flags: if an equal PendingIntent already exists, it is reused as
        // it is, extras included.
        PendingIntent pendingIntent = PendingIntent
                .getActivity(context, 0, notificationIntent, 0);

        // The channel id given to the builder is ignored before Android O.
        Notification notifications = new NotificationCompat.Builder(
                context, channel_id)
                .setSmallIcon(notIcon)
                .setOngoing(foregroundOrOngoing)
                .setContentIntent(pendingIntent)
                .setContentText(channel_name)
                .setSubText(channel_description)
                .build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(channel_id, channel_name, importance);
            mChannel.setDescription(channel_description);
            // Creating a channel whose id already exists adds no second channel; it updates the
            // existing one's name and description.
            notificationManager.createNotificationChannel(mChannel);
            notificationManager.notify(notification_id, notifications);
        } else {
            PLog.print("Android is Lower");
            notificationManager.notify(notification_id, notifications);
        }
    }
}
