/*
 * Posts an ongoing notification with a custom layout that shows a randomly chosen size and a
 * button that opens CleanActivity. It also offers string read and write helpers over named
 * SharedPreferences files.
 */
package com.selvevik.ad.cool.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.libs.libs.R;
import com.selvevik.ad.cool.ui.CleanActivity;

public class NotificationHelper {

    public static void showNotification(Context context) {
        try {
            Log.v("uh", "oo");
            // A fixed id, so each call replaces the same notification rather than adding another.
            int notificationId = 233;
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_2);
            // Math.random is in [0, 1), so the shown value runs from 100 to 299: for example 0.5
            // gives (1 + 1) * 100 = 200, shown as " 200M".
            remoteViews.setTextViewText(R.id.text_m, " " + ((int) ((1 + Math.random() * 2) * 100)) + "M");

            Intent intent = new Intent(context, CleanActivity.class);
            intent.putExtra("time", "" + System.currentTimeMillis());
            // With request code 1 and FLAG_CANCEL_CURRENT, each call cancels the earlier
            // PendingIntent and builds a new one carrying the fresh time extra.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            remoteViews.setOnClickPendingIntent(R.id.btn_clean, pendingIntent);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setContent(remoteViews);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = builder.build();
            // The assignment replaces every flag the builder set, leaving only the ongoing flag,
            // so the user cannot swipe the notification away.
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notificationManager.notify(notificationId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putPref(Context context, String fileName, String key, String value) {
        try {
            SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value);
            // apply returns at once and writes to disk in the background.
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static String getPref(Context context, String fileName, String key, String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }
}
