/*
 * Posts a persistent notification drawn from the notification_1 layout, whose relative_1 area
 * opens MainActivity when tapped.
 */
package com.nordelor.face.messenger.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.nordelor.face.messenger.MainActivity;
import com.nordelor.face.messenger.R;

public class NotificationSender {

    public static void showNotification(Context context, int whatPlaying){
        String packageName = context.getPackageName();
        RemoteViews remoteViews = new RemoteViews(packageName, R.layout.notification_1);


        Intent intent = new Intent(context,
                MainActivity.class);
        // Request code 1 identifies this PendingIntent, so a later call with an equal intent gets
        // the same one back.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1,
                intent,Intent.FLAG_ACTIVITY_NEW_TASK);

        remoteViews.setOnClickPendingIntent(R.id.relative_1, pendingIntent);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.icon);
        builder.setContent(remoteViews);

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = builder.build();
        // Assigning replaces any flags the builder set; the ongoing flag keeps the user from
        // clearing the notification.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        // Fixed id 233, so each call replaces the earlier notification instead of adding another.
        notificationManager.notify(233, notification);
    }
}
