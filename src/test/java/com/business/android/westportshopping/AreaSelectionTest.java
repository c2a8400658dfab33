/*
 * Robolectric test that drives the address editor into the area picker and back. It deletes
 * address 100 on the server, opens the editor for a new address, and follows the picker intent the
 * area field starts. It taps a province, a city and a district, waiting each time for the list to
 * reload, then feeds the picker's result back to the editor, saves, and checks the stored address
 * through a server call.
 */
package com.business.android.westportshopping;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.business.android.westportshopping.activity.AreaSelectionActivity;
import com.business.android.westportshopping.activity.EditAddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The area picker, province, city and district, for a new address. */
@RunWith(RobolectricTestRunner.class)
public class AreaSelectionTest extends CheckoutSteps {

	@Test
	public void picksProvinceCityAndDistrictAndTheNewAddressKeepsTheirIds() throws Exception {
		login();
		call("User", "Deladdress", "address_id", "100");
		Intent add = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EditAddressActivity.class).putExtra("addSize", 0);
		EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, add).setup().get();
		edit.findViewById(R.id.editaddress_area).performClick();
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		final AreaSelectionActivity picker = open(AreaSelectionActivity.class, pick);
		final ListView list = (ListView) picker.findViewById(R.id.area_lv);
		tapRow(list, row(list, "广东"));
		// Waits for the city list: the header shows the province and the list holds its two
		// cities.
		waitFor(() -> text(picker.getWindow().getDecorView(), R.id.header_city_name).equals("广东") && list.getCount() == 2);
		tapRow(list, row(list, "深圳"));
		waitFor(() -> text(picker.getWindow().getDecorView(), R.id.header_city_name).equals("广东深圳") && list.getCount() > 0);
		tapRow(list, row(list, "南山区"));
		// Picking a district ends the picker, which finishes with its result set.
		waitFor(() -> picker.isFinishing());
		Intent area = shadowOf(picker).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals("广东深圳南山区", area.getStringExtra("area"));
		// The province id travels under the key provice.
		assertEquals("3", area.getStringExtra("provice"));
		assertEquals("77", area.getStringExtra("city"));
		assertEquals("700", area.getStringExtra("district"));

		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, area);
		assertEquals("广东深圳南山区", text(edit.getWindow().getDecorView(), R.id.editaddress_area));
		((EditText) edit.findViewById(R.id.editaddress_name)).setText("李四");
		((EditText) edit.findViewById(R.id.editaddress_IDnumber)).setText("440304198506120043");
		((EditText) edit.findViewById(R.id.editaddress_address)).setText("科技园南路8号");
		((EditText) edit.findViewById(R.id.editaddress_tel)).setText("13900000000");
		edit.findViewById(R.id.editaddress_save).performClick();
		waitForToast("保存成功!");
		String stored = call("User", "GetAddress");
		// The stored JSON must carry the picked ids as numbers, and the full address must join the
		// area name with the street.
		assertTrue(stored, stored.contains("\"province\":3,\"city\":77,\"district\":700"));
		assertTrue(stored.contains("广东深圳南山区科技园南路8号"));
	}
}
