/*
 * Lists promotion messages, requested with "type" "2", in a pull-to-refresh list that pages. The
 * first load and every pull-down run getpromotion on ThreadPool, which posts the raw response to
 * handler. The handler replaces the list and resets page to 1. Every pull-up runs
 * getPromotionTask, which requests the next page and appends it. The page field is shared between
 * those two paths, and an empty first page swaps the list for the msg_empty view.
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
import com.business.android.westportshopping.adapter.PromationAdapter;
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
 * 促销类
 *
 */
public class PromotionActivity extends BaseActivity implements View.OnClickListener {
	PullToRefreshListView promotion_lv;
	RelativeLayout msg_empty;
	PromationAdapter adapter;
	List<MessageInfoObject> promation_list;
	Dialog load;
	/**
	 * The Message.what tag that lets handler recognise replies from getpromotion.
	 */
	private static final int GETPROMOTION = 0x1530;
	/**
	 * The highest page number loaded so far; a full refresh sets it back to 1.
	 */
	int page=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.promotion_layout);
		initView();
		initEvent();
		// Shown before the first request; only the GETPROMOTION branch of handler dismisses it.
		load.show();
		getpromotion();
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {
		promotion_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads from the first page through the handler path, which also
				// resets page.
				getpromotion();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-up fetches and appends one more page. A new task is needed per pull because
				// an AsyncTask instance can only be executed once.
				new getPromotionTask().execute();
			}
		});
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		load = MyDialog.createLoadingDialog(this, "", true);
		msg_empty = (RelativeLayout) findViewById(R.id.msg_empty);
		promotion_lv = (PullToRefreshListView) findViewById(R.id.promotion_lv);
		// BOTH enables pull-down refresh at the top and pull-up loading at the bottom.
		promotion_lv.setMode(PullToRefreshBase.Mode.BOTH);
		promotion_lv.setPullLabel("上拉加载更多", PullToRefreshBase.Mode.PULL_FROM_END);
		// promation_list is still null here; the adapter receives data later through refresh and
		// add.
		adapter = new PromationAdapter(this, promation_list);
		promotion_lv.setAdapter(adapter);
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

	private void getpromotion() {
		ThreadPool.doExe(new Runnable() {

			@Override
			public void run() {
				// Parameters are sent as two SparseArrays with matching indexes, so key index 3
				// "type" pairs with value index 3 "2". No "page" entry is sent for this request.
				SparseArray<String> key = new SparseArray<String>();
				SparseArray<String> value = new SparseArray<String>();
				key.put(0, "uid");
				value.put(0, MyApplication.uid);
				key.put(1, "rcodecookies");
				value.put(1, MyApplication.rcodecookies);
				key.put(2, "useridcookies");
				value.put(2, MyApplication.useridcookies);
				key.put(3, "type");
				value.put(3, "2");
				String result = ClientExam.main(key, value,
						"http://app.shop.example/User/", "GetinformationList");
				Message msg = handler.obtainMessage();
				msg.obj = result;
				msg.what = GETPROMOTION;
				// The request runs off the main thread, so the result is handed to handler to
				// touch views on the UI thread.
				handler.sendMessage(msg);
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GETPROMOTION:
				load.dismiss();
				promotion_lv.onRefreshComplete();
				page = 1;
				// With a null response only the dialog and the refresh indicator are cleared; the
				// list and empty view stay as they were.
				if (msg.obj != null) {
					promation_list = JsonUtil.parseMessage((String) msg.obj);
					// A null parse or zero items hides the list and shows the empty placeholder.
					if (promation_list == null || promation_list.size() == 0) {
						msg_empty.setVisibility(View.VISIBLE);
						promotion_lv.setVisibility(View.GONE);
					} else {
						msg_empty.setVisibility(View.GONE);
						promotion_lv.setVisibility(View.VISIBLE);
						adapter.refresh(promation_list);
					}
				}
				break;

			}
		};
	};

	@Override
	protected void onDestroy() {
		// Shuts down ThreadPool before the base activity teardown.
		ThreadPool.shutdown();
		super.onDestroy();
	}

	private class getPromotionTask extends
			AsyncTask<Void, Void, List<MessageInfoObject>> {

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
			value.put(3, "2");
			key.put(4, "page");
			// Pre-increment: after a refresh page is 1, so this request asks for "2", and page
			// already holds 2 before the reply arrives.
			value.put(4, ++page + "");
			String result = ClientExam.main(key, value,
					"http://app.shop.example/User/", "GetinformationList");
			return JsonUtil.parseMessage(result);
		}

		@Override
		protected void onPostExecute(List<MessageInfoObject> result) {
			super.onPostExecute(result);
			if (result == null) {
				// A null parse rolls the counter back, so the next pull-up asks for the same page
				// number again; for example, 3 becomes 2 and the retry sends "3" again.
				page--;
				CustomToast.showToast(PromotionActivity.this, "没有更多消息了",
						ConfigApi.TOAST_TIME);
			} else {
				// Any non-null result is appended, including an empty list.
				adapter.add(result);
			}
			// Ends the pull-up indicator on both branches.
			promotion_lv.onRefreshComplete();
		}

	}
}
