/*
 * Application-wide setup and shared session state. onCreate points ConfigApi at the server, starts
 * the thread pool and records the screen size. It then replays the phone and password saved in the
 * ueraccount preferences as a background login, sets up push and starts crash reporting. The
 * public static fields serve as global state that other classes read and write. The login task
 * sets islogin and reads uid after parsing the response. ConnectionChangeReceiver repeats the same
 * login sequence, so a change to the request or the response handling belongs in both places.
 */
package com.business.android.westportshopping.app;

import android.app.Application;
import android.app.Notification;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.SparseArray;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.object.ResultOBJ;
import com.business.android.westportshopping.object.ShoppingCarGoods;
import com.business.android.westportshopping.util.ClientExam;
import com.business.android.westportshopping.util.JsonUtil;
import com.business.android.westportshopping.util.ScreenUtils;
import com.business.android.westportshopping.util.ThreadPool;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.List;

public class MyApplication extends Application{
	public static boolean islogin = false;//登陆状态
	public static int choose_position = 0;//当前处于哪个界面
	public static String solution = "";//获得最新的solution串
	public static String rcodecookies = "";
	public static String useridcookies = "";
	public static String uid= "";
	public static String address_id = "";
	public static String user_name;
	//系统消息的数量
	public static int seystemMessageCount = 0;
	public static StringBuffer headSB;
	public static List<ShoppingCarGoods> goods_list = null;//我的购物车里的商品
	//此app存储根目录
	public static final String APP_PAHT =  Environment.getExternalStorageDirectory()
	.getPath() + File.separator + "yoh" + File.separator;
	private SharedPreferences share;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// The server address is set first so later ConfigApi users see it, and the pool is
		// initialised before login submits work to it through ThreadPool.doExe.
		ConfigApi.setServer(getString(R.string.server_address));
		ThreadPool.initThreadPool();
		
		//1,初始化各项参数
		ConfigApi.SCREEN_HEIGHT = ScreenUtils.getScreenHeight(getApplicationContext());
		ConfigApi.SCREEN_WIDTH = ScreenUtils.getScreenWidth(getApplicationContext());
		
		//获取之前保存的用户数据，用来登陆
		share = getSharedPreferences("ueraccount", MODE_PRIVATE);
		// With nothing saved, both values default to empty strings and login is still called with
		// them.
		String phone = share.getString("phone", "");
		String password = share.getString("password", "");
		//登陆
		login(phone, password);
		//初始化推送信息
		push();
		//崩溃上传错误信息
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
	}

	/**
	 * 初始化推送服务
	 */
	private void push(){
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		// Sets a daily quiet period from 22:00 to 7:00.
		JPushInterface.setSilenceTime(getApplicationContext(), 22, 0, 7, 0);
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
		//设置声音加振动
		builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
		// The builder is registered under builder id 1 and gives sound plus vibration.
		JPushInterface.setPushNotificationBuilder(1, builder);
	}
	/**
	 * Runs on a pool thread, so onCreate returns before the server answers. islogin becomes true
	 * only when the result code is 10000 and otherwise keeps its value.
	 */
	private void login(final  String phone , final String password){
		ThreadPool.doExe(new Runnable() {
			@Override
			public void run() {
				SparseArray<String> parm1 = new SparseArray<String>();
				SparseArray<String> parm2 = new SparseArray<String>();
				// The two arrays pair up by key: key 0 holds the field name username with the
				// phone, and key 1 holds paswrd with the password.
				parm1.put(0, "username");
				parm2.put(0, phone);
				parm1.put(1, "paswrd");
				parm2.put(1, password);
				String rt = ClientExam.main(parm1, parm2, "http://app.shop.example/Public/", "login");
				ResultOBJ rt2 = JsonUtil.parseLogin(rt);
				if(rt2!=null && rt2.getCode() == 10000){
					JsonUtil.parseLogin(rt);
					// A non-empty uid becomes the push alias; otherwise the alias is set to "0".
					if(!uid.equals("") && uid!=null){
						JPushInterface.setAlias(getApplicationContext(), uid, null);
					}else{
						JPushInterface.setAlias(getApplicationContext(), "0", null);
					}
					islogin = true;
				}
			}
		});
	}
	
}
