/*
 * Runs the material library from the tab home through sharing, the goods link and search. It also
 * holds the scroll-and-wait helpers row and material, which the other material and after-sales
 * tests use on any RecyclerView. Sharing downloads the picture, copies the text to the clipboard,
 * opens MaterialShareDialog and reports the share to the server. get reads server data back over
 * HTTP to confirm that report.
 */
package com.valsarex.app.mall.ui.material;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valsarex.app.mall.MallTestBase;
import com.valsarex.app.mall.R;
import com.valsarex.app.mall.ui.goods.GoodsDetailActivity;
import com.valsarex.app.mall.widget.dialog.MaterialShareDialog;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

@RunWith(RobolectricTestRunner.class)
public class MaterialLibraryTest extends MallTestBase {

    /** The row at position of a list, scrolled to as a user would. */
    public static View row(RecyclerView list, int position) throws Exception {
        // scrollToPosition only asks for a layout; the loop moves the clock 20 ms per check until
        // the holder for position is bound.
        list.scrollToPosition(position);
        waitUntil(() -> {
            advance(20);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        // The holder is looked up again because the lambda cannot hand back its result.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for the material titled title at position (an empty list shows one row too). */
    static View material(RecyclerView list, int position, String title) throws Exception {
        // The row is fetched afresh on each check, since the bound view changes once data replaces
        // the empty row.
        waitUntil(() -> {
            TextView shown = row(list, position).findViewById(R.id.tv_title);
            return shown != null && title.equals(shown.getText().toString());
        });
        return row(list, position);
    }

    /** A GET to the server stand-in. */
    JSONObject get(String path) throws Exception {
        // try-with-resources closes the response; server.address() is prefixed, so path must start
        // with a slash.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(server.address() + path).build()).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    @Test
    public void listsATabSharesAMaterialOpensItsGoodsAndSearches() throws Exception {
        MaterialHomeActivity home = Robolectric.buildActivity(MaterialHomeActivity.class).setup().get();
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        // The tabs come from the server, so the test waits for all three before reading tab 1's
        // label.
        waitUntil(() -> tabs.getTabCount() == 3);
        assertEquals("母婴", tabs.getTabAt(1).getText());
        // Fragment 0 of the fragment manager is the page of the first tab, 每日推荐.
        Fragment page = home.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);

        // the second material of 每日推荐: one picture, one bound goods item
        View cream = row(list, 1);
        cream.findViewById(R.id.tv_share).performClick();
        // the picture is downloaded first (a progress dialog), then the share dialog opens
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialShareDialog && ShadowDialog.getLatestDialog().isShowing());
        // The material's text is on the clipboard by the time the share dialog shows.
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("雪花秀滋阴面霜限时特价。", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share).performClick();
        // The share platform object keeps the parameters of its last share, so the title and image
        // type can be checked.
        Platform.ShareParams shared = ShareSDK.getPlatform(WechatMoments.NAME).lastShare;
        assertEquals("面霜限时抢购", shared.getTitle());
        assertEquals(Platform.SHARE_IMAGE, shared.getShareType());
        // The server's share_total for this second material must reach 21, showing that the share
        // was reported.
        waitUntil(() -> get("/material/list?tab_id=1").getJSONObject("data").getJSONArray("list")
                .getJSONObject(1).getString("share_total").equals("21"));

        cream.findViewById(R.id.tv_goods).performClick();
        // The goods detail starts asynchronously, so the test peeks until an intent is queued and
        // only then pops it.
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent goods = shadowOf(home).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("410080097608", goods.getStringExtra("extra_String"));

        // The title bar's right button starts the search, and its intent is used to build
        // MaterialSearchActivity.
        home.findViewById(R.id.tv_title_bar_right).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        MaterialSearchActivity search = Robolectric.buildActivity(MaterialSearchActivity.class, open).setup().get();
        ((EditText) search.findViewById(R.id.edit_search)).setText("纸尿裤");
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView found = search.findViewById(R.id.recyclerView);
        material(found, 0, "纸尿裤怎么选");
        // Only one material matches the search word.
        assertEquals(1, found.getAdapter().getItemCount());
    }
}
