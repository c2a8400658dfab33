/*
 * Exercises the lists under the mine tab against the test server: favourites, coupons with a code
 * exchange, and orders split into status tabs, with paging and a recreated screen. Data is set up
 * through direct server calls, and the list screens are built from intents the mine tab recorded.
 * Rows are read by binding them straight from each adapter. orderList reaches the RecyclerView of
 * one pager tab and is also used by the order detail tests.
 */
package com.valsarex.app.mall.ui.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.ui.goods.GoodsDetailActivity;
import com.valsarex.app.mall.ui.main.MainActivity;
import com.valsarex.app.mall.ui.shop.CouponConvertActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The mine tab's lists: favourites, coupons, orders by status. */
@RunWith(RobolectricTestRunner.class)
public class UserListsTest extends UserScreensBase {

    @Test
    public void favouritesOpenTheirGoodsAndRemoveOne() throws Exception {
        String token = logIn();
        // sn asks the server for the goods with the given id and returns the goods_sn it reports,
        // so the favourites use real goods numbers.
        String milk = sn(3), diapers = sn(4);
        post("/userfavorite/create", token, "goods_sn", milk);
        post("/userfavorite/create", token, "goods_sn", diapers);
        MainActivity main = openMine();
        tap(mine(main), R.id.tv_follow);
        FollowGoodsActivity follow = Robolectric.buildActivity(FollowGoodsActivity.class, started(main)).setup().get();
        RecyclerView grid = (RecyclerView) follow.findViewById(R.id.gridView);
        waitUntil(() -> grid.getAdapter().getItemCount() == 2);
        // The goods favourited second is expected in row 0, and tapping row 1 opens the one
        // favourited first.
        assertEquals("花王纸尿裤 L54片", text(row(grid, 0), R.id.tv_title));

        tap(row(grid, 1));
        Intent goods = started(follow);
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(milk, goods.getStringExtra("extra_String"));

        // Removing row 0 must shrink the list to one item and bring the server's favourite total
        // down to "1".
        tap(row(grid, 0).findViewById(R.id.iv_delete));
        waitUntil(() -> grid.getAdapter().getItemCount() == 1);
        assertEquals("1", post("/userfavorite", token, "page", "1").getJSONObject("data").getString("total"));
    }

    @Test
    public void myCouponsThenAnExchangedCodeJoinsThem() throws Exception {
        logIn();
        MainActivity main = openMine();
        tap(mine(main), R.id.tv_coupon);
        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class, started(main)).setup().get();
        RecyclerView list = (RecyclerView) coupons.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("满减", text(row(list, 0), R.id.tv_type));
        assertEquals("9折", text(row(list, 1), R.id.tv_price));

        tap(coupons, R.id.btn_submit);
        IntentForResult exchange = shadowOf(coupons).getNextStartedActivityForResult();
        CouponConvertActivity convert = Robolectric.buildActivity(CouponConvertActivity.class, exchange.intent).setup().get();
        // SAVE9 has already been exchanged and gives the repeat-exchange toast. The code padded
        // with spaces is still accepted and finishes the screen.
        type(convert, R.id.edit_coupon, "SAVE9");
        tap(convert, R.id.btn_coupon);
        waitToast("该优惠券已兑换过");
        type(convert, R.id.edit_coupon, " GIFT50 ");
        tap(convert, R.id.btn_coupon);
        waitUntil(convert::isFinishing);
        shadowOf(coupons).receiveResult(exchange.intent, shadowOf(convert).getResultCode(), null);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void ordersOpenOnTheTabOfTheirEntry() throws Exception {
        String token = logIn();
        order(token, 3);
        pay(token, order(token, 4));
        MainActivity main = openMine();
        // Each entry opens its own pager tab, 0 to 4. firstStatus gives the expected status of the
        // first row on that tab, or null when the tab must be empty. Tab 0 lists the paid order
        // first.
        int[] entries = {R.id.tv_order_list, R.id.rlayout_pay, R.id.rlayout_receiving, R.id.rlayout_complete, R.id.rlayout_refund};
        String[] firstStatus = {"待收货", "待付款", "待收货", null, null};
        for (int tab = 0; tab < entries.length; tab++) {
            tap(mine(main), entries[tab]);
            // Each tap records a new intent. The pager must open on the tab whose index matches
            // the entry.
            OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class, started(main)).setup().get();
            ViewPager pager = (ViewPager) orders.findViewById(R.id.viewPager);
            assertEquals(tab, pager.getCurrentItem());
            RecyclerView list = orderList(orders, tab);
            if (firstStatus[tab] == null) {
                settle();
                assertEquals(0, list.getAdapter().getItemCount());
            } else {
                waitUntil(() -> list.getAdapter().getItemCount() > 0);
                assertEquals(firstStatus[tab], text(row(list, 0), R.id.tv_status));
            }
        }
    }

    @Test
    public void ordersLoadTheNextPageAtTheEndOfTheList() throws Exception {
        String token = logIn();
        // Twelve orders give a first page of 10 rows. Scrolling far past the end must load the
        // remaining 2, bringing the count to 12.
        for (int i = 0; i < 12; i++) order(token, 4);
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class,
                new Intent().putExtra("extra_Integer", 1)).setup().get();
        RecyclerView list = orderList(orders, 1);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        row(list, 0);
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void aReceiptConfirmedOnARecreatedListMovesToTheCompletedTab() throws Exception {
        logIn();
        ActivityController<OrderListActivity> screen = Robolectric.buildActivity(OrderListActivity.class,
                new Intent().putExtra("extra_Integer", 2)).setup();
        // recreate destroys and rebuilds the activity. A RESULT_OK result with request code 42
        // must still move the pager to tab 3.
        OrderListActivity orders = screen.recreate().get();
        orders.onActivityResult(42, Activity.RESULT_OK, null);
        assertEquals(3, ((ViewPager) orders.findViewById(R.id.viewPager)).getCurrentItem());
    }

    /**
     * Asks the pager's adapter for the fragment at the tab and returns its listView. The
     * fragment's view must already exist, because getView returns null otherwise and the lookup
     * then fails.
     */
    static RecyclerView orderList(OrderListActivity orders, int tab) {
        ViewPager pager = (ViewPager) orders.findViewById(R.id.viewPager);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
        return (RecyclerView) page.getView().findViewById(R.id.listView);
    }

    /**
     * The goods lookup is sent with a null token.
     */
    private String sn(int id) throws Exception {
        return post("/goods/detail", null, "goods_sn", "" + id).getJSONObject("data").getString("goods_sn");
    }
}
