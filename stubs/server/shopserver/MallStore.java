/* Server stand-in (stubs/server): the mall API's in-memory store, seeded from mall.json (see MallApi). */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MallStore {

    static final String PAYING = "待付款", SHIPPING = "待发货", RECEIVING = "待收货", DONE = "已完成", CANCELLED = "已取消",
            REFUNDED = "已退款";

    static class Warehouse {
        String code, name, area, tradeMode, tradeModeName, orderType, feeMsg, deliveryMsg;
        double fee, freeAmount, maxWeight;
    }

    static class Brand {
        String code, name, belong, description;

        String image() {
            return "/img/brand/" + code + ".png";
        }
    }

    static class Category {
        int id;
        String name, promoteLink;
        Category parent;
        final List<Category> children = new ArrayList<>();

        boolean within(int ancestor) {
            for (Category c = this; c != null; c = c.parent) if (c.id == ancestor) return true;
            return false;
        }
    }

    static class Goods {
        int id, stock, sales, limit, albums;
        String sn, name, subName, spec, group, place, intro;
        double price, marketPrice, taxRate, weight;
        boolean onSale;
        Category category;
        Brand brand;
        Warehouse warehouse;
        List<String> tags = new ArrayList<>();
        Map<String, String> attrs = new LinkedHashMap<>();

        String image(int i) {
            return "/img/goods/" + sn + "_" + i + ".jpg";
        }
    }

    static class Address {
        int id, provinceId, cityId, districtId;
        String realName, mobile, address, nricNo, nricFace = "", nricBack = "";
        boolean isDefault;
    }

    static class UserCoupon {
        int id;
        JsonObject coupon;
        long start, end, usedAt;
    }

    static class CartLine {
        int id, goodsId, qty;
        /** A "buy now" line: not shown in the cart. */
        boolean easy;
    }

    static class User {
        int id;
        String mobile, password, payPassword, nickname, level, cardNo, avatar;
        double balance;
        final Map<String, String> personal = new LinkedHashMap<>();
        final List<Address> addresses = new ArrayList<>();
        final List<UserCoupon> coupons = new ArrayList<>();
        final Set<String> favourites = new LinkedHashSet<>();
        final List<CartLine> cart = new ArrayList<>();
    }

    static class OrderLine {
        int goodsId, qty;
        double price, tax;
        boolean commented;
    }

    static class Order {
        int id, userId, shippingId, addressId, couponId, provinceId, cityId, districtId;
        String sn, status, consignee, mobile, address, nricNo, remarks, shippingName = "", trackingNo = "", payName = "";
        long createdAt, paidAt, shippedAt, doneAt;
        double goodsAmount, tax, shippingFee, discount, total;
        Warehouse warehouse;
        /** Made by CreateOrder2 for a client of the buyer, who pays through the shared H5 page. */
        boolean clientBuy;
        final List<OrderLine> lines = new ArrayList<>();
    }

    static class AfterSale {
        int userId;
        String billNo, orderSn, retType, contacts, mobile, remark, status = "10";
        long createdAt;
        double refundSum;
        JsonArray detail;
        JsonObject attachments;
    }

    /** One cashier visit: GetPlat makes it, a payment with its transaction_no and token books the order. */
    static class PaySession {
        String transactionNo, token, orderSn;
    }

    static class Comment {
        int id;
        String orderSn, goodsSn, cardNo, avatar, content, createdAt;
        List<String> attach = new ArrayList<>();
    }

    static class Upload {
        String type;
        byte[] bytes;
    }

    /** The seed's app entry: the version GET /sites/version announces. */
    public final JsonObject app;
    final JsonObject home, pages;
    final List<JsonObject> shipping = new ArrayList<>(), couponKinds = new ArrayList<>();
    final Map<String, String> areas = new LinkedHashMap<>();
    final Map<String, Warehouse> warehouses = new LinkedHashMap<>();
    final Map<String, Brand> brands = new LinkedHashMap<>();
    final Map<String, String> places = new LinkedHashMap<>();
    final Map<Integer, Category> categories = new LinkedHashMap<>();
    final List<Category> categoryRoots = new ArrayList<>();
    final List<Goods> goods = new ArrayList<>();
    final List<String> hot = new ArrayList<>();
    final Map<Integer, String> regions = new HashMap<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final List<Order> orders = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final Map<String, PaySession> paySessions = new HashMap<>();
    /** Verified (mobile + type) pairs: a confirm-captcha that a reset password or bind phone then needs. */
    final Set<String> verified = new java.util.HashSet<>();
    /** The type (1 register, 2 forget password, 3 bind phone) of the last code sent to a mobile. */
    final Map<String, String> codeTypes = new HashMap<>();
    final List<String> feedback = new ArrayList<>();
    final List<AfterSale> afterSales = new ArrayList<>();
    final List<JsonObject> materials = new ArrayList<>();
    final JsonArray materialTabs, logisticsCompanies;
    final String returnAddress;
    /** token → user id (null: a token with no login). */
    final Map<String, Integer> sessions = new HashMap<>();
    /** The flash sale ends this epoch second, computed at start. */
    final long flashEnd;
    int nextId = 1000;

    MallStore(File file) throws IOException {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        app = seed.getAsJsonObject("app");
        home = seed.getAsJsonObject("home");
        pages = seed.getAsJsonObject("pages");
        materialTabs = seed.getAsJsonArray("material_tabs");
        logisticsCompanies = seed.getAsJsonArray("logistics_companies");
        returnAddress = seed.get("return_address").getAsString();
        for (JsonElement e : seed.getAsJsonArray("materials")) materials.add(e.getAsJsonObject());
        flashEnd = System.currentTimeMillis() / 1000 + home.get("flash_seconds").getAsLong();
        for (JsonElement e : seed.getAsJsonArray("areas")) areas.put(s(e, "code"), s(e, "name"));
        for (JsonElement e : seed.getAsJsonArray("warehouses")) {
            Warehouse w = new Warehouse();
            w.code = s(e, "code");
            w.name = s(e, "name");
            w.area = s(e, "area");
            w.tradeMode = s(e, "trade_mode");
            w.tradeModeName = s(e, "trade_mode_name");
            w.orderType = s(e, "order_type");
            w.feeMsg = s(e, "fee_msg");
            w.deliveryMsg = s(e, "delivery_msg");
            w.fee = d(e, "fee");
            w.freeAmount = d(e, "free_amount");
            w.maxWeight = d(e, "max_weight");
            warehouses.put(w.code, w);
        }
        for (JsonElement e : seed.getAsJsonArray("shipping")) shipping.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("brands")) {
            Brand b = new Brand();
            b.code = s(e, "code");
            b.name = s(e, "name");
            b.belong = s(e, "belong");
            b.description = s(e, "description");
            brands.put(b.code, b);
        }
        for (JsonElement e : seed.getAsJsonArray("places")) places.put(s(e, "code"), s(e, "name"));
        addCategories(seed.getAsJsonArray("categories"), null);
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            JsonObject o = e.getAsJsonObject();
            Goods g = new Goods();
            g.id = o.get("id").getAsInt();
            g.sn = s(o, "goods_sn");
            g.name = s(o, "name");
            g.subName = s(o, "sub_name");
            g.category = categories.get(o.get("cat").getAsInt());
            g.brand = brands.get(s(o, "brand"));
            g.place = s(o, "place");
            g.warehouse = warehouses.get(s(o, "wh"));
            g.price = d(o, "price");
            g.marketPrice = d(o, "market_price");
            g.taxRate = d(o, "tax_rate");
            g.weight = d(o, "weight");
            g.stock = o.get("stock").getAsInt();
            g.sales = o.get("sales").getAsInt();
            g.spec = s(o, "spec");
            g.group = o.has("group") ? s(o, "group") : "";
            for (JsonElement t : o.getAsJsonArray("tags")) g.tags.add(t.getAsString());
            for (Map.Entry<String, JsonElement> a : o.getAsJsonObject("attrs").entrySet()) {
                g.attrs.put(a.getKey(), a.getValue().getAsString());
                attrId(a.getKey(), a.getValue().getAsString());
            }
            g.albums = o.get("albums").getAsInt();
            g.limit = o.get("limit").getAsInt();
            g.onSale = !o.has("on_sale") || o.get("on_sale").getAsBoolean();
            g.intro = "<p>" + g.name + "，" + g.subName + "，原产地" + places.get(g.place) + "，规格" + g.spec + "。</p>"
                    + "<p><img src=\"" + g.image(0) + "\"></p>";
            goods.add(g);
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            Comment c = new Comment();
            c.id = ++nextId;
            c.goodsSn = s(e, "goods_sn");
            c.cardNo = s(e, "card_no");
            c.content = s(e, "content");
            c.createdAt = s(e, "created_at");
            c.orderSn = "";
            c.avatar = "/img/avatar/0.png";
            comments.add(c);
        }
        for (JsonElement e : seed.getAsJsonArray("hot")) hot.add(e.getAsString());
        for (JsonElement e : seed.getAsJsonArray("regions")) regions.put(e.getAsJsonObject().get("id").getAsInt(), s(e, "name"));
        for (JsonElement e : seed.getAsJsonArray("coupons")) couponKinds.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = o.get("id").getAsInt();
            u.mobile = s(o, "mobile");
            u.password = s(o, "password");
            u.payPassword = s(o, "pay_password");
            u.balance = d(o, "balance");
            u.nickname = s(o, "nickname");
            u.level = s(o, "level");
            u.cardNo = s(o, "card_no");
            u.avatar = s(o, "avatar");
            for (JsonElement c : o.getAsJsonArray("coupons")) giveCoupon(u, couponKind(c.getAsInt()));
            for (JsonElement a : o.getAsJsonArray("addresses")) {
                Address ad = new Address();
                ad.id = ++nextId;
                ad.realName = s(a, "real_name");
                ad.mobile = s(a, "mobile");
                ad.provinceId = a.getAsJsonObject().get("province_id").getAsInt();
                ad.cityId = a.getAsJsonObject().get("city_id").getAsInt();
                ad.districtId = a.getAsJsonObject().get("district_id").getAsInt();
                ad.address = s(a, "address");
                ad.nricNo = s(a, "nric_no");
                ad.isDefault = a.getAsJsonObject().get("is_default").getAsInt() == 1;
                u.addresses.add(ad);
            }
            if (o.has("cart")) {
                for (JsonElement c : o.getAsJsonArray("cart")) {
                    CartLine line = new CartLine();
                    line.id = ++nextId;
                    line.goodsId = goods(s(c, "goods_sn")).id;
                    line.qty = c.getAsJsonObject().get("qty").getAsInt();
                    u.cart.add(line);
                }
            }
            users.put(u.id, u);
        }
    }

    private void addCategories(JsonArray list, Category parent) {
        for (JsonElement e : list) {
            Category c = new Category();
            c.id = e.getAsJsonObject().get("id").getAsInt();
            c.name = s(e, "name");
            c.promoteLink = e.getAsJsonObject().has("promote_link") ? s(e, "promote_link") : "";
            c.parent = parent;
            categories.put(c.id, c);
            if (parent == null) categoryRoots.add(c);
            else parent.children.add(c);
            if (e.getAsJsonObject().has("child")) addCategories(e.getAsJsonObject().getAsJsonArray("child"), c);
        }
    }

    static String s(JsonElement e, String key) {
        JsonElement v = e.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    static double d(JsonElement e, String key) {
        JsonElement v = e.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? 0 : v.getAsDouble();
    }

    /** Compares dotted versions part by part ("1.10" > "1.9"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    /** A global id for each attribute value, for the attr_filter of the goods lists. */
    final List<String> attrValues = new ArrayList<>();

    int attrId(String name, String value) {
        String key = name + "\u0000" + value;
        int i = attrValues.indexOf(key);
        if (i < 0) {
            attrValues.add(key);
            i = attrValues.size() - 1;
        }
        return i + 1;
    }

    String attrName(String id) {
        try {
            return attrValues.get(Integer.parseInt(id) - 1).split("\u0000")[0];
        } catch (RuntimeException e) {
            return null;
        }
    }

    List<String> flashGoods() {
        List<String> list = new ArrayList<>();
        for (JsonElement e : home.getAsJsonArray("flash_goods")) list.add(e.getAsString());
        return list;
    }

    String areaName(String code) {
        return areas.get(code);
    }

    Goods goods(String sn) {
        for (Goods g : goods) if (g.sn.equals(sn)) return g;
        return null;
    }

    Goods goods(int id) {
        for (Goods g : goods) if (g.id == id) return g;
        return null;
    }

    User userByMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    JsonObject couponKind(int id) {
        for (JsonObject c : couponKinds) if (c.get("id").getAsInt() == id) return c;
        return null;
    }

    UserCoupon giveCoupon(User u, JsonObject kind) {
        UserCoupon c = new UserCoupon();
        c.id = ++nextId;
        c.coupon = kind;
        c.start = System.currentTimeMillis() / 1000;
        c.end = c.start + kind.get("days").getAsLong() * 86400;
        u.coupons.add(c);
        return c;
    }

    String region(int id) {
        String n = regions.get(id);
        return n == null ? "" : n;
    }
}
