/*
 * Connectivity receiver that keeps MyApplication.islogin in step with the network. When neither
 * mobile nor Wi-Fi is connected, it marks the user logged out. When a connection exists and the
 * flag is false, it reads the saved phone and password from the ueraccount preferences and logs in
 * again on the thread pool. The login body matches MyApplication's and writes the same static
 * fields.
 */
package com.business.android.westportshopping.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.SparseArray;

import cn.jpush.android.api.JPushInterface;

import com.business.android.westportshopping.app.MyApplication;
import com.business.android.westportshopping.object.ResultOBJ;
import com.business.android.westportshopping.util.ClientExam;
import com.business.android.westportshopping.util.JsonUtil;
import com.business.android.westportshopping.util.ThreadPool;

public class ConnectionChangeReceiver extends BroadcastReceiver{

	private SharedPreferences share;
	@Override
	public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // getNetworkInfo returns null for a network type the device does not support, hence the
        // null check on mobile; either connected network counts as online.
        if ((mobNetInfo == null || !mobNetInfo.isConnected()) && !wifiNetInfo.isConnected()) {
        	MyApplication.islogin = false;
        	
        }else {
			// A new login is attempted only while islogin is false, so broadcasts that arrive
			// while logged in send no request.
			if(!MyApplication.islogin){
				share = context.getSharedPreferences("ueraccount", context.MODE_PRIVATE);
				String phone = share.getString("phone", "");
				String password = share.getString("password", "");
				login(phone, password,context);
			}
		}
	}
	/**
	 * Same request and handling as MyApplication.login, except that it takes the receiver's
	 * Context for setting the push alias.
	 */
	private void login(final  String phone , final String password,final Context context){
		ThreadPool.doExe(new Runnable() {
			@Override
			public void run() {
				SparseArray<String> parm1 = new SparseArray<String>();
				SparseArray<String> parm2 = new SparseArray<String>();
				parm1.put(0, "username");
				parm2.put(0, phone);
				parm1.put(1, "paswrd");
				parm2.put(1, password);
				String rt = ClientExam.main(parm1, parm2, "http://app.shop.example/Public/", "login");
				ResultOBJ rt2 = JsonUtil.parseLogin(rt);
				// Only result code 10000 counts as success; uid then decides the alias, and
				// islogin becomes true.
				if(rt2!=null && rt2.getCode() == 10000){
					JsonUtil.parseLogin(rt);
					if(!MyApplication.uid.equals("") && MyApplication.uid!=null){
						JPushInterface.setAlias(context, MyApplication.uid, null);
					}else{
						JPushInterface.setAlias(context, "0", null);
					}
					MyApplication.islogin = true;
				}
			}
		});
	}
}
