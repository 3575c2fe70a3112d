/*
 * Builds the notification that stands in for another app's notification: a fixed title, the
 * current time, and a subtext naming the posting app by its label.
 */
package com.nordelor.face.messenger.util;

import android.app.Notification;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v7.app.NotificationCompat;

import com.nordelor.face.messenger.R;

public class NotificationHelper {

    /**
     * Build a new noti
     */
    public static Notification buildNotification(Context context, String packageName, Notification oldNotification) {
        return new NotificationCompat.Builder(context)
                .setContentTitle("Attention!")
                .setWhen(System.currentTimeMillis())
                .setSubText(getAppLabel(context, packageName) + " has new news!")
                .setSmallIcon(R.drawable.icon).build();
    }

    /**
     * Looks up the app's display label; an unknown package is logged and gives an empty label, so
     * the subtext starts with " has new news!".
     */
    private static String getAppLabel(Context context, String packageName) {
        String label = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            label = String.valueOf(info.loadLabel(context.getPackageManager()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return label;
    }
}
