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

/**
 * Posts the ongoing notification whose tap opens MainActivity.
 */
public class NotificationSender {

    public static void showNotification(Context context, int whatPlaying){
        String packageName = context.getPackageName();
        RemoteViews mRemoteViews = new RemoteViews(packageName, R.layout.notification_1);


        Intent intent = new Intent(context,
                MainActivity.class);
        // Request code 1 and a fixed id of 233 mean each call replaces the same PendingIntent and
        // notification rather than adding a new one.
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, 1,
                intent,Intent.FLAG_ACTIVITY_NEW_TASK);

        mRemoteViews.setOnClickPendingIntent(R.id.relative_1, mPendingIntent);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(R.drawable.icon);
        mBuilder.setContent(mRemoteViews);

        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = mBuilder.build();
        // Assigning the flags replaces all flags set by the builder, leaving the notification
        // ongoing only.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        mNotificationManager.notify(233, notification);
    }
}
