/*
 * Shows one product's detail page. It starts three background requests, for images, spec options
 * and product info, and each one posts its reply string to a shared Handler that parses it and
 * fills the views. The info reply sets the stock limit and the package size, wrap_num; the +/-
 * buttons, the text watcher and changeColor use these to clamp the quantity field and grey out its
 * buttons. The spec reply can override wrap_num and marks the selected spec. Quantity, chosen
 * spec, goods id and the chosen flag live in static fields, so the static getters serve other code
 * without a fragment reference and the last created instance wins. The host passes a ProductDetail
 * callback to getInstance; it is told when info arrives and when a spec tap switches the goods id.
 */
package com.business.android.westportshopping.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.activity.ProductCommentActivity;
import com.business.android.westportshopping.activity.ProductImgActivity;
import com.business.android.westportshopping.adapter.ProductImgAdapter;
import com.business.android.westportshopping.adapter.SpeicAdapter;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.flowlayout.FlowLayout;
import com.business.android.westportshopping.flowlayout.TagFlowLayout;
import com.business.android.westportshopping.object.ProductImg;
import com.business.android.westportshopping.object.ProductInfo;
import com.business.android.westportshopping.object.Specifications;
import com.business.android.westportshopping.util.ClientExam;
import com.business.android.westportshopping.util.CommodityProperty;
import com.business.android.westportshopping.util.JsonUtil;
import com.business.android.westportshopping.util.MyDialog;
import com.business.android.westportshopping.util.ProductViewPagerUtil;
import com.business.android.westportshopping.util.Util;
import com.business.android.westportshopping.view.DragScrollView;
import com.business.android.westportshopping.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailsFragment extends Fragment implements View.OnClickListener, ProductImgAdapter.ImgCallBack {
	private static final int GETINFOMATION = 0x1000;
	private static final int GETPROIMGVIEW = 0x1001;
	private static final int GETGOODSGUIGE = 0x1009;
	private ProductInfo productInfo;
	Dialog dialog;
	TextView market_price, shop_price, tax_rate, goods_name, goods_brief, goods_number, unComment, product_sn,
			product_details_uercommentnum;
	LinearLayout slesout, product_details_grab_ly, footer;
	RelativeLayout comment_rl, shoppingcar;
	TextView commentContent, commentUsername, commentTime, endTime;
	private TextView post,freeShipping,address,promote;
	RatingBar commentRating;
	CheckBox collect;
	Button add, subtract, buy, intoShoppingcar;
	MyViewPager viewPager;
	/**
	 * Static so getGoodsCounts can read the quantity without an instance; each new view replaces
	 * it and onDestroyView clears it.
	 */
	private static EditText buyCount;
	/**
	 * Holds the quantity text of the last destroyed view, so getGoodsCounts still has an answer
	 * once buyCount is null.
	 */
	private static String lastCount = "0";
	private ImageView country;
	private LinearLayout addressLl;
	private CountDownTimer cdTimer;
	private DragScrollView scrollView;
	List<ProductImg> productImg_list;
	ProductViewPagerUtil vpu;
	ViewGroup viewGroup;
	/**
	 * Starts as the argument id; a spec tag tap replaces it with that spec's goods id, which
	 * onResume and the comment screen then use.
	 */
	private static String goods_id;
	Boolean popIsShow = false;
	/**
	 * Upper bound for the quantity; 99 until the info reply sets it from the goods number.
	 */
	int inventory = 99;
	/**
	 * Package size: the lowest quantity allowed, and the step for +/- when isType is false. Set by
	 * both the info and the spec reply.
	 */
	int wrap_num = 1;
	TextView shoppingcar_count;
	Specifications specifications;
	List<String> speicList;
	private static String speic = null;
	TagFlowLayout flowLayout;
	/**
	 * Reported by getGoodsIsChoose; each spec reply path sets it true, and tapping the already
	 * selected tag sets it false.
	 */
	private static boolean isChoose = false;
	SpeicAdapter sa;
	/**
	 * True when the info reply's wrap type is "1", making +/- step by one instead of by wrap_num.
	 */
	private boolean isType = false;
	boolean isSaleOut = false;
	/**
	 * Static, so one callback is shared by every instance and is replaced on each getInstance
	 * call.
	 */
	public static ProductDetail productDetail;

	/**
	 * Stores the callback statically and the goods id in the arguments, where initData reads it.
	 */
	public static ProductDetailsFragment getInstance(String id, ProductDetail detail) {
		productDetail = detail;
		ProductDetailsFragment instance = new ProductDetailsFragment();
		Bundle data = new Bundle();
		data.putString("goodsId", id);
		instance.setArguments(data);
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.product_details_fragment, container, false);
		initView(v);
		initData();
		return v;
	}

	private void initData() {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
		// Makes the image pager three fifths of the screen tall, e.g. 1920 px gives 1152 px.
		params.height = ConfigApi.SCREEN_HEIGHT * 3 / 5;
		viewPager.setLayoutParams(params);
		// Only the info reply dismisses this dialog; the image and spec replies leave it up.
		dialog.show();
		goods_id = getArguments().getString("goodsId");
		// The three requests run on separate threads, so their replies can reach the handler in
		// any order.
		getProimgView(goods_id);
		getgoodsguige(goods_id);
		getProductInfo(goods_id);
	}

	private void initView(View v) {
		scrollView = (DragScrollView) v.findViewById(R.id.scrollview);
		post = (TextView) v.findViewById(R.id.post);
		freeShipping = (TextView) v.findViewById(R.id.free_shipping);
		promote = (TextView) v.findViewById(R.id.promotion);
		country = (ImageView) v.findViewById(R.id.country);
		address = (TextView) v.findViewById(R.id.product_details_address);
		addressLl = (LinearLayout) v.findViewById(R.id.address_ll);
		v.findViewById(R.id.product_details_Checkthegraphicdetails).setOnClickListener(this);
		v.findViewById(R.id.classify_details_add).setOnClickListener(this);
		v.findViewById(R.id.classify_details_subtract).setOnClickListener(this);
		v.findViewById(R.id.product_details_seecommentnum).setOnClickListener(this);
		dialog = MyDialog.createLoadingDialog(getActivity(), "请稍后", true);
		flowLayout = (TagFlowLayout) v.findViewById(R.id.flowLayout);
		flowLayout.setMaxSelectCount(1);
		flowLayout.setOnTagClickListener(onTagClickListener);
		product_details_grab_ly = (LinearLayout) v.findViewById(R.id.product_details_grab_ly);
		endTime = (TextView) v.findViewById(R.id.product_details_timelimit);
		market_price = (TextView) v.findViewById(R.id.product_details_actualPrice);
		shop_price = (TextView) v.findViewById(R.id.product_details_discountPrice);
		tax_rate = (TextView) v.findViewById(R.id.product_taxes);
		goods_name = (TextView) v.findViewById(R.id.product_details_title);
		goods_brief = (TextView) v.findViewById(R.id.product_details_introduce);
		goods_number = (TextView) v.findViewById(R.id.product_details_inventory);
		shoppingcar_count = (TextView) v.findViewById(R.id.shoppingcar_count);
		buyCount = (EditText) v.findViewById(R.id.product_details_buycount);
		comment_rl = (RelativeLayout) v.findViewById(R.id.comment_rl);
		unComment = (TextView) v.findViewById(R.id.tv_1);
		product_sn = (TextView) v.findViewById(R.id.product_sn);
		product_details_uercommentnum = (TextView) v.findViewById(R.id.product_details_uercommentnum);
		collect = (CheckBox) v.findViewById(R.id.product_details_collect);
		add = (Button) v.findViewById(R.id.classify_details_add);
		subtract = (Button) v.findViewById(R.id.classify_details_subtract);
		// Runs on the layout's initial quantity text, before any reply has set wrap_num or
		// inventory, so the defaults 1 and 99 apply.
		changeColor(buyCount.getText().toString());
		viewPager = (MyViewPager) v.findViewById(R.id.product_viewPager);
		viewGroup = (ViewGroup) v.findViewById(R.id.ll_focus_indicator_container);
		shoppingcar = (RelativeLayout) v.findViewById(R.id.product_details_shoppingcar);
		buy = (Button) v.findViewById(R.id.product_details_buy);
		intoShoppingcar = (Button) v.findViewById(R.id.product_details_intoShoppingcar);
		slesout = (LinearLayout) v.findViewById(R.id.product_details_slesout);
		commentContent = (TextView) v.findViewById(R.id.product_details_usercomment);
		commentUsername = (TextView) v.findViewById(R.id.product_details_userName);
		commentTime = (TextView) v.findViewById(R.id.product_details_usersend);
		commentRating = (RatingBar) v.findViewById(R.id.ratingBar_1);
		// Every later setText on the quantity, including those from replies and buttons, goes
		// through the watcher and recolours the buttons.
		buyCount.addTextChangedListener(watcher);
	}

	/**
	 * Replaces any running countdown, so repeated info replies (one per onResume) never leave two
	 * timers writing the label. The caller must call start.
	 */
	private void getEndTime(long endTime2) {
		if (cdTimer != null) {
			cdTimer.cancel();
		}

		// The end time arrives in seconds and CountDownTimer needs milliseconds.
		long s = endTime2 * 1000;
		if (endTime2 <= 0) {
			product_details_grab_ly.setVisibility(View.GONE);
		}
		if (s <= 0) {
			endTime.setText(" 抢购时间已结束");
		}
		// Ticks each second; onFinish does nothing, so the label keeps its last tick.
		cdTimer = new CountDownTimer(s, 1000) {
			public void onTick(long millisUntilFinished) {
				// Splits the remaining time into days, hours, minutes and seconds by subtracting
				// the larger units, e.g. 90061000 ms gives d=1, h=25-24=1, m=1501-1440-60=1,
				// s=90061-86400-3600-60=1, shown as "1天1:1:1".
				int d = (int) (millisUntilFinished / (24 * 60 * 60 * 1000));
				int h = (int) (millisUntilFinished / (60 * 60 * 1000) - d * 24);
				int m = (int) (millisUntilFinished / (60 * 1000) - d * 24 * 60 - h * 60);
				int s = (int) (millisUntilFinished / 1000 - d * 24 * 60 * 60 - h * 60 * 60 - m * 60);
				endTime.setText(d + "天" + h + ":" + m + ":" + s);
			}

			public void onFinish() {

			}
		};

	}

	/**
	 * Posts the raw reply, or null, to the handler as GETINFOMATION; getProimgView and
	 * getgoodsguige follow the same pattern with their own codes.
	 */
	private void getProductInfo(final String goods_id) {
		Thread t = new Thread() {
			public void run() {
				SparseArray<String> key = new SparseArray<String>();
				SparseArray<String> value = new SparseArray<String>();
				key.put(0, "goods_id");
				value.put(0, goods_id);
				String s = ClientExam.main(key, value, "http://app.shop.example/Productdis/", "GetInformation");
				Message msg = handler.obtainMessage();
				msg.obj = s;
				msg.what = GETINFOMATION;
				handler.sendMessage(msg);
			};
		};
		t.start();
	}

	private void getProimgView(final String goods_id) {
		Thread t = new Thread() {
			@Override
			public void run() {
				SparseArray<String> key = new SparseArray<String>();
				SparseArray<String> value = new SparseArray<String>();
				key.put(0, "goods_id");
				value.put(0, goods_id);
				String s = ClientExam.main(key, value, "http://app.shop.example/Productdis/", "GetProimgView");
				Message msg = handler.obtainMessage();
				msg.obj = s;
				msg.what = GETPROIMGVIEW;
				handler.sendMessage(msg);

			}
		};
		t.start();

	}

	/**
	 * Created with the fragment, so it is bound to the looper of the thread that constructs it;
	 * every reply is parsed and applied there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GETINFOMATION:
				dialog.dismiss();
				if (msg.obj != null) {
					productInfo = JsonUtil.parePrductInfo((String) msg.obj);
					if (productInfo != null) {
						// Tells the host before any view is filled.
						productDetail.setIsVisiable(productInfo);
						if (productInfo.getIs_promote() == 1) {
							getEndTime(productInfo.getEndtime());
							cdTimer.start();
						} else {
							product_details_grab_ly.setVisibility(View.GONE);
						}
						// Each of the four known bonded flags fills the post label through
						// CommodityProperty; any other value leaves it unchanged.
						switch (productInfo.getBonded_flag()) {
						case 0:


							CommodityProperty.getInstance().getNormalDetail(post);
							break;

						case 1:

							CommodityProperty.getInstance().getTradeDetail(post);
							break;

						case 2:

							CommodityProperty.getInstance().getPostDetail(post);
							break;

						case 3:

							CommodityProperty.getInstance().getQuickDetail(post);
							break;

						default:
							break;
						}
						// The discount badge shows only when the promotion is on and an end time
						// is set, with the discount followed by "折".
						if (productInfo.getIs_promote() == 1 && productInfo.getEndtime() > 0) {
							promote.setVisibility(View.VISIBLE);
							promote.setText(productInfo.getDiscount()+"折");
							
						}else{
							promote.setVisibility(View.GONE);
						}
						
						if(productInfo.getSend_place() != null && productInfo.getSend_place() != ""){
							country.setVisibility(View.VISIBLE);
							addressLl.setVisibility(View.VISIBLE);
							// Each of the four send place codes picks its own flag image and
							// delivery text; any other code hides the flag and the address row.
							if(productInfo.getSend_place().equals("AAA007")){
								country.setImageResource(R.drawable.gb_icon1_1);
								address.setText("由澳洲仓配送，海外直邮配送时间较长，请耐心等待");
							}else if(productInfo.getSend_place().equals("AAA004")){
								country.setImageResource(R.drawable.gb_icon2_1);
								address.setText("由荷兰仓配送，海外直邮配送时间较长，请耐心等待");
							}else if(productInfo.getSend_place().equals("AAA006")){
								country.setImageResource(R.drawable.gb_icon3_1);
								address.setText("由韩国仓配送，海外直邮配送时间较长，请耐心等待");
							}else if(productInfo.getSend_place().equals("AAA005")){
								country.setImageResource(R.drawable.gb_icon4_1);
								address.setText("由香港仓配送，海外直邮配送时间较长，请耐心等待");
							}else {
								country.setVisibility(View.GONE);
								addressLl.setVisibility(View.GONE);
							}
						}else {
							country.setVisibility(View.GONE);
							addressLl.setVisibility(View.GONE);
						}
						if(productInfo.getIs_free_shipping() == 1){
							freeShipping.setVisibility(View.VISIBLE);
						}else {
							freeShipping.setVisibility(View.GONE);
						}
						// getResources needs an attached fragment, so when detached the market
						// price is shown without the currency prefix and the tax label is left
						// unchanged.
						if(isAdded()){
							market_price.setText(getResources().getString(R.string.yuan) + productInfo.getMarket_price());
						}else {
							market_price.setText(productInfo.getMarket_price());
						}
						shop_price.setText(productInfo.getShop_price() + "");
						if(isAdded()){
							tax_rate.setText(getResources().getString(R.string.yuan) + productInfo.getTax_rate());
						}
						goods_name.setText(productInfo.getGoods_name());
						goods_brief.setText(productInfo.getGoods_brief());
						// Stock text has three cases: 0 or less shows the sold-out string, 1 to 10
						// shows the exact count, above 10 shows the generic in-stock string.
						if (productInfo.getGoods_number() <= 0) {
							if(isAdded()){
								goods_number.setText("库存：" + getResources().getString(R.string.saleout));
							}
						} else if (productInfo.getGoods_number()>0&&productInfo.getGoods_number() <= 10) {
							goods_number.setText("库存：仅剩" + productInfo.getGoods_number() + "件");
						} else {
							if(isAdded()){
								goods_number.setText("库存：" + getResources().getString(R.string.stock));
							}
						}
						// From here + is capped at the goods number, and a stock of 0 or less
						// disables + right away.
						inventory = productInfo.getGoods_number();
						product_sn.setText(productInfo.getGoods_sn());
						// An empty or missing wrap number means single items, so the package size
						// falls back to 1.
						String temp = productInfo.getWrap_num();
						if(temp != null&&!temp.equals("")){
							wrap_num = Integer.parseInt(productInfo.getWrap_num());
						}else {
							wrap_num = 1;
						}
						if(productInfo.getWrap_type() != null && productInfo.getWrap_type().equals("1")){
							isType = true;
						}else {
							isType = false;
						}
						// Resets the quantity to one package on every info reply, including the
						// one started from onResume.
						buyCount.setText(String.valueOf(wrap_num));
						scrollView.setVisibility(View.VISIBLE);
					}
				}
				break;
			case GETPROIMGVIEW:
				if (msg.obj != null) {
					productImg_list = JsonUtil.pareproductImg((String) msg.obj);
					// Needs an attached fragment because the pager helper is built from the
					// activity; it passes this fragment as the image click callback.
					if (productImg_list != null&&isAdded()) {
						vpu = new ProductViewPagerUtil(getActivity(), viewGroup, viewPager, productImg_list, true,
								ProductDetailsFragment.this);
						vpu.setViewPagerByWeb();
						vpu.refresh(productImg_list);
					}
				}
				break;

			// Selects the spec the server marks as current and records it in the static speic.
			case GETGOODSGUIGE:
				if (msg.obj != null) {
					specifications = JsonUtil.parseGoodsGuige((String) msg.obj);
					if (specifications != null) {
						speicList = Util.getSpeicList(specifications);
						sa = new SpeicAdapter(speicList, getActivity());
						flowLayout.setAdapter(sa);
						int thisSpeicPos = Util.getThisSpeic(speicList, specifications.getThisspecification());
						sa.setSelectedList(thisSpeicPos);
						speic = speicList.get(thisSpeicPos);
						isChoose = true;
						// Taken from the spec entry shown, with 0 replaced by 1. Whichever of the
						// info and spec replies arrives last decides wrap_num.
						wrap_num = specifications.getListGoodsGuGe().get(thisSpeicPos).getWrap_num() != 0 ? specifications
								.getListGoodsGuGe().get(thisSpeicPos).getWrap_num() : 1;
						// The quantity is only moved to the spec's package size when that is below
						// stock, e.g. wrap_num 6 with stock 4 leaves the field unchanged.
						if (wrap_num < inventory) {
							buyCount.setText(wrap_num + "");
						}
					} else {
						// isChoose becomes true even when the reply is missing or cannot be
						// parsed.
						isChoose = true;
					}
				} else {
					isChoose = true;
				}
				break;
			}
		};
	};
	boolean isScroolBotton = false;

	@Override
	public void onClick(View v) {
		// step by one item when sold singly, otherwise by the package size
		int temp;
		if(isType){
			temp = 1;
		}else {
			temp = wrap_num;
		}
		switch (v.getId()) {
		// Subtracting never goes below one package: with wrap_num 6 and quantity 12 it gives 6,
		// and pressing again keeps 6 because 0 is below 6. Text that cannot be parsed ends the
		// click unchanged.
		case R.id.classify_details_subtract:
			String cc = buyCount.getText().toString();
			int goodsNum = 0;
			if (!cc.equals("")) {
				try {
					goodsNum = Integer.parseInt(cc);
				} catch (NumberFormatException e) {
					break;
				}
			}
			if(goodsNum - temp >= wrap_num){
				buyCount.setText(goodsNum -temp + "");
			}else {
				buyCount.setText(goodsNum + "");
			}
			buyCount.setSelection(buyCount.getText().length());
			break;
		// Adding stops at stock: with step 6, quantity 6 and stock 10, 12 would pass the limit so
		// 6 stays.
		case R.id.classify_details_add:
			String ct = buyCount.getText().toString();
			int goodsNum2 = 0;
			if (!ct.equals("")) {
				try {
					goodsNum2 = Integer.parseInt(ct);
				} catch (NumberFormatException e) {
					break;
				}
			}
			// Recolours from the quantity before the step; the setText below triggers the watcher,
			// which recolours again from the new value.
			changeColor(ct);
			if ((goodsNum2 + temp) > inventory) {
				buyCount.setText(goodsNum2 + "");
			} else {
				buyCount.setText((goodsNum2 + temp) + "");
			}
			buyCount.setSelection(buyCount.getText().length());
			break;
		// Hands the comment screen the current goods id, quantity, chosen spec and sold-out state;
		// the share fields are added only once product info has arrived.
		case R.id.product_details_seecommentnum:
			Intent comment = new Intent(getActivity(), ProductCommentActivity.class);
			comment.putExtra("goods_id", goods_id);
			comment.putExtra("num", buyCount.getText().toString());
			comment.putExtra("speic", speic == null ? "" : speic);
			comment.putExtra("isSaleOut", productInfo != null && productInfo.getGoods_number() <= 0);
			// Putting "0" in front lets an empty cart badge parse as 0, e.g. "" gives "0" and "3"
			// gives "03", which is 3.
			comment.putExtra("count", Integer.parseInt("0" + ((TextView) getActivity().findViewById(R.id.shoppingcar_count)).getText()));
			if (productInfo != null) {
				comment.putExtra("shareTitle", productInfo.getGoods_name());
				comment.putExtra("shareInfo", productInfo.getGoods_brief());
				comment.putExtra("shareUrl", ConfigApi.HTML5_URL + productInfo.getGoods_url());
				comment.putExtra("shareImgUrl", ConfigApi.GOODS_URL + productInfo.getGoods_img());
			}
			startActivity(comment);
			break;
		}
	}

	TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		// Text that is not a whole number is ignored; an empty field passes through, but
		// changeColor skips it because its length is 0.
		@Override
		public void afterTextChanged(Editable s) {
			String c = s.toString();
			if (c.length() > 0) {
				try {
					Integer.parseInt(c);
				} catch (NumberFormatException e) {
					return;
				}
			}
			changeColor(c);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Fetches info again each time the fragment resumes, using goods_id as it stands, which
		// may be a spec's id after a tag tap.
		getProductInfo(goods_id);
		if (vpu != null) {
			vpu.startPlayAD();
		}
	}

	/**
	 * Called by the image adapter with the tapped index; it opens the viewer with the original
	 * image URL of every image in list order.
	 */
	@Override
	public void getClickPosition(int position) {
		Intent data = new Intent(getActivity(), ProductImgActivity.class);
		data.putExtra("position", position);
		int len = productImg_list.size();
		ArrayList<String> img = new ArrayList<String>();
		for (int i = 0; i < len; i++) {
			img.add(productImg_list.get(i).getImg_original());
		}
		data.putStringArrayListExtra("img", img);
		startActivity(data);
	}

	TagFlowLayout.OnTagClickListener onTagClickListener = new TagFlowLayout.OnTagClickListener() {

		@Override
		public boolean onTagClick(View view, int position, FlowLayout parent) {
			// Tapping the tag that is already chosen clears the selection; tapping any other tag
			// selects it.
			isChoose = getIsChoose(speic, speicList.get(position));
			if (isChoose) {
				speic = speicList.get(position);
				// Switches the static goods id to the tapped spec's product and asks the host to
				// refresh its collected state for that id.
				goods_id = specifications.getListGoodsGuGe().get(position).getGoods_id();
				productDetail.isCollected(goods_id);
			} else {
				speic = null;
			}
			// Returning false lets TagFlowLayout handle the tap as well.
			return false;
		}

		// True when nothing is selected yet or the tapped spec differs from the current one.
		private boolean getIsChoose(String speic, String string) {
			if (speic == null) {
				return true;
			}
			if (speic.equals(string)) {
				return false;
			} else {
				return true;
			}
		}
	};

	private void getgoodsguige(final String goods_id) {
		Thread t = new Thread() {
			@Override
			public void run() {
				SparseArray<String> key = new SparseArray<String>();
				SparseArray<String> value = new SparseArray<String>();
				key.put(0, "goods_id");
				value.put(0, goods_id);
				String result = ClientExam.main(key, value, "http://app.shop.example/Productdis/", "Getgoodsguige");
				Message msg = handler.obtainMessage();
				msg.obj = result;
				msg.what = GETGOODSGUIGE;
				handler.sendMessage(msg);
			}
		};
		t.start();
	}

	/**
	 * Greys out and disables minus at one package or less, and plus at stock or more, e.g.
	 * wrap_num 6, stock 10: "6" disables minus, "10" disables plus. Colours change only while
	 * attached; clickability always does.
	 */
	protected void changeColor(String c) {
		if (c.length() >= 1) {
			if (Integer.parseInt(c) <= wrap_num) {
				if(isAdded())
				subtract.setTextColor(getResources().getColor(R.color.gray));
				subtract.setClickable(false);
			} else {
				if(isAdded())
				subtract.setTextColor(getResources().getColor(R.color.black));
				subtract.setClickable(true);
			}
			if (Integer.parseInt(c) >= inventory) {
				if(isAdded())
				add.setTextColor(getResources().getColor(R.color.gray));
				add.setClickable(false);
			} else {
				if(isAdded())
				add.setTextColor(getResources().getColor(R.color.black));
				add.setClickable(true);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (vpu != null) {
			vpu.stopPlayAD();
		}
	}

	/**
	 * Saves and clears the static field only when it still points at this view's EditText, so a
	 * newer instance's field is left alone.
	 */
	@Override
	public void onDestroyView() {
		if (buyCount != null && getView() != null
				&& getView().findViewById(R.id.product_details_buycount) == buyCount) {
			lastCount = buyCount.getText().toString();
			buyCount = null;
		}
		super.onDestroyView();
	}

	/**
	 * Stops the countdown so it no longer ticks into this fragment's label after it is destroyed.
	 */
	@Override
	public void onDestroy() {
		if (cdTimer != null) {
			cdTimer.cancel();
		}
		productImg_list = null;
		speicList = null;
		super.onDestroy();
	}

	/**
	 * Reads the EditText of the most recently created view, or the count it held when that view
	 * was destroyed. An empty or unreadable count gives 0.
	 */
	public static int getGoodsCounts() {
		try {
			return Integer.valueOf(buyCount != null ? buyCount.getText().toString() : lastCount);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Null until a spec reply arrives, and again after the chosen tag is tapped a second time.
	 */
	public static String getGoodsGuiGe() {
		return speic;
	}

	/**
	 * False until a spec reply arrives or a tag is tapped.
	 */
	public static boolean getGoodsIsChoose() {
		return isChoose;
	}

	/**
	 * Implemented by the host: setIsVisiable receives each parsed info reply, and isCollected
	 * receives the goods id of a newly tapped spec.
	 */
	public interface ProductDetail {
		public void setIsVisiable(ProductInfo productInfo);

		public void isCollected(String goodsId);
	}

	/**
	 * Returns the id last set by initData or by a spec tap, whichever came later.
	 */
	public static String getGoodsId() {
		return goods_id;
	}

}
