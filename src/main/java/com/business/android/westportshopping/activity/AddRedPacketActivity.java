/*
 * Lets the user enter a red-packet serial number and sends it to one of two server endpoints,
 * chosen by the integer "flag" extra from the launching intent. Tapping confirm starts a
 * background thread. It builds parallel SparseArray key and value lists from the session fields in
 * MyApplication plus the serial, posts them through ClientExam.main, and passes the response
 * string to reply(). reply() forwards it to the main-thread handler, which parses it with
 * JsonUtil.parsePublic. Code 10000 shows a success toast and closes the screen; any other code
 * clears the input and shows the server's message.
 */
package com.business.android.westportshopping.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.app.BaseActivity;
import com.business.android.westportshopping.app.MyApplication;
import com.business.android.westportshopping.object.ResultOBJ;
import com.business.android.westportshopping.util.ClientExam;
import com.business.android.westportshopping.util.CustomToast;
import com.business.android.westportshopping.util.JsonUtil;

public class AddRedPacketActivity extends BaseActivity implements View.OnClickListener
{

	private int flag;
	private String goodList = "";
	EditText num;
	Button confirm;
	/**
	 * The two message codes are 12288 and 12289, so the handler can tell which of the two requests
	 * answered.
	 */
	private static final int GETREDPACKET = 1024 * 12;
	private static final int GETREDPACKET1 = (1024 * 12) + 1;
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{

			switch (msg.what)
			{
			case GETREDPACKET:
				// A null response or a null parse result leaves the screen as it is, with no
				// toast.
				if (msg.obj != null)
				{
					ResultOBJ result = JsonUtil.parsePublic((String) msg.obj);
					if (result != null)
					{
						if (result.getCode() == 10000)
						{
							CustomToast.showToast(AddRedPacketActivity.this, "添加红包成功", ConfigApi.TOAST_TIME);
							finish();
						}
						else
						{

							// Clearing the field also sets the confirm button back to its normal
							// background through the watcher added in initEvent.
							num.setText("");
							CustomToast.showToast(AddRedPacketActivity.this, result.getMsg(), ConfigApi.TOAST_TIME);
						}
					}
				}

				break;
			case GETREDPACKET1:
				if (msg.obj != null)
				{
					ResultOBJ result = JsonUtil.parsePublic((String) msg.obj);
					if (result != null)
					{
						if (result.getCode() == 10000)
						{
							CustomToast.showToast(AddRedPacketActivity.this, "添加红包成功", ConfigApi.TOAST_TIME);
							finish();
						}
						else
						{
							num.setText("");
							CustomToast.showToast(AddRedPacketActivity.this, result.getMsg(), ConfigApi.TOAST_TIME);
						}
					}
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.addredpacket_layout);
		init();
		initEvent();
	}

	private void init()
	{
		confirm = (Button) findViewById(R.id.addRedPacket_confirm);
		num = (EditText) findViewById(R.id.addRedPacket_num);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.addRedPacket_confirm).setOnClickListener(this);
		// flag is 0 when the extra is absent, and any value other than 1 or 2 makes confirm do
		// nothing after the empty check. goodList is null if its extra is missing.
		flag = getIntent().getIntExtra("flag", 0);
		goodList = getIntent().getStringExtra("goodList");
	}

	private void initEvent()
	{
		num.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Only the background changes here; the button stays clickable with empty input,
				// and onClick handles that case.
				if (s.toString().length() > 0)
				{
					confirm.setBackgroundResource(R.drawable.common_btn_addrp_press);
				}
				else
				{
					confirm.setBackgroundResource(R.drawable.common_btn_addrp_normal);
				}
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back:
			finish();
			break;
		case R.id.addRedPacket_confirm:
			String num1 = num.getText().toString();
			// Only an exactly empty string is rejected; input made only of spaces is sent
			// unchanged.
			if (num1.equals(""))
			{
				CustomToast.showToast(this, "请输入红包序列号！", ConfigApi.TOAST_TIME);
			}
			else
			{
				if (flag == 1)
				{
					addRedPacket1(num1, goodList);
				}
				else if(flag == 2)
				{
					addRedPacket(num1);
				}
			}
			break;
		}
	}

	private void addRedPacket(final String bonus_sn)
	{
		new Thread()
		{
			public void run()
			{
				String result = null;
				// Keys and values are matched by index, so the name at index i must have its value
				// at the same index in the other array.
				SparseArray<String> key = new SparseArray<String>();
				SparseArray<String> value = new SparseArray<String>();
				key.put(0, "uid");
				value.put(0, MyApplication.uid);
				key.put(1, "rcodecookies");
				value.put(1, MyApplication.rcodecookies);
				key.put(2, "useridcookies");
				value.put(2, MyApplication.useridcookies);
				key.put(3, "bonus_sn");
				value.put(3, bonus_sn);
				// This runs off the main thread, and the result string, which may be null, is
				// handed on unparsed.
				result = ClientExam.main(key, value, "https://app.shop.example/User/", "SetHongbao");
				reply(GETREDPACKET, result);
			};
		}.start();
	}

	private void addRedPacket1(final String bonus_sn, final String goodList)
	{
		new Thread()
		{
			public void run()
			{
				String result = null;
				SparseArray<String> key = new SparseArray<String>();
				SparseArray<String> value = new SparseArray<String>();
				key.put(0, "uid");
				value.put(0, MyApplication.uid);
				key.put(1, "rcodecookies");
				value.put(1, MyApplication.rcodecookies);
				key.put(2, "useridcookies");
				value.put(2, MyApplication.useridcookies);
				key.put(3, "bonus_sn");
				value.put(3, bonus_sn);
				key.put(4, "goods_list");
				value.put(4, goodList);
				// Sends the same session fields as addRedPacket plus goods_list, but to a
				// different endpoint.
				result = ClientExam.main(key, value, "https://app.shop.example/Flow/", "setAddbouns");
				reply(GETREDPACKET1, result);
			};
		}.start();
	}

	/** Hands a worker's reply to the handler, unless the screen has gone (onDestroy drops the handler). */
	private void reply(int what, String result)
	{
		// The field is read once into a local, so onDestroy cannot null it between the check and
		// the send.
		Handler h = handler;
		if (h != null)
		{
			Message message = h.obtainMessage();
			message.obj = result;
			message.what = what;
			h.sendMessage(message);
		}
	}

	@Override
	protected void onDestroy()
	{
		// The handler is cleared before super, so reply() discards any response that arrives after
		// this point.
		handler = null;
		super.onDestroy();
	}

}
