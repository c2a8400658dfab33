/*
 * Opens OrderdetailActivity the way my orders does, with order_id and position extras, and returns
 * it only once the status text equals the expected one. One test pays an order, confirms receipt
 * and checks that the result intent carries the position and isConfirm back. The other checks that
 * an unpaid order's pay button starts PaymentMethodActivity and that leaving without an action
 * sets no result.
 */
package com.business.android.westportshopping;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.business.android.westportshopping.activity.OrderdetailActivity;
import com.business.android.westportshopping.activity.PaymentMethodActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The order detail, as my orders opens it (order_id, position). */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest extends WestportTest {

	static OrderdetailActivity open(String sn, String status) throws Exception {
		// Position 3 is passed so the confirm test can see the same value come back in the result
		// intent.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderdetailActivity.class).putExtra("order_id", sn).putExtra("position", 3);
		OrderdetailActivity detail = Robolectric.buildActivity(OrderdetailActivity.class, intent).setup().get();
		// Waiting for the exact status string checks that the order loaded and that the server has
		// it in the expected state.
		waitFor(() -> text(detail.getWindow().getDecorView(), R.id.orderdetail_status).equals(status));
		return detail;
	}

	@Test
	public void aShippedOrderShowsReceiverGoodsMoneyAndIsConfirmed() throws Exception {
		login();
		// With no ship delay, paying moves the order straight to the awaiting-receipt status that
		// open waits for.
		server.westport.setShipAfterSeconds(0);
		String sn = placeOrder("6and2");
		payByBalance(sn);
		OrderdetailActivity detail = open(sn, "待收货");
		View v = detail.getWindow().getDecorView();
		assertEquals("姓名 : 张三", text(v, R.id.orderdetail_name));
		assertEquals("电话 : 13800000000", text(v, R.id.orderdetail_tel));
		assertEquals("订单编号 : " + sn, text(v, R.id.orderdetail_sn));
		assertEquals("共计1件商品", text(v, R.id.orderdeatil_counts));
		assertEquals("余额支付", text(v, R.id.pay_type));
		assertEquals("已付总额：", text(v, R.id.orderdetail_sum_tem));
		ListView goods = (ListView) detail.findViewById(R.id.orderdetail_lv);
		assertEquals("柔芯 婴儿纸尿裤 M 64片", text(goods.getAdapter().getView(0, null, goods), R.id.item_ckls_title));

		detail.findViewById(R.id.orderdetail_comfirm).performClick();
		MyOrderTest.confirmDialog();
		waitFor(() -> text(v, R.id.orderdetail_status).equals("已完成"));
		// Back ends the screen. The result intent is read only after this click.
		detail.findViewById(R.id.back).performClick();
		Intent result = Shadows.shadowOf(detail).getResultIntent();
		assertEquals(3, result.getIntExtra("position", -1));
		assertTrue(result.getBooleanExtra("isConfirm", false));
	}

	@Test
	public void anUnpaidOrderShowsTheSumDueAndPaysNow() throws Exception {
		login();
		String sn = placeOrder("6and1");
		OrderdetailActivity detail = open(sn, "等待付款");
		View v = detail.getWindow().getDecorView();
		assertEquals("应付总额：", text(v, R.id.orderdetail_sum_tem));
		assertEquals(View.GONE, detail.findViewById(R.id.orderdetail_check).getVisibility());
		detail.findViewById(R.id.orderdetail_pay).performClick();
		waitFor(() -> Shadows.shadowOf(detail).peekNextStartedActivity() != null);
		Intent pay = nextStarted(detail);
		assertEquals(PaymentMethodActivity.class.getName(), pay.getComponent().getClassName());
		assertTrue(pay.getStringExtra("OrderNo").contains(sn));
		// leaving without an action sends no result
		detail.findViewById(R.id.back).performClick();
		// A result code of 0 is Activity.RESULT_CANCELED, the value an activity keeps when no
		// result was set.
		assertEquals(0, Shadows.shadowOf(detail).getResultCode());
	}
}
