/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.utils;

public class _Networks {

    public enum NetType {
        None, Wifi, Mobile
    }
}
