/*
 * Shows shops near the device's position in a pull-to-refresh list. Every load starts with a
 * one-shot AMap location fix, and the location listener then picks the request. A first page is
 * fetched on a pooled thread, and its raw response goes through the handler, which parses it and
 * passes it to adapter.refresh. A further page is fetched by GetNearShopsTask and appended with
 * adapter.add. The latitude/longitude fields, isLoadMore and page are shared by the listener, both
 * request paths and the item click, so isLoadMore must be set before getLocation is called.
 */
package com.business.android.westportshopping.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.business.android.westportshopping.R;
import com.business.android.westportshopping.adapter.NearShopsAdapter;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.app.BaseActivity;
import com.business.android.westportshopping.app.MyApplication;
import com.business.android.westportshopping.object.NearShop;
import com.business.android.westportshopping.util.ClientExam;
import com.business.android.westportshopping.util.CustomToast;
import com.business.android.westportshopping.util.JsonUtil;
import com.business.android.westportshopping.util.MyDialog;
import com.business.android.westportshopping.util.ThreadPool;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 附近门店
 */
@SuppressLint("HandlerLeak")
public class NearShopActivity extends BaseActivity {

	/**
	 * Message code for a first-page response; it is the only code the handler acts on.
	 */
	private static final int GETYUNTULIST = 33633;
	private PullToRefreshListView nearShops_lv;
	/**
	 * Null until the first page arrives; only the handler assigns it, while later pages go
	 * straight to the adapter. The item click reads shops from it.
	 */
	private List<NearShop> list;
	/**
	 * Read by the location listener to choose between a first-page load (false) and a next-page
	 * load (true).
	 */
	private boolean isLoadMore = false;
	private double latitude, longitude;
	private LatLng latlng;
	private Dialog load;
	private NearShopsAdapter adapter;

	/**
	 * 声明AMapLocationClient类对象
	 */
	private AMapLocationClient mLocationClient;
	/**
	 * 声明mLocationOption对象
	 */
	public AMapLocationClientOption mLocationOption = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.near_layout);
		initView();
		// Stays up until the handler receives a response or the location fix fails.
		load.show();
		getLocation();
	}

	private void initView() {
		load = MyDialog.createLoadingDialog(this, "", true);
		nearShops_lv = (PullToRefreshListView) findViewById(R.id.nearShops_lv);
		nearShops_lv.setMode(Mode.BOTH);
		nearShops_lv.setOnRefreshListener(refreshListener);
		nearShops_lv.setPullLabel("上拉加载更多", Mode.PULL_FROM_END);
		adapter = new NearShopsAdapter(this, list);
		nearShops_lv.setAdapter(adapter);
		nearShops_lv.getRefreshableView().setOnItemClickListener(itemClickListener);

		mLocationClient = new AMapLocationClient(getApplicationContext());

		mLocationOption = new AMapLocationClientOption();
		mLocationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
		mLocationOption.setNeedAddress(true);
		// One fix per startLocation call, so each getLocation call leads to at most one listener
		// callback and one shop request.
		mLocationOption.setOnceLocation(true);
		mLocationOption.setWifiActiveScan(true);
		mLocationOption.setMockEnable(false);
		mLocationOption.setInterval(2000);

		mLocationClient.setLocationOption(mLocationOption);
		mLocationClient.setLocationListener(mLocationListener);
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Loading only ever starts here; the shops are requested from mLocationListener once the fix
	 * arrives.
	 */
	private void getLocation() {
		mLocationClient.startLocation();
	}

	/**
	 * Runs on the main thread. It dismisses the dialog and ends the refresh even when the response
	 * is null; a null response leaves list and adapter untouched.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETYUNTULIST:
				load.dismiss();
				nearShops_lv.onRefreshComplete();
				if (msg.obj != null) {
					list = JsonUtil.parseNearShop((String) msg.obj);
					adapter.refresh(list);
				}
				break;
			default:
				break;
			}
		}
	};

	private AMapLocationListener mLocationListener = new AMapLocationListener() {

		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			if (amapLocation != null) {
				// On a failed fix nothing is requested; the loading dialog and the refresh
				// indicator are closed.
				if (amapLocation.getErrorCode() == 0) {
					latitude = amapLocation.getLatitude();
					longitude = amapLocation.getLongitude();
					latlng = new LatLng(latitude, longitude);
					// Stores the fix first, so both request paths and the item click use the same
					// coordinates.
					if (isLoadMore) {
						new GetNearShopsTask().execute();
					} else {
						getNearShop();
					}
				} else {
					load.dismiss();
					nearShops_lv.onRefreshComplete();
				}
			}
		}
	};

	/**
	 * 附近门店
	 */
	private void getNearShop() {
		// The request runs off the main thread; its result is posted back as a GETYUNTULIST
		// message so UI work happens in the handler.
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
				key.put(3, "lon");
				value.put(3, "" + longitude);
				key.put(4, "lat");
				value.put(4, "" + latitude);
				key.put(5, "page");
				// Always page 0 with 10 per page; the page field is reset separately in
				// onPullDownToRefresh.
				value.put(5, "0");
				key.put(6, "pagecount");
				value.put(6, "10");
				String result = ClientExam.main(key, value, "https://app.shop.example/User/", "GetYuntuList");
				Message msg = handler.obtainMessage();
				msg.obj = result;
				msg.what = GETYUNTULIST;
				handler.sendMessage(msg);
			}
		});
	}

	private OnRefreshListener2<ListView> refreshListener = new OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			isLoadMore = false;
			// Resetting to 0 makes the next pull-up request page 1.
			page = 0;
			getLocation();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			isLoadMore = true;
			getLocation();
		}
	};

	private OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent data = new Intent(NearShopActivity.this, ShopAddressActivity.class);
			// Subtracts one because the pull-to-refresh list view puts a header row at position 0.
			String shop = JSON.toJSONString(list.get(position - 1));
			data.putExtra("shop", shop);
			data.putExtra("longitude", longitude);
			data.putExtra("latitude", latitude);
			startActivity(data);
		}
	};

	/**
	 * Last page number requested by a load-more. Example: after a refresh page is 0, so a pull-up
	 * sends 1; if that returns null page drops back to 0, and the next pull-up asks for 1 again.
	 */
	int page = 0;

	/**
	 * 获取更多的门店
	 * 
	 */
	private class GetNearShopsTask extends AsyncTask<Void, Void, List<NearShop>> {

		@Override
		protected List<NearShop> doInBackground(Void... params) {
			SparseArray<String> key = new SparseArray<String>();
			SparseArray<String> value = new SparseArray<String>();
			key.put(0, "uid");
			value.put(0, MyApplication.uid);
			key.put(1, "rcodecookies");
			value.put(1, MyApplication.rcodecookies);
			key.put(2, "useridcookies");
			value.put(2, MyApplication.useridcookies);
			key.put(3, "lon");
			value.put(3, "" + longitude);
			key.put(4, "lat");
			value.put(4, "" + latitude);
			key.put(5, "page");
			// Pre-incremented on the background thread before the request is built.
			value.put(5, "" + ++page);
			key.put(6, "pagecount");
			value.put(6, "10");
			String result = ClientExam.main(key, value, "https://app.shop.example/User/", "GetYuntuList");
			return JsonUtil.parseNearShop(result);
		}

		@Override
		protected void onPostExecute(List<NearShop> result) {
			nearShops_lv.onRefreshComplete();
			// A null parse result is treated as having no more shops, so the counter is rolled
			// back.
			if (result == null) {
				CustomToast.showToast(NearShopActivity.this, "附近只有这些店铺了", ConfigApi.TOAST_TIME);
				page--;
			} else {
				adapter.add(result);
			}
			super.onPostExecute(result);
		}

	}

	@Override
	protected void onPause() {
		// Stops any pending fix while the activity is not visible; a later pull calls
		// startLocation again.
		mLocationClient.stopLocation();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Releases the location client before the activity goes away.
		mLocationClient.onDestroy();
		ThreadPool.shutdown();
		super.onDestroy();
	}
}
