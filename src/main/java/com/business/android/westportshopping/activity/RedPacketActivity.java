/*
 * Shows a list of RedPacket items fetched from the server, in one of two modes set by the intent's
 * "flag" extra. With flag 1 it fetches the items for the intent's "goodList" and returns the
 * tapped item to the caller. With any other flag it fetches the user's own list and ignores taps.
 * Each request runs on ThreadPool and posts the raw response string to handler. The handler parses
 * it on the main thread with the parser that matches the message code, then refreshes the adapter.
 * The add button opens AddRedPacketActivity in the same mode, and onRestart reloads the list
 * afterwards.
 */
package com.business.android.westportshopping.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.adapter.RedPacketAdapter;
import com.business.android.westportshopping.app.BaseActivity;
import com.business.android.westportshopping.app.MyApplication;
import com.business.android.westportshopping.object.GetCheckOut;
import com.business.android.westportshopping.object.RedPacket;
import com.business.android.westportshopping.util.ClientExam;
import com.business.android.westportshopping.util.JsonUtil;
import com.business.android.westportshopping.util.ThreadPool;

import java.util.List;

public class RedPacketActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Message codes tell the two responses apart, because each one is parsed by a different
	 * JsonUtil method.
	 */
	private static final int GETREDPACKET = 0x100;
	private static final int GETSETTLERED = 0x1716;
	ListView redPacke_lv;
	RedPacketAdapter redpacketAdapter;
	List<RedPacket> redPacket_list;
	Button addHongbao;
	GetCheckOut checkout;
	TextView hongbao_title;
	String bouns_list;
	boolean isChooseHongbao = false;
	private int flag;// 判断是红包管理 还是指定选择红包
	private String goodList;

	/**
	 * The handler is created during construction on the main thread, so its handleMessage runs
	 * there and may touch the list and adapter.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GETREDPACKET:
				// A null response leaves redPacket_list and the adapter unchanged.
				if (msg.obj != null) {
					// The field is replaced, not only the adapter data, because item clicks index
					// into redPacket_list by position.
					redPacket_list = JsonUtil.pareRedPacket((String) msg.obj);
					redpacketAdapter.refresh(redPacket_list);
				}
				break;
			case GETSETTLERED:
				if (msg.obj != null) {
					redPacket_list = JsonUtil.getRedList((String) msg.obj);
					redpacketAdapter.refresh(redPacket_list);
				}
				break;
			}
		};
	};
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Only choose mode answers taps; position must match redPacket_list, which holds the
			// list last passed to the adapter.
			if (isChooseHongbao) {
				Intent data = new Intent();
				Bundle bundle = new Bundle();
				// The caller reads the chosen item under the "hongbao" key, and RedPacket must be
				// Serializable for putSerializable.
				bundle.putSerializable("hongbao", redPacket_list.get(position));
				data.putExtras(bundle);
				setResult(Activity.RESULT_OK, data);
				finish();
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.myredpacket);
		init();
		initData();
	}

	private void initData() {
		// A missing "flag" defaults to 0, which takes the own-list branch in ShowHongbao.
		flag = getIntent().getIntExtra("flag", 0);
		goodList = getIntent().getStringExtra("goodList");
		ShowHongbao();
		redPacke_lv.setOnItemClickListener(itemClickListener);
	}

	private void ShowHongbao() {
		if (flag == 1) {
			hongbao_title.setText("选择红包");
			isChooseHongbao = true;
			getRedpiacket1();
		}
		// 2是我的红包
		else {
			getRedpiacket();
			hongbao_title.setText("我的红包");
			isChooseHongbao = false;

		}

	};

	private void init() {
		findViewById(R.id.addNewRedPacket).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		redPacke_lv = (ListView) findViewById(R.id.redpacke_lv);
		// The adapter is built before any response arrives, while redPacket_list is still null;
		// data comes later through refresh.
		redpacketAdapter = new RedPacketAdapter(this, redPacket_list);
		redPacke_lv.setAdapter(redpacketAdapter);
		hongbao_title = (TextView) findViewById(R.id.hongbao_title);
		addHongbao = (Button) findViewById(R.id.addNewRedPacket);
	}


	/**
	 * 去服务器请求 我的红包列表
	 */
	private void getRedpiacket() {
		// The network call runs off the main thread, and the result reaches the UI only through
		// handler.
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
				// key and value are filled at matching indices 0 to 2, so each parameter name
				// pairs with the value at the same index.
				String s = ClientExam.main(key, value, "http://app.mall.example/User/", "GetEnvelope");
				Message msg = handler.obtainMessage();
				msg.obj = s;
				msg.what = GETREDPACKET;
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * 去服务器请求 当前商品可选的红包列表
	 */
	private void getRedpiacket1() {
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
				key.put(3, "goods_list");
				// goodList comes straight from the intent extra and is null if the caller did not
				// pass one.
				value.put(3, goodList);
				String s = ClientExam.main(key, value, "http://app.mall.example/Flow/", "getbounslistall");
				Message msg = handler.obtainMessage();
				msg.obj = s;
				msg.what = GETSETTLERED;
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
		case R.id.addNewRedPacket:
			Intent intent = new Intent(this, AddRedPacketActivity.class);
			// Forwards the current mode and goods list unchanged to the add screen.
			intent.putExtra("flag", flag);
			intent.putExtra("goodList", goodList);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads when this screen comes back, for example after the add screen finishes; only
		// flags 1 and 2 reload here, so the default 0 keeps its earlier list.
		if (flag == 1) {
			getRedpiacket1();
		} else if (flag == 2) {
			getRedpiacket();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
