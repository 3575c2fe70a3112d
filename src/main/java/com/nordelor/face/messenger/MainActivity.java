/*
 * Builds a four-page ViewPager whose adapter hands out one fixed array of fragments and takes its
 * titles from the page_titles string array. When the stored notification switch is on, it posts
 * the ongoing notification. It then checks access: usage-stats access first, and
 * notification-listener access only once usage access is granted. If one is missing, it opens
 * TipsActivity with a "source" extra naming it, so at most one tips screen opens per onCreate.
 */
package com.nordelor.face.messenger;

import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.view.ViewPager;

import com.nordelor.face.messenger.a.AdActivity;
import com.nordelor.face.messenger.fragment.AppListFragment;
import com.nordelor.face.messenger.fragment.SettingsFragment;
import com.nordelor.face.messenger.fragment.SocialSitesFragment;
import com.nordelor.face.messenger.fragment.StatisticFragment;
import com.nordelor.face.messenger.util.NotificationSender;

/**
 * The four pages: chat apps, statistics, web sites and settings. It posts the ongoing
 * notification when the settings allow it, and asks for usage or notification access when either
 * is missing.
 */
public class MainActivity extends AdActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // These instances are created once per onCreate and returned by position, so index 0 to 3
        // is apps, statistics, sites, settings; page_titles needs at least four entries, or
        // getPageTitle overruns the titles array.
        final Fragment[] pages = {new AppListFragment(), new StatisticFragment(),
                new SocialSitesFragment(), new SettingsFragment()};
        final String[] titles = getResources().getStringArray(R.array.page_titles);
        ViewPager pager = findView(R.id.vp_main);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                // The count comes from the fragments alone; titles are read only by position.
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });

        // Same preferences and default as SettingsFragment's switch.
        if (getSharedPreferences("switch_settings", MODE_PRIVATE).getBoolean("switch_notification", true)) {
            // The tests find this notification under id 233.
            NotificationSender.showNotification(this, 0);
        }

        // Any mode other than MODE_ALLOWED, such as ignored or default, counts as missing usage
        // access; checkOpNoThrow returns the mode instead of throwing.
        AppOpsManager appOps = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
        if (appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, getApplicationInfo().uid,
                getPackageName()) != AppOpsManager.MODE_ALLOWED) {
            openTips("usage");
        } else if (!NotificationManagerCompat.getEnabledListenerPackages(this).contains(getPackageName())) {
            openTips("notificaion");
        }
    }

    /**
     * TipsActivity matches the source exactly: "usage" and "notificaion" open a settings screen,
     * and any other value only closes it.
     */
    private void openTips(String source) {
        startActivity(new Intent(this, TipsActivity.class).putExtra("source", source));
    }
}
