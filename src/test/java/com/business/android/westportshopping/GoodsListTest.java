/*
 * Tests ProductActivity in search mode and ClassifyActivity for a brand. The first test sorts the
 * search results by price, loads further pages until the server has no more, and opens a goods.
 * The second narrows a brand's goods through the side filter popup. rows and title are shared with
 * FlashSaleTest. Both assume the pull-to-refresh list adds exactly one header and one footer, so
 * data row r sits at adapter position r + 1.
 */
package com.business.android.westportshopping;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.business.android.westportshopping.activity.ClassifyActivity;
import com.business.android.westportshopping.activity.ProductActivity;
import com.business.android.westportshopping.activity.ProductDetailsActivity;
import com.business.android.westportshopping.flowlayout.MyTagFlowLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 and 3: the search results and the goods of a brand or category. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListTest extends WestportTest {

	@Test
	public void searchResultsSortByPriceLoadMoreAndOpenAGoods() throws Exception {
		// Search mode is turned on by the isSearch extra; the keyword is "g".
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class)
				.putExtra("isSearch", true).putExtra("keywords", "g");
		ProductActivity results = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
		final PullToRefreshListView list = (PullToRefreshListView) results.findViewById(R.id.product_lv);
		waitFor(() -> rows(list) == 10);

		// The first tap on the price button sorts the results, puts the 2段 milk powder first, and
		// labels the button "价格↓".
		results.findViewById(R.id.rdbtn_2).performClick();
		waitFor(() -> "澳乳源 婴儿配方奶粉 2段 900g".equals(title(list, 0)));
		assertEquals("价格↓", text(results.getWindow().getDecorView(), R.id.rdbtn_2));
		// A second tap on the same button changes the order, putting "港味 宝宝溶豆 18g" first.
		results.findViewById(R.id.rdbtn_2).performClick();
		waitFor(() -> "港味 宝宝溶豆 18g".equals(title(list, 0)));

		// Pulling from the end loads the next page: ten rows become twelve.
		list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		list.setRefreshing();
		waitFor(() -> rows(list) == 12);
		// A further pull finds nothing more. The list shows the toast "只有这些了" and keeps its twelve
		// rows.
		list.setRefreshing();
		waitFor(() -> "只有这些了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, rows(list));

		// Position 1 is the first data row, which is goods "9" under the current sort.
		list.getRefreshableView().performItemClick(null, 1, 1);
		Intent open = nextStarted(results);
		assertEquals(ProductDetailsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("9", open.getStringExtra("goods_id"));
	}

	@Test
	public void aBrandsGoodsNarrowToACategoryOfTheSideFilter() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassifyActivity.class)
				.putExtra("keywords", "").putExtra("brand", "4").putExtra("category", "");
		ClassifyActivity goods = Robolectric.buildActivity(ClassifyActivity.class, intent).setup().get();
		final PullToRefreshListView list = (PullToRefreshListView) goods.findViewById(R.id.product_lv);
		waitFor(() -> rows(list) == 4);

		goods.findViewById(R.id.rdbtn_4).performClick();
		// rdbtn_4 opens the filter as a popup window, reached through the application shadow
		// rather than the activity's views.
		PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView groups = (ListView) filter.getContentView().findViewById(R.id.fiter_lv);
		// Row 1 of the filter list is the category group; it offers three tags, and the test taps
		// the third.
		View categories = groups.getAdapter().getView(1, null, groups);
		assertEquals("类别", text(categories, R.id.item_fiter_title));
		MyTagFlowLayout tags = (MyTagFlowLayout) categories.findViewById(R.id.item_fiter_tag);
		assertEquals(3, tags.getChildCount());
		tags.getChildAt(2).performClick();
		// Submitting reloads the list with the chosen category, which leaves one goods, the BB
		// cream, goods "13".
		filter.getContentView().findViewById(R.id.fiter_submint).performClick();
		waitFor(() -> rows(list) == 1);
		assertEquals("韩雪 气垫BB霜 15g", title(list, 0));

		list.getRefreshableView().performItemClick(null, 1, 1);
		assertEquals("13", nextStarted(goods).getStringExtra("goods_id"));
	}

	static int rows(PullToRefreshListView list) {
		ListAdapter a = list.getRefreshableView().getAdapter();
		// Two is subtracted for the header and footer the pull-to-refresh list adds.
		return a.getCount() - 2;
	}

	static String title(PullToRefreshListView list, int row) {
		ListView lv = list.getRefreshableView();
		// The row + 1 shift skips the header row.
		return text(lv.getAdapter().getView(row + 1, null, lv), R.id.product_title);
	}
}
