/*
 * Requests a video ad and shows it as soon as it loads, allowing at most one shown video per 60
 * seconds. It tracks this with a timestamp under "show_video_time" in the "adtiming" preferences.
 * Inside that window, or when loading fails, it hands off to InterstitialAdHelper.loadAd, which
 * keeps its own 14-second gate. getInstance gives one shared instance, and each loadAd call
 * replaces the stored preferences, editor and ad.
 */
package com.selvevik.ad.cool.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.aiming.mdt.sdk.ad.videoad.VideoAd;
import com.aiming.mdt.sdk.ad.videoad.VideoAdListener;

public class VideoAdHelper {

    private volatile static VideoAdHelper instance;
    private VideoAd videoAd;

    private String adId;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * Double-checked locking on the volatile field creates the instance once even when threads
     * race, though the public constructor can still make separate instances.
     */
    public static VideoAdHelper getInstance() {
        if (instance == null) {
            synchronized (VideoAdHelper.class) {
                if (instance == null)
                    instance = new VideoAdHelper();
            }
        }
        return instance;
    }

    public VideoAdHelper() {
        adId = "2209";
    }

    public void loadAd(final Activity activity) {

        prefs = activity.getSharedPreferences("adtiming", Context.MODE_PRIVATE);
        editor = prefs.edit();

        final long lastShowTime = prefs.getLong("show_video_time", 0);
        // The default of 0 puts a first call far outside the window, so it loads a video. Math.abs
        // also treats a clock set back by under 60 s as recent.
        if (Math.abs(System.currentTimeMillis() - lastShowTime) <= 60000) {
            InterstitialAdHelper.getInstance().loadAd(activity);
            return;
        }

        videoAd = new VideoAd(activity, adId);
        // The listener shows the ad it was set on, even when a later call has replaced the field.
        final VideoAd ad = videoAd;
        videoAd.setListener(new VideoAdListener() {
            @Override
            public void onADReady() {
                Log.v("xq_msg", "video load success");
                // The timestamp is written only here, when the ad is actually shown, so failed or
                // unready loads never start the 60-second window.
                if (ad.isReady()) {
                    ad.show(activity);
                    editor.putLong("show_video_time", System.currentTimeMillis());
                    editor.commit();
                }
            }

            @Override
            public void onADClick() {
                Log.v("xq_msg", "video interad click");
            }

            @Override
            public void onADFail(String s) {
                Log.v("xq_msg", "video load error " + s);
                InterstitialAdHelper.getInstance().loadAd(activity);
            }

            @Override
            public void onAdFinish() {
                Log.v("xq_msg", "video ad close");
            }
        });
        videoAd.loadAd(activity);
    }
}
