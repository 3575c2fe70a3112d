package com.nordelor.face.messenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordelor.face.messenger.ser.AppService;
import com.nordelor.face.messenger.ser.MyNotificationListenerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part, which Robolectric leaves to the caller: apps on the simulated phone and the
 * real AppService's binder for bindService.
 */
public final class Host {

    /** Installs an app with a launcher activity, so that getLaunchIntentForPackage finds it. */
    public static void installApp(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    /**
     * Creates the real AppService, registers its binder and waits until its scan has found the
     * given number of chat apps.
     */
    public static AppService bindAppService(int chatApps) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        AppService service = Robolectric.setupService(AppService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AppService.class), service.onBind(new Intent()));
        for (int i = 0; i < 500 && (service.getApps() == null || service.getApps().size() < chatApps); i++) {
            Thread.sleep(10);
            idle();
        }
        return service;
    }

    /** Grants usage access and enables the app's notification listener, as the user would. */
    public static void allowAccess() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid, app.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, MyNotificationListenerService.class).flattenToString());
    }

    /** Turns MainActivity's pager to the page and returns the page's view. */
    public static View page(MainActivity main, int index) {
        ViewPager pager = main.findView(R.id.vp_main);
        pager.setCurrentItem(index, false);
        idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** Draws the view and returns the sweep and alpha of each arc it draws, the white gaps left out. */
    public static List<float[]> arcs(View view) {
        final List<float[]> arcs = new ArrayList<>();
        view.layout(0, 0, 400, 400);
        view.draw(new Canvas() {
            @Override
            public void drawArc(RectF oval, float start, float sweep, boolean center, Paint paint) {
                if (paint.getColor() != Color.WHITE) {
                    arcs.add(new float[]{sweep, paint.getColor() >>> 24});
                }
            }
        });
        return arcs;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
