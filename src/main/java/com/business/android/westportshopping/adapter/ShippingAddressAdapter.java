/*
 * Lists saved shipping addresses, marks the currently chosen one and passes edit taps back through
 * a callback. refresh supplies both the list and the chosen address id. getView compares each
 * row's id against that id to show or hide the check mark, and each row's edit icon calls the
 * callback with that row's position.
 */
package com.business.android.westportshopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.object.ReceivingAddress;

import java.util.LinkedList;

/**
 * 收货地址适配器
 * 
 */
public class ShippingAddressAdapter extends ParentAdapter<ReceivingAddress> {

	/**
	 * This is the id of the selected address. It stays null until refresh runs, and getView calls
	 * equals on it, so refresh must come before any row is drawn.
	 */
	String address_id;
	private editAddressCallBack back;
	
	/**
	 * 编辑地址callback
	 *
	 */
	public interface editAddressCallBack{
		void edit(int position);
	}

	public ShippingAddressAdapter(Context context,
			LinkedList<ReceivingAddress> list,editAddressCallBack back) {
		super(context, list);
		this.back=back;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_shipping_address, null);
			ViewHolder vh = new ViewHolder();
			vh.name = (TextView)convertView.findViewById(R.id.item_shippingAddress_name);
			vh.tel = (TextView)convertView.findViewById(R.id.item_shippingAddress_tel);
			vh.address = (TextView)convertView.findViewById(R.id.item_shippingAddress_address);
			vh.choose = (ImageView)convertView.findViewById(R.id.item_shippingAddress_choose);
			vh.edit = (ImageView)convertView.findViewById(R.id.item_shippingAddress_edit);
			convertView.setTag(vh);
		}
		ViewHolder vh = (ViewHolder)convertView.getTag();
		ReceivingAddress ra=list.get(position);
		// Spaces are stripped from the name and the address, and a null value shows as empty text.
		// The mobile number is shown as given.
		vh.name.setText(ra.getConsignee() != null ? ra.getConsignee().replace(" ", "") :"");
		vh.tel.setText(ra.getMobile());
		vh.address.setText(ra.getAddresslist() != null ? ra.getAddresslist().replace(" ","") : "");
		
		if(address_id.equals(ra.getAddress_id())){
			vh.choose.setVisibility(View.VISIBLE);
		}else{
			vh.choose.setVisibility(View.GONE);
		}
		// The listener is replaced on every bind, so a recycled row reports its current position
		// rather than the one it was first built for.
		vh.edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back.edit(position);
			}
		});
		return convertView;
	}

	/**
	 * 加载列表
	 * @param _list
	 */
	public void refresh(LinkedList<ReceivingAddress> _list,String address_id){
		this.list=_list;
		this.address_id=address_id;
		notifyDataSetChanged();
	}

	class ViewHolder{
		TextView name;
		TextView tel;
		TextView address;
		ImageView choose;
		ImageView edit;
	}
}
