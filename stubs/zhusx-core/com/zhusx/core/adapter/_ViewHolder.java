/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/** A RecyclerView holder that finds (and remembers) the views of its row. */
public class _ViewHolder extends RecyclerView.ViewHolder {
    public final View rootView;
    private final SparseArray<View> views = new SparseArray<>();

    public _ViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public _ViewHolder setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }
}
