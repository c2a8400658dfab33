/*
 * Shows one row each for reminder, promotion and property messages, with an unread badge and the
 * latest content, and opens a detail screen or the settings screen when tapped. initData starts
 * three background requests through ThreadPool, each tagged with its own type code. Each worker
 * posts the raw response to handler, which parses it on the main thread and fills the matching
 * row. The views must be bound by initView before any reply is handled, which onCreate ensures by
 * calling initView first. Data is fetched again on every onResume, so the rows refresh each time
 * the screen comes back to the foreground.
 */
package com.business.android.westportshopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.app.BaseActivity;
import com.business.android.westportshopping.app.MyApplication;
import com.business.android.westportshopping.object.MessageInfo;
import com.business.android.westportshopping.util.ClientExam;
import com.business.android.westportshopping.util.JsonUtil;
import com.business.android.westportshopping.util.ThreadPool;

public class SystemMessageActivity extends BaseActivity implements View.OnClickListener  {

    /**
     * Badge and preview views for the three rows; bound once in initView and written only from
     * handler on the main thread.
     */
    TextView promotion_message_count,property_message_count,remind_message_count,property_info,promotion_info,remind_info;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.systemmessages_layout);
		initView();
		// Must follow initView, because the handler writes to these fields and they stay null
		// until bound.
		initData();
	  }
	
    private void initData() {
		// Each call returns at once, so the three requests run at the same time and their replies
		// may arrive in any order; that is harmless because each reply updates only its own row.
		getremind();
		getpromotion();
		getproperty();
	}

	private void initView() {
		findViewById(R.id.setting).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.promotion_rl).setOnClickListener(this);
		findViewById(R.id.property_rl).setOnClickListener(this);
		findViewById(R.id.remind_rl).setOnClickListener(this);
		promotion_message_count = (TextView)findViewById(R.id.promotion_message_count);
		property_message_count = (TextView)findViewById(R.id.property_message_count);
		remind_message_count = (TextView)findViewById(R.id.remind_message_count);
		promotion_info = (TextView)findViewById(R.id.promotion_info);
		property_info = (TextView)findViewById(R.id.property_info);
		remind_info = (TextView)findViewById(R.id.remind_info);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.setting:
			startActivity(new Intent(SystemMessageActivity.this,MessageSettingActivity.class));
			break;
		case R.id.promotion_rl:
			startActivity(new Intent(SystemMessageActivity.this,PromotionActivity.class));
			break;
		case R.id.property_rl:
			startActivity(new Intent(SystemMessageActivity.this,PropertyActivity.class));
			break;
		case R.id.remind_rl:
			startActivity(new Intent(SystemMessageActivity.this,RemindActivity.class));
			break;
		default:
			break;
		}
	}

	/** 提醒消息 */ 
	private static final int GETREMIND = 13330;
	/**
	 * Created during construction on the UI thread, so it binds to the main looper and
	 * handleMessage runs where view updates are allowed. In each case a null response leaves the
	 * row untouched, and a string that JsonUtil cannot parse shows the "no messages of this type"
	 * text instead of a badge.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			
			switch (msg.what) {
			case GETPROMOTION:
				if(msg.obj != null){
			    	MessageInfo obj = JsonUtil.parseMessageInfo((String) msg.obj);
			    	if(obj != null){
			    		// The badge is capped: a count of 150 shows "99", a count of 7 shows "7",
			    		// and 0 or any negative count hides the badge entirely.
			    		if(obj.getCount() > 99){
			    			promotion_message_count.setText("99");
			    			promotion_message_count.setVisibility(View.VISIBLE);
			    		}else if(obj.getCount() > 0){
			    			promotion_message_count.setText(obj.getCount()+"");
			    			promotion_message_count.setVisibility(View.VISIBLE);
			    		}else{
			    			promotion_message_count.setVisibility(View.GONE);
			    		}
			    		promotion_info.setText(obj.getContent());
			    	}else{
			    		promotion_info.setText("暂无该类消息");
			    	}
				}
				break;
			// Same handling as the promotion case, applied to the reminder row.
			case GETREMIND:
				if(msg.obj != null){
			    	MessageInfo obj = JsonUtil.parseMessageInfo((String) msg.obj);
			    	if(obj != null){
			    		if(obj.getCount() > 99){
			    			remind_message_count.setText("99");
			    			remind_message_count.setVisibility(View.VISIBLE);
			    		}else if(obj.getCount() > 0){
			    			remind_message_count.setText(obj.getCount()+"");
			    			remind_message_count.setVisibility(View.VISIBLE);
			    		}else{
			    			remind_message_count.setVisibility(View.GONE);
			    		}
			    		remind_info.setText(obj.getContent());
			    	}else{
			    		remind_info.setText("暂无该类消息");
			    	}
				}
				break;
			case GETPROPERTY:
				if(msg.obj != null){
			    	MessageInfo obj = JsonUtil.parseMessageInfo((String) msg.obj);
			    	if(obj != null){
			    		if(obj.getCount() > 99){
			    			property_message_count.setText("99");
			    			property_message_count.setVisibility(View.VISIBLE);
			    		}else if(obj.getCount() > 0){
			    			property_message_count.setText(obj.getCount()+"");
			    			property_message_count.setVisibility(View.VISIBLE);
			    		}else{
			    			property_message_count.setVisibility(View.GONE);
			    		}
			    		property_info.setText(obj.getContent());
			    	}else{
			    		property_info.setText("暂无该类消息");
			    	}
				}
				break;
			default:
				break;
			}
			
		}
	};
	
	private void getremind(){
		   ThreadPool.doExe(new Runnable() {
				@Override
				public void run() {
					
					// Parallel sparse arrays pair each request parameter name with its value by
					// index 0 to 3. The session fields are read from MyApplication when the task
					// runs, not when it is queued.
					SparseArray<String> key = new SparseArray<String>();
					SparseArray<String> value = new SparseArray<String>();
					key.put(0, "uid");
					value.put(0, MyApplication.uid);
					key.put(1, "rcodecookies");
					value.put(1, MyApplication.rcodecookies);
					key.put(2, "useridcookies");
					value.put(2, MyApplication.useridcookies);
					key.put(3, "type");
					// Type code 1 selects reminder messages; getpromotion sends 2 and getproperty
					// sends 3.
					value.put(3, "1");

					String result = ClientExam.main(key, value, "https://app.store.example/User/", "Getinformation");
					// obtainMessage takes a pooled Message already targeted at handler, so
					// sendMessage delivers it to the main thread.
					Message msg = handler.obtainMessage();
					msg.obj = result;
					// The literal 13330 equals GETREMIND, which routes this reply to the reminder
					// row.
					msg.what = 13330;
					handler.sendMessage(msg);
				}
			});
	}
	
	/** 系统消息 */ 
	private static final int GETPROPERTY = 13331;
	private void getproperty(){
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
				key.put(3, "type");
				value.put(3, "3");
				
				String result = ClientExam.main(key, value, "https://app.store.example/User/", "Getinformation");
				Message msg = handler.obtainMessage();
				msg.obj = result;
				// The literal 13331 equals GETPROPERTY, which routes this reply to the property
				// row.
				msg.what = 13331;
				handler.sendMessage(msg);
			}
		});
	}
	/** 促销消息 */ 
	private static final int GETPROMOTION = 13329;
	private void getpromotion(){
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
				key.put(3, "type");
				value.put(3, "2");
				
				String result = ClientExam.main(key, value, "https://app.store.example/User/", "Getinformation");
				Message msg = handler.obtainMessage();
				msg.obj = result;
				msg.what = GETPROMOTION;
				handler.sendMessage(msg);
			}
		});
	}
	@Override
	protected void onResume() {
		// Runs before super.onResume and re-queues all three requests, so the rows are reloaded on
		// first display and again on every return to this screen.
		initData();
		super.onResume();
	}
	
	
	@Override
	protected void onDestroy() {
		// The shutdown is called on the ThreadPool class itself, not on an executor owned by this
		// activity.
		ThreadPool.shutdown();
		super.onDestroy();
	}
	
}
