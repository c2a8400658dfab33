/*
 * Opens the two material cross-lists. MaterialGoodsActivity, given a material id, lists that
 * material's goods, and a tap opens the goods detail. GoodsMaterialActivity, given a goods number,
 * lists that goods item's materials and hides each material's goods link. Rows are reached through
 * MaterialLibraryTest's row and material helpers, which scroll and wait for layout.
 */
package com.valsarex.app.mall.ui.material;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valsarex.app.mall.MallTestBase;
import com.valsarex.app.mall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MaterialGoodsTest extends MallTestBase {

    @Test
    public void listsTheGoodsOfAMaterialAndTheMaterialsOfAGoodsItem() throws Exception {
        // as the material list sends it for a material bound to several goods
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaterialGoodsActivity.class).putExtra("extra_id", "1");
        MaterialGoodsActivity goods = Robolectric.buildActivity(MaterialGoodsActivity.class, intent).setup().get();
        RecyclerView list = goods.findViewById(R.id.recyclerView);
        // Material 1 is bound to two goods, so two rows are awaited.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        View second = MaterialLibraryTest.row(list, 1);
        second.performClick();
        // Tapping the second goods row passes that goods item's number as extra_String.
        assertEquals("410080097602", shadowOf(goods).getNextStartedActivity().getStringExtra("extra_String"));

        intent = new Intent(RuntimeEnvironment.getApplication(), GoodsMaterialActivity.class).putExtra("extra_id", "410080097601");
        GoodsMaterialActivity materials = Robolectric.buildActivity(GoodsMaterialActivity.class, intent).setup().get();
        RecyclerView found = materials.findViewById(R.id.recyclerView);
        // The title is awaited first, because the list shows a row even before its data arrives.
        View row = MaterialLibraryTest.material(found, 0, "奶粉囤货季");
        assertEquals(1, found.getAdapter().getItemCount());
        // In a goods item's own material list, the material's goods link is gone.
        assertEquals(View.GONE, row.findViewById(R.id.tv_goods).getVisibility());
    }
}
