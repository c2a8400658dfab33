/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.interfaces;

/** Told when its owner (an activity or fragment) is destroyed. */
public interface Lib_OnCycleListener {
    void onDestroy();
}
