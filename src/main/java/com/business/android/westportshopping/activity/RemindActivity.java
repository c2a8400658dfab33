/*
 * Shows a paged list of messages fetched with type "1". The first page loads on create behind a
 * loading dialog, and again on pull-down, through ThreadPool and handler. It either replaces the
 * adapter contents or shows an empty view. Pull-up runs a getRemindTask that asks for the next
 * page and appends it. The page field is shared by both paths: pull-down resets it to 1, and
 * pull-up raises it before each request and lowers it again when nothing comes back.
 */
package com.business.android.westportshopping.activity;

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

public class RemindActivity extends BaseActivity implements View.OnClickListener {

	Dialog load;
	PullToRefreshListView remind_lv;
	List<MessageInfoObject> remind_list;
	RemindAndPropertyAdapter adapter;

	RelativeLayout msg_empty;
	/**
	 * The last page number loaded; the first-page request sends no page parameter at all.
	 */
	int page = 1;

	private static final int GETREMIND = 5426;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.remind_layout);
		initView();
		initEvent();
		// The dialog is shown before the request and dismissed in handler when GETREMIND arrives.
		load.show();
		getremind();
	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		load = MyDialog.createLoadingDialog(this, "", true);
		msg_empty = (RelativeLayout) findViewById(R.id.msg_empty);
		remind_lv = (PullToRefreshListView) findViewById(R.id.remind_lv);
		// BOTH enables pull-down and pull-up, which go to the two callbacks of the listener below.
		remind_lv.setMode(PullToRefreshBase.Mode.BOTH);
		remind_lv.setPullLabel("上拉加载更多", PullToRefreshBase.Mode.PULL_FROM_END);
	}

	private void initEvent() {
		remind_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting makes the next pull-up ask for page 2.
				page = 1;
				getremind();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A new task is made each time because an AsyncTask instance can execute only
				// once.
				new getRemindTask().execute();
			}

		});
		// The adapter starts with remind_list before any data arrives; the first response fills it
		// through refresh.
		adapter = new RemindAndPropertyAdapter(this, remind_list);
		remind_lv.setAdapter(adapter);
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

	/**
	 * 获取提醒消息
	 */
	private void getremind() {
		ThreadPool.doExe(new Runnable() {
			public void run() {
				SparseArray<String> key = new SparseArray<String>();
				SparseArray<String> value = new SparseArray<String>();
				key.put(0, "uid");
				value.put(0, MyApplication.uid);
				key.put(1, "rcodecookies");
				value.put(1, MyApplication.rcodecookies);
				key.put(2, "useridcookies");
				value.put(2, MyApplication.useridcookies);
				key.put(3, "type");
				value.put(3, "1");
				String result = ClientExam.main(key, value, "http://app.mall.example/User/", "GetinformationList");
				Message msg = handler.obtainMessage();
				msg.obj = result;
				msg.what = GETREMIND;
				handler.sendMessage(msg);
			}
		});
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETREMIND:
				// The dialog and refresh indicator are cleared before the content check, so they
				// clear even on a null or empty reply.
				load.dismiss();
				remind_lv.onRefreshComplete();
				if (msg.obj != null) {
					remind_list = JsonUtil.parseMessage((String) msg.obj);
					// An empty or unparsable first page hides the list and shows msg_empty; return
					// leaves handleMessage at once.
					if (remind_list == null || remind_list.size() == 0) {

						msg_empty.setVisibility(View.VISIBLE);
						remind_lv.setVisibility(View.GONE);
						return;
					}
					msg_empty.setVisibility(View.GONE);
					remind_lv.setVisibility(View.VISIBLE);
					adapter.refresh(remind_list);

				}

				break;

			default:
				break;
			}
		};
	};

	/**
	 * 加载更多提醒消息
	 */
	private class getRemindTask extends AsyncTask<Void, Void, List<MessageInfoObject>> {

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
			value.put(3, "1");
			key.put(4, "page");
			// Pre-increment, so after page 1 this sends "2"; page is changed on the background
			// thread.
			value.put(4, (++page) + "");
			String re = ClientExam.main(key, value, "http://app.mall.example/User/", "GetinformationList");
			// Parsing also runs in the background and may yield null.
			return JsonUtil.parseMessage(re);
		}

		@Override
		protected void onPostExecute(List<MessageInfoObject> result) {
			super.onPostExecute(result);
			remind_lv.onRefreshComplete();
			// A null result lowers page again so the next pull-up asks for the same page; a
			// non-null list is appended with adapter.add.
			if (result != null) {
				adapter.add(result);
			} else {
				page--;
				CustomToast.showToast(RemindActivity.this, "没有更多消息了", ConfigApi.TOAST_TIME);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
