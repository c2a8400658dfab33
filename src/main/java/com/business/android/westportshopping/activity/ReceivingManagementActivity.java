/*
 * Manages the user's delivery addresses. It loads them from "GetAddress" on ThreadPool, moves the
 * current default, held in MyApplication.address_id, to the top of the list, and lets the adapter
 * ask to delete an entry through the delete callback. Confirming the dialog sends "Deladdress". If
 * the deleted entry was the default and others remain, the next address becomes the default
 * through "SetDefuAddr" before the local entry is removed. The list reloads in onResume, so
 * changes made in EditAddressActivity show up on return.
 */
package com.business.android.westportshopping.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.adapter.ReceivingAdapter;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.app.BaseActivity;
import com.business.android.westportshopping.app.MyApplication;
import com.business.android.westportshopping.object.ReceivingAddress;
import com.business.android.westportshopping.object.ResultOBJ;
import com.business.android.westportshopping.util.ClientExam;
import com.business.android.westportshopping.util.CustomToast;
import com.business.android.westportshopping.util.JsonUtil;
import com.business.android.westportshopping.util.MyDialog;
import com.business.android.westportshopping.util.ThreadPool;

import java.util.LinkedList;

/**
 * 该类为收货管理activity，包括添加地址，删除地址，设置默认地址。
 * 
 * 
 */
public class ReceivingManagementActivity extends BaseActivity implements
		View.OnClickListener, ReceivingAdapter.AddressCallBack {
	ReceivingAdapter rcAdapter;
	ListView reciving_lv;
	LinkedList<ReceivingAddress> receiving_list;
	/**
	 * Message.what tag for the address-list reply.
	 */
	private static final int GETRECEIVING = 0x1121;
	/**
	 * Message.what tag for the delete reply.
	 */
	private static final int DELADDRESS = 0x1122;
	Dialog loadDialog;
	AlertDialog.Builder builderDialog;
	/**
	 * Index chosen through the delete callback. The dialog listener and the DELADDRESS handler
	 * read it later, so it must still point at the same entry when the reply arrives.
	 */
	int deletePosition;
	/**
	 * Last known list size, sent to EditAddressActivity as "addSize". It keeps its previous value,
	 * initially 0, when the list is null.
	 */
	private int temp = 0;
	// 标识提示框里面的确定操作是否是删除默认的那个地址
	private boolean isOne = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.receivingmanagement_layout);
		init();
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.addNewAddress).setOnClickListener(this);
		loadDialog = MyDialog.createLoadingDialog(this, "加载中", true);
		loadDialog.show();
		reciving_lv = (ListView) findViewById(R.id.receiving_lv);
		// receiving_list is still null here; it is filled by refresh after the first reply.
		rcAdapter = new ReceivingAdapter(this, receiving_list, this);
		reciving_lv.setAdapter(rcAdapter);
		// On first start both this call and onResume request the list, so two GetAddress calls
		// run.
		getReciving();
	}

	private void initDialog() {
		// A new builder and view are made on every delete request, and both buttons go to
		// dialogListener.
		builderDialog = new AlertDialog.Builder(this);
		builderDialog.setPositiveButton("确定", dialogListener);
		builderDialog.setNegativeButton("取消", dialogListener);
		View view = LayoutInflater.from(this).inflate(R.layout.alterdialog,
				null);
		builderDialog.setView(view);
		builderDialog.setInverseBackgroundForced(true);
		builderDialog.show();
	}

	/**
	 * 获取收获地址
	 */
	private void getReciving() {
		ThreadPool.doExe(new Runnable() {

			@Override
			public void run() {
				SparseArray<String> key = new SparseArray<String>();
				SparseArray<String> value = new SparseArray<String>();
				key.put(0, "uid");
				value.put(0, MyApplication.uid);
				key.put(1, "rcodecookies");
				value.put(1, MyApplication.rcodecookies);
				key.put(2, "useridcookies");
				value.put(2, MyApplication.useridcookies);
				String s = ClientExam.main(key, value,
						"http://app.shop.example/User/", "GetAddress");
				Message msg = handler.obtainMessage();
				msg.obj = s;
				msg.what = GETRECEIVING;
				handler.sendMessage(msg);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.addNewAddress:
			Intent intent = new Intent(ReceivingManagementActivity.this,
					EditAddressActivity.class);
			if (receiving_list != null) {
				temp = receiving_list.size();
			}
			intent.putExtra("addSize", temp);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// Refetches on every return to the screen, for example after adding an address in
		// EditAddressActivity.
		getReciving();
		super.onResume();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GETRECEIVING:
				loadDialog.dismiss();
				// A null response or parse leaves the adapter unchanged, apart from dismissing the
				// dialog.
				if (msg.obj != null) {
					receiving_list = JsonUtil.parseReceiving((String) msg.obj);
					if (receiving_list != null) {
						// A single address becomes the app-wide default, so it is moved to the top
						// and counts as the default for deletion.
						if (receiving_list.size() == 1) {
							MyApplication.address_id = receiving_list.get(0)
									.getAddress_id();
						}
						// Moves the default to index 0. The DELADDRESS branch relies on this when
						// it picks index 1 as the next default.
						receiving_list = getAddressFirstList(receiving_list);
						rcAdapter.refresh(receiving_list);
					}
				}
				break;
			case DELADDRESS:
				if (msg.obj != null) {
					ResultOBJ result = JsonUtil.parsePublic((String) msg.obj);
					if (result != null) {
						// 10000 is the success code checked here; any other code shows the
						// server's message and keeps the entry.
						if (result.getCode() == 10000) {
							CustomToast.showToast(
									ReceivingManagementActivity.this, "删除成功",
									ConfigApi.TOAST_TIME);
							if (!isOne) {
								// Index 1 is read before the removal below. With [A default, B, C]
								// and A deleted, B becomes the default, then A is removed, leaving
								// [B, C].
								setdefault(receiving_list.get(1)
										.getAddress_id());
								isOne = true;
							}
							// The local entry is removed only after the server confirms, using the
							// position saved when the dialog opened.
							receiving_list.remove(deletePosition);
							rcAdapter.notifyDataSetChanged();
						} else {
							CustomToast.showToast(
									ReceivingManagementActivity.this,
									result.getMsg(), ConfigApi.TOAST_TIME);
						}
					}
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void delete(int position) {
		deletePosition = position;
		initDialog();
	}

	/**
	 * Finds the first address whose id equals MyApplication.address_id and moves it to the front.
	 * For example, [A, B, C] with default B becomes [B, A, C]. The loop stops after one match. The
	 * same list instance is changed and returned, and with no match it comes back unchanged.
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

	/**
	 * The address id is captured as final so the worker Runnable can send it; the reply is handled
	 * under DELADDRESS.
	 */
	private void deladdress(final String address_id) {
		ThreadPool.doExe(new Runnable() {

			@Override
			public void run() {
				SparseArray<String> key = new SparseArray<String>();
				SparseArray<String> value = new SparseArray<String>();
				key.put(0, "uid");
				value.put(0, MyApplication.uid);
				key.put(1, "rcodecookies");
				value.put(1, MyApplication.rcodecookies);
				key.put(2, "useridcookies");
				value.put(2, MyApplication.useridcookies);
				key.put(3, "address_id");
				value.put(3, address_id);
				String result = ClientExam.main(key, value,
						"http://app.shop.example/User/", "Deladdress");
				Message msg = handler.obtainMessage();
				msg.obj = result;
				msg.what = DELADDRESS;
				handler.sendMessage(msg);
			}
		});
	}

	/*******************************************************************************
	 * 响应点击事件
	 ******************************************************************************/
	DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case AlertDialog.BUTTON_POSITIVE:
				// The entry is read at dialog confirmation time, using the position saved by
				// delete.
				String address_id = receiving_list.get(deletePosition)
						.getAddress_id();
				// Reset on every confirmation. It is cleared only when the default is deleted and
				// at least one other address remains, which tells the handler to promote a new
				// default.
				isOne = true;
				if (address_id.equals(MyApplication.address_id)) {
					if (receiving_list.size() > 1) {
						isOne = false;
					}
				}
				deladdress(address_id);
				break;
			case AlertDialog.BUTTON_NEGATIVE:
				// Cancel only closes the dialog; deletePosition keeps its value until the next
				// delete callback.
				dialog.cancel();
				break;
			default:
				break;
			}
		}

	};

	protected void setdefault(final String address_id) {
		// The global default changes right away, before and regardless of the request. The request
		// runs on a plain Thread and its response is discarded.
		MyApplication.address_id = address_id;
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
				// This call uses the key "addressid", while the delete request uses "address_id".
				key.put(3, "addressid");
				value.put(3, address_id);
				
				ClientExam.main(key, value,"http://app.shop.example/User/", "SetDefuAddr");
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
