/*
 * Posts or cancels simple notifications by id, and a later post with the same id replaces the
 * earlier one. Posting is skipped when the S_Notif preference is false; cancelling has no such
 * check.
 */
package com.app.phonecleaner;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;

import sweetedge.preference.PSharedPreference;

public class Notify {

    public static void addNotification(Context c, int NotificationIcon, String title, String msg, Class goClass, int id) {
        if (PSharedPreference.getBoolean(c,"S_Notif",true)) {
            // The chained setters return the parent builder type, hence the cast back.
            NotificationCompat.Builder builder = (NotificationCompat.Builder) new NotificationCompat.Builder(c)
                    .setSmallIcon(NotificationIcon)
                    .setContentTitle(title)
                    .setContentText(msg);


            Intent notificationIntent = new Intent(c, goClass);
            // Request code 0 with FLAG_UPDATE_CURRENT: an equal PendingIntent for the same target
            // class is reused with its extras replaced.
            PendingIntent contentIntent = PendingIntent.getActivity(c, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            builder.setContentIntent(contentIntent);

            // Add as notification
            NotificationManager manager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(id, builder.build());
        }
    }

    public static void dismissNotification(Context c, int id) {
        NotificationManager nMgr = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(id);
    }
}
