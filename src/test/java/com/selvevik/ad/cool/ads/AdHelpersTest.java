/*
 * Runs the video and interstitial helpers against a live activity and reads the show times they
 * write to the "adtiming" preferences to check their rate limits. The test plants past timestamps
 * there with commit, which writes at once, so the next loadAd already sees them. loadAdThenLaunch
 * must start only an installed package.
 */
package com.selvevik.ad.cool.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;

import com.nordelor.face.messenger.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdHelpersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final SharedPreferences ads = activity.getSharedPreferences("adtiming", 0);

    @Test
    public void videoAtMostOncePerMinuteElseInterstitial() {
        VideoAdHelper.getInstance().loadAd(activity);
        long video = ads.getLong("show_video_time", 0);
        assertNotEquals(0, video);
        assertEquals(0, ads.getLong("show_inter_time", 0));

        // A video shown within the last minute blocks another, so this call keeps the video time
        // and sets the interstitial time.
        VideoAdHelper.getInstance().loadAd(activity);
        assertEquals(video, ads.getLong("show_video_time", 0));
        assertNotEquals(0, ads.getLong("show_inter_time", 0));
    }

    @Test
    public void interstitialAtMostOncePerFourteenSeconds() {
        InterstitialAdHelper.getInstance().loadAd(activity);
        assertNotEquals(0, ads.getLong("show_inter_time", 0));
        // 13 s ago is inside the 14 s window, so the load must keep the time; 2 s more, 15 s ago,
        // lets the next load through.
        long last = System.currentTimeMillis() - 13000;
        ads.edit().putLong("show_inter_time", last).commit();
        InterstitialAdHelper.getInstance().loadAd(activity);
        assertEquals(last, ads.getLong("show_inter_time", 0));
        last -= 2000;
        ads.edit().putLong("show_inter_time", last).commit();
        InterstitialAdHelper.getInstance().loadAd(activity);
        assertNotEquals(last, ads.getLong("show_inter_time", 0));
    }

    @Test
    public void loadAdThenLaunchStartsTheAppAfterTheAd() {
        Host.installApp("com.whatsapp", "WhatsApp");
        InterstitialAdHelper.getInstance().loadAdThenLaunch(activity, "com.whatsapp");
        assertEquals("com.whatsapp", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        InterstitialAdHelper.getInstance().loadAdThenLaunch(activity, "com.example.gone");
        // getNextStartedActivity consumes what it returns, so null means the unknown package
        // started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
