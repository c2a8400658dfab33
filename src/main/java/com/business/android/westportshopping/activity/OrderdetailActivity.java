/*
 * Shows one order's details and lets the user pay for, cancel, confirm receipt of, or track it.
 * onCreate binds the views, reads the order id from the launching intent and fetches the order on
 * a background thread. Each request made here posts its raw JSON result to the shared handler,
 * which parses it and updates the views, and the pay button hands that same handler to
 * Util.flowcheckoutliji. setOrderDetailInfo fills the text fields, goods list and totals, while
 * setShow picks the visible action buttons from the order, shipping and pay status codes. Confirm
 * and cancel set index, which finish turns into a result carrying the list position back to the
 * caller.
 */
package com.business.android.westportshopping.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.business.android.westportshopping.R;
import com.business.android.westportshopping.adapter.OrderDetailGoodsAdapter;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.app.BaseActivity;
import com.business.android.westportshopping.app.MyApplication;
import com.business.android.westportshopping.object.Goodcounts;
import com.business.android.westportshopping.object.OrderDetail;
import com.business.android.westportshopping.object.OrderDetailAddress;
import com.business.android.westportshopping.object.OrderDetailGoods;
import com.business.android.westportshopping.object.OrderNo;
import com.business.android.westportshopping.object.OrderResultObject;
import com.business.android.westportshopping.util.ClientExam;
import com.business.android.westportshopping.util.CustomToast;
import com.business.android.westportshopping.util.Flowcheckoutliji;
import com.business.android.westportshopping.util.FlowcheckoutlijiTrade;
import com.business.android.westportshopping.util.JsonUtil;
import com.business.android.westportshopping.util.MyDialog;
import com.business.android.westportshopping.util.NumFormat;
import com.business.android.westportshopping.util.ThreadPool;
import com.business.android.westportshopping.util.Util;
import com.business.android.westportshopping.view.MyListView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderdetailActivity extends BaseActivity implements View.OnClickListener {
	TextView goodsType, userId, order_sn, wuliu, status, name, tel, address,
			order_time, summation, goodsCount;
	/**
	 * Order id from the launching intent, reused by the fetch, confirm, cancel and pay requests on
	 * this screen.
	 */
	String order_id;
	MyListView orderdetail_lv;
	ScrollView scrollView;
	Button comfirm, cancle, buyNow, evaluate, check;
	TextView orderdetail_info;
	/**
	 * Message what codes that route results in the handler; each must differ from the others and
	 * from the checkout code 4629, or results would reach the wrong case.
	 */
	private static final int CANCLEORDER = 4041;
	private static final int COMFIRMORDER = 4042;
	private static final int GETORDER = 16448;
	/**
	 * Latest successfully parsed detail; a failed reload keeps the previous one.
	 */
	OrderDetail orderDetail;
	String invoice_no;
	/**
	 * Built with the no-argument constructor, so it binds to the Looper of the thread that
	 * constructs the activity, the main thread; worker threads post results here so view updates
	 * run on it. Each result case dismisses loadDialog, pairing with the show() call made before
	 * its request.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			// checkout result posted by Util.flowcheckoutliji
			case 4629:
				loadDialog.dismiss();
				if (msg.obj != null) {
					Flowcheckoutliji fl = JSON.parseObject(msg.obj.toString(),
							Flowcheckoutliji.class);
					if (fl != null) {
						// 10000 is the success code checked by every response case here; any other
						// code shows the server's message and stays on this screen.
						if (fl.getCode() == 10000) {

							FlowcheckoutlijiTrade trade = fl.getTrade();
							// OrderNo travels as a JSON string and surplus as a separate double,
							// so PaymentMethodActivity must read both extras under these keys.
							OrderNo no = new OrderNo(trade.getMyyue(),
									trade.getXupay(), trade.getOrder_sn());
							Intent intent = new Intent(OrderdetailActivity.this,
									PaymentMethodActivity.class);
							intent.putExtra("OrderNo", JSON.toJSONString(no));
							intent.putExtra("surplus", trade.getSurplus()
									.doubleValue());
							startActivity(intent);

						} else {
							CustomToast.showToast(OrderdetailActivity.this,
									fl.getMsg(), ConfigApi.TOAST_TIME);
						}
					}
				}
				break;
			// Cancel result; unlike confirm, success closes the screen instead of reloading it.
			case CANCLEORDER:
				loadDialog.dismiss();
				if (msg.obj != null) {
					OrderResultObject cancle_obj = JsonUtil
							.parseOrderResult(msg.obj.toString());
					if (cancle_obj != null) {
						if (cancle_obj.getCode() == 10000) {
							CustomToast.showToast(OrderdetailActivity.this,
									cancle_obj.getEdtion(), ConfigApi.TOAST_TIME);
							// index must be set before finish() because finish reads it to
							// report the cancellation.
							index = 2;
							finish();

						} else {
							CustomToast.showToast(OrderdetailActivity.this,
									cancle_obj.getEdtion(), ConfigApi.TOAST_TIME);
						}
					}
				}

				break;
			case COMFIRMORDER:
				loadDialog.dismiss();
				if (msg.obj != null) {
					OrderResultObject cf_obj = JsonUtil
							.parseOrderResult(msg.obj.toString());
					if (cf_obj != null) {
						if (cf_obj.getCode() == 10000) {
							// Reloads the order so setShow redraws the buttons for the new status;
							// index 1 makes finish report isConfirm true.
							getOrderDeail(order_id);
							index = 1;
							CustomToast.showToast(OrderdetailActivity.this,
									cf_obj.getEdtion(), ConfigApi.TOAST_TIME);

						} else {
							CustomToast.showToast(OrderdetailActivity.this,
									cf_obj.getEdtion(), ConfigApi.TOAST_TIME);
						}
					}
				}

				break;

			case GETORDER:
				// The scroll view is revealed even when the result is null or unparsable. In that
				// case the fields and orderDetail keep what they held before.
				scrollView.setVisibility(ScrollView.VISIBLE);
				if (msg.obj != null) {
					OrderDetail parsed = JsonUtil.parseOrderDetail(msg.obj.toString());
					if (parsed != null) {
						orderDetail = parsed;
						setOrderDetailInfo(orderDetail);
					}
				}
				// Dismissed only after the views are filled, so the loading dialog covers the
				// whole update.
				loadDialog.dismiss();
				break;

			default:
				break;
			}
		};

	};
	private TextView payType;
	private TextView payTypeMoney;
	private TextView goodsPrice;
	private TextView goodsTax;
	private TextView free;
	private TextView yh;
	private TextView yue;
	private TextView temp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.orderdetail_layout);

		// Order matters: initView creates loadDialog and binds the views before initData starts
		// the fetch that shows the dialog, and the handler later writes to those views.
		initView();
		initData();
		initEvent();
	}

	private void initEvent() {
		findViewById(R.id.back).setOnClickListener(this);
		comfirm.setOnClickListener(this);
		check.setOnClickListener(this);
		cancle.setOnClickListener(this);
		buyNow.setOnClickListener(this);
		evaluate.setOnClickListener(this);
	}

	private void initData() {
		// A missing extra leaves order_id null, and it is passed on unchanged as the orderid
		// value.
		order_id = getIntent().getStringExtra("order_id");
		getOrderDeail(order_id);
	}

	/**
	 * Expects the parsed detail to carry non-null address and count blocks; both are dereferenced
	 * without checks.
	 */
	protected void setOrderDetailInfo(final OrderDetail orderDetail) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		final OrderDetailAddress address = orderDetail.getAddress();
		setShow(address.getOrder_status(), address.getShipping_status(),
				address.getPay_status());
		name.setText("姓名 : " + address.getUname());
		tel.setText("电话 : " + address.getTel());
		this.address.setText("地址 : " + address.getAddress());
		userId.setText("身份证: " + address.getNric());
		order_sn.setText("订单编号 : " + address.getSn());
		goodsType.setText("商品类型: " + address.getTypename());
		wuliu.setText("配送方式: " + address.getShippingname());
		// Kept in fields so the check-logistics button can forward invoice_no and shipping_id
		// after the fill.
		trade_no = address.getSn();
		invoice_no = address.getInvoice_no();
		shipping_id = address.getShipping_id();
		SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// add_time is treated as seconds: appending "000" to its digits multiplies it by 1000 to
		// get the milliseconds Date needs, e.g. 12 becomes 12000.
		order_time.setText("下单时间 : "
				+ myFmt2.format(
				new Date(Long.valueOf(address.getAdd_time().getTime()
						+ "000")))+"");
		OrderDetailGoodsAdapter ODGAdapter = new OrderDetailGoodsAdapter(this,
				orderDetail.getGoods());
		orderdetail_lv.setAdapter(ODGAdapter);
		orderdetail_lv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// Reads the detail passed to this call, captured by the listener, not the
						// field, so clicks stay tied to the list the adapter shows even after
						// finish clears the field.
						String goods_id = ((OrderDetailGoods) orderDetail.getGoods().get(position))
								.getGoods_id();
						Intent intent = new Intent(OrderdetailActivity.this,
								ProductDetailsActivity.class);
						intent.putExtra("goods_id", goods_id);
						startActivity(intent);
					}
				});
		// Keeps the embedded list from taking focus; the scroll to y 10 then leaves the page near
		// its top after the list is filled.
		orderdetail_lv.setFocusable(false);
		scrollView.smoothScrollTo(0, 10);
		// All money values below come from this count block and are formatted by NumFormat behind
		// the yuan prefix from resources.
		final Goodcounts gc = orderDetail.getCount();
		ordersummation = gc.getAmountall();
		goodsCount.setText("共计" + gc.getOrdergoodscount() + "件商品");
		goodsPrice.setText(getResources().getString(R.string.yuan)
				+ NumFormat.getInstance().formatFloat(gc.getGoods_priceall()));
		goodsTax.setText(getResources().getString(R.string.yuan)
				+ NumFormat.getInstance().formatFloat(gc.getTax_feeall()));
		free.setText(getResources().getString(R.string.yuan)
				+ NumFormat.getInstance().formatFloat(gc.getFree()));
		yh.setText(getResources().getString(R.string.yuan)
				+ NumFormat.getInstance().formatFloat(gc.getBonus()));
		yue.setText(getResources().getString(R.string.yuan)
				+ NumFormat.getInstance().formatFloat(gc.getSurplus()));
		// The pay-method row is shown only when a pay name exists and pay_status is 2 or 5; with a
		// name but another status the row keeps whatever visibility it already had.
		if (gc.getPay_name() != null && !gc.getPay_name().equals("")) {
			if (address.getPay_status() == 2 || address.getPay_status() == 5) {
				payType.setVisibility(View.VISIBLE);
				payTypeMoney.setVisibility(View.VISIBLE);
				payType.setText(gc.getPay_name());
				// Amount paid through the method is the total less balance and bonus, e.g. 100 -
				// 20 - 5 = 75.
				payTypeMoney.setText(NumFormat.getInstance().formatFloat(
						gc.getAmountall() - gc.getSurplus() - gc.getBonus()));
			}
		} else {
			payType.setVisibility(View.GONE);
			payTypeMoney.setVisibility(View.GONE);

		}
		// pay_status 0 or 1 is the unpaid case, as in setShow: the label reads amount payable and
		// the figure is the same total less surplus and bonus. Other statuses show the full
		// amountall under the already-paid label.
		if (address.getPay_status() == 0 || address.getPay_status() == 1) {
			summation
					.setText(getResources().getString(R.string.yuan)
							+ " "
							+ NumFormat.getInstance().formatFloat(
							gc.getAmountall() - gc.getSurplus()
									- gc.getBonus()));
			temp.setText("应付总额：");
		} else {
			temp.setText("已付总额：");
			// amountall is appended unformatted here, unlike in the payable branch.
			summation.setText(getResources().getString(R.string.yuan) + " "
					+ gc.getAmountall());
		}

	}

	private void initView() {
		goodsType = (TextView) findViewById(R.id.orderdetail_goods_type);
		userId = (TextView) findViewById(R.id.orderdetail_id);
		wuliu = (TextView) findViewById(R.id.wl);
		payType = (TextView) findViewById(R.id.pay_type);
		payTypeMoney = (TextView) findViewById(R.id.pay_type_money);
		temp = (TextView) findViewById(R.id.orderdetail_sum_tem);
		goodsPrice = (TextView) findViewById(R.id.goods_price);
		goodsTax = (TextView) findViewById(R.id.goods_taxs);
		free = (TextView) findViewById(R.id.goods_free);
		yh = (TextView) findViewById(R.id.goods_yh);
		yue = (TextView) findViewById(R.id.goods_yue);
		// Created before any request, since every request path calls show() on it and each result
		// case dismisses it.
		loadDialog = MyDialog
				.createLoadingDialog(this, "请稍后", false);
		status = (TextView) findViewById(R.id.orderdetail_status);
		name = (TextView) findViewById(R.id.orderdetail_name);
		tel = (TextView) findViewById(R.id.orderdetail_tel);
		address = (TextView) findViewById(R.id.orderdetail_address);
		order_sn = (TextView) findViewById(R.id.orderdetail_sn);
		order_time = (TextView) findViewById(R.id.orderdetail_time);
		summation = (TextView) findViewById(R.id.orderdetail_summation);
		goodsCount = (TextView) findViewById(R.id.orderdeatil_counts);
		orderdetail_lv = (MyListView) findViewById(R.id.orderdetail_lv);
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		cancle = (Button) findViewById(R.id.orderdetail_cancelorder);
		buyNow = (Button) findViewById(R.id.orderdetail_pay);
		check = (Button) findViewById(R.id.orderdetail_check);
		comfirm = (Button) findViewById(R.id.orderdetail_comfirm);
		evaluate = (Button) findViewById(R.id.orderdetail_evaluate);
		orderdetail_info = (TextView) findViewById(R.id.orderdetail_info);
		// Each builder is made once, and each show() on it builds a fresh dialog. The listeners
		// are instance field initializers, so they already exist when passed here.
		confirmDialog = new AlertDialog.Builder(OrderdetailActivity.this);
		confirmDialog.setMessage("是否确认收货 ？");
		confirmDialog.setPositiveButton("确定", dialoglistener);
		confirmDialog.setNegativeButton("取消", dialoglistener);
		cancleDialog = new AlertDialog.Builder(OrderdetailActivity.this);
		cancleDialog.setMessage("是否取消订单 ？");
		cancleDialog.setPositiveButton("确定", cancleDialogListener);
		cancleDialog.setNegativeButton("取消", cancleDialogListener);
	}

	/**
	 * Runs on a new plain thread rather than ThreadPool. The key and value SparseArrays pair by
	 * index 0 to 3, and the same MyApplication session fields lead all three requests in this
	 * class.
	 */
	private void getOrderDeail(final String order_id) {

		loadDialog.show();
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
				key.put(3, "orderid");
				value.put(3, order_id);
				String result;
				result = ClientExam.main(key, value, "https://app.shop.example/User/",
						"GetOrderone");
				// obtainMessage takes a pooled Message; what selects the GETORDER case in the
				// handler.
				Message msg = handler.obtainMessage();
				msg.obj = result;
				msg.what = GETORDER;
				handler.sendMessage(msg);
			};
		}.start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.orderdetail_cancelorder:
			cancleDialog.show();

			break;
		// The loading dialog shown here is dismissed by the handler's checkout case.
		case R.id.orderdetail_pay:
			loadDialog.show();
			Util.flowcheckoutliji(handler, order_id);
			break;
		case R.id.orderdetail_comfirm:
			confirmDialog.show();

			break;
		// Forwards the invoice number and shipping id from the last loaded detail, plus the goods
		// list serialized to JSON with fastjson; orderDetail must already be loaded.
		case R.id.orderdetail_check:
			Intent intent = new Intent(OrderdetailActivity.this,
					ChecklogistActivity.class);
			intent.putExtra("invoice_no", invoice_no);
			intent.putExtra("shipping_id", shipping_id);
			String s = JSON.toJSONString(orderDetail.getGoods());
			intent.putExtra("goodsInfo", s);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in order and later matches overwrite earlier ones, so pay_status 5 always ends
	 * labelled refunded with every button hidden. When no branch matches, the buttons and status
	 * text keep their previous state. Example: order 1, pay 2, shipping 1 shows confirm and check
	 * and reads awaiting receipt.
	 */
	private void setShow(int order_status, int shipping_status, int pay_status) {
		// Unpaid states: only cancel and pay stay visible.
		if (order_status == 0 || order_status == 1) {
			if (pay_status == 0 || pay_status == 1) {
				comfirm.setVisibility(View.GONE);
				check.setVisibility(View.GONE);
				cancle.setVisibility(View.VISIBLE);
				buyNow.setVisibility(View.VISIBLE);
				evaluate.setVisibility(View.GONE);
				status.setText("等待付款");

			}
		}
		// Paid orders, meaning pay_status other than 0 or 1, branch on shipping_status: 0 awaits
		// shipment, 1 awaits receipt with confirm shown, 2 is completed; check stays visible in
		// all three.
		if (order_status == 1 && pay_status != 0 && pay_status != 1
				&& shipping_status == 0) {
			comfirm.setVisibility(View.GONE);
			check.setVisibility(View.VISIBLE);
			cancle.setVisibility(View.GONE);
			buyNow.setVisibility(View.GONE);
			evaluate.setVisibility(View.GONE);
			status.setText("待发货");

		}
		if (order_status == 1 && pay_status != 0 && pay_status != 1
				&& shipping_status == 1) {
			comfirm.setVisibility(View.VISIBLE);
			check.setVisibility(View.VISIBLE);
			cancle.setVisibility(View.GONE);
			buyNow.setVisibility(View.GONE);
			evaluate.setVisibility(View.GONE);
			status.setText("待收货");

		}
		if (order_status == 1 && pay_status != 0 && pay_status != 1
				&& shipping_status == 2) {
			comfirm.setVisibility(View.GONE);
			check.setVisibility(View.VISIBLE);
			cancle.setVisibility(View.GONE);
			buyNow.setVisibility(View.GONE);
			evaluate.setVisibility(View.GONE);
			status.setText("已完成");
		}
		// A cancelled order hides every action whatever its pay or shipping status; only the
		// pay_status 5 check below can still change the label.
		if (order_status == 2) {
			comfirm.setVisibility(View.GONE);
			check.setVisibility(View.GONE);
			cancle.setVisibility(View.GONE);
			buyNow.setVisibility(View.GONE);
			evaluate.setVisibility(View.GONE);
			status.setText("已取消");
		}
		if(pay_status==5){
			comfirm.setVisibility(View.GONE);
			check.setVisibility(View.GONE);
			cancle.setVisibility(View.GONE);
			buyNow.setVisibility(View.GONE);
			evaluate.setVisibility(View.GONE);
			status.setText("已退款");
		}


	}


	/**
	 * Maps one status code from 0 to 9 to a label and applies the matching button and info-text
	 * visibility as a side effect; any other code returns an empty string and changes nothing.
	 */
	private String getStatus(int status) {
		String s = "";
		switch (status) {
			case 0:
				s = "待付款";
				comfirm.setVisibility(View.GONE);
				check.setVisibility(View.GONE);
				cancle.setVisibility(View.VISIBLE);
				buyNow.setVisibility(View.VISIBLE);
				evaluate.setVisibility(View.GONE);
				orderdetail_info.setVisibility(View.GONE);
				break;
			case 1:
				s = "待付款";
				comfirm.setVisibility(View.GONE);
				check.setVisibility(View.GONE);
				cancle.setVisibility(View.VISIBLE);
				buyNow.setVisibility(View.VISIBLE);
				evaluate.setVisibility(View.GONE);
				orderdetail_info.setVisibility(View.GONE);
				break;
			case 2:
				s = "已取消";
				comfirm.setVisibility(View.GONE);
				check.setVisibility(View.GONE);
				cancle.setVisibility(View.GONE);
				buyNow.setVisibility(View.GONE);
				evaluate.setVisibility(View.GONE);
				orderdetail_info.setVisibility(View.GONE);
				orderdetail_info.setText("订单已取消");
				break;
			case 3:
				s = "失效";
				comfirm.setVisibility(View.GONE);
				check.setVisibility(View.GONE);
				cancle.setVisibility(View.GONE);
				buyNow.setVisibility(View.GONE);
				evaluate.setVisibility(View.GONE);
				orderdetail_info.setVisibility(View.GONE);
				orderdetail_info.setText("订单已失效");
				break;
			case 4:
				s = "待发货";
				comfirm.setVisibility(View.GONE);
				check.setVisibility(View.GONE);
				cancle.setVisibility(View.GONE);
				buyNow.setVisibility(View.GONE);
				evaluate.setVisibility(View.GONE);
				orderdetail_info.setVisibility(View.GONE);
				break;
			case 5:
				s = "已发货";
				comfirm.setVisibility(View.VISIBLE);
				check.setVisibility(View.VISIBLE);
				cancle.setVisibility(View.GONE);
				buyNow.setVisibility(View.GONE);
				evaluate.setVisibility(View.GONE);
				orderdetail_info.setVisibility(View.GONE);
				break;
			case 6:
				s = "已收货";
				comfirm.setVisibility(View.GONE);
				check.setVisibility(View.GONE);
				cancle.setVisibility(View.GONE);
				buyNow.setVisibility(View.GONE);
				evaluate.setVisibility(View.GONE);
				orderdetail_info.setVisibility(View.VISIBLE);
				orderdetail_info.setText("收货已确认");
				break;
			case 7:
				s = "收货已确认";
				comfirm.setVisibility(View.GONE);
				check.setVisibility(View.GONE);
				cancle.setVisibility(View.GONE);
				buyNow.setVisibility(View.GONE);
				evaluate.setVisibility(View.GONE);
				orderdetail_info.setVisibility(View.VISIBLE);
				orderdetail_info.setText("收货已确认");
				break;
			case 8:
				s = "退款中";
				comfirm.setVisibility(View.GONE);
				check.setVisibility(View.GONE);
				cancle.setVisibility(View.GONE);
				buyNow.setVisibility(View.GONE);
				evaluate.setVisibility(View.GONE);
				orderdetail_info.setVisibility(View.GONE);
				orderdetail_info.setText("订单退款中");
				break;
			case 9:
				s = "退款已确认";
				comfirm.setVisibility(View.GONE);
				check.setVisibility(View.GONE);
				cancle.setVisibility(View.GONE);
				buyNow.setVisibility(View.GONE);
				evaluate.setVisibility(View.GONE);
				orderdetail_info.setVisibility(View.GONE);
				orderdetail_info.setText("订单已退款");
				break;

			default:
				break;
		}
		return s;
	}

	Dialog loadDialog;
	// alert dialogs
	AlertDialog.Builder confirmDialog;
	AlertDialog.Builder cancleDialog;

	/**
	 * Receipt confirmation: the positive button starts comfirmOrder and the negative one only
	 * closes the dialog.
	 */
	DialogInterface.OnClickListener dialoglistener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
				case Dialog.BUTTON_POSITIVE:
					comfirmOrder();
					break;
				case Dialog.BUTTON_NEGATIVE:
					dialog.dismiss();
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Cancel confirmation: the positive button runs cancle() and the negative one only closes the
	 * dialog.
	 */
	DialogInterface.OnClickListener cancleDialogListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
				case Dialog.BUTTON_POSITIVE:
					cancle();
					break;
				case Dialog.BUTTON_NEGATIVE:
					dialog.dismiss();
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Set from amountall on each fill.
	 */
	float ordersummation;
	/**
	 * Result marker read by finish: -1 means nothing changed, 1 receipt confirmed, 2 order
	 * cancelled.
	 */
	int index = -1;
	String trade_no;
	int shipping_id;

	/**
	 * Also reached from the back button and from cancel success. When index is set, it returns
	 * RESULT_OK with the caller's position extra, 0 if absent, and isConfirm true for 1 or false
	 * for 2; with -1 no result is set.
	 */
	@Override
	public void finish() {
		orderDetail = null;
		if (index != -1) {
			Intent data = new Intent();
			data.putExtra("position", getIntent().getIntExtra("position", 0));
			if (index == 1) {
				data.putExtra("isConfirm", true);
			} else if (index == 2) {
				data.putExtra("isConfirm", false);
			}
			this.setResult(RESULT_OK, data);
		}
		super.finish();
	}

	/**
	 * Runs on ThreadPool, and its result arrives in the handler's COMFIRMORDER case.
	 */
	private void comfirmOrder() {

		loadDialog.show();
		ThreadPool.doExe(new Runnable() {

			@Override
			public void run() {
				SparseArray<String> key = new SparseArray<String>();
				SparseArray<String> value = new SparseArray<String>();
				key.put(0, "uid");
				value.put(0, MyApplication.uid);
				key.put(1, "rcodecookies");
				value.put(1, MyApplication.rcodecookies);
				key.put(2, "useridcookies");
				value.put(2, MyApplication.useridcookies);
				// Confirm and cancel send the intent's order id under the key order_sn, while the
				// fetch sends it as orderid.
				key.put(3, "order_sn");
				value.put(3, order_id);
				String result = ClientExam.main(key, value, "https://app.shop.example/User/",
						"QuerenOrder");
				Message msg = handler.obtainMessage();
				msg.obj = result;
				msg.what = COMFIRMORDER;
				handler.sendMessage(msg);
			}

		});
	}

	/**
	 * Same request shape as comfirmOrder, but it calls Quxiaoorder and routes the result to
	 * CANCLEORDER.
	 */
	private void cancle() {

		loadDialog.show();
		ThreadPool.doExe(new Runnable() {

			@Override
			public void run() {
				SparseArray<String> key = new SparseArray<String>();
				SparseArray<String> value = new SparseArray<String>();
				key.put(0, "uid");
				value.put(0, MyApplication.uid);
				key.put(1, "rcodecookies");
				value.put(1, MyApplication.rcodecookies);
				key.put(2, "useridcookies");
				value.put(2, MyApplication.useridcookies);
				key.put(3, "order_sn");
				value.put(3, order_id);
				String result = ClientExam.main(key, value, "https://app.shop.example/User/",
						"Quxiaoorder");
				Message msg = handler.obtainMessage();
				msg.obj = result;
				msg.what = CANCLEORDER;
				handler.sendMessage(msg);
			}

		});
	}
}
