/*
 * Checks that NetSpeedMonitor posts a speed string to its handler about once a second while
 * started, and stops posting after stop. The traffic counters grow at a fixed rate, so every
 * reading should come out near the same figure.
 */
package com.selvevik.ad.cool.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;

import com.nordelor.face.messenger.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NetSpeedMonitorTest.OneMegabytePerSecond.class)
public class NetSpeedMonitorTest {

    /** The host's part: the phone's receive counters, 1024 kB more each second. */
    @Implements(TrafficStats.class)
    public static class OneMegabytePerSecond {
        @Implementation
        protected static long getUidRxBytes(int uid) {
            // The per-uid counter follows the same clock, so it grows at the same rate whichever
            // uid is asked.
            return getTotalRxBytes();
        }

        @Implementation
        protected static long getTotalRxBytes() {
            // Each millisecond adds 1024 bytes, so one second adds 1,024,000 bytes, which is 1000
            // kB of 1024 bytes.
            return System.currentTimeMillis() * 1024;
        }
    }

    @Test
    public void postsTheSpeedEverySecondUntilStopped() throws Exception {
        final List<String> speeds = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            assertEquals(100, msg.what);
            return speeds.add((String) msg.obj);
        });
        NetSpeedMonitor monitor = new NetSpeedMonitor(RuntimeEnvironment.getApplication(), handler);
        monitor.start();
        // Waits up to 400 × 10 ms, about 4 s, for two posts, calling Host.idle between sleeps.
        for (int i = 0; i < 400 && speeds.size() < 2; i++) {
            Thread.sleep(10);
            Host.idle();
        }
        monitor.stop();
        // Another tick would arrive within a second, so 1.1 s more with no third post shows stop
        // took effect.
        Thread.sleep(1100);
        Host.idle();
        assertEquals(2, speeds.size());
        for (String speed : speeds) {
            // 999 to 1001 leaves room for timing jitter around the 1000 kB/s rate.
            assertTrue(speed, speed.matches("(999|1000|1001)\\.\\d+ kb/s"));
        }
    }
}
