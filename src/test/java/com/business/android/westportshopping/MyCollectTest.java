/*
 * Covers the favourites screen opened with from=2. open logs in, sets the account's favourites
 * through the server API, builds MyCollectActivity and waits until the list holds one row per
 * comma-separated id, so each test starts from a known set. The tests then switch edit mode with
 * collect_edit_cancle, choose single rows or all of them, and check toasts, the cart badge and
 * server replies.
 */
package com.business.android.westportshopping;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.business.android.westportshopping.activity.MyCollectActivity;
import com.business.android.westportshopping.activity.ProductDetailsActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.business.android.westportshopping.MyOrderTest.row;
import static com.business.android.westportshopping.MyOrderTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Favourites, from the my tab (from 2). */
@RunWith(RobolectricTestRunner.class)
public class MyCollectTest extends WestportTest {

	static MyCollectActivity open(String goodsIds) throws Exception {
		login();
		// Favourites are set on the server before the screen starts, so its first load already
		// contains them.
		call("User", "SetCollection", "goods_id", goodsIds);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCollectActivity.class).putExtra("from", 2);
		MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class, intent).setup().get();
		ListView lv = list(collect);
		// The wait ends only when the row count equals the number of ids given. For example, "1,6"
		// splits into 2 ids, so the list needs 2 data rows.
		waitFor(() -> lv.getAdapter() != null && rows(lv) == goodsIds.split(",").length);
		return collect;
	}

	static ListView list(MyCollectActivity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.collect_lv)).getRefreshableView();
	}

	@Test
	public void aRowOpensTheProductAndEditModeAddsAllToTheCartThenRemovesThem() throws Exception {
		MyCollectActivity collect = open("1,6");
		ListView lv = list(collect);
		assertEquals("柔芯 婴儿纸尿裤 M 64片", text(row(lv, 0), R.id.product_title));
		// performItemClick takes a position that includes header views, so the header count is
		// added to reach data row 0. That row holds goods 6, which is why the product screen
		// receives goods_id 6.
		lv.performItemClick(row(lv, 0), lv.getHeaderViewsCount(), 0);
		Intent product = nextStarted(collect);
		assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("6", product.getStringExtra("goods_id"));

		// The same button enters and leaves edit mode. In edit mode every row shows its choose
		// checkbox, as the next assertion checks.
		collect.findViewById(R.id.collect_edit_cancle).performClick();
		assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.item_collect_choose).getVisibility());
		collect.findViewById(R.id.collect_allChoose).performClick();
		collect.findViewById(R.id.collect_joinShoppingCar).performClick();
		View badge = collect.findViewById(R.id.collect_count);
		// The badge is looked up from the badge view itself, and the wait ends once it reads 2,
		// one for each favourite added to the cart.
		waitFor(() -> "2".equals(text(badge, R.id.collect_count)));
		assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
		assertTrue(call("Cart", "GetUserCart").contains("\"goods_id\":\"1\""));

		collect.findViewById(R.id.collect_allChoose).performClick();
		collect.findViewById(R.id.collect_cancleCollect).performClick();
		waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast())
				&& collect.findViewById(R.id.collect_empty).getVisibility() == View.VISIBLE);
		// The test takes the 10002 reply code as proof that no favourites remain on the server
		// after the removal.
		assertTrue(call("User", "GetCollection", "page", "0", "pagecount", "10").contains("\"code\":10002"));
	}

	@Test
	public void aRemovalLeavesNoRowOfTheReloadedPageChosen() throws Exception {
		login();
		// This id is added before open sets ten more. The account then has one favourite beyond
		// the first page, so the reload after a removal has a row to pull up.
		call("User", "SetCollection", "goods_id", "13");
		MyCollectActivity collect = open("1,2,3,4,6,7,8,9,10,11"); // 11 favourites, a page of 10
		ListView lv = list(collect);
		String first = text(row(lv, 0), R.id.product_title);
		collect.findViewById(R.id.collect_edit_cancle).performClick();
		row(lv, 0).findViewById(R.id.item_collect_choose).performClick();
		collect.findViewById(R.id.collect_cancleCollect).performClick();
		// A change in the first row's title marks that the list was reloaded after the removal.
		waitFor(() -> !first.equals(text(row(lv, 0), R.id.product_title)));
		collect.findViewById(R.id.collect_edit_cancle).performClick();
		// Every reloaded row must come back unchecked. A choice kept by position would wrongly
		// mark whichever row moved up into the removed row's place.
		for (int i = 0; i < rows(lv); i++) {
			assertFalse(((CheckBox) row(lv, i).findViewById(R.id.item_collect_choose)).isChecked());
		}
	}

	@Test
	public void outOfStockGoodsCannotBeChosenAndNothingChosenIsRefused() throws Exception {
		MyCollectActivity collect = open("5");
		ListView lv = list(collect);
		collect.findViewById(R.id.collect_edit_cancle).performClick();
		collect.findViewById(R.id.collect_allChoose).performClick();
		// Choose-all over a list of only out-of-stock goods selects nothing, so adding to the cart
		// is refused with the at-least-one toast.
		collect.findViewById(R.id.collect_joinShoppingCar).performClick();
		assertEquals("至少选择1个商品", ShadowToast.getTextOfLatestToast());
		View row = row(lv, 0);
		row.findViewById(R.id.item_collect_choose).performClick();
		assertEquals("亲，该商品暂时缺货，请耐心等待！", ShadowToast.getTextOfLatestToast());
		// The direct tick on the row was also refused, so removal still has nothing chosen and
		// gives the same toast.
		collect.findViewById(R.id.collect_cancleCollect).performClick();
		assertEquals("至少选择1个商品", ShadowToast.getTextOfLatestToast());
	}
}
