/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.interfaces;

import java.util.List;

/** An adapter whose items can be replaced or appended. */
public interface IChangeAdapter<T> {
    void _setItemToUpdate(List<T> list);

    void _addItemToUpdate(List<T> list);

    boolean _isEmpty();
}
