/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.manager;

public class Lib_SystemExitManager {

    /** Leaves the app: finishes every open activity (see ZsxApplicationManager.init). */
    public static void exitSystem() {
        ZsxApplicationManager.finishAll();
    }
}
