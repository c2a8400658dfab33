/*
 * Server stand-in (stubs/server): the mall API, the paths of http/ApiService.java, answered from one
 * in-memory store seeded from mall.json (MallStore). Replies are {"code":200,"message","error","data"};
 * any other code is an error (401 = not logged in).
 * - Token: POST /sites/token makes one; the app sends it in the HTTP header "token" on every request.
 *   A login binds the user to the token, GET /users answers that user, GET /users/logout unbinds.
 * - Seeded account: mobile 13800000000, password 123456, pay password 123456, balance 5000.00.
 * - Verification codes are made per request and printed on the console (server.codes holds them).
 * - Images are any *.jpg/*.png path of this server (placeholder); uploads are served from /upload/<n>;
 *   H5 pages (articles, topics, agreements, the H5 payment) from /h5/...; goods pages from /goods-<sn>.html.
 * - GET /sites/version announces `version` (public, from mall.json; "1.0" like the app, so no update).
 * - Payment: only the balance is booked (with the pay password); every other channel stays unpaid.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MallApi {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final ShopServer server;
    public final MallStore store;
    /** The version GET /sites/version announces; the app is "1.0", so raising it makes the app offer an update. */
    public volatile String version;
    /** Whether the announced version is a forced update ("must"). */
    public volatile boolean mustUpgrade;
    private final ThreadLocal<String> base = new ThreadLocal<>();

    MallApi(ShopServer server, File data) throws java.io.IOException {
        this.server = server;
        this.store = new MallStore(data);
        this.version = store.app.get("version").getAsString();
        this.mustUpgrade = store.app.get("must").getAsBoolean();
    }

    synchronized ShopServer.Reply handle(ShopServer.Request r) {
        String host = r.headers.get("host");
        base.set(host != null ? "http://" + host : server.address());
        String p = r.path;
        if (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
        if (p.startsWith("/h5/") || p.matches("/goods-\\w+\\.html")) return page(p);
        if (p.startsWith("/upload/")) return uploaded(p);
        MallStore.User u = store.sessions.containsKey(token(r)) ? store.users.get(store.sessions.get(token(r))) : null;
        switch (p) {
            case "/sites/token": return token();
            case "/sites/version": return version();
            case "/users/login": return login(r);
            case "/users": return u == null ? notLoggedIn() : userInfo(u);
            case "/users/logout": store.sessions.put(token(r), null); return ok("已退出登录", null);
            case "/": return ok(home());
            case "/category": return ok(categories());
            case "/carts": return u == null ? ok(map("on_sale_list", new ArrayList<>(), "not_on_sale_list", new ArrayList<>())) : ok(cart(u));
        }
        return null;
    }

    // ---- replies -------------------------------------------------------------------------------

    static ShopServer.Reply ok(Object data) {
        return ok("操作成功", data);
    }

    static ShopServer.Reply ok(String message, Object data) {
        Map<String, Object> m = map("code", 200, "message", message, "error", "");
        m.put("data", data);
        return ShopServer.Reply.json(GSON.toJson(m));
    }

    static ShopServer.Reply fail(int code, String message) {
        return ShopServer.Reply.json(GSON.toJson(map("code", code, "message", message, "error", message)));
    }

    static ShopServer.Reply fail(String message) {
        return fail(400, message);
    }

    static ShopServer.Reply notLoggedIn() {
        return fail(401, "请先登录");
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v + 1e-9);
    }

    /** An absolute URL on this server for a path of it ("" stays ""). */
    String url(String path) {
        return path == null || path.isEmpty() ? "" : path.startsWith("http") ? path : base.get() + path;
    }

    private static String token(ShopServer.Request r) {
        String t = r.headers.get("token");
        return t == null ? "" : t;
    }

    private static String arg(ShopServer.Request r, String name) {
        String v = r.get(name);
        return v == null ? "" : v.trim();
    }

    // ---- start, account ------------------------------------------------------------------------

    private ShopServer.Reply token() {
        String t = java.util.UUID.randomUUID().toString().replace("-", "");
        store.sessions.put(t, null);
        return ok(map("token", t));
    }

    private ShopServer.Reply version() {
        boolean newer = MallStore.compareVersions(version, store.app.get("version").getAsString()) > 0;
        return ok(map("version", version, "upgrade", !newer ? "new" : mustUpgrade ? "must" : "update",
                "upgrade_msg", store.app.get("upgrade_msg").getAsString(), "android_url", url(store.app.get("android_url").getAsString())));
    }

    private ShopServer.Reply login(ShopServer.Request r) {
        MallStore.User u = store.userByMobile(arg(r, "username"));
        if (u == null || !u.password.equals(arg(r, "password"))) return fail("账号或密码错误");
        store.sessions.put(token(r), u.id);
        return ok("登录成功", map("user_id", String.valueOf(u.id)));
    }

    private ShopServer.Reply userInfo(MallStore.User u) {
        int[] counts = new int[4];
        for (MallStore.Order o : store.orders) {
            if (o.userId != u.id) continue;
            if (o.status.equals(MallStore.PAYING)) counts[0]++;
            if (o.status.equals(MallStore.SHIPPING) || o.status.equals(MallStore.RECEIVING)) counts[1]++;
            if (o.status.equals(MallStore.DONE)) counts[2]++;
            if (o.status.equals(MallStore.REFUNDED)) counts[3]++;
        }
        return ok(map("user_info", map("mobile", u.mobile, "avatar", url(u.avatar), "nickname", u.nickname,
                "user_level_name", u.level, "balance", u.balance, "card_no", u.cardNo),
                "order_info", map("wait_paying", "" + counts[0], "wait_receipt", "" + counts[1],
                        "already_completed", "" + counts[2], "refund", "" + counts[3])));
    }

    // ---- home, categories ----------------------------------------------------------------------

    private Map<String, Object> home() {
        com.google.gson.JsonObject h = store.home;
        Map<String, Object> m = new LinkedHashMap<>();
        com.google.gson.JsonObject notice = h.getAsJsonObject("notice");
        m.put("notice_article", map("title", notice.get("title").getAsString(), "url", url(notice.get("url").getAsString())));
        List<Object> flash = new ArrayList<>();
        for (com.google.gson.JsonElement sn : h.getAsJsonArray("flash_goods")) flash.add(homeGoods(store.goods(sn.getAsString())));
        long left = Math.max(0, store.flashEnd - System.currentTimeMillis() / 1000);
        m.put("flash_goods_list", map("end_time", String.valueOf(left), "goods_list", flash));
        String[][] ads = {{"focus_ad_list", "focus"}, {"hall_ad_list", "hall"}, {"ad1", "ad1"}, {"ad2", "ad2"}, {"ad3", "ad3"},
                {"full_reduction_ad_big_list", "big"}, {"full_reduction_ad_small_list", "small"}, {"quality_goods_ad_list", "quality"}};
        for (String[] ad : ads) {
            List<Object> list = new ArrayList<>();
            for (com.google.gson.JsonElement e : h.getAsJsonArray(ad[1])) {
                com.google.gson.JsonObject a = e.getAsJsonObject();
                boolean topic = a.has("topic");
                list.add(map("img_url", topic ? url(a.get("topic").getAsString()) : a.get("img").getAsString(),
                        "img_src", url(a.get("img").getAsString()), "goods_sn", topic ? "" : a.get("goods_sn").getAsString(),
                        "is_topic", topic ? 1 : 0));
            }
            m.put(ad[0], list);
        }
        List<Object> articles = new ArrayList<>();
        for (com.google.gson.JsonElement e : h.getAsJsonArray("articles")) {
            com.google.gson.JsonObject a = e.getAsJsonObject();
            articles.add(map("title", a.get("title").getAsString(), "description", a.get("description").getAsString(),
                    "cover_img_src", url(a.get("cover").getAsString()), "url", url(a.get("url").getAsString())));
        }
        m.put("baby_article_list", articles);
        List<Object> icons = new ArrayList<>();
        for (com.google.gson.JsonElement e : h.getAsJsonArray("icons")) {
            com.google.gson.JsonObject a = e.getAsJsonObject();
            icons.add(map("ico_name", a.get("name").getAsString(), "ico_img", url(a.get("img").getAsString()),
                    "ico_url", a.has("url") ? url(a.get("url").getAsString()) : ""));
        }
        m.put("home_page_icons", icons);
        return m;
    }

    /** HomePageEntity.GoodsListBean: the counters and flags are strings. */
    private Map<String, Object> homeGoods(MallStore.Goods g) {
        Map<String, Object> m = listGoods(g);
        for (Map.Entry<String, Object> e : m.entrySet()) {
            if (e.getValue() instanceof Integer) e.setValue(String.valueOf(e.getValue()));
        }
        return m;
    }

    /** CategoryListEntity.GoodsListBean. */
    Map<String, Object> listGoods(MallStore.Goods g) {
        return map("goods_sn", g.sn, "goods_id", String.valueOf(g.id), "name", g.name, "goods_img_src", url(g.image(0)),
                "brand_img_src", url(g.brand.image()), "price", money(g.price), "marketing_price", money(g.marketPrice),
                "trade_mode_str", g.warehouse.tradeModeName, "is_on_sale", g.onSale ? "1" : "0",
                "expected_arrival_at", "", "limit_number", g.limit, "is_deleted", 0, "is_disabled", 0,
                "is_add_cart", g.onSale ? 1 : 0, "goods_number", g.stock, "start_type", 1, "start_number", 1, "discount", 0.0);
    }

    private Map<String, Object> categories() {
        List<Object> menu = new ArrayList<>();
        for (MallStore.Category c : store.categoryRoots) {
            List<Object> second = new ArrayList<>();
            for (MallStore.Category c2 : c.children) {
                List<Object> third = new ArrayList<>();
                for (MallStore.Category c3 : c2.children) {
                    third.add(map("id", "" + c3.id, "name", c3.name, "url", "/category/list?id=" + c3.id,
                            "icon", "/img/category/" + c3.id + ".png", "icon_src", url("/img/category/" + c3.id + ".png")));
                }
                second.add(map("id", "" + c2.id, "name", c2.name, "child", third));
            }
            String promote = c.promoteLink.isEmpty() ? "" : "/img/category/promote" + c.id + ".jpg";
            menu.add(map("id", "" + c.id, "name", c.name, "wap_promote_img", promote, "wap_promote_img_src", url(promote),
                    "wap_promote_link", url(c.promoteLink), "child", second));
        }
        return map("category_menu", menu);
    }

    // ---- cart ----------------------------------------------------------------------------------

    /** Car: on-sale lines by trade area, then warehouse (one activity without a name each); the rest flat. */
    private Map<String, Object> cart(MallStore.User u) {
        Map<String, Map<String, Object>> areas = new LinkedHashMap<>();
        List<Object> off = new ArrayList<>();
        for (MallStore.CartLine line : u.cart) {
            MallStore.Goods g = store.goods(line.goodsId);
            if (!g.onSale) {
                off.add(cartGood(line, g));
                continue;
            }
            Map<String, Object> area = areas.get(g.warehouse.area);
            if (area == null) {
                area = map("code", g.warehouse.area, "name", store.areaName(g.warehouse.area), "total_goods_no", 0,
                        "warehouse_list", new ArrayList<Object>());
                areas.put(g.warehouse.area, area);
            }
            area.put("total_goods_no", (Integer) area.get("total_goods_no") + line.qty);
            @SuppressWarnings("unchecked") List<Map<String, Object>> whs = (List<Map<String, Object>>) area.get("warehouse_list");
            Map<String, Object> wh = null;
            for (Map<String, Object> w : whs) if (w.get("name").equals(g.warehouse.name)) wh = w;
            if (wh == null) {
                wh = map("name", g.warehouse.name, "activity_list",
                        java.util.Collections.singletonList(map("name", "", "activity_id", 0, "activity_url", "", "goods_list", new ArrayList<>())));
                whs.add(wh);
            }
            @SuppressWarnings("unchecked") List<Map<String, Object>> acts = (List<Map<String, Object>>) wh.get("activity_list");
            @SuppressWarnings("unchecked") List<Object> goods = (List<Object>) acts.get(0).get("goods_list");
            goods.add(cartGood(line, g));
        }
        return map("on_sale_list", new ArrayList<>(areas.values()), "not_on_sale_list", off);
    }

    private Map<String, Object> cartGood(MallStore.CartLine line, MallStore.Goods g) {
        return map("id", line.id, "cart_id", line.id, "goods_no", line.qty, "goods_sn", g.sn, "goods_id", String.valueOf(g.id),
                "name", g.name, "sub_name", g.subName, "price", money(g.price), "marketing_price", money(g.marketPrice),
                "tax", money(g.price * g.taxRate * line.qty), "spec", g.spec, "img_key", url(g.image(0)),
                "goods_number", g.stock, "is_on_sale", g.onSale ? 1 : 0, "start_type", 1, "start_number", 1,
                "warehouse_code", g.warehouse.code, "trade_mode", g.warehouse.tradeMode, "trade_mode_str", g.warehouse.tradeModeName,
                "is_tax_fee", g.taxRate > 0 ? "1" : "0", "brand_name", g.brand.name, "brand_belong", g.brand.belong,
                "origin_place", g.place, "gw", String.valueOf(g.weight), "is_disabled", "0", "is_add_cart", "1", "is_deleted", "0");
    }

    // ---- pages ---------------------------------------------------------------------------------

    private ShopServer.Reply page(String path) {
        String title, body;
        if (path.startsWith("/goods-")) {
            MallStore.Goods g = store.goods(path.substring(7, path.length() - 5));
            if (g == null) return null;
            title = g.name;
            body = "<img src=\"" + g.image(0) + "\"><p>" + g.subName + "</p><p>¥" + money(g.price) + "</p>" + g.intro;
        } else {
            com.google.gson.JsonObject pg = store.pages.getAsJsonObject(path.substring(4).replaceAll("\\.html$", ""));
            if (pg == null) return null;
            title = pg.get("title").getAsString();
            body = "<p>" + pg.get("body").getAsString() + "</p>";
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
        return new ShopServer.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private ShopServer.Reply uploaded(String path) {
        MallStore.Upload f = store.uploads.get(path);
        return f == null ? null : new ShopServer.Reply(200, f.type, f.bytes);
    }
}
