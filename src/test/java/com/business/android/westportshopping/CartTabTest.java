/*
 * Drives the cart tab of MainActivity under Robolectric against the test server. The first test
 * logs in, adds five goods to the server cart through ClientExam.main, then opens the tab and
 * checks that the list splits into four groups, in warehouse and trade-type order, each with its
 * item count. The second test opens the tab logged out and expects the empty panel. The third
 * passes a hand-built cart reply to JsonUtil.pareArea and checks the numbers it assigns across
 * groups. addToCart reads the session fields of MyApplication, so it has to run after login.
 */
package com.business.android.westportshopping;

import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.business.android.westportshopping.activity.MainActivity;
import com.business.android.westportshopping.app.MyApplication;
import com.business.android.westportshopping.util.ClientExam;
import com.business.android.westportshopping.util.JsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;

/** The cart tab. */
@RunWith(RobolectricTestRunner.class)
public class CartTabTest extends WestportTest {

	@Test
	public void loggedInShowsTheCartGroupedByWarehouseAndTradeType() throws Exception {
		// login fills MyApplication.uid and the two cookie fields, which addToCart sends with
		// every request.
		login();
		// goods 1 and 2 sit in bonded warehouse 1, 4 in warehouse 2, 9 is duty-paid, 8 comes by direct mail
		for (String goods : new String[]{"9", "1", "4", "8", "2"}) {
			addToCart(goods);
		}
		// The cart is opened only after all goods are on the server, so the tab's load already
		// sees all five.
		final View cart = open(R.id.rdbt_4);
		final ExpandableListView list = ((PullToRefreshExpandableListView) cart.findViewById(R.id.shoppingcar_lv)).getRefreshableView();
		final ExpandableListAdapter groups = list.getExpandableListAdapter();
		// The cart loads in the background, so the test polls until all four groups exist instead
		// of reading the adapter at once.
		waitFor(() -> groups.getGroupCount() == 4);
		// Names and counts are indexed together: group i must carry names[i] and hold counts[i]
		// rows. For example, warehouse 1 holds goods 1 and 2, so its count is 2.
		String[] names = {"保税商品1仓", "保税商品2仓", "完税商品", "保税直邮"};
		int[] counts = {2, 1, 1, 1};
		for (int i = 0; i < 4; i++) {
			// A group's title is the text of its select-all check box, which is found in a freshly
			// built group view.
			assertEquals(names[i], ((CheckBox) groups.getGroupView(i, true, null, list).findViewById(R.id.shoppingcar_shoose)).getText());
			assertEquals(counts[i], groups.getChildrenCount(i));
		}
		assertEquals("澳乳源 婴儿配方奶粉 1段 900g", text(groups.getChildView(0, 0, false, null, list), R.id.item_shoppingcar_title));
		// The second row of warehouse 1 is goods 2, the only goods that addToCart adds with
		// quantity 2.
		assertEquals("2", text(groups.getChildView(0, 1, true, null, list), R.id.item_shoppingcar_buycount));
		// With items in the cart, the full panel shows rather than the empty one.
		assertEquals(View.VISIBLE, cart.findViewById(R.id.shoppingcar_full).getVisibility());
	}

	@Test
	public void loggedOutShowsTheEmptyCart() throws Exception {
		final View cart = open(R.id.rdbt_4);
		// No login was done, so the tab ends up showing the empty panel; the test waits for it
		// because the check completes asynchronously.
		waitFor(() -> cart.findViewById(R.id.shoppingcar_empty).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, cart.findViewById(R.id.shoppingcar_full).getVisibility());
	}

	@Test
	public void eachCartGroupGetsItsOwnColourPositionAfterTheGroupsBeforeIt() {
		// 1 item in warehouse 1, 4 in warehouse 2, 1 duty-paid, 1 by direct mail: each group starts
		// after the groups shown before it, so no two groups share a colour
		HashMap<String, Integer> area = JsonUtil.pareArea("{\"code\":10000,\"trade\":{"
				+ "\"listbs\":[{\"pr_area\":\"bs\"}],"
				+ "\"listbsx\":[{\"pr_area\":\"x1\"},{\"pr_area\":\"x2\"},{\"pr_area\":\"x3\"},{\"pr_area\":\"x4\"}],"
				+ "\"listws\":[{\"pr_area\":\"ws\"}],\"listbszy\":[{\"pr_area\":\"zy\"}]}}");
		// Each pr_area maps to a number that keeps growing across the lists in order. The single
		// bs item gets 1, the fourth bsx item gets 6, ws gets 9 and zy gets 12, so no two groups
		// overlap.
		assertEquals(1, (int) area.get("bs"));
		assertEquals(6, (int) area.get("x4"));
		assertEquals(9, (int) area.get("ws"));
		assertEquals(12, (int) area.get("zy"));
	}

	private static void addToCart(String goods) {
		// The two sparse arrays are keyed by the same index, so the parameter name at i pairs with
		// the value at i.
		SparseArray<String> keys = new SparseArray<String>(), values = new SparseArray<String>();
		String[] k = {"uid", "rcodecookies", "useridcookies", "goods_id", "goods_number"};
		// Goods "2" is added with quantity 2 and every other goods with 1; the buy-count check in
		// the first test relies on this.
		String[] v = {MyApplication.uid, MyApplication.rcodecookies, MyApplication.useridcookies, goods, goods.equals("2") ? "2" : "1"};
		for (int i = 0; i < k.length; i++) {
			keys.put(i, k[i]);
			values.put(i, v[i]);
		}
		// Each add must return code 10000, the code these tests treat as success, so a failed add
		// stops the test here.
		assertEquals(10000, JsonUtil.parsePublic(ClientExam.main(keys, values, "http://app.shop.example/Cart/", "SetUserCart")).getCode());
	}

	/**
	 * Builds a fresh MainActivity, taps the given tab button, and idles the main looper so the
	 * work the tap posted has run. It returns the mainPage container, where the tab's views live.
	 */
	private static View open(int tab) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(tab).performClick();
		ShadowLooper.idleMainLooper();
		return main.findViewById(R.id.mainPage);
	}
}
