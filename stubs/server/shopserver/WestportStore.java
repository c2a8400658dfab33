/* Server stand-in (stubs/server): the westport API's in-memory store, seeded from westport.json: catalogue, home
 * content, regions, accounts with their sessions, carts, favourites, addresses, red packets, orders and messages. */
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class WestportStore {

    static class User {
        int id;
        String phone, password, userName, alias = "", email = "", birthday = "", seat = "", headImg = "images/head/default.png";
        int sex, points;
        byte[] head; // uploaded avatar, served at headImg
        long payAllowedUntil; // balance payment allowed until (seconds), set by Payment/yuepassword
        BigDecimal money = BigDecimal.ZERO.setScale(2);
        final String rcode = UUID.randomUUID().toString().replace("-", "");
        final String token = UUID.randomUUID().toString().replace("-", "");
        int defaultAddress;
        final List<JsonObject> addresses = new ArrayList<>();
        final Map<Integer, int[]> cart = new LinkedHashMap<>(); // rec_id -> {goods_id, count}
        final LinkedHashSet<Integer> favs = new LinkedHashSet<>();
        final List<Bonus> bonuses = new ArrayList<>();
        final List<Order> orders = new ArrayList<>();
        final List<Msg> messages = new ArrayList<>();
        final List<String> feedback = new ArrayList<>();
    }

    static class Bonus {
        int id, typeId;
        String sn;
        long start, end;
        String usedOrder; // order_sn it paid for, null while unused
    }

    static class Msg {
        int id, type;
        String title, content, url = "", img = "";
        long time;
        boolean read;
    }

    static class Line {
        int goodsId, count;
        BigDecimal price, tax;
    }

    static class Order {
        int id, shippingId, orderStatus = 1, payStatus, shippingStatus;
        String sn, invoiceNo = "", bonusSn = "";
        long addTime, paidTime, shippedTime, receivedTime;
        final List<Line> lines = new ArrayList<>();
        BigDecimal goodsAmount, tax, freight, bonus, total, moneyPaid = BigDecimal.ZERO.setScale(2);
        JsonObject address;
        boolean commented;
    }

    final JsonObject seed;
    final long startSeconds = System.currentTimeMillis() / 1000;
    final Map<Integer, JsonObject> goods = new LinkedHashMap<>();
    final Map<Integer, JsonObject> brands = new LinkedHashMap<>();
    final Map<Integer, JsonObject> regions = new LinkedHashMap<>();
    final Map<Integer, JsonObject> bonusTypes = new LinkedHashMap<>();
    final Map<String, Integer> bonusCards = new LinkedHashMap<>(); // unclaimed red-packet codes -> type
    final Map<Integer, User> users = new LinkedHashMap<>();
    final List<JsonObject> comments = new ArrayList<>();
    int nextId = 100;
    /** Seconds after payment at which the server ships a paid order (it has no warehouse to wait for). */
    long shipAfterSeconds = 30;

    WestportStore(File file) throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            goods.put(g.get("goods_id").getAsInt(), g);
        }
        for (JsonElement e : seed.getAsJsonArray("brands")) brands.put(e.getAsJsonObject().get("brand_id").getAsInt(), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("regions")) regions.put(e.getAsJsonObject().get("region_id").getAsInt(), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("bonus_types")) bonusTypes.put(e.getAsJsonObject().get("bt_id").getAsInt(), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("bonus_cards")) bonusCards.put(str(e, "bonus_sn"), e.getAsJsonObject().get("bt_id").getAsInt());
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("add_time", startSeconds - c.get("days_ago").getAsLong() * 86400);
            comments.add(c);
        }
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            User u = new User();
            u.id = a.get("user_id").getAsInt();
            u.phone = str(a, "phone");
            u.password = str(a, "password");
            u.userName = str(a, "user_name");
            u.alias = str(a, "alias");
            u.sex = a.get("sex").getAsInt();
            u.birthday = str(a, "birthday");
            u.email = str(a, "email");
            u.money = money(a.get("user_money").getAsDouble());
            u.points = a.get("rank_points").getAsInt();
            u.seat = str(a, "seat");
            for (JsonElement ad : a.getAsJsonArray("addresses")) saveAddress(u, ad.getAsJsonObject().deepCopy(), true);
            for (JsonElement b : a.getAsJsonArray("bonuses")) giveBonus(u, b.getAsInt(), null);
            for (JsonElement m : a.getAsJsonArray("messages")) {
                JsonObject mo = m.getAsJsonObject();
                Msg msg = addMessage(u, mo.get("type").getAsInt(), str(mo, "title"), str(mo, "content"));
                if (mo.has("goods")) msg.url = "wap/Goods/index.html?id=" + mo.get("goods").getAsInt();
                if (msg.type == 2) msg.img = "images/message/" + msg.id + ".jpg";
            }
            users.put(u.id, u);
            nextId = Math.max(nextId, u.id + 1);
        }
    }

    synchronized int id() {
        return nextId++;
    }

    static String str(JsonElement o, String key) {
        JsonElement e = o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static BigDecimal money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP);
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---- catalogue ----

    long promoteEnd(JsonObject g) {
        return g.has("spike_hours") ? startSeconds + g.get("spike_hours").getAsLong() * 3600 : 0;
    }

    boolean promoting(JsonObject g) {
        return g.get("promote_price").getAsDouble() > 0 && now() < promoteEnd(g);
    }

    BigDecimal price(JsonObject g) {
        return money(g.get(promoting(g) ? "promote_price" : "shop_price").getAsDouble());
    }

    BigDecimal tax(JsonObject g) {
        return price(g).multiply(BigDecimal.valueOf(g.get("tax_rate").getAsDouble())).setScale(2, RoundingMode.HALF_UP);
    }

    static String img(JsonObject g) {
        return "images/goods/" + g.get("goods_id").getAsInt() + ".jpg";
    }

    static String thumb(JsonObject g) {
        return "images/goods/" + g.get("goods_id").getAsInt() + "_thumb.jpg";
    }

    /** Cart group of a goods: 1 bonded warehouse 1 (listbs), 2 bonded warehouse 2 (listbsx), 3 duty-paid (listws), 4 bonded direct mail (listbszy). */
    static int group(JsonObject g) {
        int flag = g.get("bonded_flag").getAsInt();
        if (flag == 0) return 3;
        if (flag == 1) return g.get("warehouse").getAsInt() == 2 ? 2 : 1;
        return 4;
    }

    /** Parses "idandN,idandN" into lines priced now; unknown goods and counts below 1 are dropped. */
    List<Line> lines(String list) {
        List<Line> out = new ArrayList<>();
        if (list == null) return out;
        for (String part : list.split(",")) {
            String[] p = part.split("and");
            if (p.length != 2) continue;
            JsonObject g = goods.get(num(p[0]));
            int n = num(p[1]);
            if (g == null || n < 1) continue;
            Line l = new Line();
            l.goodsId = num(p[0]);
            l.count = n;
            l.price = price(g);
            l.tax = tax(g);
            out.add(l);
        }
        return out;
    }

    static class Totals {
        BigDecimal amount = BigDecimal.ZERO.setScale(2), tax = BigDecimal.ZERO.setScale(2), freight = BigDecimal.ZERO.setScale(2);
        int count, flag;
    }

    /** Goods amount, tax and freight of some lines; flag as the cart shows it: 0 none, 1 all free-shipping goods,
     * 2 over the free-shipping limit, 3 under the limit (freight added), 4 direct mail (freight added). */
    Totals totals(List<Line> lines) {
        Totals t = new Totals();
        boolean allFree = true, direct = false;
        for (Line l : lines) {
            JsonObject g = goods.get(l.goodsId);
            t.amount = t.amount.add(l.price.multiply(BigDecimal.valueOf(l.count)));
            t.tax = t.tax.add(l.tax.multiply(BigDecimal.valueOf(l.count)));
            t.count += l.count;
            if (g.get("is_free_shipping").getAsInt() != 1) {
                allFree = false;
                if (group(g) == 4) direct = true;
            }
        }
        JsonObject freight = seed.getAsJsonObject("freight");
        if (lines.isEmpty()) t.flag = 0;
        else if (allFree) t.flag = 1;
        else if (direct) t.flag = 4;
        else if (t.amount.doubleValue() >= freight.get("limit").getAsDouble()) t.flag = 2;
        else t.flag = 3;
        if (t.flag >= 3) t.freight = money(freight.get("fee").getAsDouble());
        return t;
    }

    // ---- accounts ----

    User byPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    synchronized User register(String phone, String password) {
        User u = new User();
        u.id = id();
        u.phone = phone;
        u.password = password;
        u.userName = phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
        giveBonus(u, 1, null);
        addMessage(u, 3, "红包到账", "注册成功，送您一个新人红包。");
        users.put(u.id, u);
        return u;
    }

    Bonus giveBonus(User u, int typeId, String sn) {
        JsonObject t = bonusTypes.get(typeId);
        Bonus b = new Bonus();
        b.id = id();
        b.typeId = typeId;
        b.sn = sn != null ? sn : String.valueOf(10000000 + b.id);
        b.start = now();
        b.end = b.start + t.get("days").getAsLong() * 86400;
        u.bonuses.add(b);
        return b;
    }

    /** Red packets the user can use on an order of this goods amount. */
    List<Bonus> usable(User u, BigDecimal amount) {
        List<Bonus> out = new ArrayList<>();
        for (Bonus b : u.bonuses) {
            JsonObject t = bonusTypes.get(b.typeId);
            if (b.usedOrder == null && now() < b.end && amount.doubleValue() >= t.get("min_amount").getAsDouble()) out.add(b);
        }
        return out;
    }

    Msg addMessage(User u, int type, String title, String content) {
        Msg m = new Msg();
        m.id = id();
        m.type = type;
        m.title = title;
        m.content = content;
        m.time = now();
        u.messages.add(0, m);
        return m;
    }

    String regionName(int id) {
        JsonObject r = regions.get(id);
        return r == null ? "" : str(r, "region_name");
    }

    /** Stores an address (new, or replacing the one with the same address_id); the first one or a "moren" one becomes the default. */
    JsonObject saveAddress(User u, JsonObject a, boolean makeDefault) {
        if (!a.has("address_id")) a.addProperty("address_id", String.valueOf(id()));
        a.addProperty("user_id", String.valueOf(u.id));
        a.addProperty("address_name", "");
        a.addProperty("email", u.email);
        a.addProperty("country", 1);
        a.addProperty("tel", str(a, "mobile"));
        a.addProperty("sign_building", "");
        a.addProperty("best_time", "");
        a.addProperty("addresslist", regionName(a.get("province").getAsInt()) + regionName(a.get("city").getAsInt())
                + regionName(a.get("district").getAsInt()) + str(a, "address"));
        u.addresses.removeIf(x -> str(x, "address_id").equals(str(a, "address_id")));
        u.addresses.add(a);
        if (makeDefault || u.addresses.size() == 1) u.defaultAddress = num(str(a, "address_id"));
        return a;
    }

    JsonObject address(User u, String id) {
        for (JsonObject a : u.addresses) if (str(a, "address_id").equals(id)) return a;
        return null;
    }

    /** Ships paid orders whose time has come (the stand-in's warehouse) and gives them a waybill. */
    void advance(User u) {
        for (Order o : u.orders) {
            if (o.orderStatus == 1 && o.payStatus == 2 && o.shippingStatus == 0 && now() >= o.paidTime + shipAfterSeconds) {
                o.shippingStatus = 1;
                o.shippedTime = now();
                o.invoiceNo = "SF" + (1000000000L + o.id);
            }
        }
    }

    Order order(User u, String sn) {
        for (Order o : u.orders) if (o.sn.equals(sn) || String.valueOf(o.id).equals(sn)) return o;
        return null;
    }
}
