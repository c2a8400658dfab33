/*
 * Taps the third item of the home tab's flash-sale row and opens the BuyLimitActivity that the tap
 * starts. The first row of the list must open the tapped goods. Typing a keyword and tapping
 * search must leave one match. rows and title come from GoodsListTest, which discount the list's
 * header and footer.
 */
package com.business.android.westportshopping;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.business.android.westportshopping.activity.BuyLimitActivity;
import com.business.android.westportshopping.activity.MainActivity;
import com.business.android.westportshopping.object.SpikeGoods;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.business.android.westportshopping.GoodsListTest.rows;
import static com.business.android.westportshopping.GoodsListTest.title;
import static org.junit.Assert.assertEquals;

/** The flash sale list, from the home tab's flash-sale item. */
@RunWith(RobolectricTestRunner.class)
public class FlashSaleTest extends WestportTest {

	@Test
	public void showsTheTappedItemFirstAndSearchesInside() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final RecyclerView spike = (RecyclerView) main.findViewById(R.id.spike_rv);
		// Four flash-sale items must be laid out as children before one can be tapped.
		waitFor(() -> spike.getChildCount() == 4);
		// Child 2 is the third item shown.
		spike.getChildAt(2).performClick();
		Intent open = nextStarted(main);
		assertEquals(BuyLimitActivity.class.getName(), open.getComponent().getClassName());

		BuyLimitActivity sale = Robolectric.buildActivity(BuyLimitActivity.class, open).setup().get();
		final PullToRefreshListView list = (PullToRefreshListView) sale.findViewById(R.id.product_lv);
		waitFor(() -> rows(list) == 5);
		list.getRefreshableView().performItemClick(null, 1, 1);
		// The tapped goods is carried as a SpikeGoods in the "spike" extra. The first data row, at
		// position 1 after the header, must open that same goods.
		String tapped = ((SpikeGoods) open.getSerializableExtra("spike")).getGoods_id();
		assertEquals(tapped, nextStarted(sale).getStringExtra("goods_id"));

		// Before any keyword is typed, the search button is gone.
		assertEquals(View.GONE, sale.findViewById(R.id.search).getVisibility());
		((EditText) sale.findViewById(R.id.searchBox)).setText("面膜");
		sale.findViewById(R.id.search).performClick();
		// The search reloads the list; five rows become one, the face mask.
		waitFor(() -> rows(list) == 1);
		assertEquals("韩雪 补水面膜 10片", title(list, 0));
		list.getRefreshableView().performItemClick(null, 1, 1);
		// The single match opens goods "12".
		assertEquals("12", nextStarted(sale).getStringExtra("goods_id"));
	}
}
