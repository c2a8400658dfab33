/*
 * Walks one paid order from the search list to its detail screen and on to an after-sales request.
 * The order number from paidOrder is typed into the search box and the single matching row is
 * opened. Each following screen is built from the intent the previous one started, so every step
 * is driven by what the screen before it sent.
 */
package com.valsarex.app.mall.ui.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.ui.material.MaterialLibraryTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class OrderSearchTest extends PaidOrders {

    @Test
    public void findsAnOrderOpensItsDetailAndAsksForAfterSales() throws Exception {
        String sn = paidOrder(logIn(), "8");
        OrderSearchActivity search = Robolectric.buildActivity(OrderSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.edit_search)).setText(sn);
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView list = search.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        View row = MaterialLibraryTest.row(list, 0);
        assertEquals("雪花秀滋阴面霜 60ml", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // A paid order, which is 待收货, offers the after-sales link in its list row.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_after).getVisibility());
        row.performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(sn, open.getStringExtra("extra_id"));

        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, open).setup().get();
        TextView number = detail.findViewById(R.id.tv_num);
        // The detail loads from a server reply, so the number field holds the order number only
        // once that reply has been bound.
        waitUntil(() -> sn.equals(number.getText().toString()));
        assertEquals("待收货", ((TextView) detail.findViewById(R.id.tv_status)).getText().toString());
        View afterSales = detail.findViewById(R.id.tv_afterSales);
        assertEquals(View.VISIBLE, afterSales.getVisibility());
        afterSales.performClick();
        // After-sales is started for a result, so it is read from the for-result queue rather than
        // from getNextStartedActivity.
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(AfterSalesCreateActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(sn, request.intent.getStringExtra("extra_id"));
        assertEquals(55, request.requestCode);
    }
}
