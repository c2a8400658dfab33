/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.network;

/** Supertype of the load-data objects. */
public abstract class _BaseRequestData {
    /** Repeats the last request as it was. */
    public abstract void _reLoadData();
}
