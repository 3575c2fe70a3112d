/*
 * Base activity that asks VideoAdHelper for an ad on resume. It skips AccelerateActivity and
 * CleanActivity, and asks only after a growing quiet gap since the last request, stored as
 * "show_ad_time" in the "adtiming" preferences that all subclasses share.
 */
package com.selvevik.ad.cool.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.selvevik.ad.cool.ads.VideoAdHelper;
import com.selvevik.ad.cool.ui.AccelerateActivity;
import com.selvevik.ad.cool.ui.CleanActivity;

public class ResumeAdActivity extends AppCompatActivity {
    private int resumeCount;

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public ResumeAdActivity() {
        resumeCount = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = getSharedPreferences("adtiming", Context.MODE_PRIVATE);
        editor = prefs.edit();

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (this instanceof AccelerateActivity) {
            return;
        }

        if (this instanceof CleanActivity) {
            return;
        }

        // The required gap grows per instance: 8 s on the first resume, 12 s on the second, then
        // 14 s from the third on, since resumeCount stops at 3. A new activity instance starts
        // again at 8 s.
        int showAdTiming = 14000;
        if (resumeCount == 0) {
            resumeCount = 1;
            showAdTiming = 8000;
        } else if (resumeCount == 1) {
            resumeCount = 2;
            showAdTiming = 12000;
        } else if (resumeCount == 2) {
            resumeCount = 3;
        }
        final long lastShowTime = prefs.getLong("show_ad_time", 0);
        if (Math.abs(System.currentTimeMillis() - lastShowTime) > showAdTiming) {
            VideoAdHelper.getInstance().loadAd(this);

            // The time is stored when the ad is requested, not when it is shown, so a failed load
            // still restarts the gap.
            editor.putLong("show_ad_time", System.currentTimeMillis());
            editor.commit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }
}
