/*
 * Starts Ssh2Activity with two chat apps whose click counts, 3 and 1, are seeded. It checks the
 * shown total and per-app rows, and that MainActivity opens exactly at the ten-second mark or at
 * once on back or home. Opening main also finishes the splash, and a later timer must not start it
 * again.
 */
package com.nordelor.face.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class Ssh2ActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.installApp("com.whatsapp", "WhatsApp");
        Host.installApp("org.telegram.messenger", "Telegram");
        // Seeded counts give a total of 3 + 1 = 4.
        RuntimeEnvironment.getApplication().getSharedPreferences("click_app", 0).edit()
                .putLong("com.whatsapp", 3).putLong("org.telegram.messenger", 1).commit();
        Host.bindAppService(2);
    }

    private Ssh2Activity start() {
        Ssh2Activity splash = Robolectric.buildActivity(Ssh2Activity.class).setup().get();
        Host.idle();
        return splash;
    }

    private static void assertOpenedMain(Activity splash) {
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsTotalAndAppsThenOpensMainAfterTenSeconds() {
        Ssh2Activity splash = start();
        // Rows read label, then count followed by " x", after the title and the total.
        assertEquals(Arrays.asList("Messenger", "4", "WhatsApp", "3 x", "Telegram", "1 x"),
                Host.texts(splash.getWindow().getDecorView()));
        // At 9900 ms the splash is still open; the next 100 ms reach exactly 10 s and open main.
        ShadowLooper.idleMainLooper(9900, TimeUnit.MILLISECONDS);
        assertFalse(splash.isFinishing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertOpenedMain(splash);
    }

    @Test
    public void backAndHomeOpenMainOnce() {
        ActivityController<Ssh2Activity> controller = Robolectric.buildActivity(Ssh2Activity.class).setup();
        Ssh2Activity splash = controller.get();
        // Back must be consumed, returning true, and open main at once.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertOpenedMain(splash);
        controller.pause().stop().destroy();
        // After destroy, running ten seconds of delayed work must start nothing, so the timer does
        // not open main a second time.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        splash = start();
        // The home menu item opens main just as back does.
        shadowOf(splash).clickMenuItem(android.R.id.home);
        assertOpenedMain(splash);
    }
}
