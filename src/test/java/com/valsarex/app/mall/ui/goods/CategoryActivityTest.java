/*
 * Drives the goods-list screen in Robolectric against the test server from MallTestBase. The
 * screen is opened either by category id (extra_id) or by keyword (extra_String). The tests check
 * paging, the price and popularity sorts, the brand filter popup, the empty view, and the screens
 * that a row or the search box starts. The static helpers give a RecyclerView a fixed size so its
 * view holders exist before they are read; GoodsDetailActivityTest reuses them.
 */
package com.valsarex.app.mall.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valsarex.app.mall.MallTestBase;
import com.valsarex.app.mall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.MallApi;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest extends MallTestBase {

    @Test
    public void listsACategorySortsFiltersPagesAndOpensGoods() throws Exception {
        // MallApi.PAGE is static and shared with the server side, so this test lowers it and the
        // finally block puts back 10, which the other tests rely on.
        MallApi.PAGE = 3;
        try {
            // 母婴 (id 1) holds five goods of two brands; the server gives three a page.
            CategoryActivity list = Robolectric.buildActivity(CategoryActivity.class,
                    new Intent().putExtra("extra_id", "1")).setup().get();
            RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
            waitUntil(() -> rows.getAdapter().getItemCount() == 3);
            // A 100 px tall list is short enough that scrolling by 10000 reaches its end and asks
            // for the next page. With five goods at three a page, that page adds the last two, so
            // the count goes from 3 to 5.
            layout(rows, 100);
            rows.scrollBy(0, 10000);
            waitUntil(() -> rows.getAdapter().getItemCount() == 5);

            tap(list.findViewById(R.id.tab_price));
            // The first price tap sorts from low to high and reloads the first page of three. The
            // second tap reverses the order, so 219 and 209 now lead.
            waitUntil(() -> prices(rows).equals("¥99.00 ¥99.00 ¥159.00"));
            tap(list.findViewById(R.id.tab_price));
            waitUntil(() -> prices(rows).equals("¥219.00 ¥209.00 ¥159.00"));
            tap(list.findViewById(R.id.tab_popularity));
            waitUntil(() -> name(rows, 0).equals("花王纸尿裤 L54片"));

            // The filter: brand 花王, then clear.
            tap(list.findViewById(R.id.tab_filtrate));
            PopupWindow filter = list.screenPopupWindow;
            assertTrue(filter.isShowing());
            // The brand grid is found inside the first child of layout_content. Position 1 is
            // clicked and submitted, which leaves the two goods of that brand.
            GridView brands = (GridView) ((ViewGroup) filter.getContentView().findViewById(R.id.layout_content))
                    .getChildAt(0).findViewById(R.id.gridView);
            brands.performItemClick(null, 1, 1);
            tap(filter.getContentView().findViewById(R.id.tv_submit));
            waitUntil(() -> rows.getAdapter().getItemCount() == 2);
            tap(list.findViewById(R.id.tab_filtrate));
            // tv_filtrate in the popup clears the chosen brand, so the unfiltered first page of
            // three comes back.
            tap(filter.getContentView().findViewById(R.id.tv_filtrate));
            waitUntil(() -> rows.getAdapter().getItemCount() == 3);

            // The list is laid out at full height again so the holder for row 0 exists before it
            // is clicked.
            layout(rows);
            rows.findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent goods = shadowOf(list).getNextStartedActivity();
            assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
            // A row passes its goods_sn to the detail screen under extra_String.
            assertEquals("410080097604", goods.getStringExtra("extra_String"));
            tap(list.findViewById(R.id.tv_search));
            assertEquals(SearchActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        } finally {
            MallApi.PAGE = 10;
        }
    }

    @Test
    public void aKeywordWithoutGoodsShowsTheEmptyView() throws Exception {
        // Given a keyword, the screen shows it in the search box and searches by it.
        CategoryActivity list = Robolectric.buildActivity(CategoryActivity.class,
                new Intent().putExtra("extra_String", "不存在的商品")).setup().get();
        assertEquals("不存在的商品", ((TextView) list.findViewById(R.id.tv_search)).getText().toString());
        // layout_empty may not be in the view tree until the empty result arrives, so the wait
        // checks for null before reading visibility.
        waitUntil(() -> list.findViewById(R.id.layout_empty) != null
                && list.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    static void layout(View view) {
        // The default height of 1000 px fits the few rows these tests load.
        layout(view, 1000);
    }

    /**
     * EXACTLY specs fix the view at 1000 px wide by the given height; layout then places it at the
     * origin, so the RecyclerView binds holders for the rows that fit.
     */
    static void layout(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, height);
    }

    /**
     * Lays the list out first so the holder at position i exists. If row i falls outside the
     * laid-out area, the holder is null and this throws.
     */
    static String name(RecyclerView rows, int i) {
        layout(rows);
        return ((TextView) rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_name)).getText().toString();
    }

    /**
     * Joins the tv_price texts of the bound rows with single spaces and stops at the first
     * position with no holder. Three bound rows give a string such as "¥99.00 ¥99.00 ¥159.00".
     */
    static String prices(RecyclerView rows) {
        layout(rows);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(i);
            if (holder == null) break;
            s.append(i == 0 ? "" : " ").append(((TextView) holder.itemView.findViewById(R.id.tv_price)).getText());
        }
        return s.toString();
    }
}
