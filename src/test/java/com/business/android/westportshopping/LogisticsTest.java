/*
 * Reaches ChecklogistActivity the way a user does: it opens the order detail through
 * OrderDetailTest.open and taps its check button. Each test first places an order and pays it from
 * the balance. The first test sets the server's ship delay to zero and calls QuerenOrder so a
 * trace exists, then checks three trace lines, newest first, and the goods row. The second test
 * stops after payment and expects the label shown when there is no trace.
 */
package com.business.android.westportshopping;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.business.android.westportshopping.activity.ChecklogistActivity;
import com.business.android.westportshopping.activity.OrderdetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Logistics, from the order detail's check button. */
@RunWith(RobolectricTestRunner.class)
public class LogisticsTest extends WestportTest {

	/**
	 * The status passed in must match the order's state on the server, because it is passed on to
	 * OrderDetailTest.open.
	 */
	static ChecklogistActivity openFromDetail(String sn, String status) throws Exception {
		OrderdetailActivity detail = OrderDetailTest.open(sn, status);
		detail.findViewById(R.id.orderdetail_check).performClick();
		Intent intent = nextStarted(detail);
		assertEquals(ChecklogistActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ChecklogistActivity.class, intent).setup().get();
	}

	@Test
	public void showsTheGoodsAndTheTraceNewestFirst() throws Exception {
		login();
		// The server's ship delay is set to zero seconds before the order is placed.
		server.westport.setShipAfterSeconds(0);
		String sn = placeOrder("6and2");
		payByBalance(sn);
		// QuerenOrder is called directly with the order number, so the detail screen is opened
		// with status "已完成".
		call("User", "QuerenOrder", "order_sn", sn);
		ChecklogistActivity logistics = openFromDetail(sn, "已完成");
		ListView trace = (ListView) logistics.findViewById(R.id.checklogistics_invoice_lv);
		// The adapter is set only once the trace has arrived, so its presence marks that the load
		// is done.
		waitFor(() -> trace.getAdapter() != null);
		assertEquals(3, trace.getAdapter().getCount());
		// Row 0 is the newest event, the signed receipt.
		assertTrue(((android.widget.TextView) trace.getAdapter().getView(0, null, trace)).getText().toString().startsWith("已签收，签收人：张三"));
		ListView goods = (ListView) logistics.findViewById(R.id.checklogistics_goods_lv);
		View row = goods.getAdapter().getView(0, null, goods);
		assertEquals("柔芯 婴儿纸尿裤 M 64片", text(row, R.id.item_ckls_title));
		// The goods row shows the count as "X 2".
		assertEquals("X 2", text(row, R.id.item_ckls_count));
		// When a trace is shown, the no-trace label is hidden.
		assertEquals(View.GONE, logistics.findViewById(R.id.tv_1).getVisibility());
	}

	@Test
	public void aPaidOrderNotYetShippedHasNoTrace() throws Exception {
		login();
		String sn = placeOrder("6and1");
		payByBalance(sn);
		ChecklogistActivity logistics = openFromDetail(sn, "待发货");
		// The no-trace label appears only after the empty reply comes back, so the test waits for
		// it.
		waitFor(() -> logistics.findViewById(R.id.tv_1).getVisibility() == View.VISIBLE);
		assertEquals("暂无物流信息", text(logistics.getWindow().getDecorView(), R.id.tv_1));
	}
}
