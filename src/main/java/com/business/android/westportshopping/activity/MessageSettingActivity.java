/*
 * Lets the user switch six message categories on or off and ask the server to delete messages.
 * Toggle states are read from the "messageInfo" preferences when the screen opens, and each tap
 * writes the tapped toggle's new state back. The clear-all button sends uid and the cookie values
 * from MyApplication on a worker thread through ClientExam.main. The handler then toasts success
 * for code 10000, or the server's message for any other code.
 */
package com.business.android.westportshopping.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.ToggleButton;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.app.BaseActivity;
import com.business.android.westportshopping.app.MyApplication;
import com.business.android.westportshopping.object.ResultOBJ;
import com.business.android.westportshopping.util.ClientExam;
import com.business.android.westportshopping.util.CustomToast;
import com.business.android.westportshopping.util.JsonUtil;
import com.business.android.westportshopping.util.NetUtils;

public class MessageSettingActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	ToggleButton message_Logisticsinform, message_Promotion,
			message_ProductAlerts, message_Myassets, message_system,
			message_userNews;
	SharedPreferences share;
	SharedPreferences.Editor editor;
	/**
	 * Tag that routes the delete reply to the DELMESSAGE case.
	 */
	private static final int DELMESSAGE=0x6130;
	/**
	 * Created on the UI thread during construction, so the worker thread's result is shown from
	 * the UI thread.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case DELMESSAGE:
				// A null body or an unparsable reply ends with no toast, so the user gets no
				// feedback in those cases.
				if(null!=msg.obj){
					ResultOBJ resultOBJ=JsonUtil.parsePublic((String)msg.obj);
					if(null!=resultOBJ){
						if(10000==resultOBJ.getCode()){
							CustomToast.showToast(MessageSettingActivity.this, "清除消息成功",
									ConfigApi.TOAST_TIME);
						}else{
							CustomToast.showToast(MessageSettingActivity.this, resultOBJ.getMsg(),
									ConfigApi.TOAST_TIME);
						}
					}
				}
				break;

			default:
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.messagesetting_layout);

		init();
	}

	private void init() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.message_clearAll).setOnClickListener(this);
		message_Logisticsinform = (ToggleButton) findViewById(R.id.message_Logisticsinform);
		message_Promotion = (ToggleButton) findViewById(R.id.message_Promotion);
		message_ProductAlerts = (ToggleButton) findViewById(R.id.message_ProductAlerts);
		message_Myassets = (ToggleButton) findViewById(R.id.message_Myassets);
		message_system = (ToggleButton) findViewById(R.id.message_system);
		message_userNews = (ToggleButton) findViewById(R.id.message_userNews);
		message_Logisticsinform.setOnClickListener(this);
		message_Promotion.setOnClickListener(this);
		message_ProductAlerts.setOnClickListener(this);
		message_Myassets.setOnClickListener(this);
		message_system.setOnClickListener(this);
		message_userNews.setOnClickListener(this);
		// Opened after the toggles are found and before setOnAndOff, which reads it.
		share = getSharedPreferences("messageInfo", MODE_PRIVATE);
		editor = share.edit();
		setOnAndOff();
	}

	private void setOnAndOff(){
		// Each key defaults to true, so a category never written shows as enabled.
		boolean logistics=share.getBoolean("message_Logisticsinform", true);
		message_Logisticsinform.setChecked(logistics);
		boolean Promotion=share.getBoolean("message_Promotion", true);
		message_Promotion.setChecked(Promotion);
		boolean ProductAlerts=share.getBoolean("message_ProductAlerts", true);
		message_ProductAlerts.setChecked(ProductAlerts);
		boolean Myassets=share.getBoolean("message_Myassets", true);
		message_Myassets.setChecked(Myassets);
		boolean system=share.getBoolean("message_system", true);
		message_system.setChecked(system);
		boolean userNews=share.getBoolean("message_userNews", true);
		message_userNews.setChecked(userNews);
	}
	@Override
	public void onClick(View v) {
		// A ToggleButton flips its state before calling the click listener, so isChecked already
		// returns the new value.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.message_Logisticsinform:

			boolean logistics = message_Logisticsinform.isChecked();
			editor.putBoolean("message_Logisticsinform", logistics);
			break;
		case R.id.message_Promotion:
			boolean Promotion = message_Promotion.isChecked();
			editor.putBoolean("message_Promotion", Promotion);
			break;
		case R.id.message_ProductAlerts:
			boolean ProductAlerts = message_ProductAlerts.isChecked();
			editor.putBoolean("message_ProductAlerts", ProductAlerts);
			break;
		case R.id.message_Myassets:
			boolean Myassets = message_Myassets.isChecked();
			editor.putBoolean("message_Myassets", Myassets);
			break;
		case R.id.message_system:
			boolean system = message_system.isChecked();
			editor.putBoolean("message_system", system);
			break;
		case R.id.message_userNews:
			boolean userNews = message_userNews.isChecked();
			editor.putBoolean("message_userNews", userNews);
			break;
		case R.id.message_clearAll:
			
			delMess();
			
			break;
		default:
			break;
		}
		// Commit runs after every click and synchronously persists whichever toggle was written;
		// for back and clear-all nothing was added.
		editor.commit();
	}
	private void delMess(){
		// Runs only when online; offline, the tap does nothing and shows no toast.
		if (NetUtils.isConnectingToInternet(this)) {

			new Thread() {
				public void run() {
					
					SparseArray<String> key = new SparseArray<String>();
					SparseArray<String> value = new SparseArray<String>();
					// Three parallel entries: uid, rcodecookies and useridcookies, taken from the
					// session values in MyApplication.
					key.put(0, "uid");
					value.put(0, MyApplication.uid);
					key.put(1, "rcodecookies");
					value.put(1, MyApplication.rcodecookies);
					key.put(2, "useridcookies");
					value.put(2, MyApplication.useridcookies);
									
				// The result may be null, and the handler ignores a null body.
				String json=ClientExam.main(key, value, "http://app.shop.example/User/",
									"delmessage");
				Message msg = handler.obtainMessage();
			
				msg.obj=json;
			    msg.what = DELMESSAGE;
				handler.sendMessage(msg);

				};
			}.start();

		}
	
	}
	
}
