/*
 * Lists collected goods with name, prices and thumbnail, and in edit mode shows a checkbox on each
 * row. Each checkbox's state lives in choose_list, a Boolean list kept index-aligned with the
 * goods list. getCount resizes choose_list before each layout pass, the checkbox listener and
 * setChooseAll write into it, and getPosition and getChooseList read it back to report the checked
 * goods. Goods flagged one-key-buy or with zero stock cannot be checked.
 */
package com.business.android.westportshopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.object.CollectGoods;
import com.business.android.westportshopping.util.CustomToast;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CollectAdapter extends ParentAdapter<CollectGoods> {

	/**
	 * Holds the checked state for each position: index i belongs to list.get(i).
	 */
	List<Boolean> choose_list = new ArrayList<Boolean>();

	boolean isEdit = false;

	boolean isChooseAll = false;

	public CollectAdapter(Context context, List<CollectGoods> list) {
		super(context, list);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				choose_list.add(false);
			}
		}

	}

	/**
	 * Keeps choose_list the same length as list. Growth appends false entries (5 goods and 3 flags
	 * adds 2). Any shrink throws away all flags and rebuilds them as false (2 goods and 5 flags
	 * gives two false entries), so refreshing to a shorter list clears every selection.
	 */
	@Override
	public int getCount() {
		if (list != null) {
			if (list.size() > choose_list.size()) {
				int missing = list.size() - choose_list.size();
				for (int i = 0; i < missing; i++) {
					choose_list.add(false);
				}
			}
			if (list.size() < choose_list.size()) {
				choose_list = new ArrayList<Boolean>();
				for (int i = 0; i < list.size(); i++) {
					choose_list.add(false);
				}
			}
		}

		return super.getCount();
	}

	class ViewHolder {
		TextView name;
		TextView market_price;
		TextView shop_price;
		ImageView img;
		CheckBox choose;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_collect, parent, false);
			vh.choose = (CheckBox) convertView
					.findViewById(R.id.item_collect_choose);
			vh.name = (TextView) convertView.findViewById(R.id.product_title);
			vh.market_price = (TextView) convertView
					.findViewById(R.id.product_actualPrice);
			vh.shop_price = (TextView) convertView
					.findViewById(R.id.product_discountPrice);
			vh.img = (ImageView) convertView.findViewById(R.id.product_img);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		CollectGoods goods = list.get(position);
		vh.name.setText(goods.getGoods_name());
		vh.market_price.setText(context.getResources().getString(R.string.yuan)
				+ " " + goods.getMarket_price());
		vh.shop_price.setText(context.getResources().getString(R.string.yuan)
				+ " " + goods.getShop_price());
		Picasso.with(context)
				.load(ConfigApi.GOODS_URL + goods.getGoods_thumb()).fit()
				.into(vh.img);

		if (isEdit) {
			vh.choose.setVisibility(View.VISIBLE);
		} else {
			vh.choose.setVisibility(View.GONE);
		}
		// The checkbox is reset from choose_list on every bind, so a recycled row does not carry
		// another position's state.
		vh.choose.setChecked(choose_list.get(position));
		
		setListener(vh, position);
		return convertView;
	}

	private void setListener(final ViewHolder vh,final int position) {
		
		// The listener is replaced on each bind, so it always refers to the row's current
		// position. A blocked item is unchecked again and explained in a toast; otherwise its new
		// checked state is stored.
		vh.choose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (list.get(position).getIs_onekey_buy()==1) {
					vh.choose.setChecked(false);
					CustomToast.showToast(context, "一键购的商品不能加入购物车，请直接进入产品详情直接购买！", ConfigApi.TOAST_TIME);
				}else if (list.get(position).getGoods_number()==0) {
					vh.choose.setChecked(false);
					CustomToast.showToast(context, "亲，该商品暂时缺货，请耐心等待！", ConfigApi.TOAST_TIME);
				}else{
					choose_list.set(position, vh.choose.isChecked());
				}
				
			}
		});
	}

	public void refresh(List<CollectGoods> _list) {
		this.list = _list;
		notifyDataSetChanged();
	}

	public void setEdit(boolean _isEdit) {
		this.isEdit = _isEdit;
		notifyDataSetChanged();
	}

	public void setChooseAll(boolean _isChooseAll) {
		this.isChooseAll = _isChooseAll;
		int len = choose_list.size();
		for (int i = 0; i < len; i++) {
			// Skipped, keeping their current state: out-of-stock goods, and one-key-buy goods.
			if (list.get(i).getIs_onekey_buy()==1 || list.get(i).getGoods_number()==0) {
				continue;
			}
			choose_list.set(i, _isChooseAll);
		}
		notifyDataSetChanged();
	}

	/**
	 * Appends to the existing list; choose_list catches up with false entries on the next
	 * getCount.
	 */
	public void add(List<CollectGoods> result) {
		if (result != null) {
			list.addAll(result);
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns the goods ids of the checked positions in list order, or an empty list when nothing
	 * is checked.
	 */
	public List<String> getPosition() {
		List<String> l = new ArrayList<String>();
		int len = choose_list.size();
		for (int i = 0; i < len; i++) {
			if (choose_list.get(i)) {
				l.add(list.get(i).getGoods_id());
			}
		}
		return l;
	}
	
	/**
	 * Builds id and wrap-count pairs joined by commas. For example, checked goods 12 with 2 and 15
	 * with 1 give "12and2,15and1", with the last comma cut off; nothing checked gives an empty
	 * string.
	 */
	public String getChooseList(){
		StringBuffer sb = new StringBuffer();
		int len = choose_list.size();
		for (int i = 0; i < len; i++) {
			if (choose_list.get(i)) {
				CollectGoods g = list.get(i);
				sb.append(g.getGoods_id()+"and"+""+g.getWrap_num()+",");
			}
		}
		return  sb.length()>0?sb.substring(0, sb.length()-1):"";
	}
}
