/*
 * Runs the order checkout screen. It reads a GetCheckOut from the launching intent and fills in
 * the goods, totals, fee and tax. It then loads the delivery address and the shipping options from
 * the server on background threads. Each request pairs parameter names and values in two
 * SparseArrays with the session values from MyApplication, calls ClientExam.main, and posts the
 * raw response string to the one handler, which updates views on the main thread by switching on
 * msg.what. The chosen address_id, shipping code, bonus id and realprice are kept in fields and
 * sent together by setOrderNo. A returned order number opens PaymentMethodActivity and closes this
 * screen.
 */
package com.business.android.westportshopping.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.business.android.westportshopping.R;
import com.business.android.westportshopping.adapter.CourierAdapter;
import com.business.android.westportshopping.adapter.JieSuanPriceAdapter.taxsExplain;
import com.business.android.westportshopping.adapter.SettleGoodsListAdapter;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.app.BaseActivity;
import com.business.android.westportshopping.app.MyApplication;
import com.business.android.westportshopping.object.GetCheckOut;
import com.business.android.westportshopping.object.OrderNo;
import com.business.android.westportshopping.object.ReceivingAddress;
import com.business.android.westportshopping.object.RedPacket;
import com.business.android.westportshopping.object.RedPrice;
import com.business.android.westportshopping.object.ResultOBJ;
import com.business.android.westportshopping.object.Shipping;
import com.business.android.westportshopping.util.ClientExam;
import com.business.android.westportshopping.util.CustomToast;
import com.business.android.westportshopping.util.JsonUtil;
import com.business.android.westportshopping.util.MyDialog;
import com.business.android.westportshopping.util.NumFormat;
import com.business.android.westportshopping.view.MyListView;

import java.util.List;

/**
 * 结算页面
 */
public class SettleAccountsActivity extends BaseActivity implements
		OnClickListener, taxsExplain {
	/**
	 * Serves both as the handler message type for the address response and as the request code for
	 * the address picker, so the two uses are told apart only by whether they arrive in
	 * handleMessage or onActivityResult.
	 */
	private static final int GETADDRESS = 0x1201;
	/**
	 * Result code set when leaving through the back view.
	 */
	public static final int RESULT_CODE = 620;
	/**
	 * Loading dialog shown while the address and order requests run and dismissed in their handler
	 * cases; the shipping and price requests don't show it.
	 */
	Dialog loadDialog;
	/**
	 * 商品详情list
	 */
	MyListView goods_lv;
	/**
	 * Raw goods list string from the intent extra "goodList", passed unchanged to the shipping,
	 * price, red packet and order requests.
	 */
	private String goodList;
	/**
	 * 用于获取地址的地址id
	 */
	String address_id;

	/**
	 * Request code for RedPacketActivity, whose result is read under the "hongbao" extra.
	 */
	private static final int GETCHOOSEHONGBAO = 0x1213;
	/**
	 * 商品总价 活动优惠后的金额
	 */
	TextView settleAccounts_actualPrice;
	/**
	 * 商品总数
	 */
	TextView count;
	/**
	 * 商品总价
	 */
	TextView goods_price;
	/**
	 * 收货人姓名
	 */
	TextView name;
	/**
	 * 收货人电话
	 */
	TextView tel;
	/**
	 * 收货人地址
	 */
	TextView address;
	/**
	 * 送到
	 */
	TextView toAddress;

	/**
	 * 红包张数
	 */
	TextView hongbaocount;

	/**
	 * 红包信息
	 */
	TextView hongbaoInfo;
	int hongbaoPosition;

	String price;
	/**
	 * Bonus id of the chosen red packet. Empty means none; a failed price response resets it to
	 * empty so the order is placed without a packet.
	 */
	String bonun_sn = "";
	/*
	 * 数据封装对象
	 */
	GetCheckOut checkout;
	/**
	 * Message type for the setOrder response.
	 */
	private static final int GETORDERNO = 0x1212;

	private RelativeLayout courier;
	private TextView courierTv;
	private TextView priceAll;
	private TextView fee;
	private TextView tax;
	private RelativeLayout redPackage;
	private TextView redPackageTv;
	private CourierAdapter adapter;

	private ImageView taxSm;
	/**
	 * Null until the shipping response arrives, so the click handlers check it before use.
	 */
	private List<Shipping> shippingList;
	private MyListView lv;
	private static final int GET_SHINPPING = 102176017;
	private static final int GET_PRICE = 0x1418;
	/**
	 * Sent as "shipping" in setOrderNo. It stays 0 unless the server returns exactly one option or
	 * the user picks one from the list.
	 */
	private int code;// 配送方式 默认为0
	private boolean isOpened = false; // 配送方式列表展开标示
	float goodsPriceAll;
	/** 订单实付款 */
	String realprice;
	String bouns_listString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView has to run first, because initData writes to the views and loadDialog that
		// initView creates.
		setContentLayout(R.layout.settle_accounts_layout);
		initView();
		initData();

	}

	private void initData() {
		// Expects a GetCheckOut under the "price" extra; if it is absent, checkout is null and the
		// getGoodcounts calls below throw.
		checkout = (GetCheckOut) getIntent().getSerializableExtra("price");

		// 商品列表相关数据
		SettleGoodsListAdapter sgadapter = new SettleGoodsListAdapter(this,
				checkout.getGoodslist());
		goods_lv.setAdapter(sgadapter);
		// realprice starts as the checkout amount and is replaced by the server amount once a red
		// packet is applied.
		realprice = String.valueOf(checkout.getGoodcounts().getAmountall());
		// 总数量
		count.setText("共计" + checkout.getGoodcounts().getChecked_numall()
				+ "件商品");
		// 设置总价
		goods_price.setText("合计："
				+ getResources().getString(R.string.yuan)
				+ NumFormat.getInstance().formatFloat(
						checkout.getGoodcounts().getGoods_priceall()));
		priceAll.setText(getResources().getString(R.string.yuan)
				+ NumFormat.getInstance().formatFloat(
						checkout.getGoodcounts().getGoods_priceall()));
		fee.setText(getResources().getString(R.string.yuan)
				+ NumFormat.getInstance().formatFloat(
						checkout.getGoodcounts().getFree()));
		tax.setText(getResources().getString(R.string.yuan)
				+ NumFormat.getInstance().formatFloat(
						checkout.getGoodcounts().getTax_feeall()));
		// The discount row reads 0.00 until a packet is chosen.
		redPackageTv.setText(getResources().getString(R.string.yuan) + "0.00");

		// 用于获取使用的金额
		goodList = getIntent().getStringExtra("goodList");
		// Shipping and address requests run at the same time, so their responses can arrive in
		// either order; each handler case touches different views.
		getCourier(goodList);

		settleAccounts_actualPrice.setText(getResources().getString(
				R.string.yuan)
				+ " "
				+ NumFormat.getInstance().formatFloat(
						checkout.getGoodcounts().getAmountall()));
		// Loads the address whose id is held in MyApplication.address_id; the response sets this
		// activity's own address_id field.
		getAddress(MyApplication.address_id);
		// 税费说明
		taxSm.setOnClickListener(this);
		// 设置配送方式选中
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes shippingList directly, which matches the adapter because the
				// adapter was refreshed with this same list.
				courierTv.setText(shippingList.get(position).getMsg());
				code = shippingList.get(position).getCode();// 得到方式code
				lv.setVisibility(View.GONE);
				isOpened = false;
				courierTv.setSelected(false);
				// All flags are cleared before the tapped item is marked, so only one option shows
				// as chosen when the adapter redraws.
				setDefault();
				shippingList.get(position).setChoose(true);
				adapter.refresh(shippingList);
			}
		});
	}

	/**
	 * 配送方式选中设置为false
	 */
	private void setDefault() {
		for (int i = 0; i < shippingList.size(); i++) {
			shippingList.get(i).setChoose(false);
		}
	}

	// 税费说明
	private void taxExplain() {
		final View layout = LayoutInflater.from(this).inflate(
				R.layout.tax_sm, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		// The dialog is shown first and its window content is then replaced with the inflated
		// layout; the i_konw view only dismisses it.
		dialog.show();
		dialog.getWindow().setContentView(layout);
		TextView btnCancel = (TextView) layout.findViewById(R.id.i_konw);
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		lv = (MyListView) findViewById(R.id.courier_lv);
		// shippingList is still null here; the adapter gets the real list later through refresh in
		// the GET_SHINPPING case.
		adapter = new CourierAdapter(this, shippingList);
		lv.setAdapter(adapter);
		priceAll = (TextView) findViewById(R.id.settleAccounts_courier_price);
		fee = (TextView) findViewById(R.id.settleAccounts_courier_free);
		tax = (TextView) findViewById(R.id.settleAccounts_courier_tax);
		redPackage = (RelativeLayout) findViewById(R.id.settleAccounts_courier_yh_rl);
		redPackageTv = (TextView) findViewById(R.id.settleAccounts_courier_yh);
		taxSm = (ImageView) findViewById(R.id.sm_img);
		// Tax note view that taxs() shows or hides.
		sm = (TextView) findViewById(R.id.sm_tv);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.settleAccounts_chooseRedPacket)
				.setOnClickListener(this);
		findViewById(R.id.settleAccounts_pay).setOnClickListener(this);
		findViewById(R.id.settleAccounts_address).setOnClickListener(this);
		loadDialog = MyDialog.createLoadingDialog(this, "请稍后", false);
		settleAccounts_actualPrice = (TextView) findViewById(R.id.settleAccounts_actualPrice);
		count = (TextView) findViewById(R.id.settleAccounts_goodsNum);
		goods_price = (TextView) findViewById(R.id.settleAccounts_goodsPrices);
		goods_lv = (MyListView) findViewById(R.id.settleAccounts_lv);
		name = (TextView) findViewById(R.id.settleAccounts_name);
		tel = (TextView) findViewById(R.id.settleAccounts_tel);
		address = (TextView) findViewById(R.id.settleAccounts_recvieyAddress);
		toAddress = (TextView) findViewById(R.id.settleAccounts_toaddress);
		hongbaocount = (TextView) findViewById(R.id.settleAccounts_redPacketCounts);
		hongbaoInfo = (TextView) findViewById(R.id.settleAccounts_redPacketPrice);
		courier = (RelativeLayout) findViewById(R.id.settleAccounts_courier_rl);
		courierTv = (TextView) findViewById(R.id.settleAccounts_courier);
		courier.setOnClickListener(this);
	}

	/*
	 * 获取地址的接口
	 */
	private void getAddress(final String address_id) {
		// Shown before the worker starts; the GETADDRESS handler case dismisses it.
		loadDialog.show();
		new Thread() {
			public void run() {
				// Entries at the same index in key and value form one request parameter, here
				// indexes 0 to 3.
				SparseArray<String> key = new SparseArray<String>();
				SparseArray<String> value = new SparseArray<String>();
				key.put(0, "uid"); // 用户唯一标识
				value.put(0, MyApplication.uid);
				key.put(1, "rcodecookies"); // 验证码
				value.put(1, MyApplication.rcodecookies);
				key.put(2, "useridcookies"); // 用户id
				value.put(2, MyApplication.useridcookies);
				key.put(3, "address_id"); // 地址id
				value.put(3, address_id);

				// Blocking network call, kept off the main thread; the handler treats a null
				// result as no data.
				String s = ClientExam.main(key, value, "http://app.shop.example/User/",
						"GetAddressid");
				// 通过消息机制，在队列中获得数据
				Message msg = handler.obtainMessage();
				msg.obj = s;
				msg.what = GETADDRESS;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/*
	 * 获取快递的接口
	 */
	private void getCourier(final String goods_list) {
		// Unlike getAddress, this request shows no loading dialog.
		new Thread() {
			public void run() {
				SparseArray<String> key = new SparseArray<String>();
				SparseArray<String> value = new SparseArray<String>();
				key.put(0, "uid"); // 用户唯一标识
				value.put(0, MyApplication.uid);
				key.put(1, "rcodecookies"); // 验证码
				value.put(1, MyApplication.rcodecookies);
				key.put(2, "useridcookies"); // 用户id
				value.put(2, MyApplication.useridcookies);
				key.put(3, "goods_list");
				value.put(3, goods_list);

				String s = ClientExam.main(key, value, "http://app.shop.example/Flow/",
						"addshipping");
				// 通过消息机制，在队列中获得数据
				Message msg = handler.obtainMessage();
				msg.obj = s;
				msg.what = GET_SHINPPING;
				handler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onkeyDown = false;
		// 如果keycode等于返回键 同时按下时间为按一次
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			setResult(620);
			finish();
			onkeyDown = true;
		} else {
			onkeyDown = super.onKeyDown(keyCode, event);
		}
		return onkeyDown;
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETADDRESS:
				loadDialog.dismiss();
				if (msg.obj != null) {
					// The response is parsed twice, once as an address and once as a generic
					// result. The address wins, and the generic result is used only for its
					// message when no address was parsed.
					ReceivingAddress re = JsonUtil.parseReceivingAddress((String) msg.obj);
					ResultOBJ ro = JsonUtil.parsePublic((String) msg.obj);
					if (re != null) {
						address_id = re.getAddress_id();
						String person = "";
						if (re.getConsignee() != null) {
							// Spaces are stripped from the consignee name and the address before
							// display.
							person = re.getConsignee().replace(" ", "");
						}
						name.setText("收货人:" + person);
						tel.setText(re.getMobile());
						address.setText("收货地址:"
								+ (re.getAddress() != null ? re.getAddress()
										.replace(" ", "") : ""));

						String s = (re.getAddress() != null ? re.getAddress()
								.replace(" ", "") : "");

						toAddress.setText("送至:" + s);
					} else {
						if (ro != null) {
							// Codes 10000 and 10025 show nothing; any other code shows the server
							// message as a toast.
							if ((ro.getCode() != 10000)
									&& (ro.getCode() != 10025)) {
								CustomToast.showToast(
										SettleAccountsActivity.this,
										ro.getMsg(), ConfigApi.TOAST_TIME);
							}
						}

					}
				}
				break;
			case GETORDERNO:
				// 请求到orderNo之后跳转至支付方式页面
				loadDialog.dismiss();
				if (msg.obj != null) {
					OrderNo orderNo = JsonUtil
							.parseOrderNo((String) msg.obj);
					ResultOBJ ro = JsonUtil
							.parsePublic((String) msg.obj);
					// On success the OrderNo is turned into a JSON string with fastjson and passed
					// as "OrderNo", along with isSttletoPay true. finish() then removes this
					// screen from the back stack.
					if (orderNo != null) {
						try {
							Intent intent = new Intent(
									SettleAccountsActivity.this,
									PaymentMethodActivity.class);
							String s = JSON.toJSONString(orderNo);
							intent.putExtra("OrderNo", s);
							intent.putExtra("isSttletoPay", true);
							startActivity(intent);
							finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						if (ro != null) {
							// Here only code 10000 stays silent.
							if (ro.getCode() != 10000) {
								CustomToast.showToast(
										SettleAccountsActivity.this,
										ro.getMsg(), ConfigApi.TOAST_TIME);
							}
						}
					}
				}
				break;
			// 获取配送方式
			case GET_SHINPPING:
				if (msg.obj != null) {
					// Replaces the field with the parsed list; if parsing gives null, the field
					// becomes null and the courier row's clickability is left as it was.
					shippingList = JsonUtil.getShipping((String) msg.obj);
					if (shippingList != null) {
						adapter.refresh(shippingList);
						// With zero options, code is 0 and the text is blank. With one option it
						// is chosen and locked. With more, for example two, the row stays tappable
						// and code stays 0 until the user picks one.
						if (shippingList.size() == 0) {
							code = 0;
							courierTv.setText("");
							courier.setClickable(false);
						} else if (shippingList.size() == 1) {
							code = shippingList.get(0).getCode();
							courierTv.setText(shippingList.get(0).getMsg());
							courier.setClickable(false);
						} else {
							courier.setClickable(true);
						}
					}
				} else {
					// With no response the row is locked, so the list can't be opened.
					courier.setClickable(false);
				}
				break;
			case GET_PRICE:
				if (msg.obj != null) {
					// 得到计算后的价格
					RedPrice redPrice = JsonUtil.getRedPrice((String) msg.obj);
					ResultOBJ resultOBJ = JsonUtil.parsePublic((String) msg.obj);
					// The server's string amounts replace every total and realprice. The discount
					// row shows bonusprice negated: a bonusprice of 10 displays as a minus sign,
					// the yuan symbol and the formatted 10.
					if (redPrice != null) {
						priceAll.setText(getResources().getString(R.string.yuan)
								+ NumFormat.getInstance().formatString(
										redPrice.getGoods_priceall()));
						fee.setText(getResources().getString(R.string.yuan)
								+ NumFormat.getInstance().formatString(
										redPrice.getFree()));
						tax.setText(getResources().getString(R.string.yuan)
								+ NumFormat.getInstance().formatString(
										redPrice.getTax_feeall()));

						settleAccounts_actualPrice
								.setText(getResources().getString(R.string.yuan)
										+ NumFormat.getInstance().formatString(
												redPrice.getAmountall()));
						realprice = redPrice.getAmountall();
						redPackage.setVisibility(View.VISIBLE);
						redPackageTv.setText("-"
								+ getResources().getString(R.string.yuan)
								+ NumFormat.getInstance().formatString(
										redPrice.getBonusprice()));
						hongbaoInfo.setText("已选择1个红包");
					} else if (resultOBJ != null) {
						redPackage.setVisibility(View.GONE);
						redPackageTv
								.setText(getResources().getString(R.string.yuan)
										+ "0.00");
						hongbaoInfo.setText("未选择红包");
						bonun_sn = "";
						realprice = String.valueOf(checkout.getGoodcounts().getAmountall());
						settleAccounts_actualPrice.setText(getResources().getString(
								R.string.yuan)
								+ " "
								+ NumFormat.getInstance().formatFloat(
										checkout.getGoodcounts().getAmountall()));
						// Toast only when the code differs from 10000.
						if (resultOBJ.getCode() != 10000) {
							CustomToast.showToast(
									SettleAccountsActivity.this,
									resultOBJ.getMsg(), ConfigApi.TOAST_TIME);
						}

					}
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.back:
			setResult(RESULT_CODE);
			finish();
			break;
		case R.id.settleAccounts_address:
			// 点击地址进入选择地址页面
			intent = new Intent(this, ShippingAddressActivity.class);
			// Sends the current address id to the picker, which returns a ReceivingAddress under
			// "receiving".
			intent.putExtra("address_id", address_id);
			startActivityForResult(intent, GETADDRESS);

			break;
		case R.id.settleAccounts_chooseRedPacket:// 选择优惠券
			intent = new Intent(this, RedPacketActivity.class);
			// Passes flag 1 and the goods list to the packet picker; the chosen packet comes back
			// in onActivityResult.
			intent.putExtra("flag", 1);
			intent.putExtra("goodList", goodList);
			startActivityForResult(intent, GETCHOOSEHONGBAO);
			break;
		case R.id.settleAccounts_courier_rl:
			if (shippingList != null) {
				if (shippingList.size() > 1) {
					// The list opens and closes only when there are at least two options; with one
					// or none, tapping does nothing.
					if (isOpened) {
						lv.setVisibility(View.GONE);
						isOpened = false;
						courierTv.setSelected(false);

					} else {
						lv.setVisibility(View.VISIBLE);
						isOpened = true;
						courierTv.setSelected(true);
					}
				}
			}
			break;
		case R.id.sm_img:
			taxExplain();
			break;
		case R.id.settleAccounts_pay:// 确认支付
			// The name view is filled only after an address is parsed, so its text being non-empty
			// means an address has loaded.
			if (name.getText().toString().length() > 0) {
				loadDialog.show();
				// jifen is always 0 here. realprice is either the checkout amount or the server
				// amount after a packet was applied.
				setOrderNo(goodList, address_id, bonun_sn, 0, realprice);
			} else {
				CustomToast.showToast(SettleAccountsActivity.this,
						"亲，请填写收货地址！", ConfigApi.TOAST_TIME);
			}
			break;
		default:
			break;
		}
	}

	private TextView sm;

	/*
	 * 提交订单接口
	 */
	private void setOrderNo(final String goodslist, final String addressid,
			final String bounssn, final int jifen, final String price) {
		new Thread() {
			public void run() {
				SparseArray<String> key = new SparseArray<String>();
				SparseArray<String> value = new SparseArray<String>();
				key.put(0, "uid"); // 用户唯一标识
				value.put(0, MyApplication.uid);
				key.put(1, "rcodecookies"); // 验证码
				value.put(1, MyApplication.rcodecookies);
				key.put(2, "useridcookies"); // 用户id
				value.put(2, MyApplication.useridcookies);
				key.put(3, "goods_list");
				value.put(3, goodslist);
				key.put(4, "addressid");
				value.put(4, "" + addressid); // 地址id
				key.put(5, "bounssn");
				value.put(5, bounssn);
				key.put(6, "jifen");
				value.put(6, "" + jifen);
				key.put(7, "pric");
				value.put(7, price);
				key.put(8, "isapp");
				value.put(8, "1");
				key.put(9, "shipping");
				// code is read when the worker runs, not captured as a parameter like the other
				// values.
				value.put(9, code + ""); // 配送方式code
				String s = ClientExam.main(key, value, "http://app.shop.example/Flow/",
						"setOrder");

				// 通过消息机制，在队列中获得数据
				Message msg = handler.obtainMessage();
				msg.obj = s;
				msg.what = GETORDERNO;
				handler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ReceivingAddress re;
		RedPacket hr;

		// Only RESULT_OK is handled, so a cancelled picker leaves the current state unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case GETADDRESS:
				re = (ReceivingAddress) data
						.getSerializableExtra("receiving");
				// 当前地址和之前地址不一致时，才更新，否则重新获取地址
				if (re != null && !re.getAddress_id().equals(address_id)) {

					String per = "";
					if (re.getConsignee() != null) {
						per = re.getConsignee().replace(" ", "");
					}
					name.setText("收货人:" + per);
					tel.setText(re.getMobile());
					address.setText("收货地址:"
							+ (re.getAddresslist() != null ? re
									.getAddresslist().replace(" ", "") : ""));
					String s = (re.getAddresslist() != null ? re
							.getAddresslist().replace(" ", "") : "");
					toAddress.setText("送至:" + s);
					address_id = re.getAddress_id();
				} else {
					getAddress(address_id);
				}
				break;
			case GETCHOOSEHONGBAO:
				hr = (RedPacket) data.getSerializableExtra("hongbao");
				if (hr != null) {
					// bonun_sn is set right after the request starts, but before the response can
					// be handled, because both this method and handleMessage run on the main
					// thread.
					setOrderPrice(goodList, hr.getBonus_id());
					bonun_sn = hr.getBonus_id();
				}
				break;

			default:
				break;
			}

		}
	}

	/**
	 * 获取订单价格接口
	 * 
	 * @param goodslist
	 *            购物车list
	 * @param boundId
	 *            现金红包的id
	 */
	private void setOrderPrice(final String goodslist, final String boundId) {
		// Its response goes to GET_PRICE, which either applies the packet's amounts or clears the
		// packet.
		new Thread() {
			public void run() {
				SparseArray<String> key = new SparseArray<String>();
				SparseArray<String> value = new SparseArray<String>();
				key.put(0, "uid"); // 用户唯一标识
				value.put(0, MyApplication.uid);
				key.put(1, "rcodecookies"); // 验证码
				value.put(1, MyApplication.rcodecookies);
				key.put(2, "useridcookies"); // 用户id
				value.put(2, MyApplication.useridcookies);
				key.put(3, "goods_list");
				value.put(3, goodslist);
				key.put(4, "bonus_id");
				// The "" prefix turns a null id into the text "null" instead of a null value.
				value.put(4, "" + boundId);
				String s = ClientExam.main(key, value, "http://app.shop.example/Flow/",
						"getPricecheckout");
				Message msg = handler.obtainMessage(); // 通过消息机制，在队列中获得数据
				msg.obj = s;
				msg.what = GET_PRICE;
				handler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void taxs(boolean isSelected) {
		if (isSelected) {
			sm.setVisibility(View.VISIBLE);
		} else {
			sm.setVisibility(View.GONE);
		}
	}
}
