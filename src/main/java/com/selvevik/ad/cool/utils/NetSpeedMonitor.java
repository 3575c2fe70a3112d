/*
 * Measures download speed once a second on a Timer thread and posts it as text to the caller's
 * Handler, in a Message with what 100. start takes the baseline reading, then each tick divides
 * the kilobytes received since the previous tick by the elapsed milliseconds. stop cancels the
 * timer.
 */
package com.selvevik.ad.cool.utils;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class NetSpeedMonitor {

    private Context context;
    private Handler handler;
    private long lastTotalKb;// 上次总流量
    private long lastTime;// 上次查询时间点
    private Timer timer;
    /**
     * There is one TimerTask per monitor, and Timer.schedule throws IllegalStateException for a
     * task already scheduled, so start works only once per instance, even after stop.
     */
    TimerTask speedTask = new TimerTask() {
        @Override
        public void run() {
            long curTotalKb = getTotalRxKb();
            long curTime = System.currentTimeMillis();// 当前时间
            if (curTime - lastTime != 0) {// 防止除数为零
                // Integer part in kb/s: for example 25 kb over 2000 ms gives 25 * 1000 / 2000 =
                // 12.
                long traffic = (curTotalKb - lastTotalKb) * 1000 / (curTime - lastTime);// 计算该段周期的流量
                // The remainder in thousandths: 25 kb in 2000 ms gives "12.500".
                long remainder = (curTotalKb - lastTotalKb) * 1000 % (curTime - lastTime) * 1000
                        / (curTime - lastTime);
                lastTime = curTime;
                lastTotalKb = curTotalKb;

                Message msg = handler.obtainMessage();
                msg.what = 100;
                msg.obj = traffic + "." + String.format(Locale.US, "%03d", remainder) + " kb/s";
                handler.sendMessage(msg);
            }
        }
    };

    public NetSpeedMonitor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void start() {
        lastTotalKb = getTotalRxKb();
        lastTime = System.currentTimeMillis();
        timer = new Timer();
        timer.schedule(speedTask, 1000, 1000);
    }

    /**
     * Ends the Timer's thread, for example when the screen that started the monitor is destroyed.
     */
    public void stop() {
        if (timer != null) timer.cancel();
    }

    private long getTotalRxKb() {
        return readRxKb();
    }

    private long readRxKb() {
        // Returns 0 when per-app counting is unsupported on the device. Otherwise the value is the
        // device-wide received byte total in whole kilobytes.
        long bytes = TrafficStats.getUidRxBytes(context.getApplicationInfo().uid);
        return bytes == TrafficStats.UNSUPPORTED ? 0
                : (TrafficStats.getTotalRxBytes() / 1024);
    }
}
