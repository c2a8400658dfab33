/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.zhusx.core.manager.Lib_SystemExitManager;

public class _Activitys {

    /**
     * Shows target in the container: added the first time, shown after; the current fragment is
     * hidden (not removed), so it gets onHiddenChanged and keeps its state.
     */
    public static void _addFragment(FragmentActivity activity, int containerId, Fragment current, Fragment target) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (current != null && current != target) transaction.hide(current);
        if (target.isAdded()) {
            transaction.show(target);
        } else {
            transaction.add(containerId, target);
        }
        transaction.commitAllowingStateLoss();
    }

    /** Finishes every open activity; with killProcess the process ends too. */
    public static void _exitSystem(boolean killProcess) {
        Lib_SystemExitManager.exitSystem();
        if (killProcess) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
