/*
 * Shows a pull-to-refresh list of articles from the server's discovery endpoint and opens a tapped
 * article in ArticleWebActivity. getFindInfo does the first load, pull-down and retry on a pool
 * thread and posts the reply text to the main-thread handler, which parses it into find_list and
 * replaces the adapter's contents. Pulling up runs getFindTask, which requests the next page with
 * offset taken from the shared page counter and appends the parsed rows to the adapter. Both paths
 * send limit=10 and treat any non-200 status or exception as no data.
 */
package com.business.android.westportshopping.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.business.android.westportshopping.R;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.activity.ArticleWebActivity;
import com.business.android.westportshopping.adapter.FindInfoAdapter;
import com.business.android.westportshopping.object.FindInfo;
import com.business.android.westportshopping.util.MyDialog;
import com.business.android.westportshopping.util.NetUtils;
import com.business.android.westportshopping.util.ThreadPool;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class Find_fragment extends Fragment implements View.OnClickListener{
	PullToRefreshListView find_lv;
	List<FindInfo> find_list;
	FindInfoAdapter adapter;
	RelativeLayout unNetwork;
	Dialog loadDialog;
	/**
	 * Handler code for a reply from getFindInfo; msg.obj is the response text, or null when
	 * nothing was read.
	 */
	private static final int GETFINDINFO=340993;
	private Handler handler=new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
			case GETFINDINFO:
				// Dismissing the dialog and ending the pull animation happen before the null
				// check, so a failed request still clears both.
				loadDialog.dismiss();
				find_lv.onRefreshComplete();
				if(msg.obj!=null){
					find_list = JSON.parseArray((String)msg.obj, FindInfo.class);
					adapter.reFresh(find_list);
				}
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Pull-down resets page to 1 and reloads from offset 1 through the handler; pull-up goes
	 * through getFindTask and appends instead of replacing.
	 */
	PullToRefreshBase.OnRefreshListener2<ListView> listener=new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView>refreshView) {
			page=1;
			getFindInfo(1,10);
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			new getFindTask().execute();
		}
	};
	AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position counts the pull-to-refresh header row
			String url=JSON.toJSONString(find_list.get(position-1));
			// The tapped item is serialized back to JSON and passed to the article screen as the
			// url extra.
			Intent data=new Intent(getContext(), ArticleWebActivity.class);
			data.putExtra("url", url);
			getContext().startActivity(data);
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_find, container, false);
		init(view);
		initEvent();
		initData();
		return view;
	}
	private void initEvent() {
		adapter=new FindInfoAdapter(getContext(), find_list);
		find_lv.setAdapter(adapter);
	}
	private void initData() {
		getFindInfo(1,10);
	}
	private void init(View view) {
		view.findViewById(R.id.reTry).setOnClickListener(this);
		unNetwork=(RelativeLayout) view.findViewById(R.id.unNetwork);
		find_lv=(PullToRefreshListView) view.findViewById(R.id.find_lv);
		// BOTH enables pulling from the top and from the end; the release label set next applies
		// only to the end.
		find_lv.setMode(PullToRefreshBase.Mode.BOTH);
		find_lv.setReleaseLabel("\u4e0a\u62c9\u52a0\u8f7d\u66f4\u591a", PullToRefreshBase.Mode.PULL_FROM_END);
		find_lv.setOnRefreshListener(listener);
		find_lv.getRefreshableView().setOnItemClickListener(itemClickListener);
		loadDialog=MyDialog.createLoadingDialog(getContext(), "\u52a0\u8f7d\u4e2d", true);
	}
	/**
	 * offset and limit go into the query string unchanged, with a 10-second connect and 5-second
	 * read timeout. With no connection the list is hidden, the offline panel shown and any pull
	 * animation ended, and no request is made.
	 */
	private void getFindInfo(final int offset, final int limit) {
		if(NetUtils.isConnectingToInternet(getContext())){
			loadDialog.show();
			find_lv.setVisibility(View.VISIBLE);
			unNetwork.setVisibility(View.GONE);
			ThreadPool.doExe(new Runnable() {
				@Override
				public void run() {
					HttpURLConnection conn=null;
					String state=null;
					try {
						String data="offset="+offset+"&limit="+limit;
						URL url=new URL(ConfigApi.SERVER+"/article/api/v1/discoverys.json?"+data);
						conn=(HttpURLConnection) url.openConnection();
						conn.setRequestMethod("GET");
						conn.setConnectTimeout(10000);
						conn.setReadTimeout(5000);
						conn.connect();
						// Only HTTP 200 carries data. Any other status or an exception posts
						// a message with no data.
						if(conn.getResponseCode()==200){
							InputStream is=conn.getInputStream();
							state=getStringFromInputStream(is);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}finally{
						if (conn != null) {
							conn.disconnect();
						}
						// Posting from finally means the handler gets one message per request, so
						// the loading dialog is dismissed even after a failure.
						Message msg=handler.obtainMessage();
						msg.obj=state;
						msg.what=GETFINDINFO;
						handler.sendMessage(msg);
					}
				}
			});
		}else{
			find_lv.setVisibility(View.GONE);
			unNetwork.setVisibility(View.VISIBLE);
			find_lv.onRefreshComplete();
		}
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then converts the bytes with
	 * the platform default charset; the stream passed in is closed here.
	 */
	private static String getStringFromInputStream(InputStream is)
			throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buff = new byte[1024];
		int len = -1;
		while ((len = is.read(buff)) != -1) {
			baos.write(buff, 0, len);
		}
		is.close();
		String html = baos.toString();
		baos.close();
		return html;
	}

	private class getFindTask extends AsyncTask<Void, Void, List<FindInfo>>{
		@Override
		protected List<FindInfo> doInBackground(Void... params) {
			HttpURLConnection conn=null;
			List<FindInfo> temp=null;
			try {
				// page is incremented before building the query: after a fresh load page is 1, so
				// the first pull-up sends offset=2&limit=10.
				String data="offset="+(++page)+"&limit="+10;
				URL url=new URL(ConfigApi.SERVER+"/article/api/v1/discoverys.json?"+data);
				conn=(HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(5000);
				conn.connect();
				if(conn.getResponseCode()==200){
					InputStream is=conn.getInputStream();
					String state=getStringFromInputStream(is);
					temp=JSON.parseArray(state, FindInfo.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if (conn != null) {
					conn.disconnect();
				}
			}
			return temp;
		}
		@Override
		protected void onPostExecute(List<FindInfo> result) {
			super.onPostExecute(result);
			find_lv.onRefreshComplete();
			// A null result (non-200 status, exception, or a parse that returns null) undoes the
			// increment, so the next pull-up asks for the same offset again.
			if(result==null){
				page--;
			}else{
				adapter.add(result);
			}
		}
	}
	/**
	 * Starts at 1 to match the offset used by the first load and by pull-down.
	 */
	int page=1;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reTry:
			// Retry goes through getFindInfo, which repeats the connectivity check before
			// requesting.
			getFindInfo(0, 10);
			break;
		}
	}
}
