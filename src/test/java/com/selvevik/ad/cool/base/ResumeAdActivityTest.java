package com.selvevik.ad.cool.base;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.SharedPreferences;

import com.nordelor.face.messenger.TipsActivity;
import com.selvevik.ad.cool.ui.AccelerateActivity;
import com.selvevik.ad.cool.ui.CleanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The resume ads of the app's AdActivity (through TipsActivity) and of the library's ResumeAdActivity. */
@RunWith(RobolectricTestRunner.class)
public class ResumeAdActivityTest {

    public static class Screen extends ResumeAdActivity {
    }

    /**
     * Resumes a new activity of the type once per entry, each time that many seconds after the last
     * ad; a negative entry is a resume that must not ask for an ad.
     */
    private static void resumes(Class<? extends Activity> type, int... seconds) {
        SharedPreferences ads = RuntimeEnvironment.getApplication().getSharedPreferences("adtiming", 0);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type);
        for (int i = 0; i < seconds.length; i++) {
            long last = System.currentTimeMillis() - Math.abs(seconds[i]) * 1000L;
            ads.edit().putLong("show_ad_time", last).commit();
            if (i == 0) {
                controller.setup();
            } else {
                controller.pause().resume();
            }
            assertEquals(type.getSimpleName() + " resume " + (i + 1), seconds[i] > 0,
                    ads.getLong("show_ad_time", 0) != last);
        }
    }

    @Test
    public void asksPastEightThenTwelveThenFourteenSeconds() {
        for (Class<? extends Activity> type : new Class[]{TipsActivity.class, Screen.class}) {
            resumes(type, 9, -11, -13, 15);
            resumes(type, -7, 13, -13);
        }
    }

    @Test
    public void cleanAndAccelerateNeverAsk() {
        resumes(CleanActivity.class, -60, -60);
        resumes(AccelerateActivity.class, -60);
    }
}
