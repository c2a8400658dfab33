/*
 * Tests the cart rows built by the list adapter, first inside MainActivity's cart tab and then in
 * the full-screen ShoppingCarActivity. They cover ticking a warehouse, raising a count, checking
 * out and reloading on return. They also cover opening a goods item, deleting, clearing,
 * pull-to-refresh, the empty-tick and minimum-count toasts, and how goods ticks drive the
 * warehouse tick. Cart contents are set through post on the server's cart API, and cartLine reads
 * the stored goods back from there. Rows come from row and text, which rebuild a view from the
 * adapter on each call, so every read sees the adapter's present data.
 */
package com.valsarex.app.mall.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.valsarex.app.mall.MallTestBase;
import com.valsarex.app.mall.R;
import com.valsarex.app.mall.manager.UserManager;
import com.valsarex.app.mall.ui.goods.GoodsDetailActivity;
import com.valsarex.app.mall.ui.shop.ShoppingCarActivity;
import com.valsarex.app.mall.widget.RefreshLayout;
import com.valsarex.app.mall.ui.shop.SettlementActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCarTest extends MallTestBase {

    @Test
    public void tickAWarehouseChangeTheCountAndSettleIt() throws Exception {
        String token = logIn();
        // The cart_id of the added line is kept to compare it with the id handed to checkout and
        // to delete it later.
        int cartId = post("/carts/add", token, "goods_id", "1", "goods_no", "2", "is_additive", "1", "is_easy", "0")
                .getJSONObject("data").getInt("cart_id");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> UserManager.getInstance().isLogin());
        main.findViewById(R.id.rbtn_shop).performClick();
        waitUntil(() -> main.fragments[2] != null && main.fragments[2].getView() != null);
        ListView list = (ListView) main.fragments[2].getView().findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() > 0);

        // Ticking the warehouse box at row 1 ticks its goods, so the fee row 3 leaves ¥0.00.
        row(list, 1).findViewById(R.id.checkbox).performClick();
        waitUntil(() -> !text(list, 3, R.id.tv_total_price).equals("¥0.00"));
        String before = text(list, 3, R.id.tv_total_price);
        // The plus button of goods row 2 raises its count from 2 to 3; the wait is on the fee
        // changing, which happens once the new count is applied.
        row(list, 2).findViewById(R.id.tv_add).performClick();
        waitUntil(() -> !text(list, 3, R.id.tv_total_price).equals(before));
        assertEquals("3", text(list, 2, R.id.tv_count));
        // The server's cart line also reads 3, so the plus button updated the stored count as well
        // as the row.
        assertEquals(3, cartLine(token).getInt("goods_no"));

        // Paying with the warehouse ticked starts SettlementActivity for a result, passing the
        // ticked cart ids as a string.
        row(list, 3).findViewById(R.id.tv_pay).performClick();
        Intent settle = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SettlementActivity.class.getName(), settle.getComponent().getClassName());
        assertEquals(String.valueOf(cartId), settle.getStringExtra("extra_Strings"));
        // The order took the goods out of the cart: the cart reloads on return.
        post("/carts/delete", token, "id", String.valueOf(cartId));
        // A RESULT_OK from settlement makes the cart reload. With the on-sale line deleted, only
        // two rows remain.
        shadowOf(main).receiveResult(settle, Activity.RESULT_OK, null);
        waitUntil(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void fullScreenCartOpensDeletesClearsAndRefreshes() throws Exception {
        String token = logIn();
        post("/carts/add", token, "goods_id", "1", "goods_no", "1", "is_additive", "1", "is_easy", "0");
        ShoppingCarActivity cart = Robolectric.buildActivity(ShoppingCarActivity.class).setup().get();
        ListView list = (ListView) cart.findViewById(R.id.listView);
        // Goods 1 yields the same six rows as in the cart tab; the full-screen version also shows
        // the title bar's left button.
        waitUntil(() -> list.getAdapter().getCount() == 6);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.tv_title_bar_left).getVisibility());

        // Tapping goods row 2 opens GoodsDetailActivity with that goods item's number as
        // extra_String.
        row(list, 2).performClick();
        Intent goods = shadowOf(cart).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("410080097601", goods.getStringExtra("extra_String"));

        // Deleting the only on-sale goods leaves two rows; the clear button on row 0 then empties
        // the list.
        row(list, 2).findViewById(R.id.iv_delete).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 2);
        row(list, 0).findViewById(R.id.tv_clear).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 0);
        // The server's off-sale list is empty too, so the clear reached the server and was not
        // only a local change.
        assertEquals(0, post("/carts", token).getJSONObject("data").getJSONArray("not_on_sale_list").length());

        // Goods added elsewhere show after a pull down.
        post("/carts/add", token, "goods_id", "2", "goods_no", "1", "is_additive", "1", "is_easy", "0");
        // The pull-down is faked by touch events on the RefreshLayout, since the refresh is
        // triggered by a drag.
        RefreshLayout refresh = (RefreshLayout) cart.findViewById(R.id.refresh);
        refresh.setDurationToClose(0); // the looper's clock stands still: no closing animation
        refresh.setDurationToCloseHeader(0);
        // All events share time t. Actions 0, 2 and 1 are MotionEvent down, move and up: down at y
        // 50, moves from 60 to 570 in 30 px steps (18 events), up at 600.
        long t = android.os.SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 0, 100, 50, 0));
        for (int y = 60; y < 600; y += 30) refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 2, 100, y, 0));
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 1, 100, 600, 0));
        // The reload after the pull brings in goods 2, which was added after the clear.
        waitUntil(() -> list.getAdapter().getCount() > 0);
    }

    @Test
    public void goodsTickAndCountLimits() throws Exception {
        String token = logIn();
        // Two goods in one warehouse give seven rows: area, warehouse, goods at 2 and 3, fee at 4,
        // then the two off-sale rows.
        post("/carts/add", token, "goods_id", "1", "goods_no", "1", "is_additive", "1", "is_easy", "0");
        post("/carts/add", token, "goods_id", "2", "goods_no", "1", "is_additive", "1", "is_easy", "0");
        ShoppingCarActivity cart = Robolectric.buildActivity(ShoppingCarActivity.class).setup().get();
        ListView list = (ListView) cart.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() == 7);

        // Nothing ticked: no checkout; one goods below the minimum count stays.
        row(list, 4).findViewById(R.id.tv_pay).performClick();
        assertEquals("亲，你还没选择商品哟！", ShadowToast.getTextOfLatestToast());
        // The minus button on a goods whose count is 1 is refused with a toast.
        row(list, 2).findViewById(R.id.tv_delete).performClick();
        assertEquals("亲，不能减了！", ShadowToast.getTextOfLatestToast());

        // One goods ticked: its fee only, the warehouse box stays clear until both are.
        row(list, 2).findViewById(R.id.checkbox).performClick();
        waitUntil(() -> ((CheckBox) row(list, 2).findViewById(R.id.checkbox)).isChecked());
        assertEquals(false, ((CheckBox) row(list, 1).findViewById(R.id.checkbox)).isChecked());
        String one = text(list, 4, R.id.tv_total_price);
        row(list, 3).findViewById(R.id.checkbox).performClick();
        waitUntil(() -> ((CheckBox) row(list, 1).findViewById(R.id.checkbox)).isChecked());
        assertEquals(false, one.equals(text(list, 4, R.id.tv_total_price)));
    }

    /**
     * Walks the cart response to the first goods of the first activity of the first warehouse of
     * the first on-sale group, which is the only line when one goods is in the cart.
     */
    private JSONObject cartLine(String token) throws Exception {
        return post("/carts", token).getJSONObject("data").getJSONArray("on_sale_list").getJSONObject(0)
                .getJSONArray("warehouse_list").getJSONObject(0).getJSONArray("activity_list").getJSONObject(0)
                .getJSONArray("goods_list").getJSONObject(0);
    }

    /**
     * Builds a detached row with a null convertView; clicks on it work only because the adapter
     * binds its listeners in getView.
     */
    static View row(ListView list, int row) {
        return list.getAdapter().getView(row, null, list);
    }

    static String text(ListView list, int row, int id) {
        return ((TextView) row(list, row).findViewById(id)).getText().toString();
    }
}
