/*
 * Starts MainActivity under Robolectric and checks its pager, its titles and each page's view. It
 * checks that the ongoing notification follows the stored switch, and which tips screen opens for
 * each missing access. Each test registers the real AppService binder first, then sets access and
 * preferences, and only then opens the activity, because onCreate reads them once.
 */
package com.nordelor.face.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Waits for zero chat apps, so the binder is registered but no installed apps are needed.
        Host.bindAppService(0);
    }

    private MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work the activity posted to the main looper, so pages and notifications are in
        // place before the asserts.
        Host.idle();
        return main;
    }

    @Test
    public void showsFourPagesAndPostsTheNotificationWhileTheSwitchIsOn() {
        // With both accesses granted, no tips screen may open; the later check on the next started
        // activity relies on this.
        Host.allowAccess();
        MainActivity main = open();
        ViewPager pager = main.findView(R.id.vp_main);
        assertEquals(4, pager.getAdapter().getCount());
        String[] titles = {"Apps", "Statistics", "Sites", "Settings"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
            assertNotNull(Host.page(main, i));
        }
        assertNull(shadowOf(main).getNextStartedActivity());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under id 233.
        assertNotNull(shadowOf(notifications).getNotification(233));

        // Clearing first means an absent notification after reopening shows that the false switch
        // held it back; commit writes the value before open() reads it.
        notifications.cancelAll();
        app.getSharedPreferences("switch_settings", 0).edit().putBoolean("switch_notification", false).commit();
        open();
        assertNull(shadowOf(notifications).getNotification(233));
    }

    @Test
    public void opensTipsForTheMissingAccess() {
        Host.allowAccess();
        // Both accesses are granted first, so only usage access is missing and the usage tip is
        // expected.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid, app.getPackageName(),
                AppOpsManager.MODE_IGNORED);
        assertTips(open(), "usage");

        Host.allowAccess();
        // Usage access is restored and the listener list is emptied, so only the notification tip
        // can open.
        android.provider.Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        assertTips(open(), "notificaion");
    }

    private static void assertTips(MainActivity main, String source) {
        // getNextStartedActivity removes the intent it returns, so each call sees only the newest
        // start.
        Intent tips = shadowOf(main).getNextStartedActivity();
        assertEquals(TipsActivity.class.getName(), tips.getComponent().getClassName());
        assertEquals(source, tips.getStringExtra("source"));
    }
}
