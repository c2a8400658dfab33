/*
 * Robolectric tests of the cart tab of the main screen, each starting from a logged-in user whose
 * cart is filled through server calls. They tick whole groups or single rows, step pack
 * quantities, delete, and check out, and they assert on the totals shown, the free-shipping note,
 * toasts, the intent that opens the order confirmation, and the cart as the server reports it.
 */
package com.business.android.westportshopping;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.business.android.westportshopping.activity.MainActivity;
import com.business.android.westportshopping.activity.ProductDetailsActivity;
import com.business.android.westportshopping.activity.SettleAccountsActivity;
import com.business.android.westportshopping.object.GetCheckOut;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart: choose goods with live totals, pack-step quantities, delete, check out one group. */
@RunWith(RobolectricTestRunner.class)
public class CartCheckoutTest extends CheckoutSteps {

	@Test
	public void chooseAGroupStepAPackAndCheckOutKeepingTheCart() throws Exception {
		login();
		addToCart("9", 1);
		addToCart("21", 6); // sold in packs of 6
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		final MainActivity main = controller.get();
		ExpandableListView list = cartTab(main);
		row(list, "完税商品").findViewById(R.id.shoppingcar_shoose).performClick();
		// Ticking the group header selects both goods: the total reads 143.00, the money field
		// 133.00, and the note still asks for 199 to ship free.
		waitFor(() -> text(main.getWindow().getDecorView(), R.id.shoppingcar_total_money).equals("¥ 143.00"));
		assertEquals("¥ 133.00", text(main.getWindow().getDecorView(), R.id.shoppingcar_money));
		assertEquals("(满199享包邮)", text(main.getWindow().getDecorView(), R.id.shoppingcar_limitPrice));

		row(list, "NFC橙汁").findViewById(R.id.item_shoppingcar_add).performClick();
		// The plus button steps by a whole pack, from 6 to 12, and the total rises to 241.00, past
		// 199, so the note turns to shipped free.
		assertEquals("12", text(row(list, "NFC橙汁"), R.id.item_shoppingcar_buycount));
		waitFor(() -> text(main.getWindow().getDecorView(), R.id.shoppingcar_total_money).equals("¥ 241.00"));
		assertEquals("(已包邮)", text(main.getWindow().getDecorView(), R.id.shoppingcar_limitPrice));
		// The new count must also reach the server's cart.
		waitFor(() -> call("Cart", "GetUserCart").contains("\"goods_countnumber\":12"));

		main.findViewById(R.id.shoppingcar_paynow).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
		Intent settle = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(SettleAccountsActivity.class.getName(), settle.getComponent().getClassName());
		// goodList joins each goods id and count with "and" and separates the pairs with commas;
		// the count sent is the stepped 12.
		assertEquals("9and1,21and12", settle.getStringExtra("goodList"));
		assertEquals(241.0, ((GetCheckOut) settle.getSerializableExtra("price")).getGoodcounts().getAmountall(), 0.001);

		// back from the order confirmation (result 620): the cart keeps what was chosen
		controller.pause().stop();
		// Delivered between stop and restart, the order a real return follows; the group must stay
		// ticked and the total unchanged.
		shadowOf(main).receiveResult(settle, SettleAccountsActivity.RESULT_CODE, null);
		controller.restart().resume();
		ShadowLooper.idleMainLooper();
		assertEquals("¥ 241.00", text(main.getWindow().getDecorView(), R.id.shoppingcar_total_money));
		assertTrue(((android.widget.CheckBox) row(list, "完税商品").findViewById(R.id.shoppingcar_shoose)).isChecked());
	}

	@Test
	public void aCountOffThePackIsShownAndCheckedOutAsAWholePack() throws Exception {
		login();
		// 4 is not a multiple of the pack size of 6.
		addToCart("21", 4); // sold in packs of 6
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ExpandableListView list = cartTab(main);
		// The row rounds the count up to a whole pack, and checkout sends 6, not 4.
		assertEquals("6", text(row(list, "NFC橙汁"), R.id.item_shoppingcar_buycount));
		row(list, "完税商品").findViewById(R.id.shoppingcar_shoose).performClick();
		waitFor(() -> text(main.getWindow().getDecorView(), R.id.shoppingcar_total_money).equals("¥ 118.00"));
		main.findViewById(R.id.shoppingcar_paynow).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
		assertEquals("21and6", shadowOf(main).getNextStartedActivityForResult().intent.getStringExtra("goodList"));
	}

	@Test
	public void nothingChosenRefusesDeleteAndPayARowOpensItsProductAndItsButtonDeletesIt() throws Exception {
		login();
		addToCart("9", 1);
		addToCart("1", 1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ExpandableListView list = cartTab(main);
		main.findViewById(R.id.shoppingcar_edit).performClick();
		// With nothing ticked, delete and pay each answer with a toast.
		assertEquals("至少要选择一件商品才能删除", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.shoppingcar_paynow).performClick();
		assertEquals("请选择一种商品或类型", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

		// Tapping the row itself opens the product page of goods 9.
		row(list, "宝宝溶豆").performClick();
		Intent product = nextStarted(main);
		assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("9", product.getStringExtra("goods_id"));

		// The row's own delete button removes just that goods, without ticking it first.
		row(list, "宝宝溶豆").findViewById(R.id.item_shoppingcar_delete).performClick();
		waitForToast("删除成功!");
		assertTrue(!call("Cart", "GetUserCart").contains("宝宝溶豆"));
	}

	@Test
	public void checkedGoodsAreDeletedAndTheEmptyCartGoesShopping() throws Exception {
		login();
		addToCart("1", 1);
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ExpandableListView list = cartTab(main);
		// Ticks the single row through its own check box, not the group header.
		row(list, "1段 900g").findViewById(R.id.item_shoppingcar_choose).performClick();
		main.findViewById(R.id.shoppingcar_edit).performClick();
		// Deleting the only goods empties the cart and shows the empty view.
		waitFor(() -> main.findViewById(R.id.shoppingcar_empty).getVisibility() == View.VISIBLE);
		assertTrue(call("Cart", "GetUserCart").contains("10002"));
		main.findViewById(R.id.goShopping).performClick();
		// The go-shopping button leaves rdbt_1 checked in the main screen.
		assertTrue(((android.widget.RadioButton) main.findViewById(R.id.rdbt_1)).isChecked());
	}
}
