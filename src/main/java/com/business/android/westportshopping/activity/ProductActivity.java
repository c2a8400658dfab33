/*
 * Shows product search results for a keyword in a pull-to-refresh list, with price and sales
 * sorting and a filter popup. A first-page query runs on a ThreadPool worker and posts its raw
 * JSON to the handler, which fills the list and rebuilds the brand and category filter lists.
 * Pull-up paging instead goes through the GetProduct AsyncTask, which appends items to the same
 * adapter. The fields keys, volume, pricesort and page hold the current query and are shared by
 * the click handlers, the radio-group listener and both loaders. onCreate must run initView before
 * initEvent and initData, because those use the views it looks up.
 */
package com.business.android.westportshopping.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.adapter.SearchProductAdapter;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.app.BaseActivity;
import com.business.android.westportshopping.object.BrandList;
import com.business.android.westportshopping.object.CardList;
import com.business.android.westportshopping.object.Fiter;
import com.business.android.westportshopping.object.Search;
import com.business.android.westportshopping.util.ClientExam;
import com.business.android.westportshopping.util.CustomToast;
import com.business.android.westportshopping.util.JsonUtil;
import com.business.android.westportshopping.util.MyDialog;
import com.business.android.westportshopping.util.NetUtils;
import com.business.android.westportshopping.util.ThreadPool;
import com.business.android.westportshopping.zxing.CaptureActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProductActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Message code that tags the worker's result, so handleMessage can tell it from other
	 * messages.
	 */
	private static final int GETPRODUCT = 28688;
	/**
	 * Sort flags sent to the server as strings: "0" is the default order, and the click handlers
	 * toggle between "1" and "2", blanking the other flag.
	 */
	String volume = "0", pricesort = "0";
	/**
	 * Last page index that was loaded; pulling down or pressing search resets it to 0, and
	 * load-more increments it before each request.
	 */
	int page = 0;
	private final int PAGE_COUNTS = 10;// 控制页面显示多少个
	List<Search> searchlist;
	Dialog load;
	EditText searchInfo;
	ImageButton clearEdit;
	PullToRefreshListView product_lv;
	RadioGroup rdgp;
	SearchProductAdapter spAdapter;
	RelativeLayout search_empty;
	Button search, richscan;
	String keys;

	List<Fiter> fiterList;
	List<BrandList> brandList;
	List<CardList> cardList;
	PopupWindow pop;

	/**
	 * Created with the no-argument constructor on the UI thread, so it binds to the main looper
	 * and messages from the worker thread are handled where views may be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETPRODUCT:
				product_lv.onRefreshComplete();
				load.dismiss();
				// Time label shown in the pull-to-refresh header, formatted as hours, minutes and
				// seconds of the moment the result arrives.
				String label = "上次刷新: " + DateFormat.format("HH:mm:ss", System.currentTimeMillis()).toString();
				product_lv.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			
				// A null result leaves the current list as it is; the refresh spinner and loading
				// dialog are still dismissed above.
				if (msg.obj != null) {
					// The same JSON string is parsed three times, for the products, the brands and
					// the categories.
					searchlist = JsonUtil.parseSearchProduct1((String) msg.obj);
					brandList = JsonUtil.parseBrand((String) msg.obj);
					cardList = JsonUtil.parseCard((String) msg.obj);
					setBrandAndCard();

					// An empty or unparsable product list swaps the list out for the empty-result
					// layout.
					if (searchlist == null || searchlist.size() == 0) {
						// 页面显示为空
						search_empty.setVisibility(View.VISIBLE);
						product_lv.setVisibility(View.GONE);
					} else {
						// 刷新完成
						search_empty.setVisibility(View.GONE);
						product_lv.setVisibility(View.VISIBLE);
						spAdapter.refresh(searchlist);
					}

				}
				
				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.product_layout);
		initView();
		initEvent();
		initData();
	}

	private void initData() {
		// The keyword comes from the launching Intent; a missing extra becomes "" so the search
		// still runs with no keyword.
		keys = getIntent().getStringExtra("keywords");
		if (keys == null) {
			keys = "";
		}
		load.show();
		// The first query sends empty sort flags, not the "0" defaults held in the fields.
		getProduct(keys, "", "");
		rdgp.setOnCheckedChangeListener(checkedChangeListener);
		if (keys != null) {
			searchInfo.setText(keys);
			searchInfo.setSelection(keys.length());
		}

		setPopuWindow();
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {
		searchInfo.addTextChangedListener(watcher);
		// searchlist is still null here; the handler fills the adapter later through refresh.
		spAdapter = new SearchProductAdapter(this, searchlist);
		product_lv.setAdapter(spAdapter);
		/**
		 * 刷新模式
		 */
		product_lv.setMode(PullToRefreshBase.Mode.BOTH); // 设置上下拉都有
		// BOTH enables pull-down to reload the first page and pull-up at the end to fetch the next
		// page.
		product_lv.setPullLabel("上拉加载", PullToRefreshBase.Mode.PULL_FROM_END);
		product_lv.setOnItemClickListener(itemClickListener);
		product_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts paging, so the next load-more asks for page 1.
				page = 0;
				getProduct(keys, volume, pricesort);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshView.getLoadingLayoutProxy().setRefreshingLabel("上拉加载");
				new GetProduct().execute();
			}

		});

	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.richScan).setOnClickListener(this);
		findViewById(R.id.product_goTop).setOnClickListener(this);
		findViewById(R.id.rdbtn_4).setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);
		findViewById(R.id.search_clear).setOnClickListener(this);
		findViewById(R.id.rdbtn_2).setOnClickListener(this);
		findViewById(R.id.rdbtn_3).setOnClickListener(this);
		load = MyDialog.createLoadingDialog(this, "", true);
		search_empty = (RelativeLayout) findViewById(R.id.search_empty);
		clearEdit = (ImageButton) findViewById(R.id.search_clear);
		search = (Button) findViewById(R.id.search);
		richscan = (Button) findViewById(R.id.richScan);
		product_lv = (PullToRefreshListView) findViewById(R.id.product_lv);
		searchInfo = (EditText) findViewById(R.id.searchBox);
		rdgp = (RadioGroup) findViewById(R.id.product_rdgp);
	}

	/**
	 * 条件筛选布局
	 */
	private void setPopuWindow() {

		View view = getLayoutInflater().inflate(R.layout.filter_layout, null);
		// The popup is three quarters of the screen wide; integer division happens first, so a
		// width of 1080 gives 1080/4 = 270, then 270*3 = 810.
		pop = new PopupWindow(view, ConfigApi.SCREEN_WIDTH / 4 * 3, ConfigApi.SCREEN_HEIGHT);
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_ic_pop_more));
		pop.setAnimationStyle(R.style.AnimationRightFade);
		view.findViewById(R.id.fiter_clear).setOnClickListener(this);
		view.findViewById(R.id.fiter_submint).setOnClickListener(this);

		List<Fiter> fiterList = new ArrayList<Fiter>();
		List<String> brand = new ArrayList<String>();
		List<String> card = new ArrayList<String>();
		brand.add("全部");
		card.add("全部");
		fiterList.add(new Fiter("品牌", brand));
		fiterList.add(new Fiter("类别", card));
	}

	/**
	 * 请求网络，获取数据
	 * 
	 * @param keys
	 * @param volume
	 * @param pricesort
	 */
	private void getProduct(final String keys, final String volume, final String pricesort) {
		// With no connection, the empty layout is shown at once; the request below is still
		// queued.
		if (!NetUtils.isConnectingToInternet(this)) {
			load.dismiss();
			search_empty.setVisibility(View.VISIBLE);
			product_lv.setVisibility(View.GONE);
		}
		ThreadPool.doExe(new Runnable() {

			@Override
			public void run() {

				// ClientExam.main receives parallel sparse arrays, pairing each parameter name in
				// key with the value at the same index in value.
				SparseArray<String> key = new SparseArray<String>();
				SparseArray<String> value = new SparseArray<String>();

				key.put(0, "keywords");
				value.put(0, keys);

				key.put(1, "volume");
				value.put(1, volume);

				key.put(2, "pricesort");
				value.put(2, pricesort);

				// This loader always asks for page "0" with 10 items; deeper pages come only from
				// GetProduct.
				key.put(3, "page");// 这里是页数
				value.put(3, "0");

				key.put(4, "pagecount");
				value.put(4, "10");

				String result = ClientExam.main(key, value, "http://app.shop.example/List/", "search");

				Message msg = handler.obtainMessage();
				msg.obj = result;
				msg.what = GETPRODUCT;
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

		case R.id.richScan:
			startActivity(new Intent(this, CaptureActivity.class));
			break;

		case R.id.search_clear:
			searchInfo.setText("");
			break;

		case R.id.search:
			// A new search restarts paging and takes the keyword from the edit box instead of the
			// Intent.
			page = 0;
			keys = searchInfo.getText().toString();
			load.show();
			getProduct(keys, volume, pricesort);
			break;

		case R.id.product_goTop:
			// The pull-to-refresh wrapper holds the real ListView; scrolling it to position 0 with
			// no offset brings the first row to the top.
			ListView lv = product_lv.getRefreshableView();
			lv.setSelectionFromTop(0, 0);
			break;

		case R.id.fiter_submint:
			pop.dismiss();
			getProduct(keys, volume, pricesort);
			break;

		case R.id.rdbtn_2:
			RadioButton rdbtn_2 = (RadioButton) rdgp.getChildAt(1);
			// Toggles the price order. Starting from "0", the first click goes to the else branch
			// and sets "2" with the down arrow; the next click sees "2" and sets "1" with the up
			// arrow.
			if (pricesort.equals("") || pricesort.equals("2")) {
				rdbtn_2.setText("价格↑");
				pricesort = "1";

			} else {
				rdbtn_2.setText("价格↓");
				pricesort = "2";
			}
			// Price and sales sorting are mutually exclusive, so the sales flag is blanked before
			// the query.
			volume = "";
			getProduct(keys, volume, pricesort);
			break;

		case R.id.rdbtn_3:
			RadioButton rdbtn_3 = (RadioButton) rdgp.getChildAt(2);
			// Sales toggle, using the same rule as price: "" or "2" becomes "1", and anything else
			// becomes "2".
			if (volume.equals("") || volume.equals("2")) {
				rdbtn_3.setText("销量↑");
				volume = "1";
			} else {
				rdbtn_3.setText("销量↓");
				volume = "2";
			}
			pricesort = "";
			getProduct(keys, volume, pricesort);
			break;

		case R.id.rdbtn_4:
			// The vertical offset reuses the popup width, three quarters of the screen width.
			pop.showAtLocation(v, Gravity.RIGHT, 0, ConfigApi.SCREEN_WIDTH / 4 * 3);

			break;

		default:
			break;
		}

	}

	/*
	 * 由搜索结果得到的列表生成品牌和类别的list集
	 */
	private void setBrandAndCard() {
		// Rebuilt after every first-page result, so the filter options always match the brands and
		// categories of the latest search.
		fiterList = new ArrayList<Fiter>();
		List<String> brand = BrandToString();
		List<String> card = CardToString();

		fiterList.add(new Fiter("品牌", brand));
		fiterList.add(new Fiter("类别", card));
	}

	/**
	 * Returns "全部" first, followed by each brand name in server order, so a null brandList yields
	 * just the single "全部" entry.
	 */
	private List<String> BrandToString() {
		List<String> b = new ArrayList<String>();
		b.add("全部");
		if (brandList != null) {
			int len = brandList.size();
			for (int i = 0; i < len; i++) {
				b.add(brandList.get(i).getBrand_name());
			}
		} else
			return b;

		return b;
	}

	/**
	 * Same shape as BrandToString, but uses each category's getCat_name.
	 */
	private List<String> CardToString() {
		List<String> b = new ArrayList<String>();
		b.add("全部");
		if (cardList != null) {
			int len = cardList.size();
			for (int i = 0; i < len; i++) {
				b.add(cardList.get(i).getCat_name());
			}
		} else
			return b;

		return b;
	}

	/**
	 * 当radioButton点中时会执行
	 */
	RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Children 1 and 2 of the group are taken to be the price and sales buttons whose
			// labels get reset.
			RadioButton rdbtn_2 = (RadioButton) group.getChildAt(1);
			RadioButton rdbtn_3 = (RadioButton) group.getChildAt(2);
			switch (checkedId) {
			// Choosing the default tab resets both labels and flags to "0" and queries at once;
			// the other cases only reset the flag of the opposite sort, because their onClick
			// sends the query.
			case R.id.rdbtn_1:
				// 默认相关
				rdbtn_2.setText("价格↑");
				rdbtn_3.setText("销量↑");
				volume = "0";
				pricesort = "0";
				getProduct(keys, volume, pricesort);
				break;
			case R.id.rdbtn_2:
				rdbtn_3.setText("销量↑");
				volume = "0";
				break;
			case R.id.rdbtn_3:
				rdbtn_2.setText("价格↑");
				pricesort = "0";
				break;

			default:
				break;
			}

			// Runs for every checked change, including the price and sales cases, which send no
			// request from this listener.
			load.show();
		}
	};

	/**
	 * 刷新搜索框的内容
	 */
	TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// While text is present, the clear and search buttons show and the scan button hides;
			// with empty text it is the other way round.
			if (s.length() > 0) {
				clearEdit.setVisibility(View.VISIBLE);
				search.setVisibility(View.VISIBLE);
				richscan.setVisibility(View.INVISIBLE);
			} else {
				clearEdit.setVisibility(View.GONE);
				search.setVisibility(View.GONE);
				richscan.setVisibility(View.VISIBLE);
			}

		}
	};

	/**
	 * 加载更多
	 */
	private class GetProduct extends AsyncTask<Void, Void, List<Search>> {

		@Override
		protected List<Search> doInBackground(Void... params) {
			SparseArray<String> key = new SparseArray<String>();
			SparseArray<String> value = new SparseArray<String>();

			key.put(0, "keywords");
			value.put(0, keys);

			key.put(1, "volume");
			value.put(1, volume);

			key.put(2, "pricesort");
			value.put(2, pricesort);

			key.put(3, "page");// 这里是页数
			// The pre-increment raises the page before sending, so from page 0 the first load-more
			// requests "1".
			value.put(3, "" + ++page);

			key.put(4, "pagecount");
			value.put(4, "" + PAGE_COUNTS);

			String result = ClientExam.main(key, value, "http://app.shop.example/List/", "search");

			// Only the products are parsed here; the filter lists are not rebuilt when paging.
			return JsonUtil.parseSearchProduct1(result);
		}

		@Override
		protected void onPostExecute(List<Search> result) {
			super.onPostExecute(result);
			product_lv.onRefreshComplete();
			// A null or empty page undoes the increment, so the next pull-up asks for the same
			// page again, and tells the user there are no more items.
			if (result == null) {
				page--;
				CustomToast.showToast(ProductActivity.this, "只有这些了", ConfigApi.TOAST_TIME);
				return;
			} else {
				if (result.size() < 1) {
					page--;
					CustomToast.showToast(ProductActivity.this, "只有这些了", ConfigApi.TOAST_TIME);
					return;
				}

				// Appends to the adapter; the searchlist field is not changed here.
				spAdapter.addNewProduct(result);
			}

		}

	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent data = new Intent(ProductActivity.this, ProductDetailsActivity.class);
			// The pull-to-refresh list counts its header as position 0, so one is subtracted to
			// index searchlist.
			Search goods = searchlist.get(position - 1);
			data.putExtra("goods_id", "" + goods.getGoods_id());
			// 将结束时间传进去
			data.putExtra("endtime", goods.getPromote_end_date().getTime() * 1000L);
			startActivity(data);
		}
	};

	JSONObject js = new JSONObject();

}
