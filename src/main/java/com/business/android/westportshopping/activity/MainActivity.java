/*
 * Hosts the app's five bottom tabs and swaps lazily created fragments in the R.id.mainPage
 * container as the RadioGroup selection changes. Each checked change opens a new
 * FragmentTransaction in the shared trans field; setTabSelection hides every existing fragment on
 * it, and switchContent adds or shows the target and commits. The field fragment tracks the one on
 * screen. The fifth tab needs MyApplication.islogin; otherwise LoginActivity is started with "my"
 * so that a successful login can route back through onNewIntent. The activity also registers a
 * connectivity receiver, forwards pause and resume to JPush and may clear the cache on ThreadPool
 * at start.
 */
package com.business.android.westportshopping.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.jpush.android.api.JPushInterface;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.app.BaseActivity;
import com.business.android.westportshopping.app.MyApplication;
import com.business.android.westportshopping.broadcastReceiver.ConnectionChangeReceiver;
import com.business.android.westportshopping.fragment.Classify_fragment;
import com.business.android.westportshopping.fragment.Find_fragment;
import com.business.android.westportshopping.fragment.Home_fragment;
import com.business.android.westportshopping.fragment.MY_fragment;
import com.business.android.westportshopping.fragment.ShoppingCarFragment;
import com.business.android.westportshopping.util.CustomToast;
import com.business.android.westportshopping.util.DataCleanManager;
import com.business.android.westportshopping.util.ThreadPool;
import com.business.android.westportshopping.util.Util;

public class MainActivity extends BaseActivity implements ShoppingCarFragment.ToHomeCallBack {
	Home_fragment home;
	Classify_fragment classify;
	Find_fragment find;
	ShoppingCarFragment shoppingcar;
	MY_fragment my;
	RadioGroup radioGroup;
	FragmentManager manager;
	FragmentTransaction trans;
	Fragment fragment;
	ConnectionChangeReceiver myReceiver;
	/**
	 * A new transaction is stored in trans before every tab switch because switchContent commits
	 * trans, and a committed transaction cannot be reused.
	 */
	RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			trans = manager.beginTransaction();
			switch (checkedId) {
			case R.id.rdbt_1:
				setTabSelection(1);
				break;
			case R.id.rdbt_2:
				setTabSelection(2);
				break;
			case R.id.rdbt_3:
				setTabSelection(3);
				break;
			case R.id.rdbt_4:
				setTabSelection(4);
				break;
			case R.id.rdbt_5:
				// Records 5 before the login check so onResume can move back to the first tab if
				// the user returns from LoginActivity still logged out.
				MyApplication.choose_position = 5;
				if (MyApplication.islogin) {
					setTabSelection(5);
				} else {
					Intent intent = new Intent(MainActivity.this,
							LoginActivity.class);
					intent.putExtra("my", true);
					startActivity(intent);
				}
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// saved state is always discarded so fragments are rebuilt fresh
		super.onCreate(savedInstanceState != null ? null : savedInstanceState);
		setContentLayout(R.layout.main);
		initRecevier();
		initView();
		initData();
		autoClear();

	}

	private void initRecevier() {

		// 过滤器
		IntentFilter filter = new IntentFilter(
				"android.net.conn.CONNECTIVITY_CHANGE");
		myReceiver = new ConnectionChangeReceiver();
		registerReceiver(myReceiver, filter);
	}

	private void initData() {
		// manager must be set before the first button is checked, because that check fires the
		// listener, which begins a transaction on manager and shows the home tab.
		manager = getSupportFragmentManager();
		trans = manager.beginTransaction();
		((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
		MyApplication.choose_position = 0;

	}

	private void initView() {
		radioGroup = (RadioGroup) findViewById(R.id.main_rdgp);
		// Attached here, before initData checks the first button, so that check already loads the
		// home fragment.
		radioGroup.setOnCheckedChangeListener(listener);
	}

	protected void onResume() {

		super.onResume();
		JPushInterface.onResume(this);
		// Covers returning from LoginActivity without logging in after tapping the fifth tab:
		// checking the first button fires the listener and shows home again.
		if (!MyApplication.islogin
				&& MyApplication.choose_position == 5) {
			((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
			MyApplication.choose_position = 0;
		}

	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Clearing the bundle before super means no saved view state is reapplied, consistent with
		// onCreate passing null state.
		savedInstanceState.clear();
		super.onRestoreInstanceState(savedInstanceState);
	}

	protected void onPause() {

		super.onPause();
		JPushInterface.onPause(this);

	};

	/**
	 * Time of the last back press; starting at 0 makes the first press always show the toast.
	 */
	private long mkeyTime = 0;

	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Example: a press at 10000 ms stores 10000; a press at 11500 (gap 1500) finishes,
			// while one at 12500 (gap 2500) only shows the toast again. The event is consumed
			// either way.
			if ((System.currentTimeMillis() - mkeyTime) > 2000) {
				mkeyTime = System.currentTimeMillis();
				CustomToast.showToast(this, "再按一次退出程序", ConfigApi.TOAST_TIME);
			} else {
				finish();
			}

			return true;
		}

		return super.onKeyDown(keyCode, keyEvent);
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// what 1 with isLogin comes from LoginActivity; what 2 with ptos selects the cart; isToMy
		// takes precedence over what.
		boolean isLogin = intent.getBooleanExtra("isLogin", false);
		boolean ptos = intent.getBooleanExtra("ptos", false);
		int what = intent.getIntExtra("what", 0);
		boolean isToMy = intent.getBooleanExtra("isToMy", false);
		if (isToMy) {

			RadioButton rdbtn = (RadioButton) radioGroup.getChildAt(0);

			rdbtn.setChecked(true);
			trans = manager.beginTransaction();
			hideFragments(trans);
			switchContent(fragment, home);

		} else {
			switch (what) {

			case 1:

				// Needs both the global flag and the extra; otherwise LoginActivity is opened
				// again, this time without "my".
				if (MyApplication.islogin && isLogin) {
					RadioButton rdbtn = (RadioButton) radioGroup.getChildAt(4);

					rdbtn.setChecked(true);
					trans = manager.beginTransaction();
					hideFragments(trans);
					if (null == my) {
						my = new MY_fragment();
					}
					switchContent(fragment, my);
				} else {
					Intent intent1 = new Intent(this, LoginActivity.class);
					startActivity(intent1);

				}
				break;
			case 2:
				if (ptos) {
					RadioButton rdbtn = (RadioButton) radioGroup.getChildAt(3);
					rdbtn.setChecked(true);
					trans = manager.beginTransaction();
					hideFragments(trans);
					switchContent(fragment, shoppingcar);
				}
				break;
			default:
				break;
			}

		}

	}

	/**
	 * Only fragments created so far are hidden; a null field was never added.
	 */
	protected void hideFragments(FragmentTransaction ft) {

		if (home != null) {
			ft.hide(home);
		}
		if (classify != null) {
			ft.hide(classify);
		}
		if (find != null) {
			ft.hide(find);
		}
		if (shoppingcar != null) {
			ft.hide(shoppingcar);
		}
		if (my != null) {
			ft.hide(my);
		}
	}

	/**
	 * Does nothing when the target is already current. hide and show do not pause or resume a
	 * fragment, so onPause and onResume are called directly. The first showing adds the fragment
	 * to R.id.mainPage; later showings reuse it. trans is committed here, so callers must begin a
	 * fresh one first.
	 */
	private void switchContent(Fragment from, Fragment to) {
		if (fragment != to) {
			fragment = to;
			if (from != null && from.isAdded()) {
				// 隐藏当前的fragment，add下一个到Activity中
				trans.hide(from);
				from.onPause();
			}
			if (!to.isAdded()) {

				trans.add(R.id.mainPage, to).commit();

			} else {

				trans.show(to).commit();
				to.onResume();
			}
		}
	}

	/**
	 * Indexes 1 to 5 match rdbt_1 to rdbt_5. Each fragment is created once, with a "key" argument
	 * naming its tab, and is then reused.
	 */
	private void setTabSelection(int index) {
		hideFragments(trans);
		switch (index) {
		case 1:
			if (home == null) {
				home = new Home_fragment();
				Bundle bundle = new Bundle();
				bundle.putString("key", "home");
				home.setArguments(bundle);
			}

			switchContent(fragment, home);
			break;
		case 2:
			if (classify == null) {
				classify = new Classify_fragment();
				Bundle bundle = new Bundle();
				bundle.putString("key", "classify");
				classify.setArguments(bundle);
			}

			switchContent(fragment, classify);
			break;
		case 3:
			if (find == null) {
				find = new Find_fragment();
				Bundle bundle = new Bundle();
				bundle.putString("key", "find");
				find.setArguments(bundle);
			}

			switchContent(fragment, find);
			break;
		case 4:

			if (shoppingcar == null) {
				// The fragment receives this activity as its ToHomeCallBack, which leads back to
				// gotoHome.
				shoppingcar = new ShoppingCarFragment(this);
				Bundle bundle = new Bundle();
				bundle.putString("key", "shoppingcar");
				shoppingcar.setArguments(bundle);
			}
			switchContent(fragment, shoppingcar);
			break;

		case 5:
			if (my == null) {
				my = new MY_fragment();
				Bundle bundle = new Bundle();
				bundle.putString("key", "my");
				my.setArguments(bundle);
			}
			switchContent(fragment, my);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// Drops the fragment references, closes ThreadPool and unregisters the receiver registered
		// in initRecevier.
		my = null;
		shoppingcar = null;
		classify = null;
		find = null;
		home = null;
		ThreadPool.close();
		unregisterReceiver(myReceiver);
		super.onDestroy();
	}

	@Override
	public void gotoHome() {
		((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
		MyApplication.choose_position = 0;

	}

	private void autoClear() {
		// Runs on ThreadPool, and only when "isAutoClear" in "SetInfo" is true. lastClearTime
		// defaults to 0, so the first enabled run clears at once. The new time is stored only
		// after a clear, so the next clear waits at least Util.SEVEN milliseconds.
		ThreadPool.doExe(new Runnable() {
			
			@Override
			public void run() {
				SharedPreferences share = getSharedPreferences("SetInfo", MODE_PRIVATE);
				SharedPreferences.Editor editor = share.edit();
				
				boolean isAutoClear = share.getBoolean("isAutoClear", false);
				if (isAutoClear) {
					long lastClearTime = share.getLong("lastClearTime", 0);
					
					long newTime = System.currentTimeMillis();
					if ((newTime - lastClearTime) >= Util.SEVEN.longValue()) {
						// 清除缓存
						DataCleanManager.clearAllCache(getApplicationContext());
						editor.putLong("lastClearTime", newTime);
						editor.commit();
					}
				}
			}
		});

	}
}
