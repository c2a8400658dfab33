/*
 * Tests the address flow reached from the order confirmation and the address editor's checks. The
 * first test passes intents between screens by hand. The confirmation's start-for-result intent
 * opens the address list, and the list's edit intent opens the editor. Each result is fed back
 * with receiveResult to the screen that started it, so the new street ends up on the confirmation.
 * The second test stops the server before the list loads and expects its loading dialog to close.
 * The third walks the editor's checks one at a time, with each step adding one more valid field,
 * and ends by opening the explanation screen.
 */
package com.business.android.westportshopping;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.business.android.westportshopping.activity.DialogActivity;
import com.business.android.westportshopping.activity.EditAddressActivity;
import com.business.android.westportshopping.activity.SettleAccountsActivity;
import com.business.android.westportshopping.activity.ShippingAddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choose the shipping address on the order confirmation, edit one on the way. */
@RunWith(RobolectricTestRunner.class)
public class ShippingAddressTest extends CheckoutSteps {

	@Test
	public void editTheAddressKeepingItsPostcodeAndChooseIt() throws Exception {
		login();
		final SettleAccountsActivity settle = open(SettleAccountsActivity.class, checkoutFromCart("保税商品1仓", "1"));
		settle.findViewById(R.id.settleAccounts_address).performClick();
		// Robolectric records started activities without launching them, so the intent is taken
		// from the shadow and opened here; it is kept so the result can later be delivered against
		// it.
		Intent choose = shadowOf(settle).getNextStartedActivityForResult().intent;
		ShippingAddressActivity addresses = open(ShippingAddressActivity.class, choose);
		final ListView list = (ListView) addresses.findViewById(R.id.shippingAddress_lv);
		View zhang = row(list, "张三");
		assertEquals(View.VISIBLE, zhang.findViewById(R.id.item_shippingAddress_choose).getVisibility());

		zhang.findViewById(R.id.item_shippingAddress_edit).performClick();
		Intent editIntent = shadowOf(addresses).getNextStartedActivityForResult().intent;
		EditAddressActivity edit = open(EditAddressActivity.class, editIntent);
		// The editor must be filled from the address in the edit intent; the area text shows that
		// it received the seeded address.
		assertEquals("广东广州天河区", text(edit.getWindow().getDecorView(), R.id.editaddress_area));
		((EditText) edit.findViewById(R.id.editaddress_IDnumber)).setText("440106199001011235");
		((EditText) edit.findViewById(R.id.editaddress_address)).setText("体育西路2号");
		((EditText) edit.findViewById(R.id.editaddress_postcode)).setText("510630");
		edit.findViewById(R.id.editaddress_save).performClick();
		waitForToast("修改成功!");
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		// The editor answers RESULT_OK with the id of the seeded address, 100, and the server must
		// hold the new postcode.
		assertEquals("100", shadowOf(edit).getResultIntent().getStringExtra("address_id"));
		assertTrue(call("User", "GetAddress").contains("\"zipcode\":\"510630\""));

		// The row with the new street is looked up only after the edit's result has been delivered
		// to the list.
		shadowOf(addresses).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		tapRow(list, row(list, "体育西路2号"));
		// Tapping a row sets the list's result, which is handed to the confirmation together with
		// the original choose intent.
		shadowOf(settle).receiveResult(choose, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
		waitFor(() -> text(settle.getWindow().getDecorView(), R.id.settleAccounts_recvieyAddress).equals("收货地址:体育西路2号"));
	}

	@Test
	public void aFailedAddressRequestClosesTheLoadingDialog() throws Exception {
		login();
		// The server is stopped after the login, so only the address list's own request fails.
		server.stop();
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ShippingAddressActivity.class).putExtra("address_id", "100");
		Robolectric.buildActivity(ShippingAddressActivity.class, intent).setup();
		// The dialog shown while loading must also be dismissed on the failure path, not only when
		// a reply arrives.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void eachCheckRefusesWithItsToastAndTheQuestionOpensTheExplanation() throws Exception {
		login();
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EditAddressActivity.class).putExtra("addSize", 1);
		EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, intent).setup().get();
		// Each row gives a field's id name and its text (or null), an area marker that answers the
		// picker, and the toast expected after save. Values persist from step to step, so each row
		// reaches the next check. For example, after the valid name the refusal moves to the empty
		// ID number. An 18-digit ID can still be refused, so the check is more than length.
		String[][] steps = {
				{null, null, null, "请输入真实姓名"},
				{"editaddress_name", "Tom", null, "请输入正确的姓名！"},
				{"editaddress_name", "李四", null, "身份证为空"},
				{"editaddress_IDnumber", "4401061990", null, "身份证位数为18位"},
				{"editaddress_IDnumber", "440106199001011234", null, "身份证输入错误"},
				{"editaddress_IDnumber", "11010519491231002X", null, "请选择所在城市"},
				{null, null, "area", "详细地址不能为空"},
				{"editaddress_address", "北路1号", null, "请填写详细地址5-60个字"},
				{"editaddress_address", "长安街100号", null, "收货电话不能为空"},
				{"editaddress_tel", "1390000", null, "收货电话为11位"},
				{"editaddress_tel", "12900000000", null, "手机号错误"}};
		for (String[] step : steps) {
			if (step[0] != null) {
				// The table holds id names as strings, so they are resolved to resource ids at run
				// time.
				int id = edit.getResources().getIdentifier(step[0], "id", edit.getPackageName());
				((EditText) edit.findViewById(id)).setText(step[1]);
			}
			if (step[2] != null) { // the area picker's answer
				edit.findViewById(R.id.editaddress_area).performClick();
				// The area picker is not run; its start intent is answered directly with a fixed
				// area, province and city.
				shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
						new Intent().putExtra("area", "北京北京市").putExtra("provice", "2").putExtra("city", "52"));
			}
			edit.findViewById(R.id.editaddress_save).performClick();
			assertEquals(step[3], ShadowToast.getTextOfLatestToast());
		}
		// Splitting on "address_id" yields one more part than there are occurrences; for example,
		// "x address_id y" gives 2 parts, which is 1 address. So no refused save reached the
		// server.
		assertEquals(1, call("User", "GetAddress").split("address_id").length - 1);
		// The picker step left a started intent queued; clearing it lets nextStarted return the
		// explanation screen's intent.
		shadowOf(edit).clearNextStartedActivities();
		edit.findViewById(R.id.editaddress_quesstion).performClick();
		assertEquals(DialogActivity.class.getName(), nextStarted(edit).getComponent().getClassName());
	}
}
