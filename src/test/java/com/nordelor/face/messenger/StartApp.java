package com.nordelor.face.messenger;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start command (README): runs the launcher under Robolectric, the Android host here, with two
 * chat apps on the simulated phone, and prints what the two screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.installApp("com.whatsapp", "WhatsApp");
        Host.installApp("org.telegram.messenger", "Telegram");
        Host.bindAppService(2);

        Ssh2Activity splash = Robolectric.buildActivity(Ssh2Activity.class).setup().get();
        Host.idle();
        System.out.println("Ssh2Activity: " + Host.texts(splash.getWindow().getDecorView()));

        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager pager = main.findView(R.id.vp_main);
        System.out.println("MainActivity, " + pager.getAdapter().getPageTitle(0) + ": " + Host.texts(Host.page(main, 0)));
    }
}
