// Stand-in for the AdTiming ad SDK, which is not served here; see README. There is no ad network:
// loadAd reports the video ready at once, isReady is then true, and show reports it finished at
// once.
package com.aiming.mdt.sdk.ad.videoad;

import android.app.Activity;

public class VideoAd {
    private VideoAdListener listener;
    private boolean ready;

    public VideoAd(Activity activity, String placementId) {
    }

    public void setListener(VideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(Activity activity) {
        ready = true;
        listener.onADReady();
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity) {
        ready = false;
        listener.onAdFinish();
    }
}
