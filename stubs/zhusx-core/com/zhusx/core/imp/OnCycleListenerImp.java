/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.imp;

import com.zhusx.core.interfaces.Lib_OnCycleListener;

/** A Lib_OnCycleListener that does nothing; override what is needed. */
public class OnCycleListenerImp implements Lib_OnCycleListener {
    @Override
    public void onDestroy() {
    }
}
