/*
 * Opens MainActivity with WhatsApp, Telegram and Notes installed, both accesses granted and the
 * AppService scan done. It then exercises each page: the app grid, the statistics built from the
 * "click_app" preferences, the sites grid with its web screen, and the settings page with its
 * switches and privacy screen. Click counts are read back from those preferences.
 */
package com.nordelor.face.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.nordelor.face.messenger.util.DateFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** MainActivity's four pages and the screens that they open. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so that a test can pause and resume the same activity.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        Host.installApp("com.whatsapp", "WhatsApp");
        // Notes is not a chat app, so the scan must find two apps and leave it out;
        // bindAppService(2) waits until both are found.
        Host.installApp("com.example.notes", "Notes");
        Host.installApp("org.telegram.messenger", "Telegram");
        Host.allowAccess();
        Host.bindAppService(2);
    }

    private MainActivity open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        Host.idle();
        return controller.get();
    }

    private long clicks(String packageName) {
        // Counts are stored per package name and default to 0 when the app was never clicked.
        return app.getSharedPreferences("click_app", 0).getLong(packageName, 0);
    }

    private static void assertLaunched(Activity main, String packageName) {
        assertEquals(packageName, shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void appsPageListsTheChatAppsAndLaunchesATappedOne() {
        MainActivity main = open();
        RecyclerView grid = Host.page(main, 0).findViewById(R.id.rv_app_list);
        // Only the two chat apps are listed, WhatsApp before Telegram, and Notes is absent.
        assertEquals(Arrays.asList("WhatsApp", "Telegram"), Host.texts(grid));
        // Child 1 is Telegram; tapping it raises its count from 0 to 1 and launches the package.
        grid.getChildAt(1).performClick();
        assertEquals(1, clicks("org.telegram.messenger"));
        assertLaunched(main, "org.telegram.messenger");
    }

    @Test
    public void statisticsPageFollowsTheClickCounts() {
        long clickTime = 1700000000000L;
        // The last-click time is stored under the package name plus "time"; only WhatsApp gets
        // one, so only its row shows a date.
        app.getSharedPreferences("click_app", 0).edit().putLong("com.whatsapp", 3)
                .putLong("com.whatsapptime", clickTime).putLong("org.telegram.messenger", 1).commit();
        MainActivity main = open();
        View page = Host.page(main, 1);
        // The total is the sum of the counts: 3 + 1 = 4.
        assertEquals("4", ((TextView) page.findViewById(R.id.tv_click_count)).getText().toString());
        // Each row shows the label, then " x" and the count, then the formatted time if one is
        // stored.
        assertEquals(Arrays.asList("WhatsApp", " x3", DateFormatter.INSTANCE.formatTime(clickTime), "Telegram", " x1"),
                Host.texts(page.findViewById(R.id.rv_click_apps)));
        List<float[]> pie = Host.arcs(page.findViewById(R.id.pv_content));
        assertEquals(2, pie.size());
        // The sweeps keep the 3:1 count ratio even with the gaps: as PieViewTest shows, 358
        // degrees split 1:3 gives 89.5 and 268.5.
        assertEquals(3, pie.get(0)[0] / pie.get(1)[0], 0.001);

        ((RecyclerView) page.findViewById(R.id.rv_click_apps)).getChildAt(0).performClick();
        // Tapping the first row, WhatsApp, raises its count from 3 to 4.
        assertEquals(4, clicks("com.whatsapp"));
        assertLaunched(main, "com.whatsapp");
        // Resuming refreshes the page, so the total becomes 4 + 1 = 5.
        controller.pause().resume();
        Host.idle();
        assertEquals("5", ((TextView) Host.page(main, 1).findViewById(R.id.tv_click_count)).getText().toString());
    }

    @Test
    public void sitesPageOpensATappedSiteInWeVewActivity() {
        MainActivity main = open();
        GridView grid = Host.page(main, 2).findViewById(R.id.gv);
        // The grid has 48 sites, and each item is a map whose "text" is the label; position 26 is
        // Reddit.
        assertEquals(48, grid.getAdapter().getCount());
        assertEquals("Reddit", ((Map<?, ?>) grid.getAdapter().getItem(26)).get("text"));
        grid.performItemClick(null, 26, 26);
        Intent site = shadowOf(main).getNextStartedActivity();
        assertEquals(WeVewActivity.class.getName(), site.getComponent().getClassName());
        // The site's URL travels in the "name" extra.
        assertEquals("https://www.reddit.com/", site.getStringExtra("name"));

        // Builds the web screen from the very intent the page started, so extra and screen are
        // checked together.
        WeVewActivity web = Robolectric.buildActivity(WeVewActivity.class, site).setup().get();
        WebView view = (WebView) web.findViewById(R.id.wb);
        assertEquals("https://www.reddit.com/", shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        // The fanhui view closes the screen.
        web.findViewById(R.id.fanhui).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void settingsPageShowsVersionOpensPrivacyAndStoresSwitches() {
        MainActivity main = open();
        View page = Host.page(main, 3);
        assertEquals("v1.0", ((TextView) page.findViewById(R.id.text_version_name)).getText().toString());
        // Building PrivActivity from the captured intent checks that the row really leads to it.
        page.findViewById(R.id.relative_priacy_policy).performClick();
        Intent privacy = shadowOf(main).getNextStartedActivity();
        PrivActivity priv = Robolectric.buildActivity(PrivActivity.class, privacy).setup().get();
        assertEquals(Arrays.asList(app.getString(R.string.privacy_policy)), Host.texts(priv.findViewById(android.R.id.content)));

        SwitchCompat screen = page.findViewById(R.id.switch_screen);
        // The screen switch is checked by default; one tap stores false under "switch_screen" in
        // "switch_settings".
        assertTrue(screen.isChecked());
        screen.performClick();
        assertFalse(app.getSharedPreferences("switch_settings", 0).getBoolean("switch_screen", true));
        // A newly opened MainActivity reads the stored false, while the untouched notification
        // switch keeps its default true.
        assertFalse(((SwitchCompat) Host.page(open(), 3).findViewById(R.id.switch_screen)).isChecked());
        assertTrue(((SwitchCompat) Host.page(open(), 3).findViewById(R.id.switch_notification)).isChecked());
    }
}
