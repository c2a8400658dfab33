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
            case "Public/register": return sendCode(r.get("phone"), false);
            case "Public/getPwdRetrieve": return sendCode(r.get("phone"), true);
            case "Public/registery": return checkCode(r.get("phone"), r.get("yanzhengm"));
            case "Public/registers": return register(r);
            case "Public/getpassword": return resetPassword(r);
            case "User/GetV": return ok(o("version", "1.0", "url", "")); // sent without a session
        }
        if (!action.matches("(User|Cart|Flow|Payment)/.*")) return null;
        WestportStore.User u = session(r);
        if (u == null) return fail("请先登录");
        store.advance(u);
        switch (action) {
            case "User/GetUser": return user(u);
            case "User/UserRank": return rank(u);
            case "User/Getusercountmoney": return spent(u);
            case "User/GetOrderCount": return orderCount(u);
            case "User/UserMagesCount": return count(unread(u, 0));
            case "User/SetUser": return setUser(u, r);
            case "User/UserHeadImg": return headImg(u, r.get("head_img"));
            case "User/SetPassword": return setPassword(u, r.get("password"));
            case "User/SetFeedback": return feedback(u, r);
            case "User/isshouchang": return collected(u.favs.contains(num(r.get("goods_id"))));
            case "User/SetCollection": return setCollection(u, r.get("goods_id"), true);
            case "User/DelCollection": return setCollection(u, r.get("goods_id"), false);
            case "User/GetCollection": return collection(u, r);
            case "User/GetCartcountnumber": return count(cartCount(u));
            case "Cart/GetUserCart": return cart(u);
            case "Cart/SetUserCart": return addToCart(u, r.get("goods_id") + "and" + r.get("goods_number"));
            case "Cart/SetUserCartall": return addToCart(u, r.get("goods_list"));
            case "Cart/UpUserCart": return updateCart(u, r.get("reclist"));
            case "Cart/DelUserCart": return deleteCart(u, r.get("rec_id"));
            case "Cart/GetCountPrice": return countPrice(store.lines(r.get("goodslist")));
            case "Flow/getCheckout": return checkout(u, r.get("goods_list"));
            case "Flow/getbounslistall": return ok(bonuses(store.usable(u, store.totals(store.lines(r.get("goods_list"))).amount)));
            case "Flow/getPricecheckout": return priceWithBonus(u, r.get("goods_list"), r.get("bonus_id"));
            case "Flow/addshipping": return ok(store.seed.getAsJsonArray("shipping"));
            case "Flow/setOrder": return setOrder(u, r);
            case "Flow/setAddbouns":
            case "User/SetHongbao": return claimBonus(u, r.get("bonus_sn"));
            case "Flow/flowcheckoutliji": return payInfo(u, r.get("order_sn"));
            case "User/GetEnvelope": return ok(bonuses(u.bonuses));
            case "User/GetAddress": return addresses(u);
            case "User/GetAddressid": return addressById(u, r.get("address_id"));
            case "User/SetAddress": return saveAddress(u, r, null);
            case "User/SetAddressUpde": return saveAddress(u, r, r.get("address_id"));
            case "User/Deladdress": return deleteAddress(u, r.get("address_id"));
            case "User/SetDefuAddr": return defaultAddress(u, r.get("addressid"));
            case "User/GetOrder": return orders(u, r);
            case "User/GetOrderone": return orderDetail(u, r.get("orderid"));
            case "User/Quxiaoorder": return cancel(u, r.get("order_sn"));
            case "User/QuerenOrder": return confirm(u, r.get("order_sn"));
            case "User/GetLogistics": return logistics(u, r.get("invoice_no"));
            case "Payment/yuepassword": return payPassword(u, r.get("password"));
            case "Payment/yuepay": return balancePay(u, r.get("order_sn"));
            case "Payment/Pay": return sign(u, r);
            case "Payment/return_pay": return returnPay(u, r);
            case "Payment/get_isnotpay": return isPaid(u, r.get("order_sn"));
            case "User/Getinformation": return messageInfo(u, num(r.get("type")));
            case "User/GetinformationList": return messages(u, num(r.get("type")), r.get("page"));
            case "User/delmessage": u.messages.clear(); return env(10000, "清除成功");
            case "User/GetYuntuList": return stores(r);
            default: return null;
        }
    }

    static JsonObject count(int n) {
        JsonObject out = env(10000, "成功");
        out.addProperty("count", n);
        return out;
    }

    /** The user whose uid, rcodecookies and useridcookies the request carries, or null. */
    private WestportStore.User session(ShopServer.Request r) {
        WestportStore.User u = store.users.get(num(r.get("uid")));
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

    // ---- registration and passwords ----

    private JsonObject sendCode(String phone, boolean mustExist) {
        if (phone == null || !phone.matches("1\\d{10}")) return fail("手机号码格式不正确");
        if (mustExist && store.byPhone(phone) == null) return fail("该手机号未注册");
        if (!mustExist && store.byPhone(phone) != null) return fail("该手机号已注册");
        server.sendCode(phone);
        return env(10000, "验证码已发送");
    }

    /** 10016: the code is wrong (the app keeps its countdown running). */
    private JsonObject checkCode(String phone, String code) {
        if (phone == null || !server.codes.containsKey(phone)) return fail("请先获取验证码");
        return server.codes.get(phone).equals(code) ? env(10000, "验证成功") : env(10016, "验证码错误");
    }

    private JsonObject register(ShopServer.Request r) {
        String phone = r.get("phone"), pwd = r.get("paswrd");
        JsonObject check = checkCode(phone, r.get("yanzhengm"));
        if (check.get("code").getAsInt() != 10000) return check;
        if (store.byPhone(phone) != null) return fail("该手机号已注册");
        if (pwd == null || pwd.length() < 6) return fail("密码至少6位");
        store.register(phone, pwd);
        server.codes.remove(phone);
        return env(10000, "注册成功");
    }

    private JsonObject resetPassword(ShopServer.Request r) {
        String phone = r.get("phone"), pwd = r.get("paswrd");
        JsonObject check = checkCode(phone, r.get("yanzhengm"));
        if (check.get("code").getAsInt() != 10000) return check;
        WestportStore.User u = store.byPhone(phone);
        if (u == null) return fail("该手机号未注册");
        if (pwd == null || pwd.length() < 6) return fail("密码至少6位");
        u.password = pwd;
        server.codes.remove(phone);
        return env(10000, "密码已重置");
    }

    private JsonObject setPassword(WestportStore.User u, String pwd) {
        if (pwd == null || pwd.length() < 6) return fail("密码至少6位");
        u.password = pwd;
        return env(10000, "修改成功");
    }

    // ---- personal data ----

    private JsonObject setUser(WestportStore.User u, ShopServer.Request r) {
        if (r.get("alias") != null) u.alias = r.get("alias");
        if (r.get("sex") != null) u.sex = num(r.get("sex"));
        String birthday = r.get("birthday");
        if (birthday != null) u.birthday = birthday.matches("-?\\d+") ? new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(Long.parseLong(birthday) * 1000)) : birthday;
        if (r.get("seat") != null) u.seat = r.get("seat");
        return env(10000, "保存成功");
    }

    /** Stores the uploaded avatar; it is served back at wap/head/<uid>_<n> (dead_img). */
    private JsonObject headImg(WestportStore.User u, String dataUri) {
        if (dataUri == null || !dataUri.contains(",")) return fail("图片为空");
        try {
            u.head = java.util.Base64.getMimeDecoder().decode(dataUri.substring(dataUri.indexOf(',') + 1));
        } catch (IllegalArgumentException e) {
            return fail("图片格式不正确");
        }
        u.headImg = "wap/head/" + u.id + "_" + store.id();
        return env(10000, "上传成功");
    }

    private JsonObject feedback(WestportStore.User u, ShopServer.Request r) {
        String c = r.get("content");
        if (c == null || c.trim().isEmpty()) return fail("请填写反馈内容");
        u.feedback.add(r.get("user_name") + ": " + c);
        return env(10000, "感谢您的反馈");
    }

    // ---- favourites ----

    private static JsonObject collected(boolean yes) {
        JsonObject out = env(10000, "成功");
        out.addProperty("shouc", yes ? 1 : 0);
        return out;
    }

    /** goods_id may be one id or a comma-separated list. */
    private JsonObject setCollection(WestportStore.User u, String ids, boolean add) {
        int n = 0;
        for (String id : String.valueOf(ids).split(",")) {
            int g = num(id);
            if (!store.goods.containsKey(g)) continue;
            if (add ? u.favs.add(g) : u.favs.remove(g)) n++;
        }
        if (n == 0) return fail(add ? "已收藏" : "未收藏该商品");
        JsonObject out = collected(add);
        out.addProperty("msg", add ? "收藏成功" : "已取消收藏");
        return out;
    }

    private JsonObject collection(WestportStore.User u, ShopServer.Request r) {
        List<JsonObject> all = new ArrayList<>();
        List<Integer> ids = new ArrayList<>(u.favs);
        java.util.Collections.reverse(ids);
        for (int id : ids) {
            JsonObject g = store.goods.get(id);
            all.add(o("goods_id", String.valueOf(id), "goods_name", str(g, "goods_name"), "goods_thumb", WestportStore.thumb(g),
                    "market_price", str(g, "market_price"), "shop_price", store.price(g).toString(), "wrap_num", str(g, "wrap_num"),
                    "is_onekey_buy", g.get("is_onekey_buy").getAsInt(), "goods_number", g.get("goods_number").getAsInt(),
                    "bonded_flag", g.get("bonded_flag").getAsInt()));
        }
        List<JsonObject> pg = WestportApi.page(all, num(r.get("page")), num(r.get("pagecount")));
        return pg.isEmpty() ? env(10002, "暂无收藏") : ok(arr(pg));
    }

    // ---- cart actions ----

    private int cartCount(WestportStore.User u) {
        int n = 0;
        for (int[] l : u.cart.values()) n += l[1];
        return n;
    }

    private int[] cartLine(WestportStore.User u, int goodsId) {
        for (int[] l : u.cart.values()) if (l[0] == goodsId) return l;
        return null;
    }

    /** Adds "idandN,idandN" to the cart (to an existing line of the same goods), within stock. */
    private JsonObject addToCart(WestportStore.User u, String list) {
        List<WestportStore.Line> lines = store.lines(list);
        if (lines.isEmpty()) return env(10001, "商品不存在", "重新选择");
        for (WestportStore.Line l : lines) {
            JsonObject g = store.goods.get(l.goodsId);
            int[] have = cartLine(u, l.goodsId);
            if ((have == null ? 0 : have[1]) + l.count > g.get("goods_number").getAsInt())
                return env(10001, str(g, "goods_name") + " 库存不足", "减少购买数量");
        }
        for (WestportStore.Line l : lines) {
            int[] have = cartLine(u, l.goodsId);
            if (have != null) have[1] += l.count;
            else u.cart.put(store.id(), new int[]{l.goodsId, l.count});
        }
        JsonObject out = env(10000, "加入购物车成功");
        out.addProperty("count", cartCount(u));
        return out;
    }

    /** reclist = "<rec_id>and<count>". */
    private JsonObject updateCart(WestportStore.User u, String reclist) {
        String[] p = String.valueOf(reclist).split("and");
        int[] line = p.length == 2 ? u.cart.get(num(p[0])) : null;
        if (line == null) return fail("购物车中没有该商品");
        int n = num(p[1]);
        if (n < 1 || n > store.goods.get(line[0]).get("goods_number").getAsInt()) return fail("数量超出库存");
        line[1] = n;
        return env(10000, "修改成功");
    }

    private JsonObject deleteCart(WestportStore.User u, String recIds) {
        int n = 0;
        for (String id : String.valueOf(recIds).split(",")) if (u.cart.remove(num(id)) != null) n++;
        return n == 0 ? env(10001, "删除失败", "请选择要删除的商品") : env(10000, "删除成功");
    }

    /** Cart totals as object.Price reads them. */
    private JsonObject countPrice(List<WestportStore.Line> lines) {
        WestportStore.Totals t = store.totals(lines);
        JsonObject freight = store.seed.getAsJsonObject("freight");
        return ok(o("totalAmount", t.amount, "totalTax", t.tax, "totalPrice", t.amount.add(t.tax).add(t.freight), "flag", t.flag,
                "limitPrice", freight.get("limit"), "freeFee", t.flag >= 3 ? t.freight : freight.get("fee")));
    }

    // ---- checkout and red packets ----

    /** Stock check of lines; null when all are in stock. */
    private JsonObject stockProblem(List<WestportStore.Line> lines) {
        if (lines.isEmpty()) return fail("请选择商品");
        for (WestportStore.Line l : lines) {
            JsonObject g = store.goods.get(l.goodsId);
            if (l.count > g.get("goods_number").getAsInt()) return fail(str(g, "goods_name") + " 库存不足");
        }
        return null;
    }

    private JsonObject goodcounts(WestportStore.User u, WestportStore.Totals t, BigDecimal bonus) {
        return o("ordergoodscount", t.count, "pay_name", "支付宝", "surplus", u.money, "checked_numall", t.count, "amountall", due(t, bonus),
                "goods_priceall", t.amount, "tax_feeall", t.tax, "free", t.freight, "bonus", bonus);
    }

    private static BigDecimal due(WestportStore.Totals t, BigDecimal bonus) {
        return t.amount.add(t.tax).add(t.freight).subtract(bonus).max(BigDecimal.ZERO).setScale(2);
    }

    private JsonObject checkout(WestportStore.User u, String list) {
        List<WestportStore.Line> lines = store.lines(list);
        JsonObject problem = stockProblem(lines);
        if (problem != null) return problem;
        WestportStore.Totals t = store.totals(lines);
        JsonObject shuliang = new JsonObject();
        JsonArray goods = new JsonArray();
        for (WestportStore.Line l : lines) {
            JsonObject g = store.goods.get(l.goodsId);
            shuliang.addProperty(String.valueOf(l.goodsId), l.count);
            goods.add(o("goods_id", String.valueOf(l.goodsId), "goods_name", str(g, "goods_name"), "goods_thumb", WestportStore.thumb(g),
                    "shop_price", l.price, "tax", l.tax, "specification", str(g, "specification")));
        }
        List<WestportStore.Bonus> usable = store.usable(u, t.amount);
        return ok(o("jiesuanlist", o("shuliang", shuliang, "goodslist", goods, "goodcounts", goodcounts(u, t, BigDecimal.ZERO.setScale(2)),
                "bounscount", usable.size(), "bouns", bonuses(usable))));
    }

    private JsonArray bonuses(List<WestportStore.Bonus> list) {
        JsonArray a = new JsonArray();
        for (WestportStore.Bonus b : list) {
            JsonObject t = store.bonusTypes.get(b.typeId);
            a.add(o("bonus_id", String.valueOf(b.id), "bt_id", String.valueOf(b.typeId), "is_enabled", b.usedOrder == null && store.now() < b.end ? "1" : "0",
                    "use_type", "1", "date_type", "1", "name", str(t, "name"), "describe", str(t, "describe"), "url", "",
                    "min_amount", t.get("min_amount"), "use_user_rank", "", "use_cate", "", "use_goods", "", "start_time", b.start, "end_time", b.end,
                    "days", t.get("days"), "parent", 0, "remark", str(t, "remark"), "pull_num", 1, "value", t.get("value"), "bonus_sn", b.sn,
                    "active_time", b.start));
        }
        return a;
    }

    /** A red packet of the user's by id or code, usable on this goods amount, or null. */
    private WestportStore.Bonus bonus(WestportStore.User u, String idOrSn, BigDecimal amount) {
        for (WestportStore.Bonus b : store.usable(u, amount))
            if (String.valueOf(b.id).equals(idOrSn) || b.sn.equals(idOrSn)) return b;
        return null;
    }

    private BigDecimal value(WestportStore.Bonus b) {
        return b == null ? BigDecimal.ZERO.setScale(2) : WestportStore.money(store.bonusTypes.get(b.typeId).get("value").getAsDouble());
    }

    private JsonObject priceWithBonus(WestportStore.User u, String list, String bonusId) {
        WestportStore.Totals t = store.totals(store.lines(list));
        WestportStore.Bonus b = bonus(u, bonusId, t.amount);
        if (b == null) return fail("该红包不可用");
        return ok(o("bonusprice", value(b).toString(), "free", t.freight.toString(), "amountall", due(t, value(b)).toString(),
                "goods_priceall", t.amount.toString(), "tax_feeall", t.tax.toString()));
    }

    private JsonObject claimBonus(WestportStore.User u, String sn) {
        Integer type = sn == null ? null : store.bonusCards.remove(sn.trim());
        if (type == null) return fail("红包码无效或已被领取");
        store.giveBonus(u, type, sn.trim());
        return env(10000, "红包添加成功");
    }

    // ---- orders ----

    /** Flow/setOrder: an order from goods_list for the address, with the red packet (bounssn: its id or code); the
     * goods leave the cart and their stock is reserved. Answers the balance, the price and the order_sn. */
    private JsonObject setOrder(WestportStore.User u, ShopServer.Request r) {
        JsonObject address = store.address(u, String.valueOf(r.get("addressid")));
        if (address == null) return env(10025, "请填写收货地址");
        List<WestportStore.Line> lines = store.lines(r.get("goods_list"));
        JsonObject problem = stockProblem(lines);
        if (problem != null) return problem;
        WestportStore.Totals t = store.totals(lines);
        String bsn = r.get("bounssn");
        WestportStore.Bonus b = bsn == null || bsn.isEmpty() ? null : bonus(u, bsn, t.amount);
        if (bsn != null && !bsn.isEmpty() && b == null) return fail("该红包不可用");
        WestportStore.Order o = new WestportStore.Order();
        o.id = store.id();
        o.sn = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + o.id;
        o.addTime = store.now();
        o.lines.addAll(lines);
        o.goodsAmount = t.amount;
        o.tax = t.tax;
        o.freight = t.freight;
        o.bonus = value(b);
        o.total = due(t, o.bonus);
        o.address = address.deepCopy();
        o.shippingId = Math.max(num(r.get("shipping")), 1);
        if (b != null) {
            b.usedOrder = o.sn;
            o.bonusSn = b.sn;
        }
        for (WestportStore.Line l : lines) {
            JsonObject g = store.goods.get(l.goodsId);
            g.addProperty("goods_number", g.get("goods_number").getAsInt() - l.count);
            u.cart.values().removeIf(c -> c[0] == l.goodsId);
        }
        u.orders.add(0, o);
        return ok(o("yue", u.money, "price", o.total, "order_sn", o.sn));
    }

    private JsonObject orderGoods(WestportStore.Line l) {
        JsonObject g = store.goods.get(l.goodsId);
        return o("goods_id", String.valueOf(l.goodsId), "goods_name", str(g, "goods_name"), "goods_number", l.count,
                "goods_thumb", WestportStore.thumb(g), "goods_spec", str(g, "specification"), "shop_price", l.price);
    }

    /** status/pay_status as MyOrderActivity's tabs send them: ""/"" all, 0/0 unpaid, ""/2 paid not shipped, 1/2 shipped, 2/2 received. */
    private JsonObject orders(WestportStore.User u, ShopServer.Request r) {
        String status = String.valueOf(r.get("status")), pay = String.valueOf(r.get("pay_status"));
        List<JsonObject> all = new ArrayList<>();
        for (WestportStore.Order o : u.orders) {
            if (pay.equals("0") && (o.payStatus != 0 || o.orderStatus == 2)) continue;
            if (pay.equals("2") && (o.payStatus != 2 || o.orderStatus != 1 || o.shippingStatus != (status.isEmpty() || status.equals("null") ? 0 : num(status)))) continue;
            JsonArray goods = new JsonArray();
            for (WestportStore.Line l : o.lines) goods.add(orderGoods(l));
            all.add(o("order_sn", o.sn, "order_status", o.orderStatus, "order_amount", o.total, "money_paid", o.moneyPaid, "invoice_no", o.invoiceNo,
                    "shipping_id", o.shippingId, "shipping_status", o.shippingStatus, "goods_type", WestportStore.group(store.goods.get(o.lines.get(0).goodsId)) <= 2 ? 2 : 1,
                    "pay_status", o.payStatus, "topic", o.shippingId, "order_id", String.valueOf(o.id), "ordergoods", goods));
        }
        List<JsonObject> pg = WestportApi.page(all, num(r.get("page")), 10);
        return pg.isEmpty() ? env(10002, "暂无订单") : ok(arr(pg));
    }

    private String shippingName(int id) {
        for (com.google.gson.JsonElement e : store.seed.getAsJsonArray("shipping"))
            if (e.getAsJsonObject().get("code").getAsInt() == id) return str(e, "msg");
        return "";
    }

    private JsonObject orderDetail(WestportStore.User u, String sn) {
        WestportStore.Order o = store.order(u, String.valueOf(sn));
        if (o == null) return fail("订单不存在");
        JsonObject a = o.address;
        JsonArray goods = new JsonArray();
        for (WestportStore.Line l : o.lines) goods.add(orderGoods(l));
        String[] types = {"", "保税商品", "保税商品", "完税商品", "保税直邮"};
        JsonObject counts = o("ordergoodscount", o.lines.size(), "pay_name", o.moneyPaid.signum() > 0 ? "余额支付" : "支付宝", "surplus", o.moneyPaid,
                "checked_numall", o.lines.stream().mapToInt(l -> l.count).sum(), "amountall", o.total, "goods_priceall", o.goodsAmount,
                "tax_feeall", o.tax, "free", o.freight, "bonus", o.bonus);
        return ok(o("orders", o("uname", str(a, "consignee"), "tel", str(a, "mobile"), "address", str(a, "addresslist"), "nric", str(a, "nric"),
                "sn", o.sn, "typename", types[WestportStore.group(store.goods.get(o.lines.get(0).goodsId))], "shippingname", shippingName(o.shippingId),
                "invoice_no", o.invoiceNo, "shipping_id", o.shippingId, "add_time", o.addTime, "order_status", o.orderStatus,
                "shipping_status", o.shippingStatus, "pay_status", o.payStatus),
                "goods", goods, "jiesuan", o("goodcounts", counts, "bouns", new JsonArray(), "bounscount", o.bonusSn.isEmpty() ? 0 : 1)));
    }

    private static JsonObject edtion(int code, String text) {
        return o("code", code, "edtion", text);
    }

    /** Cancels an unpaid order: stock, red packet and any balance already paid go back. */
    private JsonObject cancel(WestportStore.User u, String sn) {
        WestportStore.Order o = store.order(u, String.valueOf(sn));
        if (o == null) return edtion(10001, "订单不存在");
        if (o.orderStatus == 2) return edtion(10001, "订单已取消");
        if (o.payStatus == 2) return edtion(10001, "订单已支付，不能取消");
        o.orderStatus = 2;
        for (WestportStore.Line l : o.lines) {
            JsonObject g = store.goods.get(l.goodsId);
            g.addProperty("goods_number", g.get("goods_number").getAsInt() + l.count);
        }
        for (WestportStore.Bonus b : u.bonuses) if (o.sn.equals(b.usedOrder)) b.usedOrder = null;
        u.money = u.money.add(o.moneyPaid);
        o.moneyPaid = BigDecimal.ZERO.setScale(2);
        return edtion(10000, "订单已取消");
    }

    private JsonObject confirm(WestportStore.User u, String sn) {
        WestportStore.Order o = store.order(u, String.valueOf(sn));
        if (o == null) return edtion(10001, "订单不存在");
        if (o.orderStatus != 1 || o.payStatus != 2 || o.shippingStatus != 1) return edtion(10001, "订单尚未发货");
        o.shippingStatus = 2;
        o.receivedTime = store.now();
        u.points += o.total.intValue();
        return edtion(10000, "已确认收货");
    }

    /** The trace of a shipped order, oldest first (the app shows it newest first); keys time and context. */
    private JsonObject logistics(WestportStore.User u, String invoice) {
        for (WestportStore.Order o : u.orders) {
            if (o.invoiceNo.isEmpty() || !o.invoiceNo.equals(invoice)) continue;
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            JsonArray data = new JsonArray();
            data.add(o("time", f.format(new java.util.Date(o.shippedTime * 1000)), "context", "【保税仓】已出库，交由" + shippingName(o.shippingId) + "承运"));
            data.add(o("time", f.format(new java.util.Date(o.shippedTime * 1000)), "context", "快件已揽收，运单号 " + o.invoiceNo));
            if (o.shippingStatus == 2) data.add(o("time", f.format(new java.util.Date(o.receivedTime * 1000)), "context", "已签收，签收人：" + str(o.address, "consignee")));
            return ok(o("nu", o.invoiceNo, "state", o.shippingStatus == 2 ? "3" : "0", "data", data));
        }
        return fail("暂无物流信息");
    }

    // ---- payment ----

    private JsonObject payInfo(WestportStore.User u, String sn) {
        WestportStore.Order o = store.order(u, String.valueOf(sn));
        if (o == null || o.orderStatus == 2) return fail("订单不存在或已取消");
        if (o.payStatus == 2) return env(10045, "订单已支付");
        return ok(o("myyue", u.money, "xupay", o.total.subtract(o.moneyPaid), "order_sn", o.sn, "surplus", o.moneyPaid));
    }

    private JsonObject payPassword(WestportStore.User u, String pwd) {
        if (!u.password.equals(pwd)) return fail("支付密码错误");
        u.payAllowedUntil = store.now() + 300;
        return env(10000, "验证成功");
    }

    /** Pays an order from the balance (after Payment/yuepassword): all of it (ispay 0) or what the balance covers (ispay 1, price = the rest). */
    private JsonObject balancePay(WestportStore.User u, String sn) {
        WestportStore.Order o = store.order(u, String.valueOf(sn));
        if (store.now() > u.payAllowedUntil) return o("code", 10001, "ms", "请先验证支付密码");
        if (o == null || o.orderStatus == 2) return o("code", 10001, "ms", "订单不存在或已取消");
        if (o.payStatus == 2) return o("code", 10045, "ms", "订单已支付");
        if (u.money.signum() <= 0) return o("code", 10001, "ms", "余额不足");
        u.payAllowedUntil = 0;
        BigDecimal left = o.total.subtract(o.moneyPaid), use = left.min(u.money);
        u.money = u.money.subtract(use);
        o.moneyPaid = o.moneyPaid.add(use);
        if (use.compareTo(left) < 0) return o("code", 10000, "ms", "余额不足，请支付剩余金额", "ispay", 1, "order_sn", o.sn, "price", left.subtract(use));
        o.payStatus = 2;
        o.paidTime = store.now();
        store.addMessage(u, 1, "支付成功", "订单 " + o.sn + " 已支付 ¥" + o.total + "，我们将尽快发货。");
        return o("code", 10000, "ms", "支付成功", "ispay", 0, "order_sn", o.sn, "price", BigDecimal.ZERO.setScale(2));
    }

    /** Alipay signing: answers a signature over the order, but the server never hears of a payment, so the order stays unpaid. */
    private JsonObject sign(WestportStore.User u, ShopServer.Request r) {
        WestportStore.Order o = store.order(u, String.valueOf(r.get("trade_no")));
        if (o == null || o.orderStatus == 2) return fail("订单不存在或已取消");
        if (o.payStatus == 2) return env(10045, "订单已支付");
        try {
            byte[] d = java.security.MessageDigest.getInstance("SHA-256").digest((o.sn + "&" + r.get("price") + "&" + u.token)
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return ok(new com.google.gson.JsonPrimitive(java.util.Base64.getEncoder().encodeToString(d)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject returnPay(WestportStore.User u, ShopServer.Request r) {
        WestportStore.Order o = store.order(u, String.valueOf(r.get("order_sn")));
        if (o == null) return fail("订单不存在");
        System.out.println("[shopserver] payment result reported for " + o.sn + " (" + r.get("pay_type") + "), not booked: " + r.get("text"));
        return env(10000, "已记录");
    }

    /** 10045: paid. */
    private JsonObject isPaid(WestportStore.User u, String sn) {
        WestportStore.Order o = store.order(u, String.valueOf(sn));
        if (o == null) return fail("订单不存在");
        return o.payStatus == 2 ? env(10045, "订单已支付") : env(10046, "订单未支付");
    }

    // ---- addresses ----

    private JsonObject addresses(WestportStore.User u) {
        if (u.addresses.isEmpty()) return env(10025, "暂无收货地址");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : u.addresses) {
            JsonObject c = a.deepCopy();
            c.addProperty("is_default", num(str(a, "address_id")) == u.defaultAddress ? 1 : 0);
            list.add(c);
        }
        return ok(arr(list));
    }

    private JsonObject addressById(WestportStore.User u, String id) {
        JsonObject a = store.address(u, String.valueOf(id));
        return a == null ? env(10025, "请添加收货地址") : ok(a);
    }

    private JsonObject saveAddress(WestportStore.User u, ShopServer.Request r, String id) {
        if (id != null && store.address(u, id) == null) return fail("地址不存在");
        String[] need = {"consignee", "province", "city", "district", "address", "mobile"};
        for (String k : need) if (r.get(k) == null || r.get(k).trim().isEmpty()) return env(10001, "请填写完整的收货信息", "请填写完整的收货信息");
        if (!r.get("mobile").matches("1\\d{10}")) return env(10001, "手机号码格式不正确", "请填写正确的手机号码");
        String nric = String.valueOf(r.get("nric"));
        if (!nric.isEmpty() && !nric.equals("null") && !nric.matches("\\d{17}[0-9Xx]")) return env(10001, "身份证号码格式不正确", "请填写正确的身份证号码");
        JsonObject a = o("consignee", r.get("consignee"), "nric", nric.equals("null") ? "" : nric, "province", num(r.get("province")),
                "city", num(r.get("city")), "district", num(r.get("district")), "address", r.get("address"), "mobile", r.get("mobile"),
                "zipcode", String.valueOf(r.get("zipcode")).replace("null", ""));
        if (id != null) a.addProperty("address_id", id);
        a = store.saveAddress(u, a, "1".equals(r.get("moren")));
        JsonObject out = env(10000, "保存成功");
        out.addProperty("address_id", str(a, "address_id"));
        return out;
    }

    private JsonObject deleteAddress(WestportStore.User u, String id) {
        JsonObject a = store.address(u, String.valueOf(id));
        if (a == null) return fail("地址不存在");
        u.addresses.remove(a);
        if (num(id) == u.defaultAddress) u.defaultAddress = u.addresses.isEmpty() ? 0 : num(str(u.addresses.get(0), "address_id"));
        return env(10000, "删除成功");
    }

    private JsonObject defaultAddress(WestportStore.User u, String id) {
        if (store.address(u, String.valueOf(id)) == null) return fail("地址不存在");
        u.defaultAddress = num(id);
        return env(10000, "设置成功");
    }

    // ---- messages ----

    /** Unread count and the latest text of one type (1 remind, 2 promotion, 3 property). */
    private JsonObject messageInfo(WestportStore.User u, int type) {
        String latest = "";
        for (WestportStore.Msg m : u.messages) if (m.type == type) { latest = m.content; break; }
        return o("code", 10000, "msg", "成功", "solution", "成功", "count", unread(u, type), "edtion", o("content", latest));
    }

    /** Messages of a type, newest first, ten a page (page 1-based); reading them marks them read. */
    private JsonObject messages(WestportStore.User u, int type, String page) {
        List<JsonObject> all = new ArrayList<>();
        List<WestportStore.Msg> shown = new ArrayList<>();
        for (WestportStore.Msg m : u.messages) {
            if (m.type != type) continue;
            shown.add(m);
            all.add(o("title", m.title, "content", m.content, "sta_time", m.time, "tuiurlimg", m.img, "topic_id", m.id,
                    "url", m.url.isEmpty() ? "" : server.address() + "/" + m.url));
        }
        int p = Math.max(num(page), 1) - 1;
        List<JsonObject> pg = WestportApi.page(all, p, 10);
        if (pg.isEmpty()) return env(10002, "暂无消息");
        for (WestportStore.Msg m : WestportApi.page(shown, p, 10)) m.read = true;
        return o("code", 10000, "msg", "成功", "solution", "成功", "money", arr(pg));
    }

    // ---- stores ----

    private JsonObject stores(ShopServer.Request r) {
        double lon = parse(r.get("lon")), lat = parse(r.get("lat"));
        List<JsonObject> all = new ArrayList<>();
        for (com.google.gson.JsonElement e : store.seed.getAsJsonArray("stores")) {
            JsonObject s = e.getAsJsonObject();
            double wd = s.get("weidu").getAsDouble(), jd = s.get("jingdu").getAsDouble();
            double a = Math.sin(Math.toRadians(wd - lat) / 2), b = Math.sin(Math.toRadians(jd - lon) / 2);
            double km = 12742 * Math.asin(Math.sqrt(a * a + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(wd)) * b * b));
            all.add(o("name", str(s, "name"), "tel", str(s, "tel"), "address", str(s, "address"), "jingdu", jd, "weidu", wd,
                    "juli", BigDecimal.valueOf(km).setScale(2, java.math.RoundingMode.HALF_UP)));
        }
        all.sort((x, y) -> x.get("juli").getAsBigDecimal().compareTo(y.get("juli").getAsBigDecimal()));
        List<JsonObject> pg = WestportApi.page(all, num(r.get("page")), num(r.get("pagecount")));
        return pg.isEmpty() ? env(10002, "附近没有门店") : o("code", 10000, "msg", "成功", "solution", "成功", "edtion", arr(pg));
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
