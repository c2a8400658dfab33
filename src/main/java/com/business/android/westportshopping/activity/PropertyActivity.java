/*
 * Lists property messages, requested with "type" "3", in a pull-to-refresh list that pages. The
 * first load and every pull-down go through getproperty and handler, which replaces the list.
 * Every pull-up runs getPropertyTask, which requests the next page and appends it. The page field
 * tracks the last page loaded; an empty first page shows msg_empty in place of the list.
 */
package com.business.android.westportshopping.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.adapter.RemindAndPropertyAdapter;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.app.BaseActivity;
import com.business.android.westportshopping.app.MyApplication;
import com.business.android.westportshopping.object.MessageInfoObject;
import com.business.android.westportshopping.util.ClientExam;
import com.business.android.westportshopping.util.CustomToast;
import com.business.android.westportshopping.util.JsonUtil;
import com.business.android.westportshopping.util.MyDialog;
import com.business.android.westportshopping.util.ThreadPool;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 物业类
 *
 */
public class PropertyActivity extends BaseActivity implements View.OnClickListener {
	PullToRefreshListView property_lv;
	RelativeLayout msg_empty;
	RemindAndPropertyAdapter adapter;
	Dialog load;
	List<MessageInfoObject> property_list;
	/**
	 * The Message.what tag that lets handler recognise replies from getproperty.
	 */
	private static final int GETPROPERTY = 0x1531;
	/**
	 * The last page loaded; the handler resets it to 1 only when a response arrives.
	 */
	int page=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.property_layout);
		initView();
		initEvent();
		// Shown before the first request and dismissed by the GETPROPERTY branch of handler.
		load.show();
		getproperty();
	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		load = MyDialog.createLoadingDialog(this, "", true);
		msg_empty = (RelativeLayout) findViewById(R.id.msg_empty);
		property_lv = (PullToRefreshListView) findViewById(R.id.property_lv);
		 // BOTH enables pull-down refresh and pull-up loading, and the pull-up hint text is set
		 // only for the bottom end.
		 property_lv.setMode(PullToRefreshBase.Mode.BOTH);
		 property_lv.setPullLabel("上拉加载更多", PullToRefreshBase.Mode.PULL_FROM_END);
		// property_list is null at this point; the data arrives later through refresh and add.
		adapter = new RemindAndPropertyAdapter(this, property_list);
		property_lv.setAdapter(adapter);
	}

	private void initEvent() {
		property_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads from the first page through the handler.
				getproperty();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Every pull-up needs a new task, since an AsyncTask instance runs only once.
				new getPropertyTask().execute();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	private void getproperty() {
		ThreadPool.doExe(new Runnable() {

			@Override
			public void run() {
				// Key and value entries pair up by index. "type" "3" selects the property list,
				// and no page is sent, so this is the first-page request.
				SparseArray<String> key = new SparseArray<String>();
				SparseArray<String> value = new SparseArray<String>();
				key.put(0, "uid");
				value.put(0, MyApplication.uid);
				key.put(1, "rcodecookies");
				value.put(1, MyApplication.rcodecookies);
				key.put(2, "useridcookies");
				value.put(2, MyApplication.useridcookies);
				key.put(3, "type");
				value.put(3, "3");
				String result = ClientExam.main(key, value,
						"http://app.shop.example/User/", "GetinformationList");
				Message msg = handler.obtainMessage();
				msg.obj = result;
				msg.what = GETPROPERTY;
				// Posts the raw string so that parsing and view updates happen on the UI thread.
				handler.sendMessage(msg);
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETPROPERTY:
				load.dismiss();
				property_lv.onRefreshComplete();
				// A null response skips the reset and the view changes, leaving page and the
				// current list as they were.
				if (msg.obj != null) {
					property_list = JsonUtil.parseMessage((String) msg.obj);
					// The reset sits inside the non-null branch, so a failed refresh keeps the
					// earlier paging position.
					page = 1;
					// A null or empty parse hides the list and shows the empty placeholder.
					if (property_list == null || property_list.size() == 0) {
						msg_empty.setVisibility(View.VISIBLE);
						property_lv.setVisibility(View.GONE);
					} else {
						msg_empty.setVisibility(View.GONE);
						property_lv.setVisibility(View.VISIBLE);
						adapter.refresh(property_list);
					}
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		// Unlike PromotionActivity, this teardown only calls the base class.
		super.onDestroy();
	}

	private class getPropertyTask extends AsyncTask<Void, Void, List<MessageInfoObject>>{

		@Override
		protected List<MessageInfoObject> doInBackground(Void... params) {
			SparseArray<String> key = new SparseArray<String>();
			SparseArray<String> value = new SparseArray<String>();
			key.put(0, "uid");
			value.put(0, MyApplication.uid);
			key.put(1, "rcodecookies");
			value.put(1, MyApplication.rcodecookies);
			key.put(2, "useridcookies");
			value.put(2, MyApplication.useridcookies);
			key.put(3, "type");
			value.put(3, "3");
			key.put(4, "page");
			// Pre-increment: from page 1 this sends "2", and page already holds 2 while the
			// request is in flight.
			value.put(4, ++page + "");
			String result = ClientExam.main(key, value,
					"http://app.shop.example/User/", "GetinformationList");
			return JsonUtil.parseMessage(result);
		}

		@Override
		protected void onPostExecute(List<MessageInfoObject> result) {
			// The indicator is completed first, whatever the outcome.
			property_lv.onRefreshComplete();
			if (result != null) {
				adapter.add(result);
			} else {
				// A failed or null parse undoes the increment, so the next pull-up requests the
				// same page again.
				page--;
				CustomToast.showToast(PropertyActivity.this, "没有更多消息了",
						ConfigApi.TOAST_TIME);
			}
			super.onPostExecute(result);
		}
		
	}
}
