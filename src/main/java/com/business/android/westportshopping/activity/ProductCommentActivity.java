/*
 * Shows the reviews for one product and lets the user filter them by rating, open a more-actions
 * popup, and add the product to the cart or buy it. The caller supplies the cart count, share
 * text, sold-out flag, goods id, quantity and spec as intent extras. Quantity and spec are read
 * from the intent when a button is clicked, not from controls on this screen. Each network call
 * runs on its own background thread and posts the raw response string to the handler, tagged with
 * a what code. The handler parses it on the main thread, then refreshes the adapter, shows a toast
 * or opens another screen; a successful cart add also requests a fresh cart count, whose reply
 * comes back through the same handler.
 */
package com.business.android.westportshopping.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.adapter.ProductCommentAdapter;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.app.BaseActivity;
import com.business.android.westportshopping.app.MyApplication;
import com.business.android.westportshopping.object.ProductEvaluate;
import com.business.android.westportshopping.object.ResultOBJ;
import com.business.android.westportshopping.util.ClientExam;
import com.business.android.westportshopping.util.CustomToast;
import com.business.android.westportshopping.util.JsonUtil;
import com.business.android.westportshopping.util.MyDialog;
import com.business.android.westportshopping.util.OneKeyShare;
import com.business.android.westportshopping.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ProductCommentActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These codes tag the replies in the handler's switch, which also has a case for
	 * Util.GETCOUNT, so the values must all differ or the switch will not compile.
	 */
	private static final int GETCOMMENT = 0x1101;
	private static final int INTOSHOPCAR = 0x1102;
	private static final int BUYINTOSHOPCAR = 0x1104;

	PullToRefreshListView product_commonet_lv;
	RadioGroup rdgp;
	String goods_id;
	/**
	 * Holds the full, unfiltered review list; it is null until the GETCOMMENT reply arrives, and
	 * every filter starts from it.
	 */
	List<ProductEvaluate> pdelList;
	ProductCommentAdapter pdctAdapter;
	RelativeLayout shoppingcar;
	LinearLayout consult;
	Button buy;
	Button intoShoppingcar;
	LinearLayout slesout;
	Dialog loadDialog;
	PopupWindow pop;
	Boolean popIsShow = false;
	TextView shoppingcar_count;
	String shareTitle;
	String shareInfo;
	String shareUrl;
	String shareImgUrl;
	/**
	 * The count on the cart badge; it starts from the intent extra and is replaced by each
	 * GETCOUNT reply.
	 */
	int count = 0;
	/**
	 * The current rating filter (0, 1 or 2), set by the radio group and passed to getPEList.
	 */
	int chooseTyep = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.product_comment_layout);
		// This is read before initData, which uses it to decide whether the badge is shown.
		count = getIntent().getIntExtra("count", 0);
		// initView must run first, because initData writes to the badge and sold-out views that
		// initView looks up.
		initView();
		initData();
	}

	private void initData() {
		shareTitle = getIntent().getStringExtra("shareTitle");
		shareInfo = getIntent().getStringExtra("shareInfo");
		shareUrl = getIntent().getStringExtra("shareUrl");
		shareImgUrl = getIntent().getStringExtra("shareImgUrl");
		if(count>0){
			shoppingcar_count.setText(count+"");
		} else {
			// The badge is hidden with GONE here, while the GETCOUNT reply uses INVISIBLE, which
			// keeps its space in the layout.
			shoppingcar_count.setVisibility(View.GONE);
		}
		boolean isSaleOut = getIntent().getBooleanExtra("isSaleOut", false);
		showSoldOut(isSaleOut);
		goods_id = getIntent().getStringExtra("goods_id");
		// The request is asynchronous, and its reply is handled on the main thread. It therefore
		// cannot be processed before the adapter below is created and attached, even though
		// pdelList is still null at that point.
		getComment(goods_id);
		pdctAdapter = new ProductCommentAdapter(this, pdelList);
		product_commonet_lv.setAdapter(pdctAdapter);
	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.product_details_img_more).setOnClickListener(this);
		findViewById(R.id.product_details_shoppingcar).setOnClickListener(this);
		findViewById(R.id.product_details_buy).setOnClickListener(this);
		findViewById(R.id.product_details_intoShoppingcar).setOnClickListener(
				this);
		loadDialog = MyDialog.createLoadingDialog(this, "请稍后", true);
		product_commonet_lv = (PullToRefreshListView) findViewById(R.id.product_commonet_lv);
		rdgp = (RadioGroup) findViewById(R.id.productDetails_comment_rdgp);
		shoppingcar = (RelativeLayout) findViewById(R.id.product_details_shoppingcar);
		consult = (LinearLayout) findViewById(R.id.product_details_consult);
		buy = (Button) findViewById(R.id.product_details_buy);
		intoShoppingcar = (Button) findViewById(R.id.product_details_intoShoppingcar);
		slesout = (LinearLayout) findViewById(R.id.product_details_slesout);
		shoppingcar_count = (TextView) findViewById(R.id.shoppingcar_count);
		View contentView = getLayoutInflater().inflate(
				R.layout.product_more_pop, null);
		// -2 is the framework's WRAP_CONTENT, so the popup sizes itself to its content.
		pop = new PopupWindow(contentView, -2, -2);
		// With outside touch, focus and a background set, a tap outside the popup dismisses it;
		// older Android versions need the background drawable for this to work.
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.common_ic_pop_more));
		contentView.findViewById(R.id.pop_message).setOnClickListener(this);
		contentView.findViewById(R.id.pop_share).setOnClickListener(this);
		contentView.findViewById(R.id.pop_refresh).setOnClickListener(this);
		contentView.findViewById(R.id.pop_home).setOnClickListener(this);
		rdgp.setOnCheckedChangeListener(checkChlistener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.product_details_img_more:
			showProductPopuWindow();
			break;
		case R.id.product_details_shoppingcar:
			// These are the same extras that a successful buy sends, so both paths open
			// MainActivity on the same cart screen.
			Intent data = new Intent(this, MainActivity.class);
			data.putExtra("ptos", true);
			data.putExtra("what", 2);
			startActivity(data);
			break;
		case R.id.product_details_buy:
			String num = getIntent().getStringExtra("num");
			final String goodsId = getIntent().getStringExtra("goods_id");
			String speic = getIntent().getStringExtra("speic");
			// An empty string or "0" for the quantity extra means no quantity was chosen.
			if (num.equals("")||num.equals("0")) {
				CustomToast.showToast(ProductCommentActivity.this, "请选择购买数量!", ConfigApi.TOAST_TIME);
			} else {
				if(MyApplication.islogin){
					// Buying rejects a spec that is null or empty.
					if (speic == null || speic.equals("")) {
						CustomToast.showToast(ProductCommentActivity.this, "请选择一个规格", ConfigApi.TOAST_TIME);
					}else{
						buyaddShoppingCount(goodsId, num);
					}
				}else{
					CustomToast.showToast(ProductCommentActivity.this, "你未登录,不能购买,请先登录", ConfigApi.TOAST_TIME);
					// A user who is not logged in is sent to login, with a flag saying the request
					// came from a product page.
					Intent it = new Intent(ProductCommentActivity.this, LoginActivity.class);
					it.putExtra("isGoodsToLogin", true);
					startActivity(it);
				}
			}
			break;
		case R.id.product_details_intoShoppingcar:
			String num1 = getIntent().getStringExtra("num");
			String goods_id = getIntent().getStringExtra("goods_id");
			if (num1.equals("")||num1.equals("0")) {
				CustomToast.showToast(ProductCommentActivity.this, "请选择购买数量!", ConfigApi.TOAST_TIME);
			} else {
				if(MyApplication.islogin){
					String speic1 = getIntent().getStringExtra("speic");
					// Only a null spec is rejected here, so an empty string still goes on to the
					// cart request.
					if (speic1 != null) {
						addShoppingCount(goods_id, num1);
					} else {
						CustomToast.showToast(ProductCommentActivity.this, "请选择一个规格", ConfigApi.TOAST_TIME);
					}
				}else{
					CustomToast.showToast(ProductCommentActivity.this, "你未登录,不能加入购物车,请先登录", ConfigApi.TOAST_TIME);
					Intent it = new Intent(ProductCommentActivity.this, LoginActivity.class);
					it.putExtra("isGoodsToLogin", true);
					startActivity(it);
				}
			}
			break;
		case R.id.pop_message:
			startActivity(new Intent(ProductCommentActivity.this,
					SystemMessageActivity.class));
			break;
		case R.id.pop_home:
			Intent i = new Intent(ProductCommentActivity.this,
					MainActivity.class);
			i.putExtra("isToMy", true);
			startActivity(i);
			break;
		case R.id.pop_share:
			pop.dismiss();
			// The share SDK is initialized before each share, and then the share text taken from
			// the intent extras is passed on.
			ShareSDK.initSDK(ProductCommentActivity.this);
			OneKeyShare.initOnekeyShare(ProductCommentActivity.this, shareTitle, shareUrl, shareInfo, shareImgUrl);
			break;
		case R.id.pop_refresh:
			pop.dismiss();
			popIsShow = false;
			break;
		default:
			break;
		}
	}

	RadioGroup.OnCheckedChangeListener checkChlistener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.rdbtn_1:
				chooseTyep = 0;
				break;
			case R.id.rdbtn_2:
				chooseTyep = 1;
				break;
			case R.id.rdbtn_3:
				chooseTyep = 2;
				break;
			default:
				break;
			}
			// The filter always starts from the full pdelList, not from what the adapter currently
			// shows, so switching tabs never narrows an already narrowed list.
			List<ProductEvaluate> peList = getPEList(pdelList, chooseTyep);
			pdctAdapter.refresh(peList);
		}
	};
	// type 0: all, 1: good (rank 4+ or unrated), 2: poor (rank 1-2)
	protected List<ProductEvaluate> getPEList(List<ProductEvaluate> evaluates,
			int type) {
		// Type 0 returns the input list itself rather than a copy. For ranks [5, 0, 3, 1], type 1
		// gives 5 and 0, type 2 gives 1, and 3 falls into neither. A null input or an unknown type
		// gives an empty list.
		List<ProductEvaluate> peList = new ArrayList<ProductEvaluate>();
		if (evaluates != null) {
			int len = evaluates.size();
			switch (type) {
			case 0:
				peList = evaluates;
				break;
			case 1:
				for (int i = 0; i < len; i++) {
					if (evaluates.get(i).getComment_rank() >= 4
							|| evaluates.get(i).getComment_rank() == 0) {
						peList.add(evaluates.get(i));
					}
				}
				break;
			case 2:
				for (int i = 0; i < len; i++) {
					if (evaluates.get(i).getComment_rank() <= 2
							&& evaluates.get(i).getComment_rank() != 0) {
						peList.add(evaluates.get(i));
					}
				}
				break;
			default:
				break;
			}
		}
		return peList;
	}

	private void showProductPopuWindow() {
		pop.showAsDropDown(findViewById(R.id.showpop_rl), 0, 0, 5);
		// The shown state is read back from the popup rather than assumed to be true.
		popIsShow = pop.isShowing();
	}

	private void showSoldOut(boolean isSaleOut) {
		if (isSaleOut) {
			consult.setVisibility(View.GONE);
			buy.setVisibility(View.GONE);
			intoShoppingcar.setVisibility(View.GONE);
			slesout.setVisibility(View.VISIBLE);
		} else {
			consult.setVisibility(View.VISIBLE);
			buy.setVisibility(View.VISIBLE);
			intoShoppingcar.setVisibility(View.VISIBLE);
			slesout.setVisibility(View.GONE);
		}
	}

	/**
	 * The handler is created while the activity is being constructed on the main thread, so every
	 * reply case runs there and may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETCOMMENT:
				if (msg.obj != null) {
					// The whole list is replaced and shown unfiltered, even if the poor-review tab
					// is checked. When parsing fails, the adapter keeps what it had.
					pdelList = JsonUtil.parseProductComment((String) msg.obj);
					if (pdelList != null) {
						pdctAdapter.refresh(pdelList);
					}
				}
				break;
			case INTOSHOPCAR:
				if (msg.obj != null) {
					ResultOBJ rt = JsonUtil.parsePublic((String) msg.obj);
					if (rt != null) {
						// Code 10000 counts as success; any other code shows the message the
						// server sent back.
						if (rt.getCode() == 10000) {
							CustomToast.showToast(
									ProductCommentActivity.this,"添加购物车成功!", ConfigApi.TOAST_TIME);
							// This handler is passed in so that the count reply lands in the
							// GETCOUNT case below.
							Util.GetCartcountnumber(handler);
						} else {
							CustomToast.showToast(
									ProductCommentActivity.this, rt.getMsg(), ConfigApi.TOAST_TIME);
						}
					}
				}
				break;
			case BUYINTOSHOPCAR:
				if (msg.obj != null) {
					ResultOBJ rt = JsonUtil.parsePublic((String) msg.obj);
					if (rt != null) {
						// The buy path sends the same cart request as add-to-cart, but on success
						// it opens the cart screen instead of showing a toast.
						if (rt.getCode() == 10000) {
							Intent data = new Intent(ProductCommentActivity.this, MainActivity.class);
							data.putExtra("ptos", true);
							data.putExtra("what", 2);
							startActivity(data);
						} else {
							CustomToast.showToast(
									ProductCommentActivity.this, rt.getMsg(), ConfigApi.TOAST_TIME);
						}
					}
				}
				break;
			// cart count result posted by Util.GetCartcountnumber
			case Util.GETCOUNT:
				if (msg.obj != null) {
					// A count of zero or less hides the badge but keeps its layout space.
					count = JsonUtil.pareShoppingCarCount((String) msg.obj);
					if (count > 0) {
						shoppingcar_count.setVisibility(View.VISIBLE);
						shoppingcar_count.setText(count + "");
					} else {
						shoppingcar_count.setVisibility(View.INVISIBLE);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	private void getComment(final String goods_id) {
		new Thread() {
			public void run() {
				// The two SparseArrays are paired by index, with key i naming the parameter whose
				// value is at value index i.
				SparseArray<String> key = new SparseArray<String>();
				SparseArray<String> value = new SparseArray<String>();
				key.put(0, "goods_id");
				value.put(0, goods_id);
				// The result may be null, and the handler then ignores the message, so no reviews
				// appear.
				String s = ClientExam.main(key, value, "http://app.shop.example/Productdis/",
						"GetComment");
				Message msg = handler.obtainMessage();
				msg.obj = s;
				msg.what = GETCOMMENT;
				handler.sendMessage(msg);
			};
		}.start();
	}

	/**
	 * The request matches addShoppingCount field for field; only the what code differs, and that
	 * tells the handler whether to open the cart screen or show a toast.
	 */
	private void buyaddShoppingCount(final String goods_id, final String num) {
		new Thread() {
			public void run() {
				SparseArray<String> key = new SparseArray<String>();
				SparseArray<String> value = new SparseArray<String>();
				key.put(0, "uid");
				// The session values are read from MyApplication statics on the background thread
				// when the request is built.
				value.put(0, MyApplication.uid);
				key.put(1, "rcodecookies");
				value.put(1, MyApplication.rcodecookies);
				key.put(2, "useridcookies");
				value.put(2, MyApplication.useridcookies);
				key.put(3, "goods_id");
				value.put(3, goods_id);
				key.put(4, "goods_number");
				value.put(4, num);
				String result = ClientExam.main(key, value, "http://app.shop.example/Cart/",
						"SetUserCart");
				Message msg = handler.obtainMessage();
				msg.obj = result;
				msg.what = BUYINTOSHOPCAR;
				handler.sendMessage(msg);
			};
		}.start();
	}

	private void addShoppingCount(final String goods_id, final String num) {
		new Thread() {
			public void run() {
				SparseArray<String> key = new SparseArray<String>();
				SparseArray<String> value = new SparseArray<String>();
				key.put(0, "uid");
				value.put(0, MyApplication.uid);
				key.put(1, "rcodecookies");
				value.put(1, MyApplication.rcodecookies);
				key.put(2, "useridcookies");
				value.put(2, MyApplication.useridcookies);
				key.put(3, "goods_id");
				value.put(3, goods_id);
				key.put(4, "goods_number");
				value.put(4, num);
				String result = ClientExam.main(key, value, "http://app.shop.example/Cart/",
						"SetUserCart");
				Message msg = handler.obtainMessage();
				msg.obj = result;
				// INTOSHOPCAR sends the reply to the toast-and-recount branch instead of the
				// navigation branch.
				msg.what = INTOSHOPCAR;
				handler.sendMessage(msg);
			};
		}.start();
	}
}
