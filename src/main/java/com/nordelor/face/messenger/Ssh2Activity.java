/*
 * Shows how often tracked apps have been opened, as a pie chart and a list with per-app counts and
 * a grand total, then returns to MainActivity. onCreate finds the views and binds AppService. The
 * recent-app list is read, and refreshViews called, only once the binder arrives. refreshViews
 * sums the counts, then builds or refreshes the chart, list and total. A ten-second delayed task,
 * the back key and the toolbar home button each close this screen and start MainActivity, and
 * onDestroy cancels that task and unbinds the service.
 */
package com.nordelor.face.messenger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordelor.face.messenger.a.AdActivity;
import com.nordelor.face.messenger.a.BaseRecyclerAdapter;
import com.nordelor.face.messenger.bean.ChatAppBean;
import com.nordelor.face.messenger.ser.AppService;
import com.nordelor.face.messenger.wd.PieView;

import java.util.ArrayList;
import java.util.List;

public class Ssh2Activity extends AdActivity {

    private PieView pieView;
    private TextView countText;
    private RecyclerView appRecycler;

    private BaseRecyclerAdapter adapter;

    /**
     * Sum of every app's count, recomputed by computeTotal before each display.
     */
    private long totalClicks;
    /**
     * Starts empty so computeTotal and getClickCounts have a list before the service connects. It
     * is then replaced by the service's list, or by a new empty list when the service returns
     * null.
     */
    private List<ChatAppBean> apps = new ArrayList<>();

    private ServiceConnection serviceConnection;
    private AppService appService;
private Toolbar toolbar;
     /**
      * Holds the ten-second return task so that onDestroy can cancel it.
      */
     private Handler handler=new Handler();
    private RelativeLayout adLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash2);

        initViews();
        // The service reaches this screen through a callback, so the views are filled only here
        // and not right after bindService.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                appService = ((AppService.LocalBinder)service).getService();
                apps = appService.getRecentApps();
                if (apps == null) {
                    apps = new ArrayList<>();
                }
                refreshViews();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // BIND_AUTO_CREATE starts AppService if it is not running, and the binding lasts until
        // onDestroy unbinds it.
        bindService(new Intent(this, AppService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        // toolbar is assigned by initViews above, so this call must stay after it.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // After 10000 ms the screen closes on its own and opens MainActivity, just as the back key
        // does.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                Intent intent=new Intent(Ssh2Activity.this,MainActivity.class);
                startActivity(intent);
            }
        },10000);

    }

    private void initViews() {
        pieView = (PieView) findViewById(R.id.pv_content);
        countText = (TextView) findViewById(R.id.tv_click_count);
        appRecycler = (RecyclerView) findViewById(R.id.rv_click_apps);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    /**
     * The first call, with no adapter yet, sets up the list's layout manager, animator and
     * adapter. Later calls only tell the existing adapter to redraw and reset the chart and total.
     * Either way computeTotal runs first, so the total shown matches the list.
     */
    private void refreshViews() {
        computeTotal();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            pieView.setParts(getClickCounts());
            countText.setText(String.valueOf(totalClicks));
        } else {
            pieView.setParts(getClickCounts());
            appRecycler.setLayoutManager(new LinearLayoutManager(this));
            appRecycler.setItemAnimator(new DefaultItemAnimator());
            adapter = new BaseRecyclerAdapter(apps, R.layout.item_app_click) {
                @Override
                public void onBindViewHolder(ViewHolder holder, int position) {
                    ImageView iconImage = holder.findView(R.id.iv_app);
                    TextView nameText = holder.findView(R.id.tv_name);
                    TextView countText = holder.findView(R.id.tv_count);

                    // Each row shows the app's icon, its label and its count, so a count of 7
                    // reads "7 x".
                    ChatAppBean chatApp = apps.get(position);
                    iconImage.setImageDrawable(chatApp.getIcon());
                    nameText.setText(chatApp.getLabel());
                    countText.setText(String.valueOf(chatApp.getCount()) + " x");
                }
            };
            appRecycler.setAdapter(adapter);
            countText.setText(String.valueOf(totalClicks));
            adLayout=(RelativeLayout)findViewById(R.id.relative_ad_12);
            //取得这层布局
        }

    }

    /**
     * Adds up getCount over the list: counts 3, 5 and 2 give 10, and a null list gives 0.
     */
    private void computeTotal() {
        totalClicks = 0;
        if (null != apps) {
            for (ChatAppBean app : apps) totalClicks += app.getCount();
        }
    }

    /**
     * Returns the counts in list order for the pie, so counts 3, 5, 2 give {3, 5, 2}. A null list
     * gives an empty array rather than null.
     */
    private long[] getClickCounts() {
        if (null != apps) {
            long[] counts = new long[apps.size()];
            for (int i = 0; i < counts.length; i ++) counts[i] = apps.get(i).getCount();
            return counts;
        }
        return new long[0];
    }

    /**
     * Returns true for every item, so no menu selection is passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Ssh2Activity.this.finish();
            Intent intent = new Intent(Ssh2Activity.this, MainActivity.class);
            startActivity(intent);
        }
        return true;
    }

    /**
     * Back closes this screen and opens MainActivity rather than only returning, while other keys
     * go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Ssh2Activity.this.finish();
            Intent intent = new Intent(Ssh2Activity.this, MainActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ten-second runnable goes too, so a closed screen does not open MainActivity again.
        handler.removeCallbacksAndMessages(null);
        if (null != serviceConnection) {
            unbindService(serviceConnection);
        }
    }
}
