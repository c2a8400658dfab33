/*
 * Checks the category tab: the left menu lists the server's top categories, and picking one swaps
 * in its child groups. A cell in a group's grid opens the goods list for that category's id.
 */
package com.valsarex.app.mall.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valsarex.app.mall.MallTestBase;
import com.valsarex.app.mall.R;
import com.valsarex.app.mall.ui.goods.CategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainCategoryFragmentTest extends MallTestBase {

    @Test
    public void showsTheCategoriesAndACellOpensItsGoodsList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rbtn_category).performClick();
        // The category fragment and its view are created only after the tab is first clicked,
        // hence both null checks.
        waitUntil(() -> main.fragments[1] != null && main.fragments[1].getView() != null);
        MainCategoryFragment category = (MainCategoryFragment) main.fragments[1];
        ListView menu = (ListView) category.getView().findViewById(R.id.listView);
        waitUntil(() -> menu.getAdapter() != null);
        // Three top categories come from the server, the first being 奶粉.
        assertEquals(3, menu.getAdapter().getCount());
        assertEquals("奶粉", title(category.adapter.getView(0, null, menu)));

        // Another top category shows its own children.
        menu.getAdapter().getView(1, null, menu).performClick();
        assertEquals(1, category.adapter.getCount());
        assertEquals("营养补充", title(category.adapter.getView(0, null, menu)));

        // A cell opens the goods list of its category.
        View row = category.adapter.getView(0, null, menu);
        GridView cells = (GridView) row.findViewById(R.id.gridView);
        // Cell 1 of that group is 鱼油. Clicking it passes category id 14 under extra_id to the
        // goods list.
        View cell = cells.getAdapter().getView(1, null, cells);
        assertEquals("鱼油", ((TextView) cell.findViewById(R.id.tv_name)).getText().toString());
        cell.performClick();
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("14", list.getStringExtra("extra_id"));
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }
}
