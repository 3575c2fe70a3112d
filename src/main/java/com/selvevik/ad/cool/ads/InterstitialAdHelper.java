package com.selvevik.ad.cool.ads;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.aiming.mdt.sdk.ad.interstitialAd.InterstitialAd;
import com.aiming.mdt.sdk.ad.interstitialAd.InterstitialAdListener;

/**
 * Shows interstitial ads through the AdTiming SDK, either at most once per 14-second window or as
 * a step in front of launching another app.
 */
public class InterstitialAdHelper {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed helper
     * to other threads.
     */
    private volatile static InterstitialAdHelper instance;
    private InterstitialAd interstitialAd;

    private String adId;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public static InterstitialAdHelper getInstance() {
        // The first check skips the lock once the instance exists; the second check, under the
        // lock, stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (InterstitialAdHelper.class) {
                if (instance == null)
                    instance = new InterstitialAdHelper();
            }
        }
        return instance;
    }

    public InterstitialAdHelper() {
        adId = "2208";
    }

    public void loadAd(final Context context) {

        // Uses the same "adtiming" file as the video helper and ResumeAdActivity, so all three
        // share one store of show timestamps.
        prefs = context.getSharedPreferences("adtiming", Context.MODE_PRIVATE);
        editor = prefs.edit();

        final long lastShowTime = prefs.getLong("show_inter_time", 0);
        // Math.abs also treats a stored time in the future, for example after the clock was set
        // back, as recent. A missing key reads as 0, so the first call always passes.
        if (Math.abs(System.currentTimeMillis() - lastShowTime) <= 14000) {
            return;
        }

        interstitialAd = new InterstitialAd(context, adId);
        // The listener shows the ad it was set on, even when a later call has replaced the field.
        final InterstitialAd ad = interstitialAd;

        interstitialAd.setListener(new InterstitialAdListener() {
            @Override
            public void onADReady() {
                Log.v("xq_msg", "inter load success");
                // The timestamp is written only once an ad is actually shown. A failed load leaves
                // the old time in place, so the next call may try again at once.
                ad.show(context);

                editor.putLong("show_inter_time", System.currentTimeMillis());
                // commit writes synchronously, so the new time is on disk before any later loadAd
                // reads it.
                editor.commit();

            }

            @Override
            public void onADClick() {
                Log.v("xq_msg", "inter interad click");
            }

            @Override
            public void onADFail(String s) {
                Log.v("xq_msg", "inter load error " + s);
            }

            @Override
            public void onADClose() {
                Log.v("xq_msg", "inter ad close");

            }
        });

        interstitialAd.loadAd(context);
    }

    /**
     * Has no 14-second check. The target app is started after the ad closes, or straight away if
     * loading fails, so the launch happens whether or not an ad shows. A package with no launcher
     * activity is not started.
     */
    public void loadAdThenLaunch(final Context context, final String packageName) {

        interstitialAd = new InterstitialAd(context, adId);
        // The listener shows the ad it was set on, even when a later call has replaced the field.
        final InterstitialAd ad = interstitialAd;

        interstitialAd.setListener(new InterstitialAdListener() {
            @Override
            public void onADReady() {
                Log.v("xq_msg", "inter load success");
                ad.show(context);

            }

            @Override
            public void onADClick() {
                Log.v("xq_msg", "inter interad click");

            }

            @Override
            public void onADFail(String s) {
                Log.v("xq_msg", "inter load error " + s);
				launch(context, packageName);
            }

            @Override
            public void onADClose() {
                Log.v("xq_msg", "inter ad close");


				launch(context, packageName);

            }
        });

        interstitialAd.loadAd(context);
    }

    /**
     * getLaunchIntentForPackage returns null for a package with no launcher activity, and then
     * nothing is started.
     */
    private static void launch(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) context.startActivity(intent);
    }
}
