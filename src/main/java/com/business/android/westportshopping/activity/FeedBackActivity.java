/*
 * Feedback screen that sends non-empty text to the server together with the user's uid, cookies
 * and user name. SetFeedback runs the request on a new thread and posts the raw reply to the
 * handler. On code 10000 the handler shows a success toast and closes the screen; any other code
 * shows the server's solution text.
 */
package com.business.android.westportshopping.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.app.BaseActivity;
import com.business.android.westportshopping.app.MyApplication;
import com.business.android.westportshopping.object.ResultOBJ;
import com.business.android.westportshopping.util.ClientExam;
import com.business.android.westportshopping.util.CustomToast;
import com.business.android.westportshopping.util.JsonUtil;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener{
	EditText edit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.feedback_layout);
		initView();
	}
	
	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.feedback_confirm).setOnClickListener(this);
		edit=(EditText) findViewById(R.id.feedback_text);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.feedback_confirm:
			String content=edit.getText().toString();
			// Only the length is checked, so text made only of spaces is still sent.
			if (content.length()>0) {
				SetFeedback(content);
			}else{
				CustomToast.showToast(this, "请输入反馈内容",
						ConfigApi.TOAST_TIME);
			}
			break;
		}
	}
	
	/**
	 * Each confirm tap with text starts a new thread; nothing blocks repeat taps while a request
	 * is pending.
	 */
	private void SetFeedback(final String content){
		new Thread(){
			public void run() {
				// Names and values are paired by matching index across the two SparseArrays,
				// indexes 0 to 4.
				SparseArray<String> key=new SparseArray<String>();
				SparseArray<String> value=new SparseArray<String>();
				
				key.put(0, "uid");
				value.put(0, MyApplication.uid);
				
				key.put(1, "rcodecookies");
				value.put(1, MyApplication.rcodecookies);
				
				key.put(2, "useridcookies");
				value.put(2, MyApplication.useridcookies);
				
				key.put(3, "user_name");
				value.put(3, MyApplication.user_name);
				
				key.put(4, "content");
				value.put(4, content);
				
				
				String result=ClientExam.main(key, value, "http://app.shopping.example/User/", "SetFeedback");
				
				Message msg=handler.obtainMessage();
				msg.obj=result;
				msg.what=SETFEEDBACK;
				handler.sendMessage(msg);
			};
		}.start();
	}
	private static final int SETFEEDBACK =0X5012;
	/**
	 * Runs on the main thread. A null reply, or one parsePublic cannot turn into a ResultOBJ, is
	 * ignored with no message shown.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SETFEEDBACK:
				if (msg.obj!=null) {
					ResultOBJ obj=JsonUtil.parsePublic((String)msg.obj);
					if (obj!=null) {
						if (obj.getCode()==10000) {
							CustomToast.showToast(FeedBackActivity.this, 
									"意见反馈成功",
									ConfigApi.TOAST_TIME);
							finish();
						}else{
							CustomToast.showToast(FeedBackActivity.this, 
									obj.getSolution(),
									ConfigApi.TOAST_TIME);
						}
					}
				}
				break;
			}
		}
	};
}
