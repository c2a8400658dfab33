/*
 * Shows a TagAdapter's tags as a flow of selectable views. Every adapter change rebuilds all tag
 * views and resets the selection to the adapter's pre-checked positions. A tap runs doSelect
 * first, which applies the maximum-selection rule and reports a copy of the selection, and then
 * calls the tap listener.
 */
package com.business.android.westportshopping.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * A FlowLayout of selectable tags from a TagAdapter. A tap selects or unselects the tag; with a
 * maximum of one, a tap on another tag moves the selection; beyond the maximum a tap selects nothing
 * more. The listeners hear of taps and of the selected set.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

	private TagAdapter tagAdapter;
	/**
	 * -1 means no limit, because the limit branch in doSelect applies only when the maximum is
	 * above 0.
	 */
	private int maxSelectCount = -1;
	/**
	 * Selected positions, which equal child indices because changeAdapter adds the tags in
	 * position order.
	 */
	private final Set<Integer> selectedView = new HashSet<Integer>();
	private OnTagClickListener onTagClickListener;
	private OnSelectListener onSelectListener;

	public TagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMaxSelectCount(int count) {
		maxSelectCount = count;
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		onTagClickListener = listener;
	}

	public void setOnSelectListener(OnSelectListener listener) {
		onSelectListener = listener;
	}

	public void setAdapter(TagAdapter adapter) {
		tagAdapter = adapter;
		tagAdapter.setOnDataChangedListener(this);
		selectedView.clear();
		changeAdapter();
	}

	@Override
	public void onChanged() {
		// Taps made since the last rebuild are dropped here; only the adapter's pre-checked
		// positions come back.
		selectedView.clear();
		changeAdapter();
	}

	@SuppressWarnings("unchecked")
	private void changeAdapter() {
		removeAllViews();
		Set<Integer> preChecked = tagAdapter.getPreCheckedList();
		for (int i = 0; i < tagAdapter.getCount(); i++) {
			View tag = tagAdapter.getView(this, i, tagAdapter.getItem(i));
			final int position = i;
			tag.setClickable(true);
			tag.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					doSelect(v, position);
					if (onTagClickListener != null) {
						onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
					}
				}
			});
			addView(tag);
			// Pre-checked positions beyond the new data size are simply never matched.
			if (preChecked.contains(i)) {
				tag.setSelected(true);
				selectedView.add(i);
			}
		}
	}

	/**
	 * For example, with a maximum of 1 and {2} selected, a tap on 5 unselects child 2 and leaves
	 * {5}. With a maximum of 2 and {1,3} selected, a tap on 4 returns early, with no listener
	 * call.
	 */
	private void doSelect(View tag, int position) {
		if (selectedView.contains(position)) {
			tag.setSelected(false);
			selectedView.remove(position);
		} else if (maxSelectCount == 1 && selectedView.size() == 1) {
			Integer pre = selectedView.iterator().next();
			// Works only because child index equals tag position.
			getChildAt(pre).setSelected(false);
			selectedView.clear();
			tag.setSelected(true);
			selectedView.add(position);
		} else if (maxSelectCount > 0 && selectedView.size() >= maxSelectCount) {
			return;
		} else {
			tag.setSelected(true);
			selectedView.add(position);
		}
		if (onSelectListener != null) {
			// Hands the listener a copy, so its changes cannot alter the layout's own state.
			onSelectListener.onSelected(new HashSet<Integer>(selectedView));
		}
	}

	public interface OnTagClickListener {
		boolean onTagClick(View view, int position, FlowLayout parent);
	}

	public interface OnSelectListener {
		void onSelected(Set<Integer> selectPosSet);
	}
}
