package com.nordelor.face.messenger.ser;

import android.app.Notification;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.nordelor.face.messenger.util.NotificationHelper;

/**
 * Monitor all the apps' Notifications.
 */
public class MyNotificationListenerService extends NotificationListenerService {


    private int postedCount;
    private String lastPackage;

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        final String packageName = sbn.getPackageName();
        final Notification notification = sbn.getNotification();

        // Skips system packages, and this app's own package so that its alerts do not loop back
        // in.
        if (packageName.contains("com.android") || getPackageName().equals(packageName)) {
            return;
        }

        // Post our own notification; it replaces the previous one while the same app keeps posting.
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        Notification alert = NotificationHelper.buildNotification(this, packageName, notification);
        // A new app's first notification takes the next id, the one the count below moves to.
        notificationManager.notify(TextUtils.isEmpty(lastPackage) || lastPackage.equals(packageName)
                ? postedCount : postedCount + 1, alert);

        if (TextUtils.isEmpty(lastPackage)) {
            // first add
            lastPackage = packageName;
            return;
        }

        if (!lastPackage.equals(packageName)) {
            // new app
            postedCount++;
        }

        lastPackage = packageName;
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }
}
