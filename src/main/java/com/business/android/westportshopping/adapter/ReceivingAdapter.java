/*
 * Manages the user's delivery addresses, one row per address with consignee, phone, address, a
 * default-address checkbox, and edit and delete buttons. A parallel boolean list, choose_list,
 * holds each row's checked state by position. Ticking an unchecked row marks it alone as chosen
 * and sends the choice to the server on a background thread. The reply returns through the
 * handler: on success it stores the new default in MyApplication and moves that address to the
 * front; otherwise it clears every check.
 */
package com.business.android.westportshopping.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.activity.EditAddressActivity;
import com.business.android.westportshopping.app.MyApplication;
import com.business.android.westportshopping.object.ReceivingAddress;
import com.business.android.westportshopping.util.ClientExam;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货管理适配器
 * */
public class ReceivingAdapter extends ParentAdapter<ReceivingAddress> {

	AddressCallBack back;
	LinkedList<ReceivingAddress> RAlist;
	/**
	 * One flag per address row, by position. It grows in the constructor and getCount and is never
	 * shrunk in this class.
	 */
	List<Boolean> choose_list = new ArrayList<Boolean>();
	/**
	 * The address id and row position picked by the last tap, kept until the server reply arrives.
	 */
	private String defaultAddr;
	private int pos;

	private final int GETRECEIVING = 5652;

	public ReceivingAdapter(Context context,
			LinkedList<ReceivingAddress> list, AddressCallBack callBack) {
		super(context, list);
		// Seeds one false flag per address; a null list leaves choose_list empty.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				choose_list.add(false);
			}
		}
		back = callBack;
		RAlist = list;

	}

	@Override
	public int getCount() {
		int list_len;
		if (RAlist == null) {
			list_len = 0;
		} else {
			list_len = RAlist.size();
		}

		// Pads choose_list with false flags when the address list has grown, so getView and the
		// click handler can index it at any visible position. For example, 5 addresses and 3 flags
		// adds 2.
		int choose_len = choose_list.size();
		if (list_len > choose_len) {
			for (int i = 0; i < list_len - choose_len; i++) {
				choose_list.add(false);
			}
			return list_len;
		}
		return list_len;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_receivingmanagement,
					null);
			vh = new ViewHolder();
			vh.name = (TextView) convertView.findViewById(R.id.item_rcmg_name);
			vh.tel = (TextView) convertView.findViewById(R.id.item_rcmg_tel);
			vh.address = (TextView) convertView
					.findViewById(R.id.item_rcmg_address);
			vh.isDefault = (CheckBox) convertView
					.findViewById(R.id.item_rcmg_default);
			vh.edit = (Button) convertView.findViewById(R.id.item_rcmg_edit);
			vh.delete = (Button) convertView.findViewById(R.id.item_rcmg_delete);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ReceivingAddress ra = RAlist.get(position);
		vh.name.setText(ra.getConsignee() != null ? (ra.getConsignee()).replace(" ", "") : "");
		vh.tel.setText(ra.getMobile());
		vh.address.setText(ra.getAddresslist() != null ? (ra.getAddresslist()).replace(" ", "") : "");

		// The row whose id equals MyApplication.address_id is set checked on each bind; other
		// flags keep their stored value.
		if (MyApplication.address_id.equals(ra.getAddress_id())) {
			choose_list.set(position, true);
		}
		boolean isChecked = choose_list.get(position);

		if (isChecked) {
			vh.isDefault.setText("默认地址");
		} else {
			vh.isDefault.setText("设为默认");
		}

		vh.isDefault.setChecked(isChecked);
		setListener(vh, position);
		return convertView;
	}

	/**
	 * Moves the address whose id equals the stored default to the head of the list and keeps the
	 * rest in order. The list is changed in place and returned; if no id matches, it comes back
	 * unchanged.
	 */
	protected LinkedList<ReceivingAddress> getAddressFirstList(
			LinkedList<ReceivingAddress> list) {
		ReceivingAddress add = null;
		int len = list.size();
		for (int i = 0; i < len; i++) {
			if (list.get(i).getAddress_id().equals(MyApplication.address_id)) {
				add = list.get(i);
				list.remove(i);
				break;
			}
		}
		if (add != null) {
			list.addFirst(add);
		}
		return list;
	}

	private void setListener(ViewHolder vh, final int position) {

		vh.isDefault.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox c = (CheckBox) v;
				boolean ischecked = c.isChecked();
				boolean choose_list_checked = choose_list.get(position);
				int len = choose_list.size();
				// Only an unchecked row acts: every flag is cleared, this row takes the box's new
				// state, and the server call starts. Tapping the row that is already checked just
				// sets the box back to checked.
				if (!choose_list_checked) {
					for (int i = 0; i < len; i++) {
						choose_list.set(i, false);
					}
					choose_list.set(position, ischecked);
					setdefault(RAlist.get(position).getAddress_id());
					defaultAddr = RAlist.get(position).getAddress_id();
					pos = position;
				} else {
					c.setChecked(choose_list_checked);
				}
				notifyDataSetChanged();
			}
		});

		vh.edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent(context, EditAddressActivity.class);
				// The address is passed as an intent extra, so ReceivingAddress must be a type
				// putExtra accepts, such as Serializable or Parcelable.
				data.putExtra("receiving", RAlist.get(position));
				data.putExtra("isEdit", true);
				context.startActivity(data);
			}
		});

		vh.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back.delete(position);
			}
		});
	}

	protected void setdefault(final String address_id){
		// The request runs off the main thread. Keys and values are filled at matching indices 0
		// to 3 in two SparseArrays.
		new Thread() {
			public void run() {
				SparseArray<String> key = new SparseArray<String>();
				SparseArray<String> value = new SparseArray<String>();
				key.put(0, "uid");
				value.put(0, MyApplication.uid);
				key.put(1, "rcodecookies");
				value.put(1, MyApplication.rcodecookies);
				key.put(2, "useridcookies");
				value.put(2, MyApplication.useridcookies);
				
				key.put(3, "addressid");
				value.put(3, address_id);
				String s = ClientExam.main(key, value, "http://app.shop.example/User/", "SetDefuAddr");
				// The reply, which may be null, is posted to the handler so the list changes run
				// on the handler's thread.
				Message msg = handler.obtainMessage();
				msg.obj = s;
				msg.what = GETRECEIVING;
				handler.sendMessage(msg);
			};
		}.start();
	}
	
	/**
	 * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
	 * the adapter.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case GETRECEIVING:
					if (msg.obj != null) {
						try {
							JSONObject json = new JSONObject(msg.obj.toString());
							// Code 10000 commits the new default. Any other code, a JSON error or
							// a null reply reverts all checks.
							int code = Integer.parseInt(json.getString("code"));
							switch (code) {
								case 10000:
									MyApplication.address_id = defaultAddr;
									// The flag at the tapped position is cleared because the list
									// is reordered next. getView re-checks the default row from
									// MyApplication.address_id at its new position.
									choose_list.set(pos, false);
									RAlist = getAddressFirstList(RAlist);
									notifyDataSetChanged();
									break;
								default:
									revertDefault();
									break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							revertDefault();
						}
					} else {
						revertDefault();
					}

					break;
			}
		};
	};


	/**
	 * Leaves no row checked, except that getView re-checks the row matching the stored default id
	 * when it binds.
	 */
	private void revertDefault() {
		for (int i = 0; i < choose_list.size(); i++) {
			choose_list.set(i, false);
		}
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView name;
		TextView tel;
		TextView address;
		CheckBox isDefault;
		Button edit;
		Button delete;
	}

	public interface AddressCallBack {
		public void delete(int position);

	}

	/**
	 * Clears every flag but keeps choose_list's size; getCount pads it if the new list is longer.
	 */
	public void refresh(LinkedList<ReceivingAddress> _list){
		RAlist = _list;
		int len = choose_list.size();
		for(int i=0;i<len;i++){
			choose_list.set(i, false);
		}
		notifyDataSetChanged();
	}
}
