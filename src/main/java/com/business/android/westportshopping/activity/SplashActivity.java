/*
 * Launch screen that sends the first launch to the guide screen and later launches through a
 * welcome image and a three-second countdown into MainActivity. On later launches it shows the
 * welcome image cached in the "userinfo" preferences, or a bundled default. When online, or
 * whenever nothing is cached, GetWelcomeTask fetches fresh welcome data, stores the first item's
 * image path for the next launch, and only then starts the countdown. When offline with a cached
 * image, the countdown starts at once.
 */
package com.business.android.westportshopping.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.object.HomeObj;
import com.business.android.westportshopping.util.ClientExam;
import com.business.android.westportshopping.util.JsonUtil;
import com.business.android.westportshopping.util.NetUtils;
import com.business.android.westportshopping.util.ThreadPool;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 应用启动页
 */
public class SplashActivity extends Activity {

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	private ImageView img;
	private TextView time;


	/**
	 * Ticks once per second over three seconds. Integer division of the remaining milliseconds
	 * gives the label, so 2999 ms shows 2.
	 */
	private CountDownTimer cdTimer = new CountDownTimer(3000, 1000) {
		public void onTick(long millisUntilFinished) {
			int m = (int) (millisUntilFinished / 1000);
			time.setText(m +" 秒跳过");
		}
		public void onFinish() {
			time.setText("0 秒跳过");
			// Finishing removes the splash screen from the back stack, so back from MainActivity
			// does not return here.
			startActivity(new Intent(SplashActivity.this,MainActivity.class));
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//启动线程池
		ThreadPool.initThreadPool();
		setContentView(R.layout.splash_layout);
		initView();
		initData();
	}

	private void initData() {

		gotoNextActivity();
	}

	/**
	 * 判断进行下一步
	 */
	private void gotoNextActivity() {
		preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
		editor = preferences.edit();
		// A missing key counts as a first start. The flag is cleared and committed before leaving,
		// so later launches take the welcome path.
		if (preferences.getBoolean("firststart", true)) {
			editor.putBoolean("firststart", false);
			editor.commit();
			Intent intent = new Intent(this, Guidectivity.class);
			startActivity(intent);
			finish();
		}else {
			getWelcome();
		}

	}

	private void initView() {
		img = (ImageView) findViewById(R.id.img);
		time = (TextView) findViewById(R.id.time);
	}

	/**
	 * 获取欢迎页面数据
	 */
	private void getWelcome() {

		String welcome = preferences.getString("welcome", null);
		if(welcome!=null){
			// The stored value is a relative path joined to ConfigApi.INDEX_URL. RGB_565 uses two
			// bytes per pixel instead of ARGB_8888's four, which matters for a full-screen bitmap.
			Picasso.with(this).load(ConfigApi.INDEX_URL+welcome).resize(ConfigApi.SCREEN_WIDTH,ConfigApi.SCREEN_HEIGHT).config(Bitmap.Config.RGB_565).into(img);
			if (NetUtils.isConnectingToInternet(this)) {
				new GetWelcomeTask().execute();
			}else {
				cdTimer.start();
			}
		}else {
			Picasso.with(this).load(R.drawable.ic_welcome).resize(ConfigApi.SCREEN_WIDTH,ConfigApi.SCREEN_HEIGHT).config(Bitmap.Config.RGB_565).into(img);
			// With nothing cached, the task runs even offline, and the countdown starts from
			// onPostExecute once the request ends.
			new GetWelcomeTask().execute();
		}


	}


	@Override
	protected void onStart() {
		super.onStart();

	}


	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		JPushInterface.onResume(this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Cancelling keeps a pending tick or finish from starting MainActivity after the screen is
		// gone.
		cdTimer.cancel();
		super.onDestroy();
	}

	/**
	 * Fetches welcome data off the UI thread. Its result only updates the cache for the next
	 * launch and does not change the image shown now.
	 */
	private class GetWelcomeTask extends AsyncTask<Void, Void, List<HomeObj>> {

		@Override
		protected List<HomeObj> doInBackground(Void... params) {

			String result = ClientExam.main(null, null, "http://app.shop.example/Index/", "Welcome");

			Picasso.with(SplashActivity.this).load(ConfigApi.GOODS_URL + result);
			return  JsonUtil.parseHomeObj(result);
		}

		@Override
		protected void onPostExecute(List<HomeObj> result) {
			super.onPostExecute(result);
			if (result != null && !result.isEmpty()) {
				// Only the first item's image path is kept.
				editor.putString("welcome", result.get(0).getDis_img());
				editor.commit();
			}

			if (!isDestroyed()) {// left while the request was loading
				cdTimer.start();
			}
		}
	}
}
