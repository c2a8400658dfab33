/*
 * Shows one product in two stacked fragments that a drag layout switches between, and runs the
 * footer actions: buy now, add to cart and favourite, plus a popup menu for messages, sharing,
 * refresh and home. Each network call runs ClientExam.main on a new background thread and posts
 * the raw reply string to the single handler, which switches on msg.what to parse it and update
 * views on the main thread. Product info comes back from the details fragment through
 * setIsVisiable, which sets the footer and stores the info that buying and sharing read later.
 * Goods id, count and spec are read from static getters on ProductDetailsFragment when a button is
 * clicked.
 */
package com.business.android.westportshopping.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.adapter.ProductImgAdapter;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.app.BaseActivity;
import com.business.android.westportshopping.app.MyApplication;
import com.business.android.westportshopping.fragment.ProductDetailsFragment;
import com.business.android.westportshopping.fragment.ProductImgFragment;
import com.business.android.westportshopping.object.GetCheckOut;
import com.business.android.westportshopping.object.ProductImg;
import com.business.android.westportshopping.object.ProductInfo;
import com.business.android.westportshopping.object.ResultOBJ;
import com.business.android.westportshopping.util.ClientExam;
import com.business.android.westportshopping.util.CustomToast;
import com.business.android.westportshopping.util.JsonUtil;
import com.business.android.westportshopping.util.MyDialog;
import com.business.android.westportshopping.util.OneKeyShare;
import com.business.android.westportshopping.util.ProductViewPagerUtil;
import com.business.android.westportshopping.util.Util;
import com.business.android.westportshopping.view.DragLayout;
import com.business.android.westportshopping.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情
 */
public class ProductDetailsActivity extends BaseActivity implements
		View.OnClickListener, ProductImgAdapter.ImgCallBack, ProductDetailsFragment.ProductDetail {
	/**
	 * Message codes that the handler switches on; each must differ from the others and from
	 * Util.GETCOUNT, or two replies would land in the same case.
	 */
	private static final int GETINFOMATION = 0x1000;
	/**
	 * Stays null until setIsVisiable runs; the share case checks for null, but goSettleAccount
	 * reads it directly.
	 */
	private ProductInfo productInfo;
	PopupWindow pop;
	MyViewPager viewPager;
	ViewGroup viewGroup;
	List<ProductImg> productImg_list;
	LinearLayout footer;
	Button intoShoppingcar, buy;
	CheckBox collect;
	private static final int SETCOLLECTION = 0x1004;
	private static final int DELCOLLECTION = 0x1005;
	private static final int INTOSHOPPINGCAR = 0x1007;
	ProductViewPagerUtil vpu;
	TextView shoppingcar_count;
	RelativeLayout shoppingcar;
	/**
	 * Last cart count parsed from a GETCOUNT reply.
	 */
	private int count = 0;
	boolean isSaleOut = false;
	private DragLayout dragLayout;
	private ProductDetailsFragment fragment1;
	private ProductImgFragment fragment2;
	private RadioGroup rd;
	private TextView title;
	LinearLayout slesout;

	/**
	 * Holds the popup's showing state right after it is shown, and is reset to false by the
	 * refresh action.
	 */
	Boolean popIsShow = false;
	String goods_id;
	private static final int GETCHECKOUT = 6326551;
	Dialog dialog;
	/**
	 * Checkout goods string in the same "id and count" form that goSettleAccount sends, handed on
	 * to the settle screen.
	 */
	private String goodList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initData, because initData uses dragLayout, which initView
		// looks up.
		setContentLayout(R.layout.product_details_activity);
		initView();
		initData();
	}

	private void initData() {
		// Starting goods id; onClick later overwrites it with the id the details fragment
		// currently reports.
		goods_id = getIntent().getStringExtra("goods_id");
		findViewById(R.id.product_details_more).setOnClickListener(this);
		
		dragLayout.setNextPageListener(nextIntf);
		
		
		// The activity is passed as the fragment's ProductDetail callback, which is how
		// setIsVisiable and isCollected get called.
		fragment1 = ProductDetailsFragment.getInstance(goods_id, this);
		fragment2 = ProductImgFragment.getInstance(goods_id);
		// Both fragments are added in one transaction, details into the first container and images
		// into the second.
		getSupportFragmentManager().beginTransaction().add(R.id.first, fragment1).add(R.id.second, fragment2).commit();
		getAllGoodsInfo();
	}

	@SuppressLint("InflateParams")
	private void initView() {
		dragLayout=(DragLayout) findViewById(R.id.dragLayout);
		title=(TextView) findViewById(R.id.title);
		rd=(RadioGroup) findViewById(R.id.productDetails_img_rdgp);
		
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.product_details_collect).setOnClickListener(this);
		findViewById(R.id.product_details_buy).setOnClickListener(this);
		findViewById(R.id.product_details_intoShoppingcar).setOnClickListener(this);
		findViewById(R.id.product_details_shoppingcar).setOnClickListener(this);
		footer = (LinearLayout) findViewById(R.id.footer);
		shoppingcar_count = (TextView) findViewById(R.id.shoppingcar_count);
		// One loading dialog is built here; getCheckout shows it and only the GETCHECKOUT reply
		// dismisses it.
		dialog = MyDialog.createLoadingDialog(this, "请稍后", true);
		collect = (CheckBox) findViewById(R.id.product_details_collect);
		shoppingcar = (RelativeLayout) findViewById(R.id.product_details_shoppingcar);
		buy = (Button) findViewById(R.id.product_details_buy);
		intoShoppingcar = (Button) findViewById(R.id.product_details_intoShoppingcar);
		slesout = (LinearLayout) findViewById(R.id.product_details_slesout);

		// The popup view is inflated with no parent, which is why the inflate lint warning is
		// suppressed on this method.
		View contentView = getLayoutInflater().inflate(
				R.layout.product_more_pop, null);
		pop = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// With a background drawable set, outside-touchable plus focusable lets a touch outside
		// the popup or the back key close it.
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.common_ic_pop_more));

		// Every popup item goes to the same onClick as the activity's own buttons.
		contentView.findViewById(R.id.pop_message).setOnClickListener(this);
		contentView.findViewById(R.id.pop_share).setOnClickListener(this);
		contentView.findViewById(R.id.pop_refresh).setOnClickListener(this);
		contentView.findViewById(R.id.pop_home).setOnClickListener(this);
	}

	/**
	 * Used by the refresh item: the GetInformation reply is posted as GETINFOMATION and the
	 * handler passes the parsed info to setIsVisiable.
	 */
	private void getProductInfo(final String goods_id) {
		new Thread() {
			public void run() {
				// Key and value arrays are paired by index, so the same index must name a
				// parameter and carry its value.
				SparseArray<String> key = new SparseArray<String>();
				SparseArray<String> value = new SparseArray<String>();

				key.put(0, "goods_id");
				value.put(0, goods_id);

				String s = ClientExam.main(key, value,
						"http://app.shop.example/Productdis/", "GetInformation");

				// The handler was created on the main thread, so sending from this worker thread
				// makes the reply handling run on the main thread.
				Message msg = handler.obtainMessage();
				msg.obj = s;
				msg.what = GETINFOMATION;
				handler.sendMessage(msg);
			}
		}.start();
	}

	private void showProductPopuWindow() {
		View view = findViewById(R.id.showpop_rl);
		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The full display width is used as the x offset from the anchor view.
		int xpos = manager.getDefaultDisplay().getWidth();
		pop.showAsDropDown(view, xpos, 0);
		popIsShow = pop.isShowing();
	}

	/**
	 * Builds the checkout request from the fragment's count and the stored product. tradeType is 1
	 * when the bonded flag is nonzero and 2 otherwise. The price is count times shop_price: id
	 * "12", count 3 and price "9.5" give goods list "12and3" and price "28.5". productInfo must be
	 * set and shop_price must parse as a float.
	 */
	private void goSettleAccount() {
		String num1 = String
				.valueOf(ProductDetailsFragment
						.getGoodsCounts());
		int tradeType;
		if (productInfo.getBonded_flag() != 0) {
			tradeType = 1;// 保税区
		} else {
			tradeType = 2;
		}
		
		getCheckout(tradeType, goods_id+"and"+num1, ""
				+ Integer.valueOf(num1).intValue()
				* Float.valueOf(productInfo.getShop_price()));
	}

	/**
	 * 
	 * @param tradeType
	 *            1 保税区, 2 其他
	 * @param goodsList
	 *            商品列表
	 * @param price
	 *            商品总价格
	 */
	private void getCheckout(final int tradeType, final String goodsList,
			final String price) {
		// The dialog is shown before the thread starts, so it covers the time until the
		// GETCHECKOUT reply arrives.
		dialog.show();

		new Thread() {
			public void run() {
				SparseArray<String> key = new SparseArray<String>();
				SparseArray<String> value = new SparseArray<String>();

				// Session values are read from MyApplication's static fields on the worker thread,
				// at the moment the request is sent.
				key.put(0, "uid");
				value.put(0, MyApplication.uid);
				key.put(1, "rcodecookies");
				value.put(1, MyApplication.rcodecookies);
				key.put(2, "useridcookies");
				value.put(2, MyApplication.useridcookies);
				key.put(3, "goods_list");
				value.put(3, goodsList);
				key.put(4, "price");
				value.put(4, price);
				key.put(5, "tradeType");
				value.put(5, tradeType + "");

				String s = ClientExam.main(key, value, "http://app.shop.example/Flow/",
						"getCheckout");
				Message msg = handler.obtainMessage();
				msg.obj = s;
				msg.what = GETCHECKOUT;
				handler.sendMessage(msg);

			}
		}.start();

	}

	@Override
	public void onClick(View v) {
		// The id is refreshed before the switch so every branch acts on the goods the details
		// fragment currently shows.
		goods_id=ProductDetailsFragment
				.getGoodsId();
		String num = "";
		String speic = "";
		boolean isChoose = false;
		
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.product_details_shoppingcar:
			Intent data = new Intent(this, MainActivity.class);
			data.putExtra("ptos", true);
			data.putExtra("what", 2);
			startActivity(data);

			break;
		case R.id.product_details_buy:// 立即购买
			String num1 = String
					.valueOf(ProductDetailsFragment
							.getGoodsCounts());
			String speic1 = ProductDetailsFragment
					.getGoodsGuiGe();
			boolean isChoose1 = ProductDetailsFragment
					.getGoodsIsChoose();

			// Checks run in order: count, then login, then spec. An empty or "0" count stops here
			// with a toast.
			if (num1.equals("") || num1.equals("0")) {
				CustomToast.showToast(ProductDetailsActivity.this, "请选择购买数量!",
						ConfigApi.TOAST_TIME);
			} else {
				if (MyApplication.islogin) {
					// The spec check blocks only when nothing is chosen and the spec is null; a
					// non-null spec passes even when the chosen flag is false.
					if (!isChoose1 && speic1 == null) {
						CustomToast.showToast(ProductDetailsActivity.this,
								"请选择一个规格", ConfigApi.TOAST_TIME);
					} else {
						goSettleAccount();
					}

				} else {
					// A guest gets a toast and is sent to LoginActivity with the isGoodsToLogin
					// flag set.
					CustomToast.showToast(this, "你未登录,不能购买,请先登录",
							ConfigApi.TOAST_TIME);
					Intent it = new Intent(this, LoginActivity.class);
					it.putExtra("isGoodsToLogin", true);
					startActivity(it);
				}
			}

			break;
		// Same checks as buy now, but a valid request goes to addShoppingCount instead of
		// checkout.
		case R.id.product_details_intoShoppingcar:// 加入购物车
			num = String
					.valueOf(ProductDetailsFragment
							.getGoodsCounts());
			speic = ProductDetailsFragment
					.getGoodsGuiGe();
			isChoose = ProductDetailsFragment
					.getGoodsIsChoose();
			if (num.equals("") || num.equals("0")) {
				CustomToast.showToast(ProductDetailsActivity.this, "请选择购买数量!",
						ConfigApi.TOAST_TIME);
			} else {

				if (MyApplication.islogin) {
					if (!isChoose && speic == null) {
						CustomToast.showToast(ProductDetailsActivity.this,
								"请选择一个规格", ConfigApi.TOAST_TIME);
					} else {
						addShoppingCount(goods_id, num);
					}

				} else {
					CustomToast.showToast(this, "你未登录,不能加入购物车,请先登录",
							ConfigApi.TOAST_TIME);
					Intent it = new Intent(this, LoginActivity.class);
					it.putExtra("isGoodsToLogin", true);
					startActivity(it);
				}
			}

			break;
		case R.id.product_details_more:
			showProductPopuWindow();
			break;
		case R.id.product_details_collect:
			// A CheckBox toggles itself before its click listener runs, so isChecked here is the
			// new state the user asked for.
			String speic2 = ProductDetailsFragment
					.getGoodsGuiGe();
			boolean isChoose2 = ProductDetailsFragment
					.getGoodsIsChoose();
			if (MyApplication.islogin) {
				// Unchecking asks for removal without the spec check; checking needs a spec, and
				// the box is reverted if none is chosen.
				if(!collect.isChecked()){
					collection();
				}else{
					if (!isChoose2 && speic2 == null) {
						collect.setChecked(false);
						
						CustomToast.showToast(ProductDetailsActivity.this,
								"请选择一个规格", ConfigApi.TOAST_TIME);
					} else {
						collection();
					}
				}
			} else {
				// A guest's tick is undone before the redirect to login.
				collect.setChecked(false);
				CustomToast.showToast(this, "你未登录,不能加入收藏,请先登录",
						ConfigApi.TOAST_TIME);
				Intent it = new Intent(this, LoginActivity.class);
				it.putExtra("isGoodsToLogin", true);
				startActivity(it);
			}

			break;
		case R.id.pop_message:
			pop.dismiss();
			startActivity(new Intent(this, SystemMessageActivity.class));
			break;
		case R.id.pop_home:
			Intent i = new Intent(this, MainActivity.class);
			i.putExtra("isToMy", true);
			startActivity(i);
			break;
		case R.id.pop_share:
			pop.dismiss();
			// Sharing needs loaded product info; without it the popup just closes.
			if (productInfo == null) {
				break;
			}
			ShareSDK.initSDK(getApplicationContext());
			// Share link and image URL are built from config prefixes plus the product's relative
			// paths.
			shareUrl = ConfigApi.HTML5_URL + productInfo.getGoods_url();
			shareTitle = productInfo.getGoods_name();
			shareInfo = productInfo.getGoods_brief();
			shareImgUrl = ConfigApi.GOODS_URL + productInfo.getGoods_img();
			OneKeyShare.initOnekeyShare(this, shareTitle, shareUrl, shareInfo,
					shareImgUrl);
			break;
		case R.id.pop_refresh:
			// Reloads the product info for the current id and closes the popup.
			getProductInfo(goods_id);
			pop.dismiss();
			popIsShow = false;
			break;
		default:
			break;
		}
	}

	/**
	 * A checked box means add to favourites and an unchecked one means remove; the handler later
	 * sets the box from the server reply.
	 */
	private void collection() {
		if (collect.isChecked()) {
			setCollection(goods_id);
		} else {
			delCollection(goods_id);
		}
		collect.setChecked(collect.isChecked());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The cart badge is refreshed on every resume, so it updates after returning from the cart
		// or login screens.
		Util.GetCartcountnumber(handler);
		if (vpu != null) {
			vpu.startPlayAD();
		}
	}

	/**
	 * Same parameters as setCollection; only the action name and the reply code differ.
	 */
	private void delCollection(final String goods_id) {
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

				String s = ClientExam.main(key, value, "http://app.shop.example/User/",
						"DelCollection");
				Message msg = handler.obtainMessage();
				msg.obj = s;
				msg.what = DELCOLLECTION;
				handler.sendMessage(msg);
			}
		}.start();
	}

	private void setCollection(final String goods_id) {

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

				String s = ClientExam.main(key, value, "http://app.shop.example/User/",
						"SetCollection");

				Message msg = handler.obtainMessage();
				msg.obj = s;
				msg.what = SETCOLLECTION;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Created as a field on the main thread, so all worker-thread replies are handled here on that
	 * thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			
			case Util.GETCOUNT:// 购物车数量
				// A positive count shows the badge with the number; zero or less only sets the
				// text to "0" and leaves visibility as it was.
				if (msg.obj != null) {
					count = JsonUtil.pareShoppingCarCount((String) msg.obj);
					if (count > 0) {
						shoppingcar_count.setVisibility(View.VISIBLE);
						shoppingcar_count.setText("" + count);
					} else {
						shoppingcar_count.setText("0");
					}
				}
				break;
			case DELCOLLECTION:// 取消收藏
				if (msg.obj != null) {
					// A result code of 10000 takes the success branch and unticks the box; any
					// other code shows the server's solution text and re-ticks it.
					ResultOBJ r = JsonUtil.parsePublic((String) msg.obj);
					if (r != null) {
						if (r.getCode() == 10000) {
							CustomToast.showToast(ProductDetailsActivity.this,
									"成功取消收藏", ConfigApi.TOAST_TIME);
							collect.setChecked(false);
						} else {
							CustomToast.showToast(ProductDetailsActivity.this,
									r.getSolution(), ConfigApi.TOAST_TIME);
							collect.setChecked(true);
						}
					} else {
						// a reply with no result code: the collect state is read from it
						boolean iscollect = JsonUtil.parseIscollect((String) msg.obj);
						collect.setChecked(iscollect);
					}
				}
				break;
			case SETCOLLECTION:// 设置收藏
				if (msg.obj != null) {
					// Mirrors DELCOLLECTION, except that an unparsable reply leaves the box as the
					// user set it.
					ResultOBJ r = JsonUtil.parsePublic((String) msg.obj);
					if (r != null) {
						if (r.getCode() == 10000) {
							CustomToast.showToast(ProductDetailsActivity.this,
									"成功加入收藏", ConfigApi.TOAST_TIME);
							collect.setChecked(true);
						} else {
							CustomToast.showToast(ProductDetailsActivity.this,
									r.getSolution(), ConfigApi.TOAST_TIME);
							collect.setChecked(false);
						}
					}
				}
				break;
			case INTOSHOPPINGCAR:// 加入购物车
				if (msg.obj != null) {
					ResultOBJ rt = JsonUtil.parsePublic((String) msg.obj);
					if (rt != null) {
						if (rt.getCode() == 10000) {
							CustomToast.showToast(ProductDetailsActivity.this,
									"添加购物车成功!", ConfigApi.TOAST_TIME);
							// On success the cart count is requested again, so the badge updates
							// through a GETCOUNT reply.
							Util.GetCartcountnumber(handler);
						} else {
							// The failure toast joins the server message and solution text with
							// "请" between them.
							CustomToast.showToast(ProductDetailsActivity.this,
									rt.getMsg() + "请" + rt.getSolution(),
									ConfigApi.TOAST_TIME);
						}
					}
				}
				break;
			// The dialog is dismissed before anything else, so any reply closes it, even a null
			// one.
			case GETCHECKOUT:
				// 去结算
				dialog.dismiss();
				if (msg.obj != null) {
					// A parsed checkout object opens SettleAccountsActivity with the object under
					// "price" and the "id and count" goods string.
					GetCheckOut jiesuan = JsonUtil.parseChout((String) msg.obj);
					ResultOBJ ro = JsonUtil.parsePublic((String) msg.obj);
					if (jiesuan != null) {
						Intent intent = new Intent(ProductDetailsActivity.this,
								SettleAccountsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("price", jiesuan);
						goodList=goods_id+"and"+ProductDetailsFragment.getGoodsCounts();
						intent.putExtra("goodList", goodList);
						intent.putExtras(bundle);

						startActivity(intent);
					} else {
						if (ro != null) {
							// When there is no checkout object, only a non-10000 result code gets
							// a toast; otherwise nothing happens.
							if (ro.getCode() != 10000) {
								CustomToast.showToast(
										ProductDetailsActivity.this,
										ro.getMsg(), ConfigApi.TOAST_TIME);
							}
						}
					}
				}
				break;
			case GETINFOMATION:// 刷新
				// The reply is parsed once as a check and parsed again for setIsVisiable.
				if (msg.obj != null && JsonUtil.parePrductInfo((String) msg.obj) != null) {
					setIsVisiable(JsonUtil.parePrductInfo((String) msg.obj));
				}
				break;
			// The reply is read as a favourite flag and sets the checkbox directly.
			case 4627:// 是否已收藏
				if (msg.obj != null) {
					boolean iscollect = JsonUtil.parseIscollect((String) msg.obj);
					collect.setChecked(iscollect);
				}
				break;
			default:
				break;
			}
		};

	};

	/**
	 * Share fields, filled in only by the share case in onClick.
	 */
	String shareUrl;

	String shareTitle;

	String shareInfo;

	String shareImgUrl;

	boolean isScroolBotton = false;



	/**
	 * Drag callback: going back to the first page restores the product title and hides the image
	 * radio group; moving on shows the image details title and the group.
	 */
	DragLayout.ShowNextPageNotifier nextIntf = new DragLayout.ShowNextPageNotifier() {
		
		@Override
		public void onDragPre() {
			title.setText("产品详情");
			rd.setVisibility(View.GONE);
			
		}
		
		@Override
		public void onDragNext() {
			title.setText("图文详情");
			rd.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * Zero stock hides both purchase buttons and shows the sold-out bar. Otherwise exactly one
	 * button shows: buy now when is_onekey_buy is 1, add to cart for any other value. Stock 5 with
	 * flag 0 shows add to cart only. The footer is made visible in every case.
	 */
	private void showSoldOut(ProductInfo productInfo) {
		if (productInfo.getGoods_number() == 0) {
			isSaleOut = true;
			buy.setVisibility(View.GONE);
			intoShoppingcar.setVisibility(View.GONE);
			slesout.setVisibility(View.VISIBLE);
		} else {
			isSaleOut = false;
			if (productInfo.getIs_onekey_buy() == 1) {
				buy.setVisibility(View.VISIBLE);
				intoShoppingcar.setVisibility(View.GONE);
			} else {
				buy.setVisibility(View.GONE);
				intoShoppingcar.setVisibility(View.VISIBLE);
			}
			slesout.setVisibility(View.GONE);
		}
		footer.setVisibility(View.VISIBLE);
	}

	/**
	 * Opens the image viewer at the tapped position with the original image URLs of
	 * productImg_list, kept in list order.
	 */
	@Override
	public void getClickPosition(int position) {
		Intent data = new Intent(this, ProductImgActivity.class);
		data.putExtra("position", position);
		int len = productImg_list.size();
		ArrayList<String> img = new ArrayList<String>();
		for (int i = 0; i < len; i++) {
			img.add(productImg_list.get(i).getImg_original());
		}
		data.putStringArrayListExtra("img", img);
		startActivity(data);
	}

	/**
	 * Sends the goods id and count to SetUserCart; the reply comes back as INTOSHOPPINGCAR.
	 */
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

				String result = ClientExam.main(key, value,
						"http://app.shop.example/Cart/", "SetUserCart");
				Message msg = handler.obtainMessage();
				msg.obj = result;
				msg.what = INTOSHOPPINGCAR;

				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Asks for the favourite state and the cart count; both replies come back through the handler.
	 */
	private void getAllGoodsInfo() {
		Util.isshouchang(handler, goods_id);
		Util.GetCartcountnumber(handler);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (vpu != null)
			vpu.stopPlayAD();
	}

	@Override
	public void setIsVisiable(ProductInfo productInfo) {
		showSoldOut(productInfo);
		this.productInfo=productInfo;
	}

	@Override
	public void isCollected(String goodsId) {
		Util.isshouchang(handler, goodsId);
		getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			
	fragment1 = ProductDetailsFragment.getInstance(goodsId, ProductDetailsActivity.this);
	fragment2 = ProductImgFragment.getInstance(goodsId);
	getSupportFragmentManager().beginTransaction().replace(R.id.first, fragment1).replace(R.id.second, fragment2).commit();
		
	}
}
