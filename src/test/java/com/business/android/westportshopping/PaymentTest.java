/*
 * Takes an order from the cart through settlement to the payment screen under Robolectric, then
 * checks three outcomes: a balance payment confirmed by password, an Alipay payment that comes
 * back unpaid, and a wrong password followed by retries and Back. Each test starts from
 * submitOrder, which logs in, checks out one unit, submits and opens the payment screen from the
 * intent that settlement started. Results are checked on screen, in the intents started, and
 * against the server through call. orderSn reads the order number from the payment screen's
 * intent. login, open, checkoutFromCart, waitFor, nextStarted, text and call are inherited from
 * CheckoutSteps.
 */
package com.business.android.westportshopping;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.business.android.westportshopping.activity.MainActivity;
import com.business.android.westportshopping.activity.MyOrderActivity;
import com.business.android.westportshopping.activity.OrderdetailActivity;
import com.business.android.westportshopping.activity.PayFailedActivity;
import com.business.android.westportshopping.activity.PaySuccessActivity;
import com.business.android.westportshopping.activity.PaymentMethodActivity;
import com.business.android.westportshopping.activity.SettleAccountsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying an order from the balance or by Alipay, and the result screens. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends CheckoutSteps {

	/**
	 * The pay button is pressed only after the consignee text shows that the address has loaded.
	 * The started intent is read only once settlement is finishing, so by then settlement has
	 * started the payment screen.
	 */
	private PaymentMethodActivity submitOrder() throws Exception {
		login();
		final SettleAccountsActivity settle = open(SettleAccountsActivity.class, checkoutFromCart("保税商品1仓", "1"));
		waitFor(() -> text(settle.getWindow().getDecorView(), R.id.settleAccounts_name).equals("收货人:张三"));
		settle.findViewById(R.id.settleAccounts_pay).performClick();
		waitFor(() -> settle.isFinishing());
		return open(PaymentMethodActivity.class, nextStarted(settle));
	}

	/**
	 * The OrderNo extra holds JSON text. fastjson parses it, and order_sn gives the number used
	 * both to query the server and to compare with the extras of later screens.
	 */
	private static String orderSn(PaymentMethodActivity pay) {
		return com.alibaba.fastjson.JSON.parseObject(pay.getIntent().getStringExtra("OrderNo")).getString("order_sn");
	}

	/**
	 * Works on whichever dialog Robolectric saw last, so it must run right after the pay button
	 * has raised the password prompt. It fills the password field and presses confirm.
	 */
	private static void typePassword(String password) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.password)).setText(password);
		dialog.findViewById(R.id.confirm).performClick();
	}

	@Test
	public void theBalancePaysAfterThePasswordAndTheSuccessPageOpensTheOrder() throws Exception {
		final PaymentMethodActivity pay = submitOrder();
		assertEquals("¥ 222.68", text(pay.getWindow().getDecorView(), R.id.pay_method_needToPayPrice));
		// Switching the balance on drops the amount still to pay from 222.68 to 0.0, so the
		// balance covers the whole order.
		pay.findViewById(R.id.pay_method_yueOnOff).performClick();
		assertEquals("¥ 0.0", text(pay.getWindow().getDecorView(), R.id.pay_method_needToPayPrice));
		pay.findViewById(R.id.pay_method_Nowpay).performClick();
		typePassword(PASSWORD);
		waitForToast("支付成功！");
		// Success starts two activities, and they are taken in start order: first the success
		// page, then the order list. The assertions below rely on that order.
		Intent success = nextStarted(pay); // over the order list
		assertEquals(MyOrderActivity.class.getName(), nextStarted(pay).getComponent().getClassName());
		assertEquals(orderSn(pay), success.getStringExtra("order_id"));
		// The server then reports status 10045 for the order and a balance of 777.32, which is
		// 1000 minus 222.68.
		assertTrue(call("Payment", "get_isnotpay", "order_sn", orderSn(pay)).contains("10045"));
		assertTrue(call("User", "GetUser").contains("\"user_money\":777.32"));
		// The default of -1 tells a missing key apart from the 0 that a successful payment stores.
		assertEquals(0, pay.getSharedPreferences("payStaus", Context.MODE_PRIVATE).getInt("paystaus", -1));

		PaySuccessActivity page = open(PaySuccessActivity.class, success);
		// Advancing the main looper clock by 6 seconds lets the success page's timed step run.
		// That step starts the order detail for the same order number.
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		Intent detail = nextStarted(page);
		assertEquals(OrderdetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(orderSn(pay), detail.getStringExtra("order_id"));
	}

	@Test
	public void alipayAnswersUnpaidSoTheOrderStaysUnpaidAndTheFailedPageShows() throws Exception {
		final PaymentMethodActivity pay = submitOrder();
		// With the balance left off, the pay button takes the Alipay path. The payment screen
		// finishes and starts the failed page, then the order list.
		pay.findViewById(R.id.pay_method_Nowpay).performClick();
		waitFor(() -> pay.isFinishing());
		PayFailedActivity failed = open(PayFailedActivity.class, nextStarted(pay)); // over the order list
		assertEquals(MyOrderActivity.class.getName(), nextStarted(pay).getComponent().getClassName());
		// 10046 is the status for an order left unpaid, unlike the 10045 seen after a balance
		// payment.
		assertTrue(call("Payment", "get_isnotpay", "order_sn", orderSn(pay)).contains("10046"));
		// Pay again only finishes the failed page, which returns the user to the screen
		// underneath.
		failed.findViewById(R.id.payfailed_aginPay).performClick();
		assertTrue(failed.isFinishing());
	}

	@Test
	public void aWrongPasswordPaysNothingAndBackGoesToTheCartTab() throws Exception {
		final PaymentMethodActivity pay = submitOrder();
		pay.findViewById(R.id.pay_method_yueOnOff).performClick();
		pay.findViewById(R.id.pay_method_Nowpay).performClick();
		// Any password other than PASSWORD brings the wrong-password toast, and the balance stays
		// at the full 1000.
		typePassword("654321");
		waitForToast("支付密码错误");
		assertTrue(call("User", "GetUser").contains("\"user_money\":1000"));
		// the pay button works again after the password prompt is closed by Back, or its check gets no reply
		View payBt = pay.findViewById(R.id.pay_method_Nowpay);
		payBt.performClick();
		// Cancelling the prompt is how Back closes it here. After the looper idles, the button
		// must accept clicks again.
		ShadowDialog.getLatestDialog().cancel();
		ShadowLooper.idleMainLooper();
		assertTrue(payBt.isClickable());
		payBt.performClick();
		// With the server stopped, the password check gets no reply. Once the prompt has gone
		// away, the button is expected to be clickable again.
		server.stop();
		typePassword(PASSWORD);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(payBt.isClickable());
		// Back starts MainActivity with ptos true and what 2, which selects the cart tab, and it
		// finishes the payment screen.
		pay.findViewById(R.id.back).performClick();
		Intent cart = nextStarted(pay);
		assertEquals(MainActivity.class.getName(), cart.getComponent().getClassName());
		assertTrue(cart.getBooleanExtra("ptos", false));
		assertEquals(2, cart.getIntExtra("what", 0));
		assertTrue(pay.isFinishing());
	}
}
