/*
 * Shows product categories in one list and the entries of the chosen category in a pull-to-refresh
 * list. getInfo checks connectivity and starts getTitle on a pool thread, whose reply comes back
 * to the main-thread handler; the handler fills the title adapter and requests the first
 * category's entries through getDetail. Tapping a title repeats that request for its category, and
 * pulling up at the list end runs GetDetailInfo, which fetches the next page and appends it. The
 * fields chooseId and page are shared by these paths, so choosing a category resets page to 1
 * before its request.
 */
package com.business.android.westportshopping.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.activity.SearchActivity;
import com.business.android.westportshopping.activity.SystemMessageActivity;
import com.business.android.westportshopping.adapter.DetailAdapter;
import com.business.android.westportshopping.adapter.TitleAdapter;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.object.Detail;
import com.business.android.westportshopping.object.Title;
import com.business.android.westportshopping.util.ClientExam;
import com.business.android.westportshopping.util.CustomToast;
import com.business.android.westportshopping.util.JsonUtil;
import com.business.android.westportshopping.util.MyDialog;
import com.business.android.westportshopping.util.NetUtils;
import com.business.android.westportshopping.util.ThreadPool;
import com.business.android.westportshopping.util.Util;
import com.business.android.westportshopping.zxing.CaptureActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class Classify_fragment extends Fragment implements View.OnClickListener {
	/**
	 * Message codes that tell the handler whether a reply holds the category list or a category's
	 * entries; both are posted from pool threads.
	 */
	private static final int GETTITLE=24592;
	private static final int GETDETAIL=24593;
	PullToRefreshListView classify_details_lv;
	ListView classify_ecommend_lv;  // category title list
	DetailAdapter detailsAdapter;   // details of the chosen category
	TitleAdapter titleAdapter;
	LinearLayout linaer_1;
	RelativeLayout unNetwork;
	List<Title> classify_ecommend = new ArrayList<Title>();
	List<Detail> classify_detail=new ArrayList<Detail>();
	Dialog loadDialog;
	TextView msgCount;
	/**
	 * Runs on the main thread, so the adapters and views are updated from network replies here; a
	 * null msg.obj means no reply text and leaves the lists as they are.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
			case GETTITLE:
				if(msg.obj!=null){
					classify_ecommend=JsonUtil.parseClassifyTitle((String)msg.obj);
					if(classify_ecommend!=null){
						titleAdapter.refresh(classify_ecommend);
						// load the details of the first category
						chooseId=classify_ecommend.get(0).cat_id;
						// Page restarts at 1 so a later pull-up asks for page 2 of this category.
						page=1;
						getDetail(chooseId);
					}
				}
				break;
			case GETDETAIL:
				// getDetail showed the dialog and hid the list before requesting, so both are
				// undone here whatever the reply holds.
				loadDialog.dismiss();
				classify_details_lv.setVisibility(View.VISIBLE);
				if(msg.obj!=null){
					classify_detail=JsonUtil.paserClassifyDetail((String)msg.obj);
					// A null parse result and an empty list give the same toast; the adapter is
					// refreshed in both cases, which replaces the previous category's rows.
					if(classify_detail==null){
						CustomToast.showToast(getContext(), "\u6ca1\u6709\u627e\u5230\u5546\u54c1", ConfigApi.TOAST_TIME);
					}else if(classify_detail.size()<=0){
						CustomToast.showToast(getContext(), "\u6ca1\u6709\u627e\u5230\u5546\u54c1", ConfigApi.TOAST_TIME);
					}
					detailsAdapter.refresh(classify_detail);
					classify_details_lv.getRefreshableView().setSelection(0);// scroll back to the first row
				}
				break;

			// This case parses a count from its reply and shows it in the badge, capped at two
			// digits: a count of 150 displays as 99, and 0 or less hides the badge.
			case 4628:

				if (msg.obj != null) {
					int count = JsonUtil.pareMsgCount((String) msg.obj);
					if (count > 0) {
						if (count > 99) {
							msgCount.setText("99");
						} else {
							msgCount.setText(count + "");
						}
						msgCount.setVisibility(View.VISIBLE);
					} else {
						msgCount.setVisibility(View.GONE);
					}
				}
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Only pulling from the list end is enabled in initData, so each call here is a request for
	 * the next page of the current category, run by a fresh GetDetailInfo.
	 */
	PullToRefreshBase.OnRefreshListener<ListView> rfListener=new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			new GetDetailInfo().execute();
		}
	};
	/**
	 * The title list has no header row, so position indexes classify_ecommend directly; the tapped
	 * title is scrolled to the top and marked as checked before its entries are loaded.
	 */
	AdapterView.OnItemClickListener CEL_listener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			int s=classify_ecommend.get(position).getCat_id();
			classify_ecommend_lv.smoothScrollToPositionFromTop(position, 0);
			titleAdapter.setchecked(position);
			chooseId=s;
			page=1;
			getDetail(s);
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView must run first because initData binds adapters and listeners to the views it
		// looks up.
		View view=inflater.inflate(R.layout.fragment_classify, container, false);
		initView(view);
		initData();
		return view;
	}
	/**
	 * page is the last page loaded for chooseId; both are written on the main thread when a
	 * category is chosen and read by GetDetailInfo.
	 */
	private int page=1;
	private int chooseId=0;
	private void initData() {
		titleAdapter=new TitleAdapter(classify_ecommend, getActivity());
		classify_ecommend_lv.setAdapter(titleAdapter);
		classify_ecommend_lv.setOnItemClickListener(CEL_listener);
		detailsAdapter=new DetailAdapter(classify_detail, getContext());
		classify_details_lv.setAdapter(detailsAdapter);
		classify_details_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		classify_details_lv.setPullLabel("\u4e0a\u62c9\u52a0\u8f7d...");
		classify_details_lv.setReleaseLabel("\u653e\u5f00\u4ee5\u52a0\u8f7d...");
		classify_details_lv.setOnRefreshListener(rfListener);
		// Starts the first load, or shows the offline panel if there is no connection.
		getInfo();
	}
	@Override
	public void onResume() {
		super.onResume();
		// refresh the unread system message count
		Util.getUserMagesCount(handler);

	}

	private void initView(View view) {
		view.findViewById(R.id.richScan).setOnClickListener(this);
		view.findViewById(R.id.message_btn).setOnClickListener(this);
		view.findViewById(R.id.reTry).setOnClickListener(this);
		view.findViewById(R.id.searchBox).setOnClickListener(this);
		msgCount = (TextView) view.findViewById(R.id.message_count);
		// The count is also requested here, when the view is first created, with the reply
		// delivered to the same handler.
		Util.getUserMagesCount(handler);
		unNetwork=(RelativeLayout) view.findViewById(R.id.unNetwork);
		linaer_1=(LinearLayout) view.findViewById(R.id.linear_1);
		loadDialog=MyDialog.createLoadingDialog(getContext(),"",true);
		// shift the loading dialog right, over the detail list
		Window dialogWindow = loadDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The offset is an eighth of the screen width; with a 1080-pixel-wide screen the dialog
		// moves 135 pixels.
		lp.x=ConfigApi.SCREEN_WIDTH/8;
		dialogWindow.setAttributes(lp);
		classify_ecommend_lv=(ListView) view.findViewById(R.id.classify_ecommend_lv);
		classify_details_lv = (PullToRefreshListView) view.findViewById(R.id.classify_details_lv);
	}

	private void getTitle() {
		ThreadPool.doExe(new Runnable() {
			@Override
			public void run() {
				// Fetches the whole category list with no parameters; the reply string, possibly
				// null, is posted to the handler as GETTITLE.
				String result=ClientExam.main(null,null, "http://app.shop.example/Category/", "getCategory");
				Message msg=handler.obtainMessage();
				msg.obj=result;
				msg.what=GETTITLE;
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Requests a category's entries without a page parameter: the key and value arrays pair index
	 * 0 as cid=cat_id. The dialog stays up and the list stays hidden until the handler receives
	 * GETDETAIL.
	 */
	protected void getDetail(final int cat_id) {
		loadDialog.show();
		classify_details_lv.setVisibility(View.GONE);
		ThreadPool.doExe(new Runnable() {
			@Override
			public void run() {
				SparseArray<String> key = new SparseArray<String>();
				SparseArray<String> value = new SparseArray<String>();
				key.put(0, "cid");
				value.put(0, cat_id + "");
				String result = ClientExam.main(key,value, "http://app.shop.example/Category/","getCategoryBrand");
				Message msg = handler.obtainMessage();
				msg.obj = result;
				msg.what = GETDETAIL;
				handler.sendMessage(msg);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.searchBox:
				startActivity(new Intent(getContext(),SearchActivity.class));
				break;
			case R.id.richScan:
				startActivity(new Intent(getContext(),CaptureActivity.class));
				break;
			case R.id.message_btn:
				startActivity(new Intent(getContext(),SystemMessageActivity.class));
				break;
			// Retry repeats the connectivity check and the title load.
			case R.id.reTry:
				getInfo();
				break;
		}
	}
	/**
	 * The content layout is shown only when a connection is available; otherwise the unNetwork
	 * panel replaces it and no request is sent.
	 */
	private void getInfo(){
		if(NetUtils.isConnectingToInternet(getContext())){
			getTitle();
			linaer_1.setVisibility(View.VISIBLE);
			unNetwork.setVisibility(View.GONE);
		}else{
			linaer_1.setVisibility(View.GONE);
			unNetwork.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Fetches and parses the next page in the background and appends it to the adapter on the main
	 * thread.
	 */
	private class GetDetailInfo extends AsyncTask<Void, Void, List<Detail>>{
		@Override
		protected List<Detail> doInBackground(Void... params) {
			SparseArray<String> key = new SparseArray<String>();
			SparseArray<String> value = new SparseArray<String>();
			key.put(0, "cid");
			value.put(0, chooseId + "");
			key.put(1,"page");
			// page is incremented before the request: after a category's first load page is 1, so
			// the first pull asks for page 2.
			value.put(1,++page + "");
			String result = ClientExam.main(key,value, "http://app.shop.example/Category/","getCategoryBrand");
			List<Detail> temp = JsonUtil.paserClassifyDetail(result);
			return temp;
		}
		@Override
		protected void onPostExecute(List<Detail> result) {
			super.onPostExecute(result);
			// A null parse result undoes the increment, so the next pull asks for the same page
			// again; in both cases the pull animation is ended.
			if(result==null){
				page--;
				CustomToast.showToast(getContext(), "只有这些了", ConfigApi.TOAST_TIME);
			}else{
				detailsAdapter.add(result);
			}
			classify_details_lv.onRefreshComplete();
		}
	}
}
