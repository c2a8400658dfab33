/*
 * Drives the order-confirmation screen against the test server after logging in. The first test
 * waits for the consignee and the two couriers to load, then checks the goods count, the price and
 * the tax. It opens and closes the tax dialog, picks a courier and submits, then confirms on the
 * server that the new order stored that courier. The second test deletes the seeded address first,
 * so submitting only shows a toast, and tapping the address area starts the address list.
 */
package com.business.android.westportshopping;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.business.android.westportshopping.activity.PaymentMethodActivity;
import com.business.android.westportshopping.activity.SettleAccountsActivity;
import com.business.android.westportshopping.activity.ShippingAddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The order confirmation: goods, totals and tax, address, courier, submit. */
@RunWith(RobolectricTestRunner.class)
public class SettleAccountsTest extends CheckoutSteps {

	@Test
	public void showsTheOrderTakesTheChosenCourierAndSubmitsItToPayment() throws Exception {
		login();
		final SettleAccountsActivity settle = open(SettleAccountsActivity.class, checkoutFromCart("保税商品1仓", "1", "6"));
		final ListView couriers = (ListView) settle.findViewById(R.id.courier_lv);
		// The consignee and the courier list arrive by separate replies, so both are waited for;
		// checking only one could assert before the other had loaded.
		waitFor(() -> text(settle.getWindow().getDecorView(), R.id.settleAccounts_name).equals("收货人:张三") && couriers.getCount() == 2);
		assertEquals(2, ((ListView) settle.findViewById(R.id.settleAccounts_lv)).getCount());
		assertEquals("共计2件商品", text(settle.getWindow().getDecorView(), R.id.settleAccounts_goodsNum));
		assertEquals("¥ 322.27", text(settle.getWindow().getDecorView(), R.id.settleAccounts_actualPrice));
		assertEquals("¥34.27", text(settle.getWindow().getDecorView(), R.id.settleAccounts_courier_tax));

		// The tax icon opens a dialog, and its confirm button must dismiss it again.
		settle.findViewById(R.id.sm_img).performClick();
		Dialog tax = ShadowDialog.getLatestDialog();
		assertTrue(tax.isShowing());
		tax.findViewById(R.id.i_konw).performClick();
		assertFalse(tax.isShowing());

		settle.findViewById(R.id.settleAccounts_courier_rl).performClick();
		tapRow(couriers, row(couriers, "中通快递"));
		assertEquals("中通快递", text(settle.getWindow().getDecorView(), R.id.settleAccounts_courier));
		settle.findViewById(R.id.settleAccounts_pay).performClick();
		// The order is placed by a reply that arrives later, and the screen finishes only then, so
		// the payment intent is read after the finish.
		waitFor(() -> settle.isFinishing());
		Intent pay = nextStarted(settle);
		assertEquals(PaymentMethodActivity.class.getName(), pay.getComponent().getClassName());
		assertTrue(pay.getBooleanExtra("isSttletoPay", false));
		// The OrderNo extra holds a JSON object rather than a bare number; its order_sn is what
		// the server's order lookup takes.
		String sn = com.alibaba.fastjson.JSON.parseObject(pay.getStringExtra("OrderNo")).getString("order_sn");
		assertTrue(call("User", "GetOrderone", "orderid", sn).contains("\"shippingname\":\"中通快递\""));
	}

	@Test
	public void withoutAnAddressSubmitAsksForOneAndTheAddressOpensTheChoice() throws Exception {
		login();
		call("User", "Deladdress", "address_id", "100");
		SettleAccountsActivity settle = open(SettleAccountsActivity.class, checkoutFromCart("保税商品1仓", "1"));
		waitFor(() -> ((ListView) settle.findViewById(R.id.courier_lv)).getCount() == 2);
		settle.findViewById(R.id.settleAccounts_pay).performClick();
		assertEquals("亲，请填写收货地址！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// The refused submit is also checked on the server side, through the order list reply, and
		// not only through its toast.
		assertTrue(call("User", "GetOrder", "status", "", "pay_status", "", "page", "0").contains("10002"));
		settle.findViewById(R.id.settleAccounts_address).performClick();
		assertEquals(ShippingAddressActivity.class.getName(), nextStarted(settle).getComponent().getClassName());
	}
}
