/*
 * Exercises the goods detail screen against the test server. The tests cover the info page (album,
 * price, tax hint, cart badge, recommendations, spec popup), a recreated screen, the detail tabs
 * with paged comments, favourites, cart and buy for a signed-in user, the login redirect when
 * signed out, the overflow menu, stock and sale limits, and an unknown goods_sn. open builds the
 * screen for a goods_sn and returns only once data and the info fragment's views are bound and
 * pending work has settled. signIn logs in and then starts MainActivity, where the user is loaded.
 * Tests holding its token also query the server with post to check what actually changed there.
 */
package com.valsarex.app.mall.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.valsarex.app.mall.MallTestBase;
import com.valsarex.app.mall.R;
import com.valsarex.app.mall.manager.UserManager;
import com.valsarex.app.mall.ui.main.MainActivity;
import com.valsarex.app.mall.ui.shop.SettlementActivity;
import com.valsarex.app.mall.ui.user.FollowGoodsActivity;
import com.valsarex.app.mall.ui.user.LoginActivity;
import com.valsarex.app.mall.widget.dialog.HintDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import shopserver.MallApi;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest extends MallTestBase {

    /**
     * Waits on both page.data and the info fragment's tvName because the data can arrive before
     * the fragment has bound its views. GoodsDetailImgsDisplayTest opens its page through this
     * too.
     */
    static GoodsDetailActivity open(String goodsSn) throws Exception {
        GoodsDetailActivity page = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("extra_String", goodsSn)).setup().get();
        waitUntil(() -> page.data != null && info(page).tvName != null);
        settle();
        return page;
    }

    static GoodsInfoFragment info(GoodsDetailActivity page) {
        // Reaches the info fragment through the root fragment's field rather than by a fragment
        // lookup.
        return page.rootFragment.infoFragment;
    }

    static String text(View root, int id) {
        // Casts the found view to TextView, so an id of another view type fails with
        // ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Logged in as the seeded account, the app started as the user does (it loads the user). */
    String signIn() throws Exception {
        // The token from the base class's logIn is returned so tests can call the server as this
        // user.
        String token = logIn();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> UserManager.getInstance().isLogin());
        return token;
    }

    @Test
    public void showsTheGoodsWithAlbumTaxCartCountRecommendationsAndOtherSpecs() throws Exception {
        signIn();
        GoodsDetailActivity page = open("410080097601");
        View info = info(page).getView();
        assertEquals("美素佳儿婴儿配方奶粉1段 800g", text(info, R.id.tv_name));
        // The indicator shows a 1-based position over the album size: page 0 of 3 reads "1/3", and
        // setCurrentItem(1) makes it "2/3".
        assertEquals("1/3", text(info, R.id.tv_indicate));
        ViewPager album = (ViewPager) info.findViewById(R.id.viewPager);
        assertEquals(3, album.getAdapter().getCount());
        album.setCurrentItem(1);
        assertEquals("2/3", text(info, R.id.tv_indicate));
        assertEquals("¥219.00", text(info, R.id.tv_currentPrice));
        // The actual tax text is passed as the failure message so a mismatch shows what was
        // displayed.
        assertTrue(text(info, R.id.tv_tax_prompt), text(info, R.id.tv_tax_prompt).startsWith("(税金 :"));
        tap(info.findViewById(R.id.tv_tax_prompt));
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint instanceof HintDialog && hint.isShowing());
        // The cart badge appears only once the signed-in user's cart count is loaded; for the
        // seeded account it reads 1.
        waitUntil(() -> page.countTv.getVisibility() == View.VISIBLE);
        assertEquals("1", page.countTv.getText().toString());

        // A recommendation opens its goods by goods_sn.
        AdapterView<?> recommended = (AdapterView<?>) info.findViewById(R.id.girdView);
        waitUntil(() -> recommended.getAdapter() != null);
        // A fresh cell is built from the adapter and clicked. Only the shared goods_sn prefix is
        // matched, since which recommendation comes first is left open.
        recommended.getAdapter().getView(0, null, recommended).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertTrue(next.getStringExtra("extra_String"), next.getStringExtra("extra_String").matches("4100800976\\d\\d"));

        // The spec popup: picking the other SKU (2段) reloads the page with that goods.
        tap(info.findViewById(R.id.layout_select));
        // The spec popup belongs to the info fragment and is read from its field.
        AdapterView<?> skus = (AdapterView<?>) info(page).selectStandardPopupWindow.getContentView().findViewById(R.id.gridView);
        assertEquals(2, skus.getAdapter().getCount());
        skus.getAdapter().getView(1, null, skus).performClick();
        // Picking a SKU replaces page.data, so the wait keys on the new goods_sn and settle lets
        // the views rebind before the name is read.
        waitUntil(() -> "410080097602".equals(page.data.goods_sn));
        settle();
        assertEquals("美素佳儿婴儿配方奶粉2段 800g", text(info, R.id.tv_name));
    }

    @Test
    public void aRecreatedScreenShowsTheGoodsAndItsIntroductionAgain() throws Exception {
        ActivityController<GoodsDetailActivity> screen = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("extra_String", "410080097601")).setup();
        waitUntil(() -> screen.get().data != null);
        // Selecting the second tab before recreating brings the details page into the state that
        // the new instance must restore.
        screen.get().tabLayout.getTabAt(1).select();
        settle();
        // recreate runs the lifecycle again and hands back a new activity instance, so every check
        // after this reads that instance.
        GoodsDetailActivity page = screen.recreate().get();
        waitUntil(() -> page.data != null);
        settle();
        assertEquals("美素佳儿婴儿配方奶粉1段 800g", text(info(page).getView(), R.id.tv_name));
        assertEquals("商品品牌：美素佳儿", text(page.detailFragment.goodsIntroduceFragment.getView(), R.id.tv_goods_brand));
    }

    @Test
    public void theDetailsTabsShowTheIntroductionNoticesAndPagedComments() throws Exception {
        // One comment a page lets the two seeded comments arrive in two loads, testing the
        // load-more path.
        MallApi.PAGE = 1;
        try {
            GoodsDetailActivity page = open("410080097601");
            page.tabLayout.getTabAt(1).select();
            settle();
            GoodsDetailFragment details = page.detailFragment;
            assertEquals(4, details.tabLayout.getTabCount());
            assertEquals("商品评价", details.tabLayout.getTabAt(3).getText().toString());
            View intro = details.goodsIntroduceFragment.getView();
            assertEquals("商品品牌：美素佳儿", text(intro, R.id.tv_goods_brand));
            assertEquals("货号：410080097601", text(intro, R.id.tv_goods_sn));
            // The HTML handed to the WebView must contain URLs rooted at the test server's
            // address.
            String html = shadowOf((WebView) intro.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
            assertTrue(html, html.contains(server.address() + "/"));
            assertTrue(text(details.goodsDeclareFragment.getView(), R.id.tv_message).contains("实名认证"));
            assertTrue(text(details.afterSaleFragment.getView(), R.id.tv_message).contains("售后"));

            details.tabLayout.getTabAt(3).select();
            RecyclerView comments = (RecyclerView) details.goodsCommentFragment.getView().findViewById(R.id.recyclerView);
            waitUntil(() -> comments.getAdapter().getItemCount() == 1);
            // A 30 px tall list lets the scroll reach the end and load the second comment. Laying
            // it out at 1000 px afterwards binds the holder at position 1.
            CategoryActivityTest.layout(comments, 30);
            comments.scrollBy(0, 10000);
            waitUntil(() -> comments.getAdapter().getItemCount() == 2);
            CategoryActivityTest.layout(comments, 1000);
            assertEquals("宝宝很爱喝，物流也快", text(comments.findViewHolderForAdapterPosition(1).itemView, R.id.tv_content));
        } finally {
            MallApi.PAGE = 10;
        }
    }

    @Test
    public void favouritesAddsToCartAndBuysNowThroughTheSpecPopup() throws Exception {
        String token = signIn();
        GoodsDetailActivity page = open("410080097602");
        // Each tap toggles the favourite. The server's /userfavorite list confirms the goods is
        // added on the first tap and removed on the second.
        tap(page.collectTv);
        waitUntil(() -> page.collectTv.isSelected());
        assertEquals("410080097602", post("/userfavorite", token).getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("goods_sn"));
        tap(page.collectTv);
        waitUntil(() -> !page.collectTv.isSelected());
        assertEquals(0, post("/userfavorite", token).getJSONObject("data").getJSONArray("list").length());

        // Two SKUs: the cart and buy buttons open the spec popup; two more, then into the cart.
        waitUntil(() -> "1".equals(page.countTv.getText().toString()));
        // Because this goods has two SKUs, the cart button opens the spec popup instead of adding
        // at once. tv_add raises the quantity in the popup and tv_submit sends it, after which the
        // server reports 2 of this goods in the cart.
        tap(page.addTv);
        View popup = info(page).selectStandardPopupWindow.getContentView();
        assertTrue(info(page).selectStandardPopupWindow.isShowing());
        tap(popup.findViewById(R.id.tv_add));
        tap(popup.findViewById(R.id.tv_submit));
        waitUntil(() -> "2".equals(page.countTv.getText().toString()));
        assertEquals(2, post("/carts/count", token, "goods_sn", "410080097602").getJSONObject("data").getInt("goods_cart_no"));

        tap(page.buyTv);
        // Buy opens the same popup, and tv_purchase starts SettlementActivity with the chosen cart
        // ids under extra_Strings.
        tap(popup.findViewById(R.id.tv_purchase));
        waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent settle = shadowOf(page).getNextStartedActivity();
        assertEquals(SettlementActivity.class.getName(), settle.getComponent().getClassName());
        // The greedy regex keeps the last goods_sn value found in the order-info JSON.
        assertEquals("410080097602", post("/carts/order-info", token, "cids", settle.getStringExtra("extra_Strings"))
                .getJSONObject("data").toString().replaceAll(".*\"goods_sn\":\"(\\d+)\".*", "$1"));
    }

    @Test
    public void loggedOutTheFavouriteCartAndBuyButtonsOpenTheLogin() throws Exception {
        // With no sign-in, each of the three buttons must start LoginActivity, and the cart badge
        // stays hidden.
        GoodsDetailActivity page = open("410080097603");
        for (View button : new View[]{page.collectTv, page.addTv, page.buyTv}) {
            tap(button);
            assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(View.GONE, page.countTv.getVisibility());
    }

    @Test
    public void theMenuSharesTheGoodsAndOpensHomeSearchAndFavourites() throws Exception {
        GoodsDetailActivity page = open("410080097603");
        // The overflow menu is a dialog held in menuDialog. Share hands the goods name and a
        // goods-<sn>.html page on the server to OnekeyShare, whose lastShown records them.
        tap(page.moreIv);
        View menu = page.menuDialog.getContentView();
        tap(menu.findViewById(R.id.tv_share));
        assertEquals("美素佳儿成人奶粉 900g", OnekeyShare.lastShown.title);
        assertEquals(server.address() + "/goods-410080097603.html", OnekeyShare.lastShown.url);
        int[] ids = {R.id.tv_home, R.id.tv_search, R.id.tv_follow};
        Class<?>[] screens = {MainActivity.class, SearchActivity.class, FollowGoodsActivity.class};
        for (int i = 0; i < ids.length; i++) {
            // The menu is opened again before each item, so every pick starts from a shown menu.
            tap(page.moreIv);
            tap(menu.findViewById(ids[i]));
            assertEquals(screens[i].getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theBuyButtonsFollowStockSaleAndTheQuantityLimit() throws Exception {
        // 410080097605 is out of stock: its buy button reads sold out and the cart button is
        // hidden. 410080097609 is off sale, and its buy button is disabled.
        GoodsDetailActivity soldOut = open("410080097605");
        assertEquals("宝贝已抢光", soldOut.buyTv.getText().toString());
        assertEquals(View.GONE, soldOut.addTv.getVisibility());
        GoodsDetailActivity offSale = open("410080097609");
        assertEquals("宝贝已下架", offSale.buyTv.getText().toString());
        assertTrue(!offSale.buyTv.isEnabled());

        // 1段 may be bought six at a time.
        GoodsDetailActivity page = open("410080097601");
        tap(info(page).getView().findViewById(R.id.layout_select));
        View popup = info(page).selectStandardPopupWindow.getContentView();
        // The quantity starts at 1, so five taps reach the limit of 6. The sixth tap is refused,
        // leaving 6 and a toast.
        for (int i = 0; i < 6; i++) tap(popup.findViewById(R.id.tv_add));
        assertEquals("6", text(popup, R.id.tv_count));
        assertEquals("已超出该商品最大限购数量", ShadowToast.getTextOfLatestToast());
        // Six taps down from 6 stop at 1, the floor.
        for (int i = 0; i < 6; i++) tap(popup.findViewById(R.id.tv_delete));
        assertEquals("1", text(popup, R.id.tv_count));
        tap(popup.findViewById(R.id.iv_close));
        // Closing the popup writes the SKU and quantity, separated by two spaces, back into the
        // info page's select row.
        assertEquals("1段  1件", text(info(page).getView(), R.id.tv_select));
    }

    @Test
    public void anUnknownGoodsShowsTheServersMessage() throws Exception {
        GoodsDetailActivity page = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("extra_String", "400000000000")).setup().get();
        waitUntil(() -> page.findViewById(R.id.tv_errorMessage) != null
                && page.findViewById(R.id.tv_errorMessage).isShown());
        assertEquals("商品不存在", text(page.getWindow().getDecorView(), R.id.tv_errorMessage));
        assertEquals(null, page.data);
    }
}
