/*
 * Base activity that gives subclasses a portrait, title-less window built from activity_base and
 * lets them place their own layout inside its ly_content container. onCreate must run before
 * either setContentLayout overload, because both add to ly_content, which onCreate looks up; if
 * that lookup finds nothing, they add nothing. On API 19 and above it also makes the status and
 * navigation bars translucent and tints the status bar with the white color resource.
 */
package com.business.android.westportshopping.app;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.util.SystemBarTintManager;

public class BaseActivity extends FragmentActivity{
	private LinearLayout ly_content;
	private View contentView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to come before setContentView, since the framework rejects
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		setContentView(R.layout.activity_base);
		
		// Level 19 is the first that has FLAG_TRANSLUCENT_STATUS, so older devices skip the whole
		// tint setup.
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			// 使用颜色资源
			tintManager.setStatusBarTintResource(R.color.white);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		
		ly_content = (LinearLayout)findViewById(R.id.ly_content);
		
	}
	
	public void setContentLayout(int contentView) {
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflating with no parent drops the root's own layout params, so the MATCH_PARENT params
		// set next make it fill ly_content; the view is kept for getLyContentView.
		this.contentView = inflater.inflate(contentView, null);
		ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT); 
		this.contentView.setLayoutParams(params);
		this.contentView.setBackgroundDrawable(null);
		if(ly_content != null)
			ly_content.addView(this.contentView);
	}
	
	/**
	 * Adds the view as given and does not record it, so getLyContentView keeps returning what the
	 * resource overload last inflated, or null.
	 */
	public void setContentLayout(View contentView){
		if(ly_content != null)
			ly_content.addView(contentView);
	}
	
	public View getLyContentView(){
		return contentView;
	}
	
	/**
	 * 设置透明的状态栏
	 */
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
	    Window win = getWindow();
	    WindowManager.LayoutParams winParams = win.getAttributes();
	    final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
	    // Only the translucent-status bit is set or cleared and other window flags stay as they
	    // were; the edited attributes take effect once written back with setAttributes.
	    if (on) {
	        winParams.flags |= bits;
	    } else {
	        winParams.flags &= ~bits;
	    }
	    win.setAttributes(winParams);
	}
	
}
