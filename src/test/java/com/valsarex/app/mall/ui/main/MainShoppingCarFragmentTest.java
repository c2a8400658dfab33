/*
 * Checks the cart tab of MainActivity, fragment index 2. Logged in, the cart's goods group into
 * rows for trade area, warehouse, goods and fee, followed by the goods no longer on sale, and
 * deleting an off-sale goods leaves the on-sale rows. Logged out, the list is empty and the login
 * hint shows. Rows are read through text, which builds a fresh row view from the adapter.
 */
package com.valsarex.app.mall.ui.main;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valsarex.app.mall.MallTestBase;
import com.valsarex.app.mall.R;
import com.valsarex.app.mall.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainShoppingCarFragmentTest extends MallTestBase {

    @Test
    public void showsTheLoggedInUsersCartByWarehouse() throws Exception {
        String token = logIn();
        // Puts two of goods 1 in the server's cart before MainActivity is built, so the first cart
        // load already has it.
        post("/carts/add", token, "goods_id", "1", "goods_no", "2", "is_additive", "1", "is_easy", "0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> UserManager.getInstance().isLogin());
        main.findViewById(R.id.rbtn_shop).performClick();
        waitUntil(() -> main.fragments[2] != null && main.fragments[2].getView() != null);
        ListView list = (ListView) main.fragments[2].getView().findViewById(R.id.listView);
        // The list fills after an asynchronous load, so the test waits for a first row before
        // counting.
        waitUntil(() -> list.getAdapter().getCount() > 0);

        // Trade area, warehouse, its goods and fee, then the goods no longer on sale.
        assertEquals(6, list.getAdapter().getCount());
        // Row 0 is the trade area title and row 1 the warehouse, whose name is the checkbox label.
        assertEquals("保税区", text(list, 0, R.id.tv_title));
        assertEquals("杭州保税仓", text(list, 1, R.id.checkbox));
        assertEquals("美素佳儿婴儿配方奶粉1段 800g", text(list, 2, R.id.tv_name));
        assertEquals("2", text(list, 2, R.id.tv_count));
        assertEquals("雪花秀面膜 5片装", text(list, 5, R.id.tv_name));

        // A goods no longer on sale is deleted on its own; the goods on sale stay.
        list.getAdapter().getView(5, null, list).findViewById(R.id.iv_delete).performClick();
        // Deleting the off-sale goods at row 5 takes away the last two rows, so six become four.
        waitUntil(() -> list.getAdapter().getCount() == 4);
        // The on-sale goods stays at row 2 after the delete.
        assertEquals("美素佳儿婴儿配方奶粉1段 800g", text(list, 2, R.id.tv_name));
    }

    @Test
    public void loggedOutShowsTheLoginHint() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rbtn_shop).performClick();
        waitUntil(() -> main.fragments[2] != null && main.fragments[2].getView() != null);
        View cart = main.fragments[2].getView();
        // settle() runs before the empty state is read, so the asserts see the fragment after its
        // start-up work.
        settle();
        assertEquals(0, ((ListView) cart.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.layout_empty).getVisibility());
        assertEquals("你还没登录哟", ((TextView) cart.findViewById(R.id.tv_message)).getText().toString());
    }

    /**
     * Builds the row with a null convertView, so each call binds the adapter's current data into a
     * new view rather than reading one on screen.
     */
    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }
}
