/*
 * Checks the client-purchase checkout. A logged-in user opens the order info screen for one cart
 * entry, overrides the price in a dialog, and shares. The share creates an order and hands a pay
 * link to the WeChat share platform. The order number is recovered from that link, and the order
 * is read back to confirm the client flag, the link and the new price.
 */
package com.valsarex.app.mall.ui.shop;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valsarex.app.mall.MallTestBase;
import com.valsarex.app.mall.R;
import com.valsarex.app.mall.entity.user.UserInfoEntity;
import com.valsarex.app.mall.manager.UserManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class CheckOrderInfoTest extends MallTestBase {

    /**
     * Sends a plain GET with the user's token and parses the body as JSON; try-with-resources
     * closes the response.
     */
    JSONObject get(String path, String token) throws Exception {
        Request request = new Request.Builder().url(server.address() + path).header("token", token).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    @Test
    public void setsTheClientsPriceCreatesTheOrderAndSharesItsPayLink() throws Exception {
        String token = logIn();
        // the user as the app holds it once logged in
        UserManager.getInstance().setUserInfo(new Gson().fromJson(get("/users", token).getJSONObject("data").toString(), UserInfoEntity.class));
        String cart = post("/carts/add", token, "goods_id", "8", "goods_no", "1").getJSONObject("data").getString("cart_id");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckOrderInfoActivity.class).putExtra("extra_id", cart);
        CheckOrderInfoActivity check = Robolectric.buildActivity(CheckOrderInfoActivity.class, intent).setup().get();
        TextView price = check.findViewById(R.id.tv_edit);
        TextView address = check.findViewById(R.id.tv_select);
        // Both the default address and the price come from the server, so the test waits until
        // both are bound.
        waitUntil(() -> address.getText().toString().startsWith("张三\n") && price.getText().length() > 0);

        check.findViewById(R.id.layout_edit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_value)).setText("300");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "300".equals(price.getText().toString()));

        // Clearing the last share first means the wait below can only end on a share made by this
        // tap.
        ShareSDK.getPlatform(Wechat.NAME).lastShare = null;
        check.findViewById(R.id.tv_share).performClick();
        waitUntil(() -> ShareSDK.getPlatform(Wechat.NAME).lastShare != null);
        Platform.ShareParams shared = ShareSDK.getPlatform(Wechat.NAME).lastShare;
        // This keeps only the part between /h5/order/ and .html, so a link ending in
        // /h5/order/ABC123.html yields ABC123. A link of any other shape comes back whole.
        String sn = shared.getUrl().replaceAll(".*/h5/order/(\\w+)\\.html", "$1");
        JSONObject order = get("/order/details/" + sn, token).getJSONObject("data");
        assertEquals(1, order.getInt("is_client_buy"));
        assertEquals(shared.getUrl(), order.getString("share_url"));
        // The 300 typed into the dialog is stored as the goods amount, written with two decimals.
        assertEquals("300.00", order.getJSONObject("order").getString("goods_amount"));
    }
}
