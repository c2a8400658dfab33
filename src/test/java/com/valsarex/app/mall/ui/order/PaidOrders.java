package com.valsarex.app.mall.ui.order;

import com.valsarex.app.mall.MallTestBase;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/** An order of one goods item, placed and paid with the balance through the server stand-in (it ships at once: 待收货). */
abstract class PaidOrders extends MallTestBase {

    protected String paidOrder(String token, String goodsId) throws Exception {
        String cart = post("/carts/add", token, "goods_id", goodsId, "goods_no", "1").getJSONObject("data").getString("cart_id");
        String address = post("/carts/order-info", token, "cids", cart).getJSONObject("data").getJSONObject("address").getString("id");
        String sn = post("/order/create", token, "cart_id", cart, "address_id", address, "shipping_id", "1", "platform", "4")
                .getJSONObject("data").getString("order_sn");
        JSONObject pay = post("/pay/cashier", token, "sn", sn).getJSONObject("data");
        post("/pay/balance-pay", token, "transaction_no", pay.getString("transaction_no"), "token", pay.getString("token"), "password", "123456");
        return sn;
    }

    /** A GET to the server stand-in, as the user with this token. */
    protected JSONObject get(String path, String token) throws Exception {
        Request request = new Request.Builder().url(server.address() + path).header("token", token).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }
}
