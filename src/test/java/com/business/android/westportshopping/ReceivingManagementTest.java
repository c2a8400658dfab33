/*
 * Walks the address-management screen end to end against the test server. After logging in and
 * adding a second, non-default address through the API, it opens the screen from the main
 * activity's my tab and checks that the default address is listed first. It then makes the other
 * address default, deletes the old one through the confirmation dialog, and checks the intents of
 * the edit and add buttons. Each change is checked both on screen and through a GetAddress call,
 * so the list and the server must agree.
 */
package com.business.android.westportshopping;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.business.android.westportshopping.activity.EditAddressActivity;
import com.business.android.westportshopping.activity.MainActivity;
import com.business.android.westportshopping.activity.ReceivingManagementActivity;
import com.business.android.westportshopping.object.ReceivingAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Address management from the my tab: default first, set default, delete, add and edit. */
@RunWith(RobolectricTestRunner.class)
public class ReceivingManagementTest extends CheckoutSteps {

	@Test
	public void setsAnotherDefaultDeletesTheOldOneAndOpensAddAndEdit() throws Exception {
		login();
		// moren 0 adds this address as non-default, so the list holds two entries with the earlier
		// one still default and first.
		call("User", "SetAddress", "consignee", "李四", "nric", "", "province", "3", "city", "77", "district", "700",
				"address", "科技园南路8号", "mobile", "13900000000", "zipcode", "", "moren", "0");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// rdbt_5 switches to the my tab, which holds the address-management entry. The looper is
		// idled so the tab's views exist before the next click.
		main.findViewById(R.id.rdbt_5).performClick();
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.my_manager).performClick();
		final ReceivingManagementActivity manage = open(ReceivingManagementActivity.class, nextStarted(main));
		final ListView list = (ListView) manage.findViewById(R.id.receiving_lv);
		// Two rows: the account's existing address plus the one just added.
		waitFor(() -> list.getCount() == 2);
		settle(); // the list loads on create and on resume
		assertEquals("张三", text(list.getChildAt(0), R.id.item_rcmg_name));
		assertEquals("默认地址", text(list.getChildAt(0), R.id.item_rcmg_default));

		// Ticking the default box on the second row makes it the default, and the list is expected
		// to reorder so the new default moves to the top.
		row(list, "李四").findViewById(R.id.item_rcmg_default).performClick();
		waitFor(() -> text(list.getChildAt(0), R.id.item_rcmg_name).equals("李四"));
		assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.item_rcmg_default)).isChecked());
		// The server must agree, with the new default's record carrying is_default 1.
		assertTrue(call("User", "GetAddress").matches(".*\"consignee\":\"李四\".*\"is_default\":1.*"));

		row(list, "张三").findViewById(R.id.item_rcmg_delete).performClick();
		// Deleting asks for confirmation first, and the positive button sends it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast("删除成功");
		assertEquals(1, list.getCount());
		assertTrue(!call("User", "GetAddress").contains("张三"));

		row(list, "李四").findViewById(R.id.item_rcmg_edit).performClick();
		Intent edit = nextStarted(manage);
		assertEquals(EditAddressActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("李四", ((ReceivingAddress) edit.getSerializableExtra("receiving")).getConsignee());
		manage.findViewById(R.id.addNewAddress).performClick();
		// addSize carries the current number of addresses, here 1 after the deletion. The -1
		// fallback makes a missing extra fail the assertion.
		assertEquals(1, nextStarted(manage).getIntExtra("addSize", -1));
	}
}
