/*
 * Shows chat-app launch statistics: a pie chart with one slice per app, a total count, and a list
 * of rows with icon, label, count and last-used time. The data comes from AppService, which is
 * bound when the view is created. When the connection arrives, and on each later resume,
 * getRecentApps supplies the list and refreshView redraws everything from it. Clicking a row
 * records the click through ChatAppSorter.ClickCounter and passes the package to the interstitial
 * ad helper, which launches it.
 */
package com.nordelor.face.messenger.fragment;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordelor.face.messenger.R;
import com.nordelor.face.messenger.b.ChatAppSorter;
import com.nordelor.face.messenger.a.BaseFragment;
import com.nordelor.face.messenger.a.BaseRecyclerAdapter;
import com.nordelor.face.messenger.bean.ChatAppBean;
import com.nordelor.face.messenger.ser.AppService;
import com.nordelor.face.messenger.util.DateFormatter;
import com.nordelor.face.messenger.wd.PieView;
import com.selvevik.ad.cool.ads.InterstitialAdHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StatisticFragment extends BaseFragment {

    private PieView pieView;
    private RecyclerView appList;
    private TextView countView;

    /**
     * Replaced wholesale by each getRecentApps result; every row bind and click reads this field,
     * not the list handed to the adapter.
     */
    private List<ChatAppBean> apps = new ArrayList<>();

    private BaseRecyclerAdapter adapter;

    private AppService service;
    private ServiceConnection connection;

    /**
     * Sum of the counts in apps, set by computeTotalCount and shown in countView.
     */
    private long totalCount;

    private Handler handler = new Handler();
    private UsageStatsManager usageStatsManager;
    private RelativeLayout adView;

    private SharedPreferences prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_statistic, container, false);
        pieView = view.findViewById(R.id.pv_content);
        appList = view.findViewById(R.id.rv_click_apps);
        countView = view.findViewById(R.id.tv_click_count);
        adView = view.findViewById(R.id.relative_ad_6);

        // A view made again while the fragment lives binds anew, so the earlier binding goes first.
        if (connection != null) {
            getActivity().unbindService(connection);
        }
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                StatisticFragment.this.service = ((AppService.LocalBinder) service).getService();
                // The returned list may be the service's own field, which the service clears and
                // refills in place on its next usage-stats pass.
                apps = StatisticFragment.this.service.getRecentApps();
                refreshView();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };

        // BIND_AUTO_CREATE creates the service if needed, which starts its app scan; service stays
        // null until the callback above runs.
        getActivity().bindService(new Intent(getActivity(), AppService.class), connection, Context.BIND_AUTO_CREATE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null before the first connection, so a resume that comes first leaves the refresh to
        // onServiceConnected.
        if (service != null) {
            apps = service.getRecentApps();
            refreshView();
        }
    }

    /**
     * The total is the sum of launch counts; for counts 3, 5 and 2 it is 10.
     */
    private void computeTotalCount() {
        totalCount = 0;
        for (ChatAppBean bean : apps) {
            totalCount += bean.getCount();
        }
    }

    private void refreshView() {
        // The total must be summed before the end of refreshView writes it to countView.
        computeTotalCount();
        pieView.setParts(buildPieParts());

        // A fresh layout manager, animator and adapter are built on each refresh rather than
        // updating the old adapter.
        appList.setLayoutManager(new LinearLayoutManager(getContext()));
        appList.setItemAnimator(new DefaultItemAnimator());

        Log.v("xq_yhn", "size1: " + apps.size());

        adapter = new BaseRecyclerAdapter(apps, R.layout.item_app_click) {
            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                Log.v("xq_yhn", "size2: " + apps.size());
                ImageView ivIcon = holder.findView(R.id.iv_app);
                TextView tvName = holder.findView(R.id.tv_name);
                TextView tvCount = holder.findView(R.id.tv_count);
                TextView tvTime = holder.findView(R.id.tv_times);
                ChatAppBean app = apps.get(position);

                ivIcon.setImageDrawable(app.getIcon());
                tvName.setText(app.getLabel());
                tvCount.setText(" x" + app.getCount());

                prefs = getActivity().getSharedPreferences("click_app", Context.MODE_PRIVATE);
                // The time source is chosen on each bind. If the one-year usage query returns
                // entries, the bean's lastUsed from the service is shown. Otherwise the time
                // stored under packageName + "time" is used, e.g. package "x.y" reads key
                // "x.ytime". A value of 0 in either source leaves tvTime unset.
                if (queryUsageStats().isEmpty()) {
                    if (prefs.getLong(app.getPackageName() + "time", 0) != 0) {
                        tvTime.setText(DateFormatter.INSTANCE.formatTime(prefs.getLong(app.getPackageName() + "time", 0)));
                    }
                } else {
                    if (app.getLastUsed() != 0) {
                        tvTime.setText(DateFormatter.INSTANCE.formatTime(app.getLastUsed()));
                    }
                }
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Counts the click, then asks the ad helper to show an interstitial and launch the
                // same package.
                String packageName = apps.get(position).getPackageName();
                ChatAppSorter.ClickCounter.recordClick(getContext(), packageName);
                // Rebinds the rows; apps itself is not reloaded here.
                adapter.notifyDataSetChanged();
                // ad
                InterstitialAdHelper.getInstance().loadAdThenLaunch(getActivity(), packageName);
            }
        });
        appList.setAdapter(adapter);

        countView.setText(String.valueOf(totalCount));
    }

    /**
     * One slice per app in list order, so slice i matches row i; an empty list gives an empty
     * array, which PieView turns into four equal slices.
     */
    private long[] buildPieParts() {
        long[] parts = new long[apps.size()];
        for (int i = 0; i < parts.length; i++) {
            parts[i] = apps.get(i).getCount();
        }
        return parts;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (connection != null) {
            getActivity().unbindService(connection);
        }
    }


    private UsageStatsManager getUsageStatsManager() {
        return (UsageStatsManager) getActivity().getSystemService(Context.USAGE_STATS_SERVICE);
    }

    /**
     * Asks for daily usage buckets covering the year up to now; here it only tests whether any
     * usage data comes back.
     */
    private List<UsageStats> queryUsageStats() {
        usageStatsManager = getUsageStatsManager();

        Calendar calendar = Calendar.getInstance();
        long endTime = calendar.getTimeInMillis();
        calendar.add(Calendar.YEAR, -1);
        long startTime = calendar.getTimeInMillis();
        return usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, startTime, endTime);
    }
}
