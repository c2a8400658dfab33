/*
 * Covers red packets in two roles: as a list the user owns and adds to by serial, and as a
 * discount picked while confirming an order. The first test opens the list from the my tab and
 * adds a packet on the add screen. It then cycles the list activity through pause, stop, restart
 * and resume so the list reloads and shows the new packet. The second starts a checkout from the
 * cart, chooses a packet through a for-result start, hands the result back by hand, and checks the
 * new total on screen and in the stored order. The third checks the add screen's replies to an
 * empty serial and an unknown serial.
 */
package com.business.android.westportshopping;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.business.android.westportshopping.activity.AddRedPacketActivity;
import com.business.android.westportshopping.activity.MainActivity;
import com.business.android.westportshopping.activity.RedPacketActivity;
import com.business.android.westportshopping.activity.SettleAccountsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Red packets, mine from the my tab and chosen on the order confirmation. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest extends CheckoutSteps {

	@Test
	public void myRedPacketsListsThemAndAddsOneBySerial() throws Exception {
		login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rdbt_5).performClick();
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.my_red_packet).performClick();
		Intent mine = nextStarted(main);
		// The controller is kept, not just the activity, so the lifecycle can be driven again
		// after the add screen finishes.
		ActivityController<RedPacketActivity> controller = Robolectric.buildActivity(RedPacketActivity.class, mine).setup();
		RedPacketActivity packets = controller.get();
		final ListView list = (ListView) packets.findViewById(R.id.redpacke_lv);
		waitFor(() -> list.getCount() == 2);
		assertEquals("我的红包", text(packets.getWindow().getDecorView(), R.id.hongbao_title));
		// A packet worth 20 is shown as ¥ 20.0, with a space after the sign and one decimal place.
		assertEquals("¥ 20.0", text(row(list, "新人红包"), R.id.item_redpacket_money));

		packets.findViewById(R.id.addNewRedPacket).performClick();
		AddRedPacketActivity add = open(AddRedPacketActivity.class, nextStarted(packets));
		((EditText) add.findViewById(R.id.addRedPacket_num)).setText("88880001");
		add.findViewById(R.id.addRedPacket_confirm).performClick();
		waitForToast("添加红包成功");
		// On success the add screen closes itself.
		assertTrue(add.isFinishing());
		// Returning to the list is simulated by a full stop-and-restart cycle. The list is
		// expected to load again on that return, taking the count from 2 to 3.
		controller.pause().stop().restart().start().resume();
		waitFor(() -> list.getCount() == 3);
		row(list, "母婴红包");
	}

	@Test
	public void aChosenRedPacketLowersThePriceAndPaysForTheOrder() throws Exception {
		login();
		final SettleAccountsActivity settle = open(SettleAccountsActivity.class, checkoutFromCart("保税商品1仓", "1", "6"));
		settle.findViewById(R.id.settleAccounts_chooseRedPacket).performClick();
		// The choice is made through a for-result start, so the intent is taken from the
		// for-result queue and kept to pass back with the result.
		Intent choose = shadowOf(settle).getNextStartedActivityForResult().intent;
		RedPacketActivity packets = open(RedPacketActivity.class, choose);
		// When opened for a result, the same screen titles itself as a chooser rather than as the
		// user's own list.
		assertEquals("选择红包", text(packets.getWindow().getDecorView(), R.id.hongbao_title));
		ListView list = (ListView) packets.findViewById(R.id.redpacke_lv);
		tapRow(list, row(list, "新人红包"));
		assertEquals(Activity.RESULT_OK, shadowOf(packets).getResultCode());
		// Robolectric does not route results between separately built activities, so the result is
		// delivered to the checkout by hand, paired with the original request intent.
		shadowOf(settle).receiveResult(choose, Activity.RESULT_OK, shadowOf(packets).getResultIntent());
		// The 20 discount shown below brings the total to ¥302.27, so the undiscounted total is
		// ¥322.27. Waiting on the text allows the recalculation to finish.
		waitFor(() -> text(settle.getWindow().getDecorView(), R.id.settleAccounts_actualPrice).equals("¥302.27"));
		assertEquals("已选择1个红包", text(settle.getWindow().getDecorView(), R.id.settleAccounts_redPacketPrice));
		assertEquals("-¥20.00", text(settle.getWindow().getDecorView(), R.id.settleAccounts_courier_yh));
		settle.findViewById(R.id.settleAccounts_pay).performClick();
		waitFor(() -> settle.isFinishing());
		// OrderNo holds JSON, and its order_sn is the id that the server query below takes.
		String sn = com.alibaba.fastjson.JSON.parseObject(nextStarted(settle).getStringExtra("OrderNo")).getString("order_sn");
		// The amount stored on the server must match the discounted total shown on screen.
		assertTrue(call("User", "GetOrderone", "orderid", sn).contains("\"amountall\":302.27"));
	}

	@Test
	public void aSerialIsRequiredAndAnUnknownOneIsRefused() throws Exception {
		login();
		// The screen is built directly, with no list screen behind it, and given a flag of 1 and a
		// goods-list extra.
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AddRedPacketActivity.class).putExtra("flag", 1).putExtra("goodList", "1and1");
		AddRedPacketActivity add = Robolectric.buildActivity(AddRedPacketActivity.class, intent).setup().get();
		EditText serial = (EditText) add.findViewById(R.id.addRedPacket_num);
		add.findViewById(R.id.addRedPacket_confirm).performClick();
		// An empty serial is refused without waiting, so the toast is read at once.
		assertEquals("请输入红包序列号！", ShadowToast.getTextOfLatestToast());
		serial.setText("12345678");
		add.findViewById(R.id.addRedPacket_confirm).performClick();
		waitForToast("红包码无效或已被领取");
		// A refused serial clears the field, so the user types the next one into an empty box.
		assertEquals("", serial.getText().toString());
		serial.setText("88880002");
		add.findViewById(R.id.addRedPacket_confirm).performClick();
		waitForToast("添加红包成功");
		// The accepted serial now appears among the user's packets on the server.
		assertTrue(call("User", "GetEnvelope").contains("88880002"));
	}
}
