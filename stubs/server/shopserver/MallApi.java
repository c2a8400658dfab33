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
            case "/category/list": case "/search/list": return ok(goodsList(r));
            case "/search": return ok(hotSearch());
            case "/goods/detail": return goodsDetail(r, u);
            case "/goods/recommend-goods": return recommend(r);
            case "/goods/comment": return goodsComments(r);
        }
        if (u == null) return notLoggedIn();
        switch (p) {
            case "/carts/count": return cartCount(r, u);
            case "/carts/add": return addCart(r, u);
            case "/userfavorite": return favourites(r, u);
            case "/userfavorite/create": case "/userfavorite/remove": return favourite(r, u, p.endsWith("create"));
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

    // ---- goods ---------------------------------------------------------------------------------

    private static final int PAGE = 10;

    private static int page(ShopServer.Request r) {
        try {
            return Math.max(1, Integer.parseInt(arg(r, "page")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static <T> List<T> pageOf(List<T> all, int page) {
        return new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * PAGE), Math.min(all.size(), page * PAGE)));
    }

    private static int pages(int count) {
        return (count + PAGE - 1) / PAGE;
    }

    private boolean matches(MallStore.Goods g, String keywords) {
        if (keywords.isEmpty()) return true;
        for (String k : keywords.split("\\s+")) {
            StringBuilder text = new StringBuilder(g.sn + g.name + g.subName + g.brand.name + g.spec + store.places.get(g.place));
            for (String t : g.tags) text.append(t);
            for (MallStore.Category c = g.category; c != null; c = c.parent) text.append(c.name);
            if (!text.toString().toLowerCase().contains(k.toLowerCase())) return false;
        }
        return true;
    }

    /** CategoryListEntity for /category/list (id: any level) and /search/list (keywords), filtered, sorted, paged. */
    private Map<String, Object> goodsList(ShopServer.Request r) {
        String id = arg(r, "id"), keywords = arg(r, "keywords"), brand = arg(r, "brand"), place = arg(r, "place");
        String order = arg(r, "order"), sort = arg(r, "sort");
        java.util.Set<String> attrs = new java.util.HashSet<>(java.util.Arrays.asList(arg(r, "attr_filter").split(",")));
        attrs.remove("0");
        attrs.remove("");
        List<MallStore.Goods> base = new ArrayList<>();
        for (MallStore.Goods g : store.goods) {
            if (!id.isEmpty() && !id.equals("0") && !g.category.within(Integer.parseInt(id))) continue;
            if (matches(g, keywords)) base.add(g);
        }
        Map<String, Object> brands = new LinkedHashMap<>(), places = new LinkedHashMap<>();
        Map<String, Map<String, Object>> attrLists = new LinkedHashMap<>();
        List<MallStore.Goods> found = new ArrayList<>();
        for (MallStore.Goods g : base) {
            brands.put(g.brand.code, map("code", g.brand.code, "name", g.brand.name, "url", url(g.brand.image()), "selected", g.brand.code.equals(brand)));
            places.put(g.place, map("code", g.place, "name", store.places.get(g.place), "url", url("/img/country/" + g.place + ".png"),
                    "selected", g.place.equals(place)));
            boolean attrOk = true;
            java.util.Set<String> own = new java.util.HashSet<>();
            for (Map.Entry<String, String> a : g.attrs.entrySet()) {
                String aid = String.valueOf(store.attrId(a.getKey(), a.getValue()));
                own.add(aid);
                Map<String, Object> list = attrLists.get(a.getKey());
                if (list == null) attrLists.put(a.getKey(), list = map("attr_name", a.getKey(), "attr_list", new LinkedHashMap<String, Object>()));
                @SuppressWarnings("unchecked") Map<String, Object> values = (Map<String, Object>) list.get("attr_list");
                values.put(aid, map("id", aid, "name", a.getValue(), "url", "", "selected", attrs.contains(aid)));
            }
            for (String want : attrs) {
                String name = store.attrName(want);
                if (name != null && g.attrs.containsKey(name) && !own.contains(want)) attrOk = false;
                if (name != null && !g.attrs.containsKey(name)) attrOk = false;
            }
            if ((brand.isEmpty() || brand.equals("0") || brand.equals(g.brand.code)) && (place.isEmpty() || place.equals("0") || place.equals(g.place)) && attrOk) {
                found.add(g);
            }
        }
        final boolean asc = sort.equalsIgnoreCase("asc");
        java.util.Comparator<MallStore.Goods> by;
        switch (order) {
            case "price": by = java.util.Comparator.comparingDouble(g -> g.price); break;
            case "sales": case "hot": case "popularity": by = java.util.Comparator.comparingInt(g -> g.sales); break;
            case "new": by = java.util.Comparator.comparingInt(g -> g.id); break;
            default: by = null;
        }
        if (by != null) found.sort(asc ? by : by.reversed());
        List<Object> list = new ArrayList<>();
        for (MallStore.Goods g : pageOf(found, page(r))) list.add(listGoods(g));
        List<Object> attrList = new ArrayList<>();
        for (Map<String, Object> a : attrLists.values()) {
            a.put("attr_list", new ArrayList<>(((Map<?, ?>) a.get("attr_list")).values()));
            attrList.add(a);
        }
        return map("brand_list", new ArrayList<>(brands.values()), "origin_place_list", new ArrayList<>(places.values()),
                "page_total", pages(found.size()), "goods_total", String.valueOf(found.size()), "goods_list", list, "attribute_list", attrList);
    }

    private Map<String, Object> hotSearch() {
        List<Object> hot = new ArrayList<>();
        for (String k : store.hot) hot.add(map("keywords", k, "url", "/search/list?keywords=" + k));
        return map("hot_list", hot);
    }

    /** By goods_sn, or by the goods id (the recommendation list hands its id on as the goods_sn). */
    private MallStore.Goods findGoods(String snOrId) {
        MallStore.Goods g = store.goods(snOrId);
        if (g == null && snOrId.matches("\\d{1,9}")) g = store.goods(Integer.parseInt(snOrId));
        return g;
    }

    private ShopServer.Reply goodsDetail(ShopServer.Request r, MallStore.User u) {
        MallStore.Goods g = findGoods(arg(r, "goods_sn"));
        if (g == null) return fail(404, "商品不存在");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(g.id));
        m.put("goods_sn", g.sn);
        m.put("goods_code", g.sn);
        m.put("goods_wap_url", url("/goods-" + g.sn + ".html"));
        m.put("name", g.name);
        m.put("sub_name", g.subName);
        m.put("description", g.intro.replace("src=\"/", "src=\"" + base.get() + "/"));
        m.put("origin_place", store.places.get(g.place));
        m.put("category_id", String.valueOf(g.category.id));
        m.put("img_thumbnail_url", url(g.image(0)));
        m.put("warehouse_name", g.warehouse.name);
        m.put("warehouse_code", g.warehouse.code);
        m.put("trade_mode", g.warehouse.tradeMode);
        m.put("trade_mode_name", g.warehouse.tradeModeName);
        m.put("shop_price", money(g.price));
        m.put("market_price", money(g.marketPrice));
        m.put("marketing_text", "");
        m.put("spec", g.spec);
        m.put("gw", String.valueOf(g.weight));
        boolean flash = store.flashGoods().contains(g.sn) && store.flashEnd > System.currentTimeMillis() / 1000;
        m.put("is_flash_sale_enabled", flash);
        m.put("flash_sale_end_at", String.valueOf(store.flashEnd));
        List<Object> albums = new ArrayList<>();
        for (int i = 0; i < g.albums; i++) albums.add(map("id", String.valueOf(i + 1), "img_url", url(g.image(i)), "title", g.name));
        m.put("albums", albums);
        List<Object> attrs = new ArrayList<>();
        for (Map.Entry<String, String> a : g.attrs.entrySet()) {
            attrs.add(map("id", String.valueOf(store.attrId(a.getKey(), a.getValue())), "name", a.getKey(),
                    "item_name", java.util.Collections.singletonList(a.getValue())));
        }
        m.put("attribute_list", attrs);
        m.put("bonded_notes", "2".equals(g.warehouse.tradeMode)
                ? java.util.Arrays.asList("跨境商品按个人物品申报，需缴纳跨境综合税", "收货人须实名认证，提供身份证信息", "跨境商品不支持7天无理由退货")
                : new ArrayList<>());
        m.put("keywords", g.tags);
        m.put("brand", map("brand_code", g.brand.code, "brand_name", g.brand.name, "brand_alias", "", "brand_belong", g.brand.belong,
                "description", g.brand.description, "brand_website", "", "brand_img_url", url(g.brand.image()),
                "brand_belong_img_url", url("/img/country/" + g.place + ".png"), "brand_ico_url", url(g.brand.image())));
        double tax = g.price * g.taxRate;
        m.put("tax_fee", map("total_tax_fee", Double.parseDouble(money(tax)), "tax_rate_fee", Double.parseDouble(money(tax * 0.7)),
                "reg_rate_fee", Double.parseDouble(money(tax * 0.3)), "rate_fee", g.taxRate * 100));
        List<Object> skus = new ArrayList<>();
        for (MallStore.Goods s : store.goods) {
            if (s == g || (!g.group.isEmpty() && g.group.equals(s.group))) {
                skus.add(map("id", String.valueOf(s.id), "goods_sn", s.sn, "spec", s.spec, "spec_code", String.valueOf(s.id)));
            }
        }
        m.put("sku_list", skus);
        m.put("is_add_cart", g.onSale ? "1" : "0");
        m.put("is_on_sale", g.onSale ? "1" : "0");
        m.put("is_disabled", "0");
        m.put("limit_number", g.limit);
        m.put("storage_number", g.stock);
        m.put("is_group_single", false);
        m.put("single_group_qty", 1);
        m.put("is_favorite_goods", u != null && u.favourites.contains(g.sn));
        m.put("is_tax_fee", g.taxRate > 0);
        m.put("is_full_reduction", false);
        m.put("is_delivery_warehouse", true);
        m.put("bonded_fee_msg", g.warehouse.feeMsg);
        m.put("bonded_delivery_msg", g.warehouse.deliveryMsg);
        m.put("start_type", 1);
        m.put("start_number", 1);
        return ok(m);
    }

    /** Up to six other goods of the same category, then of the same brand. */
    private ShopServer.Reply recommend(ShopServer.Request r) {
        MallStore.Goods g = findGoods(arg(r, "goods_sn"));
        if (g == null) return fail(404, "商品不存在");
        List<MallStore.Goods> picks = new ArrayList<>();
        for (MallStore.Goods o : store.goods) if (o != g && o.onSale && o.category.parent == g.category.parent) picks.add(o);
        for (MallStore.Goods o : store.goods) if (o != g && o.onSale && o.brand == g.brand && !picks.contains(o)) picks.add(o);
        List<Object> list = new ArrayList<>();
        for (MallStore.Goods o : picks.subList(0, Math.min(6, picks.size()))) {
            list.add(map("id", String.valueOf(o.id), "goods_sn", o.sn, "name", o.name, "spec", o.spec, "is_tax_fee", o.taxRate > 0,
                    "tax_fee", Double.parseDouble(money(o.price * o.taxRate)), "marketing_price", money(o.marketPrice),
                    "price", money(o.price), "img_url", url(o.image(0))));
        }
        return ok(map("list", list));
    }

    Map<String, Object> comment(MallStore.Comment c) {
        List<Object> attach = new ArrayList<>();
        for (String key : c.attach) attach.add(map("thumb", url(key), "original", url(key), "type", "1", "link_url", ""));
        return map("id", String.valueOf(c.id), "order_sn", c.orderSn, "avatar", url(c.avatar), "card_no", c.cardNo, "goods_sn", c.goodsSn,
                "content", c.content, "sensitive_words", c.content, "status", 1, "created_at", c.createdAt, "updated_at", c.createdAt,
                "comment_no", "C" + c.id, "attach", attach);
    }

    private ShopServer.Reply goodsComments(ShopServer.Request r) {
        List<MallStore.Comment> all = new ArrayList<>();
        for (int i = store.comments.size() - 1; i >= 0; i--) {
            if (store.comments.get(i).goodsSn.equals(arg(r, "goods_sn"))) all.add(store.comments.get(i));
        }
        List<Object> list = new ArrayList<>();
        for (MallStore.Comment c : pageOf(all, page(r))) list.add(comment(c));
        return ok(map("pages", pages(all.size()), "list", list));
    }

    private ShopServer.Reply favourites(ShopServer.Request r, MallStore.User u) {
        List<String> all = new ArrayList<>(u.favourites);
        java.util.Collections.reverse(all);
        List<Object> list = new ArrayList<>();
        for (String sn : pageOf(all, page(r))) {
            MallStore.Goods g = store.goods(sn);
            list.add(map("goods_sn", g.sn, "name", g.name, "cover", url(g.image(0)), "price", money(g.price),
                    "tax_fee", money(g.price * g.taxRate)));
        }
        return ok(map("page_total", pages(all.size()), "total", String.valueOf(all.size()), "list", list));
    }

    private ShopServer.Reply favourite(ShopServer.Request r, MallStore.User u, boolean add) {
        MallStore.Goods g = store.goods(arg(r, "goods_sn"));
        if (g == null) return fail(404, "商品不存在");
        if (add) u.favourites.add(g.sn);
        else u.favourites.remove(g.sn);
        return ok(add ? "收藏成功" : "已取消收藏", null);
    }

    // ---- cart ----------------------------------------------------------------------------------

    /** Car: on-sale lines by trade area, then warehouse (one activity without a name each); the rest flat. */
    private Map<String, Object> cart(MallStore.User u) {
        Map<String, Map<String, Object>> areas = new LinkedHashMap<>();
        List<Object> off = new ArrayList<>();
        for (MallStore.CartLine line : u.cart) {
            MallStore.Goods g = store.goods(line.goodsId);
            if (line.easy) continue;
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

    private ShopServer.Reply cartCount(ShopServer.Request r, MallStore.User u) {
        int lines = 0, ofGoods = 0;
        for (MallStore.CartLine line : u.cart) {
            if (line.easy) continue;
            lines++;
            if (store.goods(line.goodsId).sn.equals(arg(r, "goods_sn"))) ofGoods += line.qty;
        }
        return ok(map("count", lines, "goods_cart_no", ofGoods));
    }

    /**
     * is_additive 1 adds goods_no to the line, 0 sets it; is_easy 1 ("buy now") makes a line of its own that the
     * cart list does not show, for the checkout of those goods alone.
     */
    private ShopServer.Reply addCart(ShopServer.Request r, MallStore.User u) {
        MallStore.Goods g;
        int qty;
        try {
            g = store.goods(Integer.parseInt(arg(r, "goods_id")));
            qty = Integer.parseInt(arg(r, "goods_no"));
        } catch (NumberFormatException e) {
            return fail("参数错误");
        }
        if (g == null) return fail(404, "商品不存在");
        if (!g.onSale) return fail("商品已下架");
        boolean easy = "1".equals(arg(r, "is_easy"));
        MallStore.CartLine line = null;
        if (easy) {
            u.cart.removeIf(l -> l.easy);
        } else {
            for (MallStore.CartLine l : u.cart) if (!l.easy && l.goodsId == g.id) line = l;
        }
        int total = line != null && "1".equals(arg(r, "is_additive")) ? line.qty + qty : qty;
        if (total < 1) return fail("数量错误");
        if (total > g.stock) return fail("库存不足");
        if (g.limit != -1 && total > g.limit) return fail("超出限购数量" + g.limit + "件");
        if (line == null) {
            line = new MallStore.CartLine();
            line.id = ++store.nextId;
            line.goodsId = g.id;
            line.easy = easy;
            u.cart.add(line);
        }
        line.qty = total;
        return ok(easy ? "操作成功" : "加入购物车成功", map("cart_id", String.valueOf(line.id), "is_success", true));
    }

    private Map<String, Object> cartGood(MallStore.CartLine line, MallStore.Goods g) {
        return map("id", line.id, "cart_id", line.id, "goods_no", line.qty, "goods_sn", g.sn, "goods_id", String.valueOf(g.id),
                "name", g.name, "sub_name", g.subName, "price", money(g.price), "marketing_price", money(g.marketPrice),
                "tax", money(g.price * g.taxRate), "spec", g.spec, "img_key", url(g.image(0)),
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
