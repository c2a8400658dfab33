/*
 * Walks the user down a region hierarchy, one level per server round trip, and returns the chosen
 * names and ids to the caller. initData shows a loading dialog and requests the top level with no
 * regionId. Each GETCITY reply dismisses the dialog and increments choose. If children come back,
 * they refresh the list; if none come back, the activity sets RESULT_OK with the joined area name
 * and the three ids, then finishes. Tapping an item records it as province, city or district
 * according to choose, then requests that item's children, so choose stays in step with the
 * replies.
 */
package com.business.android.westportshopping.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.adapter.CityAdapter;
import com.business.android.westportshopping.app.BaseActivity;
import com.business.android.westportshopping.object.City;
import com.business.android.westportshopping.util.ClientExam;
import com.business.android.westportshopping.util.JsonUtil;
import com.business.android.westportshopping.util.MyDialog;

import java.util.ArrayList;
import java.util.List;

public class AreaSelectionActivity extends BaseActivity implements View.OnClickListener {
	String provice;
	String city;
	String district;
	String provice_id;
	String city_id;
	String district_id;
	ListView city_lv;
	CityAdapter cityAdapter;
	LinearLayout header;
	TextView header_cityName;
	Dialog loadDialog;
	List<City> list;
	private static final int GETCITY = 256;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case GETCITY:
				loadDialog.dismiss();
				// choose is incremented on every reply, including the first. After the top-level
				// load it is 1, so taps count as provinces; after a province tap and its reply it
				// is 2, and so on.
				choose ++;
				if (msg.obj != null) {
					list = JsonUtil.parseCity((String) msg.obj);
					// The non-empty case needs nothing here, because the adapter refresh below
					// shows the next level.
					if (list != null&&list.size()!=0) {
					}
					else
					{
						// An empty or null child list means the last tapped region has no
						// children. For example, tapping a city with no districts returns a null
						// district name and id, with the area built from province and city.
						Intent data = new Intent();
						String ar= getArea(provice, city, district);
						data.putExtra("area", ar);
						data.putExtra("provice", provice_id);
						data.putExtra("city", city_id);
						data.putExtra("district", district_id);
						setResult(RESULT_OK, data);
						finish();
					}
					cityAdapter.refresh(list);

				}

				break;

			default:
				break;
			}
		}
	};
	/**
	 * 1 代表省 2 代表市 3 代表县
	 */
	int choose = 0;
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			
			// The dialog stays up until the handler dismisses it when the reply arrives.
			loadDialog.show();
			// This indexes the list last assigned in the handler, so position must match that
			// list's order.
			City c = list.get(position);
			switch (choose) {
			case 1:
				
				// Null names become empty strings so that the header text does not show the word
				// null.
				provice = c.getRegion_name() == null ? "" : c.getRegion_name();
				provice_id = c.getRegion_id();
				// The header appears only once a province is picked, and from then on it shows the
				// path so far, such as province plus city.
				header.setVisibility(View.VISIBLE);
				header_cityName.setText(provice);
				break;
			case 2:
				city = c.getRegion_name() == null ? "" : c.getRegion_name();
				city_id = c.getRegion_id();
				header_cityName.setText(provice + city);
				break;
			case 3:
				district = c.getRegion_name() == null ? "" : c.getRegion_name();
				district_id = c.getRegion_id();
				break;
			// When choose is outside 1 to 3, nothing is recorded, but the child request below is
			// still made.
			default:
				break;
			}
			getProduct(c.getRegion_id());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.areaselection_layout);
		initView();
		initData();
	}

	private void initData() {
		loadDialog = MyDialog.createLoadingDialog(this,"加载中",false);
		loadDialog.show();
		getProduct(null);
		// These are created after the request starts. The reply is handled on the main thread only
		// after onCreate returns, so the list and adapter exist by then.
		list = new ArrayList<City>();
		cityAdapter = new CityAdapter(this,list);
		city_lv.setAdapter(cityAdapter);
		city_lv.setOnItemClickListener(listener);
		

	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		header = (LinearLayout) findViewById(R.id.cityHeader);
		header_cityName = (TextView) findViewById(R.id.header_city_name);
		city_lv = (ListView) findViewById(R.id.area_lv);

	}

	protected String getArea(String provice, String city, String district) {
		StringBuffer sb = new StringBuffer();
		// City and district are defaulted; for example, province "A", city "B" and no district give
		// "AB".
		city = null == city ? "" : city;
		district = null == district ? "" : district;
		sb.append(provice + city + district);
		return sb.toString();
	}

	
	private void getProduct(final String id) {
		new Thread() {
			@Override
			public void run() {
				String result = null;
				SparseArray<String> key = new SparseArray<String>();
				SparseArray<String> value = new SparseArray<String>();
				// A null id sends no parameters, which is how the top level is requested.
				if (id!=null) {
					key.put(0, "regionId");
					value.put(0, id);
				}
				result = ClientExam.main(key, value, "http://app.shop.example/Public/", "getRegion");

				// The raw response, which may be null, goes to the handler; a null response leaves
				// the list unchanged.
				Message message = handler.obtainMessage();
				message.obj = result;
				message.what = GETCITY;
				handler.sendMessage(message);

			};
		}.start();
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
}
