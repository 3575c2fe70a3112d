/*
 * Runs the real AppService over two installed chat apps and checks how getRecentApps ranks them:
 * by usage-stats launch counts when daily stats exist, or by stored clicks otherwise. Stats are
 * fed through the shadow UsageStatsManager. It also checks that ChatAppScanner hands each found
 * list to its callback, starting with an empty one.
 */
package com.nordelor.face.messenger.ser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import com.nordelor.face.messenger.Host;
import com.nordelor.face.messenger.b.ChatAppScanner;
import com.nordelor.face.messenger.b.ChatAppSorter;
import com.nordelor.face.messenger.bean.ChatAppBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set in setUp once the scan has found both chat apps.
     */
    private AppService service;

    @Before
    public void setUp() throws Exception {
        Host.installApp("com.whatsapp", "WhatsApp");
        Host.installApp("org.telegram.messenger", "Telegram");
        service = Host.bindAppService(2);
    }

    /**
     * Builds a daily UsageStats entry inside the last hour; the launch count is set on the field
     * directly.
     */
    private void addStats(String packageName, int launches, long lastUsed) {
        long now = System.currentTimeMillis();
        UsageStats stats = UsageStatsBuilder.newBuilder().setPackageName(packageName)
                .setFirstTimeStamp(now - 3600000).setLastTimeStamp(now - 1000).setLastTimeUsed(lastUsed).build();
        stats.mLaunchCount = launches;
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE))
                .addUsageStats(UsageStatsManager.INTERVAL_DAILY, stats);
    }

    @Test
    public void scanHandsOverEachListAsFound() throws Exception {
        List<List<ChatAppBean>> lists = new ArrayList<>();
        new ChatAppScanner().scan(app, lists::add);
        // Waits up to 500 × 10 ms until the last list handed over holds both apps.
        for (int i = 0; i < 500 && (lists.isEmpty() || lists.get(lists.size() - 1).size() < 2); i++) {
            Thread.sleep(10);
            Host.idle();
        }
        // The first list handed over is empty, so the scan reports before it finds any app.
        assertEquals(0, lists.get(0).size());
    }

    @Test
    public void firstCallRanksByUsageStats() {
        addStats("com.whatsapp", 5, 1700000000000L);
        addStats("org.telegram.messenger", 0, 1700000001000L);
        addStats("com.example.notes", 9, 1700000002000L);
        List<ChatAppBean> recent = service.getRecentApps();
        // Notes has the most launches but is not a chat app, and Telegram has zero launches, so
        // only WhatsApp remains, with count 5 and its last-used time.
        assertEquals(1, recent.size());
        assertEquals("WhatsApp", recent.get(0).getLabel());
        assertEquals(5, recent.get(0).getCount());
        assertEquals(1700000000000L, recent.get(0).getLastUsed());
    }

    @Test
    public void usageStatsBeforeTheFirstScanResultGiveAnEmptyList() {
        addStats("com.whatsapp", 5, 1700000000000L);
        // A service started without waiting for its scan returns an empty list even though stats
        // exist.
        assertEquals(0, Robolectric.setupService(AppService.class).getRecentApps().size());
    }

    @Test
    public void withoutUsageStatsRanksByClicksAndSortsLaterClicks() {
        ChatAppSorter.ClickCounter.recordClick(app, "org.telegram.messenger");
        List<ChatAppBean> recent = service.getRecentApps();
        // Without stats both apps are listed, the never-clicked one with count 0.
        assertEquals(2, recent.size());
        assertEquals("Telegram", recent.get(0).getLabel());
        assertEquals(1, recent.get(0).getCount());
        assertEquals(0, recent.get(1).getCount());
        ChatAppSorter.ClickCounter.recordClick(app, "com.whatsapp");
        ChatAppSorter.ClickCounter.recordClick(app, "com.whatsapp");
        // Two WhatsApp clicks against one for Telegram move WhatsApp first, so each call sorts
        // anew.
        assertEquals("WhatsApp", service.getRecentApps().get(0).getLabel());
    }
}
