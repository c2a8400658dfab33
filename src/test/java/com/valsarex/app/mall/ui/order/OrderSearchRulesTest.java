/*
 * Checks two rules of the order search screen against orders made through the local server. A
 * search with no text is refused with a toast. Once the type menu is switched to goods, the typed
 * text is matched against goods names. Two paid orders exist beforehand, so a count of exactly one
 * shows that the filter leaves the other out.
 */
package com.valsarex.app.mall.ui.order;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.valsarex.app.mall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderSearchRulesTest extends PaidOrders {

    @Test
    public void anEmptySearchIsRefusedAndTheGoodsTypeSearchesByGoodsName() throws Exception {
        String token = logIn();
        paidOrder(token, "8");
        paidOrder(token, "4");
        OrderSearchActivity search = Robolectric.buildActivity(OrderSearchActivity.class).setup().get();
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        search.findViewById(R.id.tv_type).performClick();
        // This selects the popup item with id 1, which is the goods search type, as the label
        // check below confirms.
        org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(1, 0);
        assertEquals("商品▼", ((TextView) search.findViewById(R.id.tv_type)).getText().toString());
        ((EditText) search.findViewById(R.id.edit_search)).setText("纸尿裤");
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView list = search.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
    }
}
