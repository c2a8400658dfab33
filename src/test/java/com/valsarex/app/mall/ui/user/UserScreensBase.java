package com.valsarex.app.mall.ui.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valsarex.app.mall.MallTestBase;
import com.valsarex.app.mall.R;
import com.valsarex.app.mall.http.Retrofits;
import com.valsarex.app.mall.manager.UserManager;
import com.valsarex.app.mall.ui.main.MainActivity;

import org.robolectric.Robolectric;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** What the user-screen tests do: type, tap, read, and see where a tap led. */
abstract class UserScreensBase extends MallTestBase {

    /** FileProvider keeps its roots in a static: drop those of an earlier test's files directory. */
    @org.junit.Before
    public void forgetFileProviderRoots() throws Exception {
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void tap(View root, int id) {
        tap(root.findViewById(id));
    }

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static void waitToast(String message) throws Exception {
        waitUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The program's main screen on its mine tab, the user (if any) loaded. */
    MainActivity openMine() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (Retrofits.TOKEN != null) waitUntil(() -> UserManager.getInstance().isLogin());
        tap(main, R.id.rbtn_mine);
        waitUntil(() -> main.findViewById(R.id.img_user_main_setting) != null);
        return main;
    }

    /** The mine tab's view (other tabs hold views of the same ids). */
    static View mine(MainActivity main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.valsarex.app.mall.ui.main.MainMineFragment) return f.getView();
        }
        return null;
    }

    static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** An order of one goods item (bought at once, on the seeded address), placed on the server: its sn. */
    String order(String token, int goodsId) throws Exception {
        String cart = post("/carts/add", token, "goods_id", "" + goodsId, "goods_no", "1", "is_additive", "0", "is_easy", "1")
                .getJSONObject("data").getString("cart_id");
        String address = post("/users/address", token).getJSONObject("data").getJSONArray("list_data").getJSONObject(0).getString("id");
        return post("/order/create", token, "cart_id", cart, "shipping_id", "2", "address_id", address, "platform", "4",
                "coupon_id", "0", "referer", "Android", "remarks", "").getJSONObject("data").getString("order_sn");
    }

    /** Pays an order from the balance (it ships at once: 待收货). */
    void pay(String token, String sn) throws Exception {
        org.json.JSONObject plat = post("/pay/cashier", token, "sn", sn).getJSONObject("data");
        post("/pay/balance-pay", token, "transaction_no", plat.getString("transaction_no"), "token", plat.getString("token"),
                "password", "123456");
    }

    /** Rows of a RecyclerView, laid out, as their views. */
    static View row(android.support.v7.widget.RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
