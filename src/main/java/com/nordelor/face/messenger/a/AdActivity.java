/*
 * Base screen that, on each resume, asks the video ad helper to load an ad once enough time has
 * passed since the last one. It also gives subclasses a typed view lookup and a click binder. The
 * last ad time is kept in the "adtiming" preferences file, which every subclass opens by the same
 * name, so the gap is counted across screens.
 */
package com.nordelor.face.messenger.a;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.selvevik.ad.cool.ads.VideoAdHelper;

public class AdActivity extends AppCompatActivity {

    /**
     * One binder serves every screen: bind stores a view in it, and setClickListener uses that
     * view and then clears it, so the two calls must follow each other directly.
     */
    private static final ClickBinder binder = new ClickBinder();
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Counts resumes of this instance up to 3 and picks the gap needed before an ad.
     */
    private int showCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("adtiming", MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    public <T extends View> T findView(int viewId) {
        return (T) getDelegate().findViewById(viewId);
    }
    protected ClickBinder bind(View view) {//view点击事件
        binder.setTarget(view);
        return binder;
    }

    @Override
    protected void onResume() {

        super.onResume();

        // The first resume needs more than 8 s since the last ad, the second more than 12 s, and
        // the third and later more than 14 s. For example, a first resume 9 s after the last ad
        // loads one.
        int period = 14 * 1000;
        if (showCount == 0) {
            showCount = 1;
            period = 8 * 1000;
        } else if (showCount == 1) {
            showCount = 2;
            period = 12 * 1000;
        } else if (showCount == 2) {
            showCount = 3;
        }

        long lastShowTime = prefs.getLong("show_ad_time", 0L);
        // Math.abs also treats a stored time in the future, as after a clock change, as elapsed
        // once it is far enough away.
        if (Math.abs(System.currentTimeMillis() - lastShowTime) > period) {
            VideoAdHelper.getInstance().loadAd(this);
            prefsEditor.putLong("show_ad_time", System.currentTimeMillis());
            prefsEditor.commit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();


    }

    public static final class ClickBinder {
        private View target;

         private void setTarget (View target) {
            this.target = target;
        }

        public void setClickListener(View.OnClickListener l) {
            target.setOnClickListener(l);
            target = null;
        }
    }
}
