/*
 * Supplies a TagFlowLayout with its data, a view per tag, and the positions to show selected. Any
 * change (refresh or setSelectedList) fires the single registered listener, which the layout uses
 * to rebuild every tag.
 */
package com.business.android.westportshopping.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The tags of a TagFlowLayout: the data, a view per tag, and the tags to show selected.
 */
public abstract class TagAdapter<T> {

	private List<T> datas;
	/**
	 * Positions to show selected when the tags are built; refresh does not clear it, so these
	 * positions carry over to new data.
	 */
	private final Set<Integer> checkedPosList = new HashSet<Integer>();
	private OnDataChangedListener onDataChangedListener;

	public TagAdapter(List<T> datas) {
		// A null list becomes an empty one, so getCount never throws.
		this.datas = datas == null ? new ArrayList<T>() : datas;
	}

	public TagAdapter(T[] datas) {
		this.datas = new ArrayList<T>(Arrays.asList(datas));
	}

	public abstract View getView(FlowLayout parent, int position, T t);

	public int getCount() {
		return datas.size();
	}

	public T getItem(int position) {
		return datas.get(position);
	}

	/** New data: the layout shows it. */
	public void refresh(List<T> datas) {
		this.datas = datas == null ? new ArrayList<T>() : datas;
		notifyDataChanged();
	}

	/**
	 * Holds one listener, which TagFlowLayout.setAdapter sets; before that, changes notify no one.
	 */
	public void notifyDataChanged() {
		if (onDataChangedListener != null) {
			onDataChangedListener.onChanged();
		}
	}

	/** The tags to show selected. */
	public void setSelectedList(int... poses) {
		// Replaces rather than adds, so calling it with no positions clears all pre-selection.
		checkedPosList.clear();
		for (int pos : poses) {
			checkedPosList.add(pos);
		}
		notifyDataChanged();
	}

	/**
	 * Returns the live set, which the layout reads on each rebuild.
	 */
	Set<Integer> getPreCheckedList() {
		return checkedPosList;
	}

	void setOnDataChangedListener(OnDataChangedListener listener) {
		onDataChangedListener = listener;
	}

	interface OnDataChangedListener {
		void onChanged();
	}
}
