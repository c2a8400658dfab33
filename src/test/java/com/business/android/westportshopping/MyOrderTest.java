/*
 * Tests the order list screen across its tabs and provides helpers that other tests import. open
 * starts MyOrderActivity at a tab index with from=2, and list unwraps its pull-to-refresh view.
 * row and rows translate data positions past header and footer views, and confirmDialog presses
 * the positive button of the latest alert dialog. Each test logs in, places or pays orders through
 * the server, then drives a row action and checks the list, the toast and the server's record.
 */
package com.business.android.westportshopping;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.business.android.westportshopping.activity.MyOrderActivity;
import com.business.android.westportshopping.activity.OrderdetailActivity;
import com.business.android.westportshopping.activity.PaymentMethodActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My orders, its five tabs and the row actions. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest extends WestportTest {

	/** Opens my orders as the my tab's order entries do (from 2, the tab position). */
	static MyOrderActivity open(int tab) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("from", 2).putExtra("position", tab);
		return Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
	}

	static ListView list(MyOrderActivity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.order_lv)).getRefreshableView();
	}

	static View row(ListView lv, int i) {
		// Builds a fresh row view from the adapter, with no view to recycle. The index is offset
		// past the headers, so index 0 is the first order even while the pull-to-refresh header is
		// present.
		return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
	}

	static int rows(ListView lv) {
		// Counts data rows only. For example, an adapter count of 4 with one header and one footer
		// gives 2.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/**
	 * An alert dialog must already be showing. With none, Robolectric's getLatestAlertDialog
	 * returns null and the button lookup throws.
	 */
	static void confirmDialog() {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void unpaidTabCancelsAnOrder() throws Exception {
		login();
		// Both orders stay unpaid. The later one is expected at row 0, so the list shows the
		// newest order first.
		String keep = placeOrder("6and1"), cancel = placeOrder("4and1");
		MyOrderActivity orders = open(1);
		ListView lv = list(orders);
		waitFor(() -> rows(lv) == 2);
		View first = row(lv, 0);
		assertEquals(cancel, text(first, R.id.item_orderNum));
		assertEquals("等待付款", text(first, R.id.item_order_status));
		first.findViewById(R.id.orderdetail_cancelorder).performClick();
		confirmDialog();
		waitFor(() -> rows(lv) == 1);
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		assertEquals(keep, text(row(lv, 0), R.id.item_orderNum));
		// Checks that the server also recorded the cancel, not only that the row left the list.
		assertTrue(call("User", "GetOrderone", "orderid", cancel).contains("\"order_status\":2"));
	}

	@Test
	public void payNowOpensThePaymentScreenAndShippedOrdersAreConfirmed() throws Exception {
		login();
		// A zero ship delay lets the paid order count as shipped without the test having to wait.
		server.westport.setShipAfterSeconds(0);
		String shipped = placeOrder("6and1");
		payByBalance(shipped);
		String unpaid = placeOrder("4and1");
		MyOrderActivity orders = open(0);
		ListView lv = list(orders);
		waitFor(() -> rows(lv) == 2);
		row(lv, 0).findViewById(R.id.orderdetail_pay).performClick();
		// The payment screen starts only after an asynchronous step, so the test waits before
		// taking the intent.
		waitFor(() -> Shadows.shadowOf(orders).peekNextStartedActivity() != null);
		Intent pay = nextStarted(orders);
		assertEquals(PaymentMethodActivity.class.getName(), pay.getComponent().getClassName());
		assertTrue(pay.getStringExtra("OrderNo").contains(unpaid));

		((android.widget.RadioButton) orders.findViewById(R.id.rdbtn_4)).setChecked(true);
		waitFor(() -> rows(lv) == 1 && text(row(lv, 0), R.id.item_orderNum).equals(shipped));
		assertEquals("待收货", text(row(lv, 0), R.id.item_order_status));
		row(lv, 0).findViewById(R.id.orderdetail_comfirm).performClick();
		confirmDialog();
		waitFor(() -> rows(lv) == 0);
		assertEquals("已确认收货", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aGoodsRowOpensTheDetailWhoseCancelComesBackToTheList() throws Exception {
		login();
		String sn = placeOrder("6and1");
		MyOrderActivity orders = open(0);
		ListView lv = list(orders);
		waitFor(() -> rows(lv) == 1);
		ListView goods = (ListView) row(lv, 0).findViewById(R.id.item_order_goods_lv);
		// A click in the nested goods list opens the detail screen for a result. The request
		// intent carries the order number as order_id.
		goods.performItemClick(goods.getAdapter().getView(0, null, goods), 0, 0);
		ShadowActivity.IntentForResult started = Shadows.shadowOf(orders).getNextStartedActivityForResult();
		assertEquals(sn, started.intent.getStringExtra("order_id"));
		OrderdetailActivity detail = Robolectric.buildActivity(OrderdetailActivity.class, started.intent).setup().get();
		waitFor(() -> text(detail.getWindow().getDecorView(), R.id.orderdetail_status).equals("等待付款"));
		detail.findViewById(R.id.orderdetail_cancelorder).performClick();
		confirmDialog();
		waitFor(detail::isFinishing);
		ShadowActivity shadow = Shadows.shadowOf(detail);
		// The detail's result is handed back to the list explicitly, because separately built
		// activities are not linked. After the cancel returns, the list must be empty.
		Shadows.shadowOf(orders).receiveResult(started.intent, shadow.getResultCode(), shadow.getResultIntent());
		assertEquals(0, rows(lv));
	}

	@Test
	public void aTabWithoutOrdersShowsTheEmptyPage() throws Exception {
		login();
		MyOrderActivity orders = open(4);
		waitFor(() -> orders.findViewById(R.id.order_empty).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, orders.findViewById(R.id.order_lv).getVisibility());
	}
}
