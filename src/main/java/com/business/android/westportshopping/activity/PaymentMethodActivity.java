/*
 * Runs the checkout screen for one order: the user picks a payment method, can apply their account
 * balance, and pays either from the balance, through the Alipay SDK, or both. Every network call
 * runs on a new thread and posts its raw response to the shared handler, whose cases chain the
 * next step. Balance payment runs password check, then balance charge, then, if money is still
 * owed, Alipay signing. Alipay payment runs signing, the SDK, a payment-result report and a final
 * order-status check. The fields orderNO, needPrice, actualPrice and isPaySuccess carry state
 * between these steps.
 */
package com.business.android.westportshopping.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.business.android.westportshopping.R;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.app.BaseActivity;
import com.business.android.westportshopping.app.MyApplication;
import com.business.android.westportshopping.object.OrderNo;
import com.business.android.westportshopping.object.PayResult;
import com.business.android.westportshopping.object.ResultOBJ;
import com.business.android.westportshopping.object.UserInfo;
import com.business.android.westportshopping.object.YuePay;
import com.business.android.westportshopping.util.ClientExam;
import com.business.android.westportshopping.util.CustomToast;
import com.business.android.westportshopping.util.JsonUtil;
import com.business.android.westportshopping.util.MyDialog;
import com.business.android.westportshopping.util.NumFormat;
import com.business.android.westportshopping.util.Util;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;

public class PaymentMethodActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Message ids for the handler; each background call tags its response with one. YUEPASSWORD
	 * also serves as a request code in onActivityResult.
	 */
	private static final int GETSIGN = 4865;
	private static final int SDK_PAY_FLAG = 4866;
	private static final int GET_ISNOTPAY = 4867;
	private static final int RETURN_PAY = 4868;
	private static final int YUEPASSWORD = 4869;
	private static final int YUEPAY = 4870;
	private static final int GETUSER = 4871;
	ToggleButton pay_method_yueOnOff;
	RadioGroup pay_rdgp;
	TextView userprice, needprice;
	private Button payBt;
	/**
	 * False when the order arrived with a positive surplus extra; the balance toggle is then
	 * refused.
	 */
	boolean isUseYue = true;
	/**
	 * Set from the SDK result before the RETURN_PAY reply is handled, and read there to choose the
	 * success or failure path.
	 */
	boolean isPaySuccess = false;
	/**
	 * When true, leaving by the back button or back key first opens MainActivity with the extras
	 * ptos and what=2.
	 */
	boolean isSttletoPay = false;
	/**
	 * Created on the UI thread, so every case runs there one at a time, and the views can be
	 * touched here directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			// The loading dialog was shown when the password was submitted, so it is closed before
			// any outcome is handled.
			case YUEPASSWORD:
				dialog.dismiss();
				if (msg.obj != null) {
					ResultOBJ res = JsonUtil.parsePublic((String) msg.obj);
					if (res != null) {
						// Code 10000 accepts the password and goes on to charge the balance; any
						// other code or unparsable reply re-enables the pay button.
						if (res.getCode() == 10000) {
							yuepay(orderNO);
						} else {
							dialog.dismiss();
							payBt.setClickable(true);
							CustomToast.showToast(PaymentMethodActivity.this, res.getMsg(), ConfigApi.TOAST_TIME);
						}
					} else {
						payBt.setClickable(true);
						dialog.dismiss();
						CustomToast.showToast(PaymentMethodActivity.this, "密码验证失败请重试!", ConfigApi.TOAST_TIME);
					}
				} else {
					payBt.setClickable(true);
				}
				break;
			case YUEPAY:
				if (msg.obj != null) {
					YuePay yp = JSON.parseObject(msg.obj.toString(), YuePay.class);
					// On code 10000 with ispay 1, part of the order is still unpaid, so signing
					// starts for the returned order number and price. Any other ispay means the
					// balance covered everything.
					if (yp.getCode() == 10000) {
						if (yp.getIspay() == 1) {
							getSign(yp.getOrder_sn(), yp.getPrice().toString(), yp.getOrder_sn(), yp.getOrder_sn());
						} else {
							CustomToast.showToast(PaymentMethodActivity.this, "支付成功！", ConfigApi.TOAST_TIME);
							needprice.setText(getResources().getString(R.string.yuan) + " " + 0.0);
							Intent intent = new Intent(PaymentMethodActivity.this, MyOrderActivity.class);
							intent.putExtra("from", 1);
							startActivity(intent);
							// Both activities are started and this one finishes, so the success
							// screen lands on top of the order list.
							startActivity(new Intent(PaymentMethodActivity.this, PaySuccessActivity.class).putExtra("order_id", orderNO));
							finish();
						}

					} else {
						payBt.setClickable(true);
						CustomToast.showToast(PaymentMethodActivity.this, yp.getMs(), ConfigApi.TOAST_TIME);
					}
				}
				break;
			// A response with a sign goes straight to the SDK using needPrice, which getSign has
			// just set from the price it sent.
			case GETSIGN:
				if (msg.obj != null) {
					String sign = JsonUtil.parseSign((String) msg.obj);
					ResultOBJ rt = JsonUtil.parsePublic((String) msg.obj);
					if (sign != null) {
						pay(sign, needPrice + "");
					} else {
						payBt.setClickable(true);
						if (rt != null) {
							if (rt.getCode() != 10000)
								CustomToast.showToast(PaymentMethodActivity.this, rt.getMsg(), ConfigApi.TOAST_TIME);
						}
					}
				} else {
					payBt.setClickable(true);
				}
				break;
			// Whatever the status, the raw SDK result is reported to the server first.
			// isPaySuccess is set afterwards, but the report's reply can only be handled after
			// this case returns.
			case SDK_PAY_FLAG:
				if (msg.obj != null) {
					PayResult payResult = new PayResult((String) msg.obj);
					payResult.getResult();
					return_pay(orderNO, (String) msg.obj, "alipay");
					String resultStatus = payResult.getResultStatus();
					// Both status 9000 and 8000 count as success here; any other status, or a null
					// status, is failure.
					if (TextUtils.equals(resultStatus, "9000")) {
						isPaySuccess = true;
					} else {
						isPaySuccess = TextUtils.equals(resultStatus, "8000");
					}
				}
				break;
			case RETURN_PAY:
				if (isPaySuccess) {
					// Sends what was paid by Alipay and the balance share. Example: actualPrice
					// 100 and needPrice 69.50 give price 69.5 and priceyue 30.5.
					get_isnotpay(orderNO, needPrice.floatValue(), actualPrice.subtract(needPrice).floatValue());
				} else {
					dialog.dismiss();
					Intent intent = new Intent(PaymentMethodActivity.this, MyOrderActivity.class);
					intent.putExtra("from", 1);
					startActivity(intent);
					startActivity(new Intent(PaymentMethodActivity.this, PayFailedActivity.class));
					finish();
				}
				break;
			case GET_ISNOTPAY:

				if (msg.obj != null) {
					ResultOBJ result = JsonUtil.parsePublic((String) msg.obj);
					if (result != null) {
						// Code 10045 is the only code treated as paid; any other parsed code opens
						// the order list and the failure screen, and an unparsable reply leaves
						// the screen as it is.
						if (result.getCode() == 10045) {
							CustomToast.showToast(PaymentMethodActivity.this, "支付成功！", ConfigApi.TOAST_TIME);
							needprice.setText(getResources().getString(R.string.yuan) + " " + 0.0);
						}
						Intent intent = new Intent(PaymentMethodActivity.this, MyOrderActivity.class);
						intent.putExtra("from", 1);
						startActivity(intent);
						startActivity(new Intent(PaymentMethodActivity.this, result.getCode() == 10045 ? PaySuccessActivity.class : PayFailedActivity.class).putExtra("order_id", orderNO));
						finish();
					}
				}
				break;
			case GETUSER:
				if (msg.obj != null) {
					UserInfo user = JsonUtil.pareUser((String) msg.obj);
					ResultOBJ rt = JsonUtil.parsePublic((String) msg.obj);
					if (user != null) {
						// Replaces the cached balance so later toggle checks and price math use
						// the refreshed value.
						yue = user.getUser_money();
						userprice.setText(getResources().getString(R.string.yuan)
								+ NumFormat.getInstance().formatBigDecamal(yue));
					} else {
						if (rt != null) {
							if (rt.getCode() != 10000)
								CustomToast.showToast(PaymentMethodActivity.this, rt.getMsg(), ConfigApi.TOAST_TIME);
						}
					}
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.payment_method_layout);
		// initView must run first: initData reads the radio group, the toggle and the price labels
		// it looks up.
		initView();
		initData();
	}
	SharedPreferences shared;
	SharedPreferences.Editor editor;
	BigDecimal yue;
	String realPrice;
	String orderNO;
	/**
	 * Index of the chosen payment method, restored from preferences and used as a child index of
	 * the radio group; gotopay only handles 0.
	 */
	int paystaus = 0;
	BigDecimal actualPrice;
	/**
	 * Amount still to be paid by Alipay, after any balance deduction; actualPrice stays the full
	 * order price.
	 */
	BigDecimal needPrice;
	private void initData() {
		isSttletoPay = getIntent().getBooleanExtra("isSttletoPay", false);
		 shared = getSharedPreferences("payStaus", MODE_PRIVATE);
		 editor = shared.edit();
		 paystaus = shared.getInt("paystaus", 0);
		// The stored index must name an existing child of pay_rdgp, or getChildAt returns null.
		RadioButton rdbtn = (RadioButton) pay_rdgp.getChildAt(paystaus);
		rdbtn.setChecked(true);
		String obj = getIntent().getStringExtra("OrderNo");
		// The OrderNo extra is a JSON string; it must be present and parse, as setInfo
		// dereferences it.
		OrderNo  no =JSON.parseObject(obj,OrderNo.class);
		setInfo(no);
		// A positive surplus marks the balance as already used on this order.
		double surplus =getIntent().getDoubleExtra("surplus", 0.0);
		if(surplus > 0){
			isUseYue = false;
		}else{
			isUseYue = true;
		}
	}

	private void initView() {
		payBt = (Button) findViewById(R.id.pay_method_Nowpay);
		findViewById(R.id.pay_method_Nowpay).setOnClickListener(this);
		findViewById(R.id.pay_method_yueOnOff).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		dialog = MyDialog.createLoadingDialog(this, "支付确认中...", false);
		pay_rdgp = (RadioGroup) findViewById(R.id.pay_rdgp);
		pay_rdgp.setOnCheckedChangeListener(changelistener);
		userprice = (TextView) findViewById(R.id.pay_method_userPrice);
		needprice = (TextView) findViewById(R.id.pay_method_needToPayPrice);
		pay_method_yueOnOff = (ToggleButton) findViewById(R.id.pay_method_yueOnOff);
	}

	/**
	 * Copies price, order number and balance from the order into fields, shows them, then
	 * recomputes the price for the current toggle state.
	 */
	private void setInfo(OrderNo no) {
		realPrice = no.getPrice()+"";
		actualPrice = no.getPrice();
		needPrice = actualPrice;
		orderNO = no.getOrder_sn();
		userprice.setText(no.getYue()+"");
		yue = no.getYue();
		needprice.setText(getResources().getString(R.string.yuan) + " " + no.getPrice());
		setNeedPrice();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			if (isSttletoPay) {
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("ptos", true);
				intent.putExtra("what", 2);
				startActivity(intent);
			}
			finish();
			break;
		case R.id.pay_method_yueOnOff:
			// A zero balance unchecks the toggle first, so setNeedPrice below then restores the
			// full price.
			if (!getYue(yue)) {
				CustomToast.showToast(PaymentMethodActivity.this, "当前余额为0，请选择其它的支付方式！", ConfigApi.TOAST_TIME);
				pay_method_yueOnOff.setChecked(false);
			}
			if (isUseYue) {
				setNeedPrice();
			} else {
				CustomToast.showToast(PaymentMethodActivity.this, "你之前已经使用余额支付,就不能再次使用了", ConfigApi.TOAST_TIME);
				pay_method_yueOnOff.setChecked(false);
			}
			break;
		case R.id.pay_method_Nowpay:
			// Disabled until a failure path or a cancelled dialog re-enables it, so a second tap
			// cannot start a parallel payment.
			payBt.setClickable(false);
			gotopay();
			break;

		default:
			break;
		}

	}

	// True when the balance is above zero
	private boolean getYue(BigDecimal balance) {
		// Checks the text form of the balance. With a point, both the integer and fraction parts
		// must be zero or less to count as empty: "0.00" gives 0 and 0, so false; "12.50" gives
		// 12, so true. Without a point the whole value is compared.
		String balanceText = balance.toString();
		boolean enough = true;
		if (balanceText.contains(".")) {
			if (Integer.valueOf(balanceText.split("\\.")[0]) <= 0
					&& Integer.valueOf(balanceText.split("\\.")[1]) <= 0) {
				enough = false;
			}
		} else if (Integer.valueOf(balanceText) <= 0) {
			enough = false;
		}
		return enough;
	}

	/**
	 * With the toggle on, the balance is taken off the full price and rounded half-up to two
	 * decimals: 100 minus 30.5 gives 69.50. When the balance exceeds the price only the label
	 * shows 0.0; needPrice keeps its earlier value. With the toggle off, needPrice is reset to the
	 * full price.
	 */
	private void setNeedPrice() {
		if (pay_method_yueOnOff.isChecked()) {
			if (actualPrice.subtract(yue).signum() < 0) {
				needprice.setText(getResources().getString(R.string.yuan) + " " + "0.0");
			} else {
				needPrice = actualPrice.subtract(yue);
				needPrice = needPrice.setScale(2, BigDecimal.ROUND_HALF_UP);

				needprice.setText(getResources().getString(R.string.yuan) + " " + needPrice);
			}
		} else {
			needprice.setText(getResources().getString(R.string.yuan) + " " + actualPrice);
			needPrice = actualPrice;
		}
	}

	/**
	 * The balance route asks for the password first; otherwise Alipay signing starts for
	 * needPrice. Any index other than 0 only shows a toast, and the pay button stays disabled.
	 */
	private void gotopay() {
		switch (paystaus) {
		case 0:
			if (pay_method_yueOnOff.isChecked()) {
				yuePay();
			} else {
				getSign(orderNO, needPrice + "", orderNO, orderNO);
			}
			break;
		default:
			CustomToast.showToast(PaymentMethodActivity.this, "请选择一种支付方式", ConfigApi.TOAST_TIME);
			break;
		}
	}

	/**
	 * The realPrice parameter shadows the field of the same name. It must be a numeric string, as
	 * it is parsed into needPrice before the request is sent.
	 */
	private void getSign(final String orderNO, final String realPrice, final String subject, final String body) {
		needPrice = new BigDecimal(realPrice);
		new Thread() {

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
				key.put(3, "trade_no");
				value.put(3, orderNO);
				key.put(4, "price");
				value.put(4, realPrice);
				key.put(5, "subjects");
				value.put(5, subject);
				key.put(6, "body");
				value.put(6, body);
				String response = null;
				// The response may be null; the GETSIGN case then only re-enables the pay button.
				response = ClientExam.main(key, value, "http://app.shop.example/Payment/", "Pay");
				Message msg = handler.obtainMessage();
				msg.obj = response;
				msg.what = GETSIGN;
				handler.sendMessage(msg);
			}

		}.start();

	}

	public void pay(String sign, final String price) {
		final String orderInfo = getOrderInfo(orderNO, orderNO, price);
		try {
			// The signature is URL-encoded before it is appended as a quoted value; if UTF-8 is
			// refused, the raw signature is used.
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
		// PayTask.pay waits for the user to finish paying, so it runs on its own thread and posts
		// its result string as SDK_PAY_FLAG.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(PaymentMethodActivity.this);
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	private String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * Builds key="value" pairs joined by &. The trade number always comes from the orderNO field,
	 * and subject and body are taken from the arguments.
	 */
	private String getOrderInfo(String subject, String body, String price) {
		String orderInfo = "partner=" + "\"" + "YOUR_PARTNER_ID" + "\"";

		orderInfo += "&seller_id=" + "\"" + "YOUR_PARTNER_ID" + "\"";

		orderInfo += "&out_trade_no=" + "\"" + orderNO + "\"";

		orderInfo += "&subject=" + "\"" + subject + "\"";

		orderInfo += "&body=" + "\"" + body + "\"";

		orderInfo += "&total_fee=" + "\"" + price + "\"";

		orderInfo += "&notify_url=" + "\"" + "http://m.shop.example/Public/app_notiy.html" + "\"";

		orderInfo += "&service=\"mobile.securitypay.pay\"";

		orderInfo += "&payment_type=\"1\"";

		orderInfo += "&_input_charset=\"utf-8\"";

		orderInfo += "&it_b_pay=\"30m\"";

		return orderInfo;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Refreshes the balance when the user returns to this screen; the GETUSER case handles the
		// reply.
		Util.getUer(GETUSER, handler);
	}

	RadioGroup.OnCheckedChangeListener changelistener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Only rdbtn_1 sets an index; any other id leaves paystaus as it was but still saves
			// it.
			switch (checkedId) {
			case R.id.rdbtn_1:
				paystaus = 0;
				break;
			}
			editor.putInt("paystaus", paystaus);
			// Saves the choice at once, so initData restores the same radio button next time.
			editor.commit();
		}
	};

	private void yuePay() {
		LayoutInflater inflater = LayoutInflater.from(PaymentMethodActivity.this);
		View layout = inflater.inflate(R.layout.yuepayyanzheng_layout, null);
		// This local dialog shadows the loading-dialog field; the confirm handler reaches the
		// field through PaymentMethodActivity.this.
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(layout);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface d) {
				payBt.setClickable(true);
			}
		});
		WindowManager.LayoutParams params = window.getAttributes();
		params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		params.dimAmount = 0.5f;
		window.setAttributes(params);
		password = (EditText) layout.findViewById(R.id.password);
		cancle = (Button) layout.findViewById(R.id.cancel);
		confirm = (Button) layout.findViewById(R.id.confirm);
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				payBt.setClickable(true);
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disabled so a second tap cannot submit the password twice; each yuePay call
				// builds a new dialog with fresh buttons.
				confirm.setClickable(false);
				String pwd = password.getText().toString();
				dialog.dismiss();
				// The loading dialog stays open until the YUEPASSWORD reply closes it.
				PaymentMethodActivity.this.dialog.show();
				yuepassword(pwd);
			}
		});
	}

	EditText password;
	Button cancle, confirm;
	Dialog dialog;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Another screen can also return the password in the "pwd" extra; it is then checked
			// in the same way as one typed in the dialog.
			case YUEPASSWORD:
				String pwd = data.getStringExtra("pwd");
				dialog.show();
				yuepassword(pwd);
				break;
			}
		}

	}

	/**
	 * Final order check after an Alipay success; both amounts are sent as float strings, and the
	 * reply goes to GET_ISNOTPAY.
	 */
	protected void get_isnotpay(final String orderNO, final float price, final float priceYue) {
		new Thread() {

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
				value.put(3, orderNO);
				key.put(4, "price");
				value.put(4, "" + price);
				key.put(5, "priceyue");
				value.put(5, priceYue + "");
				String response = null;
				response = ClientExam.main(key, value, "http://app.shop.example/Payment/", "get_isnotpay");
				Message msg = handler.obtainMessage();
				msg.obj = response;
				msg.what = GET_ISNOTPAY;
				handler.sendMessage(msg);
			}

		}.start();
	}

	/**
	 * Reports the raw SDK result with its payment type; the reply is ignored apart from triggering
	 * RETURN_PAY.
	 */
	protected void return_pay(final String orderNO, final String text, final String pay_type) {
		new Thread() {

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
				value.put(3, orderNO);
				key.put(4, "text");
				value.put(4, text);
				key.put(5, "pay_type");
				value.put(5, pay_type);
				String response = null;
				response = ClientExam.main(key, value, "http://app.shop.example/Payment/", "return_pay");
				Message msg = handler.obtainMessage();
				msg.obj = response;
				msg.what = RETURN_PAY;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Posts the server's verdict on the balance password to YUEPASSWORD.
	 */
	private void yuepassword(final String pwd) {
		new Thread() {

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
				key.put(3, "password");
				value.put(3, pwd);
				String response = null;
				response = ClientExam.main(key, value, "http://app.shop.example/Payment/", "yuepassword");
				Message msg = handler.obtainMessage();
				msg.obj = response;
				msg.what = YUEPASSWORD;
				handler.sendMessage(msg);
			}

		}.start();
	}

	/**
	 * Charges the balance for the order; the YUEPAY reply tells whether an Alipay payment is still
	 * needed.
	 */
	private void yuepay(final String order_sn) {
		new Thread() {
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
				value.put(3, order_sn);
				String response = null;
				response = ClientExam.main(key, value, "http://app.shop.example/Payment/", "yuepay");
				Message msg = handler.obtainMessage();
				msg.obj = response;
				msg.what = YUEPAY;
				handler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isSttletoPay) {
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("ptos", true);
				intent.putExtra("what", 2);
				startActivity(intent);
			}
			finish();
		}
		// The activity is already finishing, but the key event is still passed on to the default
		// handling.
		return super.onKeyDown(keyCode, event);
	}
}
