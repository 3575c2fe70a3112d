/*
 * Opens TipsActivity with a given "source" extra, taps one of its two buttons, and checks what it
 * starts. Every tap finishes the screen. Only the enable button with "usage" or "notificaion"
 * opens a settings screen.
 */
package com.nordelor.face.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TipsActivityTest {

    /** Opens TipsActivity with the source, taps the button and returns what it started. */
    private static Intent tap(String source, int button) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TipsActivity.class);
        TipsActivity tips = Robolectric.buildActivity(TipsActivity.class, intent.putExtra("source", source)).setup().get();
        tips.findViewById(button).performClick();
        // Every tap finishes the screen, whichever button and source.
        assertTrue(tips.isFinishing());
        return shadowOf(tips).getNextStartedActivity();
    }

    @Test
    public void enableOpensTheSettingsForTheSource() {
        // "usage" leads to usage-access settings and "notificaion" to notification-listener
        // settings.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, tap("usage", R.id.btn_enable).getAction());
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, tap("notificaion", R.id.btn_enable).getAction());
    }

    @Test
    public void otherwiseItOnlyCloses() {
        // The correctly spelled "notification" does not match, a null source starts nothing, and
        // the disable button only closes.
        assertNull(tap("notification", R.id.btn_enable));
        assertNull(tap(null, R.id.btn_enable));
        assertNull(tap("usage", R.id.btn_disable));
    }
}
