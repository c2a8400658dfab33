/*
 * Lists the user's favourited goods, with pull-to-refresh paging and an edit mode for adding the
 * chosen items to the cart or removing them. Each request runs off the main thread through
 * ClientExam.main, sending uid and the two cookie values. Requests other than paging post their
 * result string to the shared handler under their own message code. GetCollectTask instead parses
 * the next page itself and appends it to the adapter. The handler fills collectGoods_list and the
 * adapter and switches between the empty view and the list; after a removal it reloads from page
 * 0. onDestroy nulls the handler, so results arriving later from the thread-based requests are
 * dropped.
 */
package com.business.android.westportshopping.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.adapter.CollectAdapter;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.app.BaseActivity;
import com.business.android.westportshopping.app.MyApplication;
import com.business.android.westportshopping.object.CollectGoods;
import com.business.android.westportshopping.object.ResultOBJ;
import com.business.android.westportshopping.util.ClientExam;
import com.business.android.westportshopping.util.CustomToast;
import com.business.android.westportshopping.util.JsonUtil;
import com.business.android.westportshopping.util.MyDialog;
import com.business.android.westportshopping.util.NetUtils;
import com.business.android.westportshopping.util.ThreadPool;
import com.business.android.westportshopping.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class MyCollectActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Message codes for the shared handler; they must differ from Util.GETCOUNT and from each
	 * other, since all appear as case labels in one switch.
	 */
	private static final int GETCOLLECTION = 8208;
	private static final int INTOSHOPPINGCAR = 8209;
	private static final int CANLL_COLLECT = 5669;
	PullToRefreshListView collect_lv;
	RelativeLayout collect_emapy;
	LinearLayout liner;
	TextView shoppingcar_count;
	Button cancelCollection;
	Button intoShoppingCar;
	CheckBox all;
	/**
	 * Toggled only by edit(); it drives the edit button text, the bottom bar visibility and the
	 * adapter's edit mode.
	 */
	boolean isEdit = false;
	Button edit;
	List<CollectGoods> collectGoods_list;
	Dialog load;
	CollectAdapter collectAdapter;
	/**
	 * Index of the last page loaded; getCollection always fetches page 0, and GetCollectTask
	 * increments this before requesting.
	 */
	int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.collect_layout);
		initView();
		initEvent();
		getCollection();
	}

	private void initView() {
		load = MyDialog.createLoadingDialog(this, "", true);
		collect_emapy = (RelativeLayout) findViewById(R.id.collect_empty);
		shoppingcar_count = (TextView) findViewById(R.id.collect_count);
		liner = (LinearLayout) findViewById(R.id.linear_1);
		edit = (Button) findViewById(R.id.collect_edit_cancle);
		intoShoppingCar = (Button) findViewById(R.id.collect_joinShoppingCar);
		cancelCollection = (Button) findViewById(R.id.collect_cancleCollect);
		all = (CheckBox) findViewById(R.id.collect_allChoose);
		collect_lv = (PullToRefreshListView) findViewById(R.id.collect_lv);
		// Overridden by initEvent to PULL_FROM_START; the handler later picks the mode from the
		// size of the loaded list.
		collect_lv.setMode(PullToRefreshBase.Mode.BOTH);
		collect_lv.setPullLabel("上拉加载更多", PullToRefreshBase.Mode.PULL_FROM_END);
	}

	private void initEvent() {
		findViewById(R.id.collect_shoppingcar).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		edit.setOnClickListener(this);
		intoShoppingCar.setOnClickListener(this);
		cancelCollection.setOnClickListener(this);
		all.setOnClickListener(this);
		collect_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// collectGoods_list is still null here; real data reaches the adapter through refresh in
		// the GETCOLLECTION case.
		collectAdapter = new CollectAdapter(MyCollectActivity.this, collectGoods_list);
		collect_lv.setAdapter(collectAdapter);
		collect_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getCollection();
				// The request thread sends "0" rather than reading page, so resetting page after
				// starting it is harmless.
				page = 0;
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				new GetCollectTask().execute(new Void[0]);
			}
		});
		collect_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Subtracts one for the header row that the pull-to-refresh list places ahead of the
			// items.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 商品详细
				String goodsid = collectGoods_list.get(position-1).getGoods_id();
				Intent data = new Intent(MyCollectActivity.this, ProductDetailsActivity.class);
				data.putExtra("goods_id", goodsid);
				startActivity(data);
			}
		});
		// INVISIBLE keeps the bar's space while not editing, whereas the empty state uses GONE.
		liner.setVisibility(View.INVISIBLE);
	}

	private void getCollection() {
		// When offline, the empty view is shown and no request is made.
		if (!NetUtils.isConnectingToInternet(this)) {
			collect_emapy.setVisibility(View.VISIBLE);
			liner.setVisibility(View.GONE);
			collect_lv.setVisibility(View.GONE);
			load.dismiss();
			return;
		} else {
			load.show();
		}
		new Thread() {
			@Override
			public void run() {
				String result;
				SparseArray<String> key = new SparseArray<String>();
				SparseArray<String> value = new SparseArray<String>();
				key.put(0, "uid");
				value.put(0, MyApplication.uid);
				key.put(1, "rcodecookies");
				value.put(1, MyApplication.rcodecookies);
				key.put(2, "useridcookies");
				value.put(2, MyApplication.useridcookies);
				key.put(3, "page");
				// Always the first page of 10; later pages come from GetCollectTask.
				value.put(3, "0");
				key.put(4, "pagecount");
				value.put(4, "10");
				result = ClientExam.main(key, value, "http://app.shop.example/User/", "GetCollection");
				// The handler is read into a local once, because onDestroy may null the field on
				// the main thread while this thread runs.
				Handler h = handler;
				if (h == null)
					return;
				Message msg = h.obtainMessage();
				msg.obj = result;
				msg.what = GETCOLLECTION;
				h.sendMessage(msg);
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.collect_edit_cancle:
			edit();
			break;
		case R.id.collect_allChoose:
			// 全部选择
			collectAdapter.setChooseAll(all.isChecked());
			break;
		case R.id.collect_shoppingcar:
			Intent data = new Intent(this, MainActivity.class);
			data.putExtra("ptos", true);
			data.putExtra("what", 2);
			startActivity(data);
			break;
		case R.id.collect_joinShoppingCar:
			// 加入购物车
			String goods_list = collectAdapter.getChooseList();
			// An empty choose string means nothing is selected, which triggers a toast asking for
			// at least one item.
			if (goods_list.length() > 0) {
				intoShoppingcar(goods_list);
			} else
				CustomToast.showToast(this, "至少选择1个商品", ConfigApi.TOAST_TIME);
			break;
		case R.id.collect_cancleCollect:
			// 取消收藏
			String goods_list1 = collectAdapter.getChooseList();
			if (goods_list1.length() > 0) {
				// The emptiness check uses getChooseList, but the ids actually sent come from
				// getPosition.
				cancleCollect(collectAdapter.getPosition());
			} else
				CustomToast.showToast(this, "至少选择1个商品", ConfigApi.TOAST_TIME);
			break;
		default:
			break;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Util.GETCOUNT:
				if (msg.obj != null) {
					// A positive count shows and fills the badge; otherwise the text becomes "0"
					// and the visibility is left as it was.
					int count = JsonUtil.pareShoppingCarCount((String) (msg.obj));
					if (count > 0) {
						shoppingcar_count.setVisibility(View.VISIBLE);
						shoppingcar_count.setText("" + count);
					} else {
						shoppingcar_count.setText("0");
					}
				}
				break;

			case GETCOLLECTION:
				load.dismiss();
				collect_lv.onRefreshComplete();
				if (msg.obj != null) {
					String result = (String) msg.obj;
					// A null result keeps the previous list instead of clearing it.
					collectGoods_list = JsonUtil.pareCollect(result);
				}
				if(collectGoods_list != null){
					// Fewer than 8 items leaves only pull-down; a full page of 10 turns on pull-up
					// loading too.
					if(collectGoods_list.size()<8)
						collect_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					else
						collect_lv.setMode(PullToRefreshBase.Mode.BOTH);
				}
				collectAdapter.refresh(collectGoods_list);
				int s = collectGoods_list == null ? 0 : collectGoods_list.size();
				if (s > 0)
					edit.setClickable(true);
				else
					edit.setClickable(false);
				// A null or empty list hides both the list and the bottom bar and shows the empty
				// view.
				if (collectGoods_list == null || collectGoods_list.size() == 0) {
					collect_emapy.setVisibility(View.VISIBLE);
					liner.setVisibility(View.GONE);
					collect_lv.setVisibility(View.GONE);
				} else {
					collect_emapy.setVisibility(View.GONE);
					collect_lv.setVisibility(View.VISIBLE);
				}
				break;

			case INTOSHOPPINGCAR:
				load.dismiss();
				if (msg.obj != null) {
					String result = (String) msg.obj;
					ResultOBJ re = JsonUtil.parsePublic(result);
					if (re != null) {
						// 10000 is the success code; on success, this handler is passed to
						// Util.GetCartcountnumber, and the GETCOUNT case above is where a cart
						// count result is displayed.
						if (re.getCode() == 10000) {
							CustomToast.showToast(MyCollectActivity.this, "加入购物车成功", ConfigApi.TOAST_TIME);
							Util.GetCartcountnumber(handler);
							collectAdapter.setChooseAll(false);
							all.setChecked(false);
						} else {
							CustomToast.showToast(MyCollectActivity.this, re.getMsg(), ConfigApi.TOAST_TIME);
						}
					}
				}
				break;
			case CANLL_COLLECT:
				load.dismiss();
				if (msg.obj != null) {
					String result = (String) msg.obj;
					ResultOBJ re = JsonUtil.parsePublic(result);
					if (re != null) {
						if (re.getCode() == 10000) {
							collectAdapter.setChooseAll(false);
							all.setChecked(false);
							// The action buttons sit in the bottom bar, which is only visible in
							// edit mode, so this edit() call leaves edit mode after the reload
							// starts.
							page = 0;
							getCollection();
							CustomToast.showToast(MyCollectActivity.this, "取消收藏成功", ConfigApi.TOAST_TIME);
							edit();
						} else {
							CustomToast.showToast(MyCollectActivity.this, re.getMsg(), ConfigApi.TOAST_TIME);
						}
					}
				}
				break;
			default:
				break;
			}
		};
	};

	private void intoShoppingcar(final String goods_list) {
		// Offline handling matches getCollection and also hides the list.
		if (!NetUtils.isConnectingToInternet(this)) {
			collect_emapy.setVisibility(View.VISIBLE);
			liner.setVisibility(View.GONE);
			collect_lv.setVisibility(View.GONE);
			load.dismiss();
			return;
		} else {
			load.show();
		}
		ThreadPool.doExe(new Runnable() {
			@Override
			public void run() {
				String result;
				SparseArray<String> key = new SparseArray<String>();
				SparseArray<String> value = new SparseArray<String>();
				key.put(0, "uid");
				value.put(0, MyApplication.uid);
				key.put(1, "rcodecookies");
				value.put(1, MyApplication.rcodecookies);
				key.put(2, "useridcookies");
				value.put(2, MyApplication.useridcookies);
				key.put(3, "goods_list");
				value.put(3, goods_list);
				result = ClientExam.main(key, value, "http://app.shop.example/Cart/", "SetUserCartall");
				Handler h = handler;
				if (h == null)
					return;
				Message msg = h.obtainMessage();
				msg.obj = result;
				msg.what = INTOSHOPPINGCAR;
				h.sendMessage(msg);
			}
		});
	}

	private void cancleCollect(final List<String> position) {
		if (!NetUtils.isConnectingToInternet(this)) {
			collect_emapy.setVisibility(View.VISIBLE);
			liner.setVisibility(View.GONE);
			collect_lv.setVisibility(View.GONE);
			load.dismiss();
			return;
		} else {
			load.show();
		}
		new Thread() {
			@Override
			public void run() {
				String result;
				// The ids are joined with commas and no trailing comma, e.g. ["3", "7"] becomes
				// "3,7".
				int len = position.size();
				String goods_id = "";
				// Comma-separated list of the chosen goods ids
				for (int i = 0; i < len; i++) {
					if (i == len - 1) {
						goods_id += position.get(i);
					} else {
						goods_id += position.get(i) + ",";
					}
				}
				SparseArray<String> key = new SparseArray<String>();
				SparseArray<String> value = new SparseArray<String>();
				key.put(0, "uid");
				value.put(0, MyApplication.uid);
				key.put(1, "rcodecookies");
				value.put(1, MyApplication.rcodecookies);
				key.put(2, "useridcookies");
				value.put(2, MyApplication.useridcookies);
				key.put(3, "goods_id");
				value.put(3, goods_id);
				result = ClientExam.main(key, value, "http://app.shop.example/User/", "DelCollection");
				Handler h = handler;
				if (h == null)
					return;
				Message msg = h.obtainMessage();
				msg.obj = result;
				msg.what = CANLL_COLLECT;
				h.sendMessage(msg);
			}
		}.start();
	}

	private void edit() {
		// Entering edit mode also asks for the cart count so the badge is current while items are
		// being added.
		isEdit = !isEdit;
		if (isEdit) {
			Util.GetCartcountnumber(handler);
			edit.setText("取消");
			liner.setVisibility(View.VISIBLE);
		} else {
			edit.setText("编辑");
			liner.setVisibility(View.INVISIBLE);
		}
		collectAdapter.setEdit(isEdit);
	}

	@Override
	protected void onResume() {
		// onCreate also calls getCollection, so the first appearance issues two first-page
		// requests.
		page = 0;
		getCollection();
		super.onResume();
	}

	/**
	 * Fetches the next page in the background and appends the parsed items to the adapter on the
	 * main thread.
	 */
	private class GetCollectTask extends AsyncTask<Void, Void, List<CollectGoods>> {
		@Override
		protected List<CollectGoods> doInBackground(Void... params) {
			String result;
			SparseArray<String> key = new SparseArray<String>();
			SparseArray<String> value = new SparseArray<String>();
			key.put(0, "uid");
			value.put(0, MyApplication.uid);
			key.put(1, "rcodecookies");
			value.put(1, MyApplication.rcodecookies);
			key.put(2, "useridcookies");
			value.put(2, MyApplication.useridcookies);
			key.put(3, "page");
			// Pre-increments on the background thread, so page 0 requests page 1.
			value.put(3, "" + (++page));
			key.put(4, "pagecount");
			value.put(4, "10");
			result = ClientExam.main(key, value, "http://app.shop.example/User/", "GetCollection");
			List<CollectGoods> list = JsonUtil.pareCollect(result);
			return list;
		}

		@Override
		protected void onPostExecute(List<CollectGoods> result) {
			// No parsed page rolls page back, so the next pull-up requests the same page again.
			if (result == null) {
				CustomToast.showToast(MyCollectActivity.this, "没有记录了", ConfigApi.TOAST_TIME);
				page--;
			}
			collect_lv.onRefreshComplete();
			collectAdapter.add(result);
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onDestroy() {
		// With handler null, the request threads find no handler and return without posting.
		collectGoods_list = null;
		handler = null;
		super.onDestroy();
	}

}
