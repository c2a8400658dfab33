/*
 * Covers choosing a coupon for an order and exchanging a code for a new coupon. The first test
 * adds goods to the logged-in cart to get a cart id and opens the coupon picker for that cart. It
 * exchanges a code on CouponConvertActivity and passes that screen's result back to the picker. It
 * then checks that the new coupon is listed and can be chosen. The second test shows that an
 * unknown code leaves the exchange screen open.
 */
package com.valsarex.app.mall.ui.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valsarex.app.mall.MallTestBase;
import com.valsarex.app.mall.R;
import com.valsarex.app.mall.ui.shop.CouponConvertActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckCouponActivityTest extends MallTestBase {

    @Test
    public void exchangeACodeThenPickItForTheOrder() throws Exception {
        String token = logIn();
        // The cart_id returned by the add call identifies what the order pays for. The picker
        // receives it in extra_id, together with 1 in extra_Integer.
        String cid = post("/carts/add", token, "goods_id", "8", "goods_no", "2", "is_additive", "1", "is_easy", "0")
                .getJSONObject("data").getString("cart_id");
        CheckCouponActivity check = Robolectric.buildActivity(CheckCouponActivity.class,
                new Intent().putExtra("extra_Integer", 1).putExtra("extra_id", cid)).setup().get();
        RecyclerView list = (RecyclerView) check.findViewById(R.id.recyclerView);
        // The picker lists two coupons before the exchange and must list three after it.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);

        check.findViewById(R.id.btn_submit).performClick();
        Intent exchange = shadowOf(check).getNextStartedActivityForResult().intent;
        assertEquals(CouponConvertActivity.class.getName(), exchange.getComponent().getClassName());
        CouponConvertActivity convert = Robolectric.buildActivity(CouponConvertActivity.class, exchange).setup().get();
        ((TextView) convert.findViewById(R.id.edit_coupon)).setText("GIFT50");
        convert.findViewById(R.id.btn_coupon).performClick();
        waitUntil(convert::isFinishing);
        // Passing the exchange screen's result back to the picker makes the picker reload its
        // list.
        shadowOf(check).receiveResult(exchange, shadowOf(convert).getResultCode(), null);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);

        View gift = row(list, 2);
        assertEquals("¥50.00", ((TextView) gift.findViewById(R.id.tv_price)).getText().toString());
        gift.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        // Tapping a coupon row finishes the picker with RESULT_OK and returns the coupon's name in
        // extra_String.
        assertEquals("满500减50", shadowOf(check).getResultIntent().getStringExtra("extra_String"));
    }

    @Test
    public void anUnknownCodeKeepsTheExchangeScreenOpen() throws Exception {
        logIn();
        CouponConvertActivity convert = Robolectric.buildActivity(CouponConvertActivity.class).setup().get();
        // The exchange button starts disabled while the code field is empty.
        assertEquals(false, convert.findViewById(R.id.btn_coupon).isEnabled());
        ((TextView) convert.findViewById(R.id.edit_coupon)).setText("NOPE");
        convert.findViewById(R.id.btn_coupon).performClick();
        settle();
        assertEquals(false, convert.isFinishing());
    }

    /**
     * Creates and binds a fresh view holder for position i straight from the adapter, so a row can
     * be read or clicked whether or not the RecyclerView has laid it out. The returned view is not
     * attached to the list.
     */
    private static View row(RecyclerView list, int i) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
        list.getAdapter().bindViewHolder(holder, i);
        return holder.itemView;
    }
}
