/*
 * Walks AfterSalesCreateActivity's confirm through its checks, in order: return type, an
 * after-sales goods count, a refund reason, then the photos that reason asks for. Each missing
 * item only shows a toast, and the activity stays open. The order comes from PaidOrders'
 * paidOrder, and rows are reached with MaterialLibraryTest.row.
 */
package com.valsarex.app.mall.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.ui.material.MaterialLibraryTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AfterSalesRulesTest extends PaidOrders {

    @Test
    public void aRequestNeedsItsTypeGoodsReasonAndThePhotosTheReasonAsksFor() throws Exception {
        String sn = paidOrder(logIn(), "8");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AfterSalesCreateActivity.class).putExtra("extra_id", sn);
        AfterSalesCreateActivity create = Robolectric.buildActivity(AfterSalesCreateActivity.class, intent).setup().get();
        RecyclerView goods = create.findViewById(R.id.recyclerView);
        // The order's goods load asynchronously; the paid order has one line.
        waitUntil(() -> goods.getAdapter().getItemCount() == 1);
        // no reason chosen yet: no photo asked for
        assertEquals(View.VISIBLE, create.findViewById(R.id.tv_empty).getVisibility());
        View confirm = create.findViewById(R.id.tv_confirm);

        // With nothing filled, the first check to fail is the type.
        confirm.performClick();
        assertEquals("请选择退款退货类型", ShadowToast.getTextOfLatestToast());
        ((RadioButton) create.findViewById(R.id.radio_1)).setChecked(true);
        ((EditText) create.findViewById(R.id.edit_name)).setText("张三");
        ((EditText) create.findViewById(R.id.edit_phone)).setText("13800000000");
        ((EditText) create.findViewById(R.id.edit_note)).setText("漏发一件");
        // Type and contact are filled, but the goods count is still zero.
        confirm.performClick();
        assertEquals("请选择售后商品", ShadowToast.getTextOfLatestToast());

        // One add makes the goods count, so confirm moves on to the reason.
        MaterialLibraryTest.row(goods, 0).findViewById(R.id.tv_add).performClick();
        confirm.performClick();
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        // A second add is refused: the count cannot pass what was bought on this line.
        MaterialLibraryTest.row(goods, 0).findViewById(R.id.tv_add).performClick();
        assertEquals("售后数量不能超过购买数量", ShadowToast.getTextOfLatestToast());

        MaterialLibraryTest.row(goods, 0).findViewById(R.id.tv_cause).performClick();
        // Choosing reason item 4 in the picker hides photo slot 6 but, as confirm then shows,
        // still needs the waybill photo.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 4, 4); // 漏发
        assertEquals(View.GONE, create.findViewById(R.id.layout_photo6).getVisibility());
        confirm.performClick();
        assertEquals("请上传快递面单照", ShadowToast.getTextOfLatestToast());
        // Failed checks leave the activity open.
        assertFalse(create.isFinishing());
    }
}
