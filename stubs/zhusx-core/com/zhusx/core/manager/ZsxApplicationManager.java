/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.manager;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;

import com.zhusx.core.interfaces.Lib_LifeCycleListener;
import com.zhusx.core.interfaces.Lib_OnCycleListener;
import com.zhusx.core.utils._Networks;

import java.util.ArrayList;
import java.util.List;

/**
 * Started once from the Application (init): keeps the open activities (for exiting the app), tells
 * an activity's Lib_OnCycleListeners when it is destroyed (when it is a Lib_LifeCycleListener), and
 * keeps _Current_NetWork_Status current.
 */
public class ZsxApplicationManager {

    public static _Networks.NetType _Current_NetWork_Status = _Networks.NetType.None;

    static final List<Activity> activities = new ArrayList<>();
    private static Application application;

    public static void init(final Application app) {
        if (application == app) return;
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
                if (activity instanceof Lib_LifeCycleListener) {
                    for (Lib_OnCycleListener listener : new ArrayList<>(((Lib_LifeCycleListener) activity).getCycleListeners())) {
                        listener.onDestroy();
                    }
                }
            }
        });
        _Current_NetWork_Status = getNetType(app);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                _Current_NetWork_Status = getNetType(context);
            }
        };
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            app.registerReceiver(receiver, filter);
        }
    }

    private static _Networks.NetType getNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return _Networks.NetType.None;
        return info.getType() == ConnectivityManager.TYPE_WIFI ? _Networks.NetType.Wifi : _Networks.NetType.Mobile;
    }

    /** Finishes every open activity. */
    static void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) activity.finish();
        }
    }
}
