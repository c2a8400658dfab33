/*
 * Hosts a WebView that shows the H5 page named by the regurl extra, with a title bar, share
 * button, back handling and a loading dialog. Title and share text come from an optional HomeObj
 * extra and fall back to a fixed store name when it is absent. Links to product pages are caught
 * and opened in ProductDetailsActivity instead of the WebView. Other links are rewritten through
 * Util.getNewH5 and kept in shareUrl, so sharing uses the page last navigated to. The WebView is
 * created in code and must be detached and destroyed in onDestroy.
 */
package com.business.android.westportshopping.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.app.BaseActivity;
import com.business.android.westportshopping.object.HomeObj;
import com.business.android.westportshopping.util.JsonUtil;
import com.business.android.westportshopping.util.MyDialog;
import com.business.android.westportshopping.util.OneKeyShare;
import com.business.android.westportshopping.util.Util;

public class WebViewActivity extends BaseActivity implements View.OnClickListener{
    TextView title;    
    HomeObj obj;
    String regurl;
    RelativeLayout web_rl;
    Dialog loadDialog;
    /**
     * On message 4629, replaces the title with one parsed from an HTML string; a null string or a
     * null parsed title keeps the current title.
     */
    private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 4629:
				if(msg.obj != null){
					String t = JsonUtil.parseHtmlTitle((String)msg.obj);
					if(t != null){
						title.setText(t);
					}
				}
				break;
			default:
				break;
			}
			
		}
	};
 	ProgressBar progressBar1;
	WebView web;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.webview_layout);
		init();
	}
	
	private void init(){
		findViewById(R.id.share).setOnClickListener(this);
		// The isnotH5share extra defaults to false, so the share button stays visible unless a
		// caller asks to hide it.
		if(getIntent().getBooleanExtra("isnotH5share", false)){
			findViewById(R.id.share).setVisibility(View.GONE);
		}else{
			findViewById(R.id.share).setVisibility(View.VISIBLE);
		}
		loadDialog = MyDialog.createLoadingDialog(WebViewActivity.this, "请稍后", true);
		title = (TextView)findViewById(R.id.H5_title);
		findViewById(R.id.H5_goTop).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.H5_goTop).setVisibility(View.GONE);
		obj = (HomeObj)getIntent().getSerializableExtra("homeObj");
		if(obj == null){
			title.setText("示例商城");
		}else{
		    title.setText(obj.getRegtitle());
		}
		regurl = getIntent().getStringExtra("regurl");
		web_rl = (RelativeLayout)findViewById(R.id.web_rl);
		
        // Built from the application context and added to web_rl in code rather than from the
        // layout, so onDestroy has to remove and destroy it itself.
        web = new WebView(getApplicationContext());
        web_rl.addView(web);
        web.getSettings().setJavaScriptEnabled(true);
        web.loadUrl(Util.getNewH5(regurl));
        // Holds the unrewritten regurl until a link is followed, after which
        // shouldOverrideUrlLoading replaces it.
        shareUrl = regurl;
		web.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// true tells the WebView not to load the link itself; only the last branch lets
				// super decide.
				boolean result =  true;
				// Checked before rewriting, so Util.getH5Id1 reads the goods id from the raw URL.
				if(url.contains("goods-")){
					String s = Util.getH5Id1(url);
					Intent intent = new Intent(WebViewActivity.this,ProductDetailsActivity.class);
					intent.putExtra("goods_id", s);
					startActivity(intent);
				}else{
					url = Util.getNewH5(url);
					shareUrl = url;
					if(url.contains("/Goods/index.html?id=")){
						String s = Util.getH5Id(url);
						Intent intent = new Intent(WebViewActivity.this,ProductDetailsActivity.class);
						intent.putExtra("goods_id", s);
						startActivity(intent);
					}else{
						Intent intent = new Intent(WebViewActivity.this,WebViewActivity.class);
						// The return value from super decides whether the WebView goes on to load
						// the link in place.
						result = super.shouldOverrideUrlLoading(view, url);
					}
				}
				return result;
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, Util.getNewH5(url), favicon);
			    // The isFinishing check keeps the dialog from being shown or dismissed once the
			    // activity is closing.
			    if(!isFinishing()){
			    	loadDialog.show();
				}
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, Util.getNewH5(url));
			    if(!isFinishing()){
					loadDialog.dismiss();
				}
			}	
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Dismissing here as well keeps the dialog from staying up after a failed load.
				super.onReceivedError(view, errorCode, description, failingUrl);
				if(!isFinishing()){
					loadDialog.dismiss();
				}
			}
		});
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Back walks the WebView history first and closes the screen only when there is
			// nothing left to go back to.
			if(web.canGoBack()){
				web.goBack();
			}else{
				finish();
			}
			break;
		case R.id.share:
			String shareContent = "示例商城";
			if(obj != null){
				shareContent = obj.getRegdes();
			}
			String imgUrl = "";
			if(obj != null){
				imgUrl = obj.getDis_img();
			}
			// When obj is null, imgUrl stays empty and the image address is just
			// ConfigApi.GOODS_URL.
			OneKeyShare.initOnekeyShare(this, obj==null?"示例商城":obj.getRegtitle(), shareUrl, shareContent, ConfigApi.GOODS_URL + imgUrl);
			break;
		case R.id.H5_goTop:
			web.scrollTo(0, 0);
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean oo = true;
	     // Applies the same rule to the hardware back key: returns true after goBack, false after
	     // finish, and passes every other key to super.
	     if(web.canGoBack()&& keyCode == KeyEvent.KEYCODE_BACK ){
	    	 web.goBack();
	    	 oo = true;
	     }else if(keyCode == KeyEvent.KEYCODE_BACK){
	    	 oo = false;
	    	 finish();
	     }else{
	    	 oo = super.onKeyDown(keyCode, event);
	     }
		return oo;
	}
	
	String shareUrl;
	
	@Override
	protected void onDestroy() {
		// The view is detached from its parent and cleared before destroy, and super.onDestroy
		// runs last.
		web_rl.removeView(web);
		web.removeAllViews();
		web.clearHistory();
		
		web.destroy();
		super.onDestroy();
	}

	
}
