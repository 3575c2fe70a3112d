/*
 * Drives the notification listener with built StatusBarNotifications and reads what was posted
 * from the shadow NotificationManager. It checks that only installed apps other than the system UI
 * and this app raise an alert. It also checks that NotificationSender's notification is ongoing
 * and opens MainActivity when tapped.
 */
package com.nordelor.face.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.widget.FrameLayout;

import com.nordelor.face.messenger.ser.MyNotificationListenerService;
import com.nordelor.face.messenger.util.NotificationSender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private List<Notification> posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Only the package differs between calls; the id is 1 and the Notification is empty.
     */
    private static StatusBarNotification from(String packageName) {
        return new StatusBarNotification(packageName, packageName, 1, null, 0, 0, new Notification(),
                Process.myUserHandle(), null, 0);
    }

    @Test
    public void listenerAlertsForOtherAppsOnly() {
        Host.installApp("com.whatsapp", "WhatsApp");
        MyNotificationListenerService listener = Robolectric.setupService(MyNotificationListenerService.class);
        // The system UI and this app's own package must post nothing.
        listener.onNotificationPosted(from("com.android.systemui"));
        listener.onNotificationPosted(from(app.getPackageName()));
        assertTrue(posted().isEmpty());
        // An installed app raises one alert, and its sub text carries the app label, here
        // WhatsApp.
        listener.onNotificationPosted(from("com.whatsapp"));
        assertEquals(1, posted().size());
        assertEquals("Attention!", posted().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("WhatsApp has new news!", posted().get(0).extras.getString(Notification.EXTRA_SUB_TEXT));
        // Telegram is installed after the listener started and still gets an alert, so the app
        // lookup happens at each posting, and a second app adds an alert rather than replacing the
        // first.
        Host.installApp("org.telegram.messenger", "Telegram");
        listener.onNotificationPosted(from("org.telegram.messenger"));
        assertEquals(2, posted().size());
    }

    @Test
    public void senderPostsAnOngoingNotificationThatOpensMain() {
        NotificationSender.showNotification(app, 0);
        Notification notification =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(233);
        // The flags must equal FLAG_ONGOING_EVENT exactly, so no other flag may be set.
        assertEquals(Notification.FLAG_ONGOING_EVENT, notification.flags);
        // Inflates the RemoteViews into a throwaway FrameLayout and clicks relative_1 to fire its
        // click intent.
        notification.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.relative_1).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
