/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.interfaces;

import java.util.Set;

/** An owner of Lib_OnCycleListeners; their onDestroy() is called when the owner is destroyed. */
public interface Lib_LifeCycleListener {
    void _addOnCycleListener(Lib_OnCycleListener listener);

    void _removeOnCycleListener(Lib_OnCycleListener listener);

    Set<Lib_OnCycleListener> getCycleListeners();
}
