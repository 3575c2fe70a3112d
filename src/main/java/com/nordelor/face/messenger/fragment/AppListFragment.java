/*
 * Shows the apps supplied by AppService as a four-column grid of icons and labels. Creating the
 * view binds the service, and the list and adapter are set up only once the binder arrives.
 * Tapping an app records the click, redraws the grid and hands the package to the interstitial ad
 * helper, which loads an ad and then launches that app. The binding is released in onDestroy, or
 * earlier when a new view replaces it.
 */
package com.nordelor.face.messenger.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordelor.face.messenger.R;
import com.nordelor.face.messenger.a.BaseFragment;
import com.nordelor.face.messenger.a.BaseRecyclerAdapter;
import com.nordelor.face.messenger.b.ChatAppSorter;
import com.nordelor.face.messenger.bean.ChatAppBean;
import com.nordelor.face.messenger.ser.AppService;
import com.selvevik.ad.cool.ads.InterstitialAdHelper;

import java.util.ArrayList;
import java.util.List;

public class AppListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    /**
     * Empty until the service connects, then replaced by whatever getApps returns.
     */
    private List<ChatAppBean> apps = new ArrayList<>();
    private BaseRecyclerAdapter adapter;

    private ServiceConnection connection;
    private AppService appService;
    private RelativeLayout adLayout;
    private Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_app_list, container, false);

        recyclerView = view.findViewById(R.id.rv_app_list);
        adLayout=view.findViewById(R.id.relative_ad_5);


        // A view made again while the fragment lives binds anew, so the earlier binding goes first.
        if (null != connection) {
            getActivity().unbindService(connection);
        }
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                appService = ((AppService.LocalBinder)service).getService();
                apps = appService.getApps();
                // setupList builds a fresh adapter on each connection, so a reconnect shows the
                // list just fetched.
                setupList();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // BIND_AUTO_CREATE starts AppService when it is not already running.
        getActivity().bindService(new Intent(getActivity(), AppService.class), connection, Context.BIND_AUTO_CREATE);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Runs from the connection callback, which is safe because recyclerView is assigned in
     * onCreateView before the bind.
     */
    private void setupList() {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new BaseRecyclerAdapter(apps, R.layout.item_app_icon) {
            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                TextView nameText = holder.findView(R.id.tv_name);
                ImageView iconImage = holder.findView(R.id.iv_app);

                nameText.setText(apps.get(position).getLabel());
                iconImage.setImageDrawable(apps.get(position).getIcon());
            }
        };

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The package name is read once and passed to both the click counter and the ad
                // helper.
                String pkg = apps.get(position).getPackageName();
                ChatAppSorter.ClickCounter.recordClick(getContext(), pkg);
                // Redraws the grid once the click is recorded, before the ad and the launch.
                adapter.notifyDataSetChanged();
                InterstitialAdHelper.getInstance().loadAdThenLaunch(getActivity(), pkg);
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != connection) {
            // Unbinds through the activity, the same context that made the binding.
            getActivity().unbindService(connection);
        }
    }
}
