/*
 * Search screen that shows locally stored search history and a tag list of hot searches, and
 * starts a product search. On creation it reads the history through DBUtil and loads hot searches
 * either from the server on a ThreadPool thread when online, or from the local database when
 * offline. Server results return through the handler, are displayed, and are saved to the database
 * so the offline path can show them later. The search button, the Enter key, a history row and a
 * hot tag all funnel into Search(), which records the term, opens ProductActivity and closes this
 * screen. An empty box simply closes it.
 */
package com.business.android.westportshopping.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.adapter.HotSearchAdapter;
import com.business.android.westportshopping.adapter.SearchHistoryAdapter;
import com.business.android.westportshopping.app.BaseActivity;
import com.business.android.westportshopping.database.DBUtil;
import com.business.android.westportshopping.flowlayout.FlowLayout;
import com.business.android.westportshopping.flowlayout.MyTagFlowLayout;
import com.business.android.westportshopping.util.ClientExam;
import com.business.android.westportshopping.util.JsonUtil;
import com.business.android.westportshopping.util.NetUtils;
import com.business.android.westportshopping.util.ThreadPool;
import com.business.android.westportshopping.view.SearchHistoryListView;
import com.business.android.westportshopping.zxing.CaptureActivity;

import java.util.LinkedList;
import java.util.List;

/**
 * 搜索的Activity
 * 
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

	// ------------------------UI------------------
	ImageButton clearEdit; // 清空搜索框里面的字
	RelativeLayout header; // 历史搜索的头布局
	EditText searchBox; // 搜索框
	Button clearHistory, back, search;// 清空历史记录、返回、搜索
	SearchHistoryListView history_lv; // 搜索记录的listview
	MyTagFlowLayout hotSearch_lv; // 热门搜索的listview
	Button richScan;//扫一扫

	// -------------------Data-----------------
	SearchHistoryAdapter shAdapter; // 搜索记录的适配器
	/**
	 * Must line up with the history rows, because itemClickListener reads the term by row
	 * position.
	 */
	LinkedList<String> historylist; // 搜索记录的list集合
	HotSearchAdapter hotAdapter; // 热门搜索的适配器
	List<String> hotlist; // 热门搜索的list集合
	DBUtil dbUtil;

	// -------------------Static---------------
	private final int GETHOTSEARCH = 0x5101; // 得到热门搜索的handler标识

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.search_layout);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 获取搜索历史
		historylist = dbUtil.queryHistory();
	}

	/**
	 * 获得页面控件的id，并给相应方法添加监听器
	 */
	private void init() {
		findViewById(R.id.richScan).setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);
		findViewById(R.id.clear_history).setOnClickListener(this);
		findViewById(R.id.search_clear).setOnClickListener(this);
		this.header = (RelativeLayout) findViewById(R.id.historysearch_header);
		this.searchBox = (EditText) findViewById(R.id.searchBox);
		this.clearEdit = (ImageButton) findViewById(R.id.search_clear);
		this.history_lv = (SearchHistoryListView) findViewById(R.id.historysearch_lv);
		this.hotSearch_lv = (MyTagFlowLayout) findViewById(R.id.search_lv);
		searchBox.addTextChangedListener(watcher);
		search = (Button) findViewById(R.id.search);
		// Created before queryHistory and getHotSearch below, both of which depend on it.
		dbUtil = new DBUtil(this);

		// 获取搜索历史
		historylist = dbUtil.queryHistory();

		shAdapter = new SearchHistoryAdapter(this, historylist);
		history_lv.setAdapter(shAdapter); // 设置历史搜索的适配器

		history_lv.setOnItemClickListener(itemClickListener); // 设置历史搜索的条目点击事件
		searchBox.setOnKeyListener(keyListener); // 搜索框回车监听事件
		hotSearch_lv.setOnTagClickListener(onTagClickListener); // 设置热门搜索的条目点击事件

		// 获取网络中的热门搜索数据
		getHotSearch();
	}

	/**
	 * 获取热门搜索
	 */
	private void getHotSearch() {
		// 先判断网络是否链接，如果链接就先去网络中查数据，如果没有网，那就去本地查询
		if (NetUtils.isConnectingToInternet(this)) {
			ThreadPool.doExe(new Runnable() {

				@Override
				public void run() {
					String path = "http://app.shop.example/List/";
					String method = "GetHotSearch";
					// 发送请求
					String response = ClientExam.main(null, null, path, method);

					Message msg = handler.obtainMessage();
					msg.obj = response;
					msg.what = GETHOTSEARCH;
					handler.sendMessage(msg);
				}
			});
		} else {
			// 如果没有链接网络就去本地查
			hotlist = dbUtil.queryHotHistory();

			// The offline list is read synchronously here, so the adapter can be built directly on
			// the UI thread.
			hotAdapter = new HotSearchAdapter(hotlist, this);
			hotSearch_lv.setAdapter(hotAdapter); // 设置热门搜索数据
			hotAdapter.refresh(hotlist); // 刷新热门搜索数据
		}
	}

	/**
	 * 各个控件点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.richScan:// 扫一扫
			Intent intent = new Intent(this, CaptureActivity.class);			
			startActivity(intent);	
			break;
		case R.id.search_clear: // 把搜索框的内容置空
			searchBox.setText("");
			break;
		case R.id.search: // 搜索按钮
			Search();
			break;
		case R.id.clear_history: // 清空搜索历史
			// Clears both the stored history and the rows on screen.
			dbUtil.clearHistory();
			shAdapter.clear();
			break;
		}
	}

	/**
	 * 执行自己的搜索
	 */
	protected void Search() {
		String searchInfo = searchBox.getText().toString(); // 获取搜索框的内容
		// With an empty box the button reads "取消" (set by the watcher), so this branch just closes
		// the screen.
		if (searchInfo.length() > 0) {
			dbUtil.addHistory(searchInfo); // 添加搜索记录到本地
			// Re-read after adding so the list shows what the database now holds.
			historylist = dbUtil.queryHistory();
			shAdapter.refresh(historylist); // 刷新listview
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the keyboard before leaving the screen.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			Intent intent = new Intent(this, ProductActivity.class);
			intent.putExtra("isSearch", true);
			intent.putExtra("keywords", searchInfo);
			startActivity(intent);
			// Closing here means going back from the product list does not return to this screen.
			finish();
		} else {
			finish();
		}
	}

	/**
	 * 接受数据的HANDLER
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case GETHOTSEARCH: // 得到热门搜索的标识
				if (msg.obj != null) {
					// --------------加载热门搜索的数据----------------------
					hotlist = JsonUtil.parseHotSearch((String) msg.obj);

					hotAdapter = new HotSearchAdapter(hotlist, SearchActivity.this);
					hotSearch_lv.setAdapter(hotAdapter);
					// Cached so a later offline visit can show these terms.
					dbUtil.addHotHistory(hotlist); // 把数据保存到本地数据库
				}

				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * 搜索框内容更改监听
	 */
	TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Text present shows the clear button and labels the button "搜索". Empty text hides it
			// and labels it "取消", which matches Search() closing on an empty box.
			if (s.length() > 0) {
				clearEdit.setVisibility(View.VISIBLE);
				search.setText("搜索");
			} else {
				clearEdit.setVisibility(View.GONE);
				search.setText("取消");
			}
		}
	};

	/**
	 * 热门搜索的条目点击事件
	 */
	MyTagFlowLayout.OnTagClickListener onTagClickListener = new MyTagFlowLayout.OnTagClickListener() {

		@Override
		public boolean onTagClick(View view, int position, FlowLayout parent) {
			// Search() reads the box, so the tag's term is put there first.
			searchBox.setText(hotlist.get(position));
			// Moves the cursor to the end of the inserted text.
			searchBox.setSelection(searchBox.length());
			Search();
			return true;
		}
	};

	/**
	 * 历史搜索的条目点击事件
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The row position selects the term from historylist.
			String info = historylist.get(position);
			searchBox.setText(info);
			searchBox.setSelection(info.length());
			Search();
		}
	};

	/**
	 * 搜索框监听回车事件
	 */
	View.OnKeyListener keyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Acting only on key-up gives one search per press rather than one for down and one
			// for up.
			if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_UP) {
				Search();
			}
			// Returning false lets the EditText still handle the key itself.
			return false;
		}
	};
}
