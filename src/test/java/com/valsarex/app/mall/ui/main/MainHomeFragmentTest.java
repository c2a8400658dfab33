/*
 * Checks the home tab against the test server's home data: banner, notice, nav icons, halls,
 * expert list and flash sale. It also checks the flash-sale countdown driven by advanced time,
 * pull-to-refresh rebuilding the banner, and the screens that a flash goods, a topic hall and a
 * nav icon open. The home fragment exists from setup, so its view is read without a tab click.
 */
package com.valsarex.app.mall.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.valsarex.app.mall.MallTestBase;
import com.valsarex.app.mall.R;
import com.valsarex.app.mall.ui.goods.CategoryActivity;
import com.valsarex.app.mall.ui.goods.GoodsDetailActivity;
import com.valsarex.app.mall.ui.user.WebViewActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainHomeFragmentTest extends MallTestBase {

    @Test
    public void showsTheHomePageRefreshesAndOpensGoodsTopicsAndCategories() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.fragments[0].getView();
        ViewPager banner = (ViewPager) home.findViewById(R.id.viewPager);
        waitUntil(() -> banner.getAdapter() != null);
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals("年货节 全场满199包邮", ((TextView) home.findViewById(R.id.tv_notify)).getText().toString());
        AdapterView<?> nav = (AdapterView<?>) home.findViewById(R.id.gridView_nav);
        assertEquals(4, nav.getAdapter().getCount());
        assertEquals(4, ((AdapterView<?>) home.findViewById(R.id.gridView_category)).getAdapter().getCount());
        assertEquals(2, ((AdapterView<?>) home.findViewById(R.id.listViewExpert)).getAdapter().getCount());
        RecyclerView flash = (RecyclerView) home.findViewById(R.id.recyclerView);
        // The flash-sale block is shown because the server returns three goods for it.
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_day_buy).getVisibility());
        assertEquals(3, flash.getAdapter().getItemCount());

        // The flash sale counts down the server's seconds left (a day at the start).
        TextView second = (TextView) home.findViewById(R.id.tv_second);
        // The server gives a day left. After one second the countdown is at 23:59:59, so the hour
        // reads 23.
        advance(1000);
        assertEquals("23", ((TextView) home.findViewById(R.id.tv_hour)).getText().toString());
        int first = Integer.parseInt(second.getText().toString());
        advance(1000);
        // Each further second lowers the seconds by one and wraps 0 to 59. For example, 59 gives
        // (59 + 59) % 60 = 58, and 0 gives 59.
        assertEquals((first + 59) % 60, Integer.parseInt(second.getText().toString()));

        // Pull to refresh loads the page again.
        PagerAdapter before = banner.getAdapter();
        ((PtrFrameLayout) home.findViewById(R.id.ptr_frameLayout)).autoRefresh();
        // Refreshing installs a new adapter, so identity against the old one marks the reload.
        waitUntil(() -> banner.getAdapter() != before);

        // A flash-sale goods tile opens its detail.
        flash.measure(1000, 1000);
        flash.layout(0, 0, 1000, 1000);
        flash.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent goods = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("410080097601", goods.getStringExtra("extra_String"));

        // A hall that is a topic opens it as a web page.
        AdapterView<?> halls = (AdapterView<?>) home.findViewById(R.id.gridView_category);
        // Hall 0 is a topic, so it opens WebViewActivity with the topic page's URL under extra_id.
        halls.getAdapter().getView(0, null, halls).performClick();
        Intent topic = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), topic.getComponent().getClassName());
        assertTrue(topic.getStringExtra("extra_id").endsWith("/h5/topic/1.html"));

        // A nav icon without URL opens the category screen with its name.
        nav.getAdapter().getView(0, null, nav).performClick();
        Intent category = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("奶粉", category.getStringExtra("extra_String"));
    }
}
