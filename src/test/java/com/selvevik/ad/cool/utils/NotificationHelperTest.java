/*
 * Posts the status notification and inspects it. It checks the flags, the layout, the size text
 * and the clean button, which must open CleanActivity. It also checks the preference helpers.
 */
package com.selvevik.ad.cool.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.libs.libs.R;
import com.selvevik.ad.cool.ui.CleanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showNotificationPostsTheSizeAndACleanButton() {
        NotificationHelper.showNotification(app);
        Notification notification =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(233);
        // The flags must equal FLAG_ONGOING_EVENT alone, so any other flag makes this fail.
        assertEquals(Notification.FLAG_ONGOING_EVENT, notification.flags);
        assertEquals(R.layout.notification_2, notification.contentView.getLayoutId());
        // Inflating the RemoteViews into a real view exposes its text and its click handlers for
        // checking.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        String size = ((TextView) view.findViewById(R.id.text_m)).getText().toString();
        // A space, then 100 to 299, then M.
        assertTrue(size, size.matches(" [12]\\d\\dM"));
        view.findViewById(R.id.btn_clean).performClick();
        assertEquals(CleanActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void getPrefGivesWhatPutPrefStoredElseTheDefault() {
        NotificationHelper.putPref(app, "settings", "city", "Oslo");
        assertEquals("Oslo", NotificationHelper.getPref(app, "settings", "city", "none"));
        // A key never stored gives back the default passed in.
        assertEquals("none", NotificationHelper.getPref(app, "settings", "country", "none"));
    }
}
