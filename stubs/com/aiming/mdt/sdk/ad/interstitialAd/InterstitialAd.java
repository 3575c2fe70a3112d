// Stand-in for the AdTiming ad SDK, which is not served here; see README. There is no ad network:
// loadAd reports the ad ready at once, and show reports it closed at once.
package com.aiming.mdt.sdk.ad.interstitialAd;

import android.content.Context;

public class InterstitialAd {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(Context context) {
        listener.onADReady();
    }

    public void show(Context context) {
        listener.onADClose();
    }
}
