/*
 * Shows one block per sub-category: its name, a grid of its category names and a grid of its brand
 * names. Each grid gets a fresh ArrayAdapter on every bind. A grid tap reads the entry at the same
 * index in the Detail's own list and opens ClassifyActivity filtered by either that category id or
 * that brand id, with empty keywords.
 */
package com.business.android.westportshopping.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.activity.ClassifyActivity;
import com.business.android.westportshopping.object.BrandList;
import com.business.android.westportshopping.object.CardList;
import com.business.android.westportshopping.object.Detail;

import java.util.ArrayList;
import java.util.List;

/**
 * The sub-categories of the chosen category: per block its name, a grid of its categories and a
 * grid of its brands. A tap opens ClassifyActivity for that category or brand.
 */
public class DetailAdapter extends ParentAdapter<Detail> {


	public DetailAdapter(List<Detail> list, Context context) {
		super(context, list);
	}

	public void refresh(List<Detail> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Appends into the current list in place, so that list must be non-null and modifiable;
	 * refresh is the way to replace it.
	 */
	public void add(List<Detail> more) {
		list.addAll(more);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.wp_item_detail, parent, false);
		}
		final Detail detail = list.get(position);
		((TextView) convertView.findViewById(R.id.wp_detail_name)).setText(detail.getCatname());
		// The names are collected in list order, so grid index i always matches
		// getCardLists().get(i) in the click handler below.
		List<String> cards = new ArrayList<String>();
		for (CardList c : detail.getCardLists()) {
			cards.add(c.getCat_name());
		}
		List<String> brands = new ArrayList<String>();
		for (BrandList b : detail.getBrandLists()) {
			brands.add(b.getBrand_name());
		}
		GridView cardGrid = (GridView) convertView.findViewById(R.id.wp_detail_cards);
		// A fresh adapter on every bind, because a recycled row may previously have shown another
		// Detail's grids.
		cardGrid.setAdapter(new ArrayAdapter<String>(context, R.layout.wp_item_grid, cards));
		cardGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
				// Uses the detail captured for this bind, not the row position, so the tap
				// resolves against the block actually shown; for example, a cat_id of 12 opens
				// with category "12" and brand "".
				open("", detail.getCardLists().get(i).getCat_id() + "");
			}
		});
		GridView brandGrid = (GridView) convertView.findViewById(R.id.wp_detail_brands);
		brandGrid.setAdapter(new ArrayAdapter<String>(context, R.layout.wp_item_grid, brands));
		brandGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
				// The mirror case: only the brand id is passed, and the category is left empty.
				open(detail.getBrandLists().get(i).getBrand_id() + "", "");
			}
		});
		return convertView;
	}

	/**
	 * The call sites always set exactly one of brand and category, leaving the other as an empty
	 * string, and keywords is always empty.
	 */
	private void open(String brand, String category) {
		Intent intent = new Intent(context, ClassifyActivity.class);
		intent.putExtra("keywords", "");
		intent.putExtra("brand", brand);
		intent.putExtra("category", category);
		context.startActivity(intent);
	}
}
