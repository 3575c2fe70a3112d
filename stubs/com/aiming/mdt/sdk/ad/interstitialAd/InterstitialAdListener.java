// Stand-in for the AdTiming ad SDK, which is not served here; see README.
package com.aiming.mdt.sdk.ad.interstitialAd;

public interface InterstitialAdListener {
    void onADReady();

    void onADClick();

    void onADFail(String error);

    void onADClose();
}
