// Stand-in for the AdTiming ad SDK, which is not served here; see README.
package com.aiming.mdt.sdk.ad.videoad;

public interface VideoAdListener {
    void onADReady();

    void onADClick();

    void onADFail(String error);

    void onAdFinish();
}
