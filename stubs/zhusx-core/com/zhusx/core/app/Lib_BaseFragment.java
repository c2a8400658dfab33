/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.zhusx.core.interfaces.Lib_LifeCycleListener;
import com.zhusx.core.interfaces.Lib_OnCycleListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Fragment that tells its Lib_OnCycleListeners when it is destroyed, and calls
 * __onFragmentFirstVisible() once per view, when the view is set up (after onViewCreated) and the
 * fragment is visible to the user (in a FragmentPagerAdapter: when its page becomes current).
 */
public abstract class Lib_BaseFragment extends Fragment implements Lib_LifeCycleListener {

    private final Set<Lib_OnCycleListener> cycleListeners = new LinkedHashSet<>();
    private boolean viewReady;
    private boolean firstVisibleCalled;
    private Toast toast;

    @Override
    public void _addOnCycleListener(Lib_OnCycleListener listener) {
        cycleListeners.add(listener);
    }

    @Override
    public void _removeOnCycleListener(Lib_OnCycleListener listener) {
        cycleListeners.remove(listener);
    }

    @Override
    public Set<Lib_OnCycleListener> getCycleListeners() {
        return cycleListeners;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewReady = getView() != null;
        checkFirstVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkFirstVisible();
    }

    private void checkFirstVisible() {
        if (viewReady && !firstVisibleCalled && getUserVisibleHint()) {
            firstVisibleCalled = true;
            __onFragmentFirstVisible();
        }
    }

    protected void __onFragmentFirstVisible() {
    }

    public void _showToast(String message) {
        if (TextUtils.isEmpty(message) || getActivity() == null) return;
        if (toast == null) {
            toast = Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT);
        }
        toast.setText(message);
        toast.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view made again (a pager page that left and came back) is loaded again.
        viewReady = false;
        firstVisibleCalled = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (Lib_OnCycleListener listener : new ArrayList<>(cycleListeners)) {
            listener.onDestroy();
        }
        cycleListeners.clear();
    }
}
