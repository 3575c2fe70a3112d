/*
 * Keeps the chat apps found by ChatAppScanner and turns them into a ranked list for the statistics
 * screen. onCreate starts the scan and gets the UsageStatsManager, and the scan result arrives
 * later through the callback. getRecentApps matches the past year's usage entries against apps by
 * package name. It copies label and icon from the scanned app, and last-used time and launch count
 * from the usage entry. When that yields nothing, it falls back to ChatAppSorter.sortApps. Clients
 * bind and reach the instance through LocalBinder.
 */
package com.nordelor.face.messenger.ser;

import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.nordelor.face.messenger.b.AppScanListener;
import com.nordelor.face.messenger.b.ChatAppScanner;
import com.nordelor.face.messenger.b.ChatAppSorter;
import com.nordelor.face.messenger.bean.ChatAppBean;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class AppService extends Service {

    private List<ChatAppBean> apps = new LinkedList<>();
    private ChatAppSorter appSorter = new ChatAppSorter();

    /**
     * Last list returned by getRecentApps, reused between calls; callers receive this object
     * itself.
     */
    private List<ChatAppBean> analysisResult;
    private UsageStatsManager usageStatsManager;

    @Override
    public void onCreate() {
        // The apps list stays empty until the scanner calls back, so getRecentApps finds no app
        // before that has happened.
        new ChatAppScanner().scan(this, new AppScanListener.ScanResultCallback() {
            @Override
            public void onResult(LinkedList<ChatAppBean> found) {
                apps = found;
            }
        });
        usageStatsManager = createUsageStatsManager();
    }

    public List<ChatAppBean> getApps() {
        return apps;
    }

    public List<ChatAppBean> getRecentApps() {

        // Three paths: usage entries exist, so the result is rebuilt from them; there are no
        // entries but an earlier result exists, so it is kept and the sorter reloads; otherwise
        // sortApps ranks the scanned apps.
        if(!queryUsageStats().isEmpty()){
            List<UsageStats> list = queryUsageStats();
            // Cleared in place, so a caller still holding the previous result sees it emptied and
            // refilled.
            if(analysisResult != null)
                analysisResult.clear();
            else
                analysisResult = new LinkedList<>();
            for (int i = 0; i < list.size(); i++) {
                Log.v("xxx2", "appsize: " + apps.size() + "   " + "listsize: " + list.size());
                for (int j = 0; j < apps.size(); j++) {
                    if(list.get(i).getPackageName().equals(apps.get(j).getPackageName())){
                        try {
                            // The launch count is read by reflection from the entry's mLaunchCount
                            // field; only counts above zero become beans, and any exception is
                            // logged and skips that entry.
                            if(list.get(i).getClass().getDeclaredField("mLaunchCount").getInt(list.get(i)) > 0 ){
                                // Each matching usage entry adds its own bean, so the result
                                // follows the order of the usage list, not of apps.
                                ChatAppBean appBean = new ChatAppBean();
                                appBean.setPackageName(apps.get(j).getPackageName());
                                appBean.setLabel(apps.get(j).getLabel());
                                appBean.setIcon(apps.get(j).getIcon());
                                appBean.setLastUsed(list.get(i).getLastTimeUsed());
                                appBean.setCount(list.get(i).getClass().getDeclaredField("mLaunchCount").getInt(list.get(i)));
                                Log.v("xxx3", "name: " + appBean.getLabel() + "   " + "times: " + appBean.getCount());
                                analysisResult.add(appBean);
                                if(analysisResult != null){
                                    Log.v("xxx4", "size: " + analysisResult.size());
                                }else {
                                    Log.v("xxx4", "mAnalysis is null");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.v("xxx6", "error: " + e.getMessage());
                        }
                    }
                }
            }
            if(analysisResult != null){
                Log.v("xxx5", "size: " + analysisResult.size());
            }else {
                Log.v("xxx5", "mAnalysis is null");
            }

        }else if(analysisResult != null && !analysisResult.isEmpty()){
            Log.v("xq_poi", "222");
            appSorter.reload(this);
        }else{
            Log.v("xq_poi", "111");
            analysisResult = appSorter.sortApps(this, apps);

        }


        // Also covers the usage path when no entry matched a launched scanned app, e.g. while apps
        // is still empty before the scan callback.
        if(analysisResult == null || analysisResult.isEmpty()){
            Log.v("xq_poi", "111");
            analysisResult = appSorter.sortApps(this, apps);
        }


        return analysisResult;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }


    private UsageStatsManager createUsageStatsManager() {
        return (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
    }



    /**
     * Hands bound clients the service instance itself, so they call its methods directly in the
     * same process.
     */
    public class LocalBinder extends Binder {

        public AppService getService() {
            return AppService.this;
        }
    }

    /**
     * Daily buckets from one year before now up to now; relies on usageStatsManager having been
     * set in onCreate.
     */
    private List<UsageStats> queryUsageStats() {
        Calendar calendar = Calendar.getInstance();
        long endTime = calendar.getTimeInMillis();
        calendar.add(Calendar.YEAR, -1);
        long startTime = calendar.getTimeInMillis();
        return usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, startTime, endTime);
    }
}
