/*
 * Checks two rules of material search: an empty search box only shows a toast, and a matching
 * material's second picture opens GoodsDetailImgsDisplay at "2/2". The picture grid is a
 * RecyclerView nested inside the material row, reached with the same row helper.
 */
package com.valsarex.app.mall.ui.material;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valsarex.app.mall.MallTestBase;
import com.valsarex.app.mall.R;
import com.valsarex.app.mall.ui.goods.GoodsDetailImgsDisplay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MaterialRulesTest extends MallTestBase {

    @Test
    public void aBlankSearchIsRefusedAndAMaterialsPictureOpensInTheViewer() throws Exception {
        MaterialSearchActivity search = Robolectric.buildActivity(MaterialSearchActivity.class).setup().get();
        // With the box still empty, search shows a toast.
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        ((TextView) search.findViewById(R.id.edit_search)).setText("奶粉");
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView found = search.findViewById(R.id.recyclerView);
        // Each material row holds its own picture RecyclerView, found inside the row rather than
        // the activity.
        RecyclerView pictures = MaterialLibraryTest.material(found, 0, "奶粉囤货季").findViewById(R.id.recyclerView);
        // Tapping picture index 1 starts the viewer; its intent is used to build the viewer
        // itself.
        MaterialLibraryTest.row(pictures, 1).performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        GoodsDetailImgsDisplay viewer = Robolectric.buildActivity(GoodsDetailImgsDisplay.class, open).setup().get();
        // The indicator is 1-based over the material's two pictures.
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.tv_indicate)).getText().toString());
    }
}
