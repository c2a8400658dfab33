/*
 * Opens the classify tab and waits for four category titles on the left and two detail blocks on
 * the right. It then picks the second category, pulls to refresh, and taps a sub-category in the
 * first block's grid to check the ClassifyActivity it starts. grid builds a block row anew from
 * the adapter on each call, so every read reflects the adapter's current data.
 */
package com.business.android.westportshopping;

import android.content.Intent;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.business.android.westportshopping.activity.ClassifyActivity;
import com.business.android.westportshopping.activity.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/** The classify tab. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyTabTest extends WestportTest {

	@Test
	public void showsTheChosenCategorysSubCategoriesAndBrandsAndOpensOne() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rdbt_2).performClick();
		ShadowLooper.idleMainLooper();
		final ListView titles = (ListView) main.findViewById(R.id.classify_ecommend_lv);
		final PullToRefreshListView details = (PullToRefreshListView) main.findViewById(R.id.classify_details_lv);
		// The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter, so the test
		// unwraps it to count only the blocks and not the header or footer rows.
		final ListAdapter blocks = ((HeaderViewListAdapter) details.getRefreshableView().getAdapter()).getWrappedAdapter();
		waitFor(() -> titles.getAdapter().getCount() == 4 && blocks.getCount() == 2);
		assertEquals("母婴用品", ((TextView) titles.getAdapter().getView(0, null, titles)).getText().toString());
		assertEquals("婴儿奶粉", grid(blocks, 0, R.id.wp_detail_cards).getAdapter().getItem(0));

		// Position 1 is the second title; choosing it refills the first block's grid, whose first
		// entry becomes "面部护理".
		titles.performItemClick(null, 1, 1);
		waitFor(() -> "面部护理".equals(grid(blocks, 0, R.id.wp_detail_cards).getAdapter().getItem(0)));
		assertEquals("热门品牌", text(blocks.getView(1, null, titles), R.id.wp_detail_name));

		// pulling up asks for the next page; there is none, so the blocks stay
		details.setRefreshing();
		// The refresh asks for a further page; once it ends, the block count stays at 2 because
		// nothing is added.
		waitFor(() -> !details.isRefreshing());
		assertEquals(2, blocks.getCount());

		GridView categories = grid(blocks, 0, R.id.wp_detail_cards);
		categories.performItemClick(null, 1, 1);
		Intent open = nextStarted(main);
		assertEquals(ClassifyActivity.class.getName(), open.getComponent().getClassName());
		// The second grid entry carries category "22"; brand and keywords are sent as empty
		// strings, not left out.
		assertEquals("22", open.getStringExtra("category"));
		assertEquals("", open.getStringExtra("brand"));
		assertEquals("", open.getStringExtra("keywords"));
	}

	/**
	 * Passing a null convertView makes the adapter inflate a new row; with a null parent it is
	 * never attached to a list.
	 */
	private static GridView grid(ListAdapter blocks, int row, int id) {
		return (GridView) blocks.getView(row, null, null).findViewById(id);
	}
}
