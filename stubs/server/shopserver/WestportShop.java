/* Server stand-in (stubs/server): the westport API's account side: login and sessions, registration and passwords,
 * profile, cart and totals, checkout, red packets, addresses, orders, payment, favourites, messages, stores, feedback. */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static shopserver.WestportApi.arr;
import static shopserver.WestportApi.env;
import static shopserver.WestportApi.fail;
import static shopserver.WestportApi.o;
import static shopserver.WestportApi.ok;
import static shopserver.WestportStore.num;
import static shopserver.WestportStore.str;

class WestportShop {

    private final ShopServer server;
    private final WestportStore store;

    WestportShop(ShopServer server, WestportStore store) {
        this.server = server;
        this.store = store;
    }

    JsonObject route(String action, ShopServer.Request r) {
        switch (action) {
            case "Public/login": return login(r);
        }
        WestportStore.User u = session(r);
        if (u == null) return fail("请先登录");
        store.advance(u);
        switch (action) {
            case "User/GetUser": return user(u);
            case "User/UserRank": return rank(u);
            case "User/Getusercountmoney": return spent(u);
            case "User/GetOrderCount": return orderCount(u);
            case "User/UserMagesCount": return o("code", 10000, "msg", "成功", "solution", "成功", "count", unread(u, 0));
            case "Cart/GetUserCart": return cart(u);
            default: return null;
        }
    }

    /** The user whose uid, rcodecookies and useridcookies the request carries, or null. */
    private WestportStore.User session(ShopServer.Request r) {
        WestportStore.User u = store.users.get(num(String.valueOf(r.get("uid"))));
        return u != null && u.rcode.equals(r.get("rcodecookies")) && u.token.equals(r.get("useridcookies")) ? u : null;
    }

    // ---- login and profile ----

    private JsonObject login(ShopServer.Request r) {
        WestportStore.User u = store.byPhone(String.valueOf(r.get("username")));
        if (u == null || !u.password.equals(r.get("paswrd"))) return fail("用户名或密码错误");
        return ok(o("user_id", String.valueOf(u.id), "rcodecookies", u.rcode, "useridcookies", u.token,
                "address_id", u.defaultAddress == 0 ? "" : String.valueOf(u.defaultAddress)));
    }

    private int rankId(WestportStore.User u) {
        int id = 1;
        for (com.google.gson.JsonElement e : store.seed.getAsJsonArray("ranks"))
            if (u.points >= e.getAsJsonObject().get("min_points").getAsInt()) id = e.getAsJsonObject().get("rank_id").getAsInt();
        return id;
    }

    private JsonObject user(WestportStore.User u) {
        return ok(o("user_id", String.valueOf(u.id), "email", u.email, "user_name", u.userName, "sex", u.sex, "birthday", u.birthday,
                "user_rank", String.valueOf(rankId(u)), "alias", u.alias, "qq", "", "mobile_phone", u.phone, "check_phone", 1, "check_email", 0,
                "user_money", u.money, "rank_points", u.points, "rname", rankName(rankId(u)),
                "address_id", u.defaultAddress == 0 ? "" : String.valueOf(u.defaultAddress), "dead_img", u.headImg, "seat", u.seat));
    }

    private String rankName(int id) {
        for (com.google.gson.JsonElement e : store.seed.getAsJsonArray("ranks"))
            if (e.getAsJsonObject().get("rank_id").getAsInt() == id) return str(e, "rank_name");
        return "";
    }

    private JsonObject rank(WestportStore.User u) {
        JsonObject out = env(10000, "成功");
        out.addProperty("rankname", rankName(rankId(u)));
        return out;
    }

    /** The money the user has paid for orders so far. */
    private JsonObject spent(WestportStore.User u) {
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        for (WestportStore.Order o : u.orders) if (o.payStatus == 2) sum = sum.add(o.total);
        JsonObject out = env(10000, "成功");
        out.addProperty("money", sum);
        return out;
    }

    private JsonObject orderCount(WestportStore.User u) {
        int unpaid = 0, unfilled = 0, unreceived = 0, evaluate = 0;
        for (WestportStore.Order o : u.orders) {
            if (o.orderStatus == 2) continue;
            if (o.payStatus == 0) unpaid++;
            else if (o.payStatus == 2 && o.shippingStatus == 0) unfilled++;
            else if (o.payStatus == 2 && o.shippingStatus == 1) unreceived++;
            else if (o.payStatus == 2 && o.shippingStatus == 2 && !o.commented) evaluate++;
        }
        return ok(o("unpaidCount", unpaid, "unfilledCount", unfilled, "unreceivedCount", unreceived, "evaluatedCount", evaluate));
    }

    /** Unread messages of a type (0: all types). */
    private int unread(WestportStore.User u, int type) {
        int n = 0;
        for (WestportStore.Msg m : u.messages) if (!m.read && (type == 0 || m.type == type)) n++;
        return n;
    }

    // ---- cart ----

    /** A cart line as object.ShoppingCarGoods reads it: goods_countnumber is the count, goods_number the stock, reclist the
     * cart record id, finallyPrice/suijin the unit price and unit tax. */
    private JsonObject cartGoods(int recId, int goodsId, int count) {
        JsonObject g = store.goods.get(goodsId);
        String[] area = {"", "bs", "bsx", "ws", "bszy"};
        int group = WestportStore.group(g);
        return o("is_on_sale", 1, "goods_id", String.valueOf(goodsId), "goods_sn", String.format("WP%04d", goodsId), "archival_sn", "",
                "wrap_num", g.get("wrap_num").getAsInt(), "tax_rate", g.get("tax_rate"), "goods_number", g.get("goods_number").getAsInt(),
                "specification", str(g, "specification"), "is_carttype", group, "goods_thumb", WestportStore.thumb(g), "customs_port", group,
                "goods_name", str(g, "goods_name"), "market_price", g.get("market_price"), "shop_price", store.price(g),
                "goods_img", WestportStore.img(g), "wrap_type", str(g, "wrap_type"), "reclist", String.valueOf(recId),
                "bonded_flag", g.get("bonded_flag").getAsInt(), "is_free_shipping", g.get("is_free_shipping").getAsInt(),
                "finallyPrice", store.price(g), "suijin", store.tax(g), "goods_countnumber", count, "pr_area", area[group], "cat_id", g.get("cat_id").getAsInt());
    }

    /** The cart in four groups (all four keys always present); an empty cart answers 10002 so the app shows its empty page. */
    private JsonObject cart(WestportStore.User u) {
        if (u.cart.isEmpty()) return env(10002, "购物车为空");
        List<List<JsonObject>> groups = new ArrayList<>();
        for (int i = 0; i < 4; i++) groups.add(new ArrayList<>());
        u.cart.forEach((rec, line) -> groups.get(WestportStore.group(store.goods.get(line[0])) - 1).add(cartGoods(rec, line[0], line[1])));
        return ok(o("listbs", arr(groups.get(0)), "listbsx", arr(groups.get(1)), "listws", arr(groups.get(2)), "listbszy", arr(groups.get(3))));
    }
}
