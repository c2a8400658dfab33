/*
 * Server stand-in (stubs/server) for the westport API: POST /<Controller>/<action> with the form fields that
 * util.ClientExam sends, answering {"code":10000,"msg","solution","trade"} (10000 = OK), plus the article feed
 * (GET /article/api/v1/discoverys.json?offset=<page>&limit=<n>, a raw JSON array), article pages (/article/<id>.html)
 * and plain HTML pages of the mobile site (/wap/...). One in-memory store (WestportStore) seeded from westport.json.
 * Seeded account: phone 13800000000, password 123456, balance 1000.00. Verification codes (registration, password
 * reset) are made per request and printed on the console ("[shopserver] verification code for ..."); tests read
 * server.codes. Alipay signing answers an order string but leaves the order unpaid; only the balance payment is booked.
 * Image paths in replies are relative (images/...); the server answers any *.jpg/*.png with a placeholder.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static shopserver.WestportStore.num;
import static shopserver.WestportStore.str;

public class WestportApi {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final ShopServer server;
    final WestportStore store;
    private final WestportShop shop;

    WestportApi(ShopServer server, File data) throws IOException {
        this.server = server;
        this.store = new WestportStore(data);
        this.shop = new WestportShop(server, store);
    }

    /** Seconds after payment at which the server ships a paid order (30 by default); a test may set 0. */
    public void setShipAfterSeconds(long seconds) {
        store.shipAfterSeconds = seconds;
    }

    static boolean handles(String path) {
        return path.matches("/(Index|User|Public|Cart|Flow|List|Productdis|Payment|Category|article|wap)/.*");
    }

    ShopServer.Reply handle(ShopServer.Request r) {
        String[] p = r.path.split("/");
        if (r.path.startsWith("/article/api/")) return ShopServer.Reply.json(GSON.toJson(feed(r)));
        if (p[1].equals("article") || p[1].equals("wap")) return page(r);
        String action = p.length > 2 ? p[1] + "/" + p[2] : p[1];
        JsonObject out;
        synchronized (store) {
            out = route(action, r);
        }
        return out == null ? null : ShopServer.Reply.json(GSON.toJson(out));
    }

    private JsonObject route(String action, ShopServer.Request r) {
        switch (action) {
            case "Index/Welcome":
            case "Index/Banner":
            case "Index/Column":
            case "Index/Earth":
            case "Index/Activity":
            case "Index/DailyShopping":
            case "Index/Adindex":
                return home(action.substring(6));
            case "Index/Spike": return spike(r);
            case "Index/PickWeek": return pickWeek(r);
            case "Category/getCategory": return categories();
            case "Category/getCategoryBrand": return categoryBrand(r);
            case "List/search": return search(r);
            case "List/GetHotSearch": return hotSearch();
            case "Productdis/GetInformation": return information(r.get("goods_id"));
            case "Productdis/GetProimgView": return gallery(r.get("goods_id"));
            case "Productdis/Getgoodsguige": return specs(r.get("goods_id"));
            case "Productdis/GetDetailed": return detailed(r.get("goods_id"));
            case "Productdis/GetCartdistext": return cartNotes(r.get("goodsid"));
            case "Productdis/GetComment": return comments(r.get("goods_id"));
            case "Public/getRegion": return region(r.get("regionId"));
            case "Public/gethtmltitle": return htmlTitle(r.get("url"));
            default: return shop.route(action, r);
        }
    }

    // ---- envelope ----

    static JsonObject env(int code, String msg) {
        return env(code, msg, code == 10000 ? "成功" : msg);
    }

    static JsonObject env(int code, String msg, String solution) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("solution", solution);
        return o;
    }

    static JsonObject ok(JsonElement trade) {
        JsonObject o = env(10000, "成功");
        if (trade != null) o.add("trade", trade);
        return o;
    }

    static JsonObject fail(String msg) {
        return env(10001, msg);
    }

    /** A JSON object from key, value pairs (values: String, Number, Boolean, JsonElement, or anything Gson maps). */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonArray arr(List<? extends JsonElement> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    /** Items [from, from+count) of a list, page being 0-based. */
    static <T> List<T> page(List<T> all, int page, int count) {
        if (count <= 0) count = 10;
        int from = Math.max(page, 0) * count;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + count));
    }

    String abs(String path) {
        return server.address() + "/" + path;
    }

    // ---- home ----

    private JsonObject home(String block) {
        JsonObject b = store.seed.getAsJsonObject("home").getAsJsonObject(block);
        JsonArray items = new JsonArray();
        int i = 0;
        for (JsonElement e : b.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            boolean isGoods = it.has("goods");
            String link = abs(isGoods ? "wap/Goods/index.html?id=" + it.get("goods").getAsInt() : str(it, "page"));
            items.add(o("id", str(it, "id"), "dis_img", str(it, "dis_img"), "dis_indexid", ++i, "title", str(it, "title"),
                    "url", link, "relation_id", isGoods ? it.get("goods").getAsInt() : num(link.replaceAll(".*id=", "")),
                    "relation_type", isGoods ? 1 : 2, "is_delete", 0, "regurl", link, "regtitle", str(it, "title"), "regdes", str(it, "regdes")));
        }
        JsonObject out = ok(items);
        out.addProperty("title", str(b, "title"));
        return out;
    }

    JsonObject spikeGoods(JsonObject g) {
        return o("goods_id", str(g, "goods_id"), "goods_name", str(g, "goods_name"), "goods_img", WestportStore.img(g),
                "market_price", str(g, "market_price"), "promote_price", store.price(g).toString(), "promote_end_date", store.promoteEnd(g),
                "sales_volume", g.get("sales_volume").getAsInt(), "goods_number", g.get("goods_number").getAsInt(),
                "bonded_flag", g.get("bonded_flag").getAsInt(), "is_free_shipping", g.get("is_free_shipping").getAsInt(), "send_place", str(g, "send_place"));
    }

    private JsonObject spike(ShopServer.Request r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject g : store.goods.values()) if (store.promoting(g)) all.add(spikeGoods(g));
        all.sort((a, b) -> Long.compare(a.get("promote_end_date").getAsLong(), b.get("promote_end_date").getAsLong()));
        List<JsonObject> pg = page(all, num(r.get("page")), num(r.get("pagecount")));
        if (pg.isEmpty()) return env(10002, "暂无秒杀商品");
        JsonObject out = ok(arr(pg));
        out.addProperty("title", str(store.seed.getAsJsonObject("home").getAsJsonObject("Spike"), "title"));
        return out;
    }

    private JsonObject pickWeek(ShopServer.Request r) {
        JsonObject b = store.seed.getAsJsonObject("home").getAsJsonObject("PickWeek");
        List<JsonObject> all = new ArrayList<>();
        int sort = 0;
        for (JsonElement e : b.getAsJsonArray("goods")) {
            JsonObject g = store.goods.get(e.getAsInt());
            all.add(o("id", String.valueOf(++sort), "product_name", str(g, "goods_name"), "product_id", str(g, "goods_id"), "sort", String.valueOf(sort),
                    "app_index_id", "1", "goods_img", WestportStore.img(g), "market_price", g.get("market_price"), "shop_price", store.price(g)));
        }
        List<JsonObject> pg = page(all, num(r.get("page")), num(r.get("pagecount")));
        if (pg.isEmpty()) return env(10002, "暂时没有新的推荐商品");
        JsonObject out = ok(arr(pg));
        out.addProperty("title", str(b, "title"));
        return out;
    }

    // ---- categories and search ----

    private JsonObject categories() {
        return ok(store.seed.getAsJsonArray("categories"));
    }

    JsonObject brand(JsonObject b) {
        int id = b.get("brand_id").getAsInt();
        return o("brand_id", id, "brand_name", str(b, "brand_name"), "brand_logo", "images/brand/" + id + ".png", "brand_image", "images/brand/" + id + "_big.jpg",
                "sort_order", id, "designer", 0, "designer_img", "", "designer_name", str(b, "designer_name"),
                "designer_introduce", str(b, "designer_introduce"), "designer_url", "", "country", str(b, "country"));
    }

    /** One page of blocks (a sub-category grid and a brand grid) for a top-level category; page 1 (or none) is the only page. */
    private JsonObject categoryBrand(ShopServer.Request r) {
        int cid = num(r.get("cid"));
        if (r.get("page") != null && num(r.get("page")) > 1) return env(10002, "没有更多了");
        JsonArray cats = new JsonArray();
        List<Integer> catIds = new ArrayList<>();
        for (JsonElement e : store.seed.getAsJsonArray("subcategories")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("parent_id").getAsInt() == cid) {
                cats.add(o("cat_id", c.get("cat_id").getAsInt(), "cat_name", str(c, "cat_name")));
                catIds.add(c.get("cat_id").getAsInt());
            }
        }
        if (cats.size() == 0) return env(10002, "没有该分类");
        JsonArray brands = new JsonArray();
        for (JsonObject b : store.brands.values()) {
            for (JsonObject g : store.goods.values()) {
                if (g.get("brand_id").getAsInt() == b.get("brand_id").getAsInt() && catIds.contains(g.get("cat_id").getAsInt())) {
                    brands.add(brand(b));
                    break;
                }
            }
        }
        JsonArray blocks = new JsonArray();
        blocks.add(o("catname", "热门分类", "cartlist", cats, "brandlist", new JsonArray()));
        blocks.add(o("catname", "热门品牌", "cartlist", new JsonArray(), "brandlist", brands));
        return ok(blocks);
    }

    /** A goods as object.Search reads it (prices as strings, dates in seconds). */
    JsonObject searchGoods(JsonObject g) {
        JsonObject b = store.brands.get(g.get("brand_id").getAsInt());
        boolean promo = store.promoting(g);
        return o("goods_id", g.get("goods_id").getAsInt(), "goods_sn", String.format("WP%04d", g.get("goods_id").getAsInt()),
                "goods_name", str(g, "goods_name"), "shop_price", str(g, "shop_price"), "promote_price", promo ? str(g, "promote_price") : "0",
                "market_price", str(g, "market_price"), "finally_price", store.price(g).toString(), "goods_thumb", WestportStore.thumb(g),
                "goods_img", WestportStore.img(g), "promote_start_date", promo ? store.startSeconds : 0, "promote_end_date", promo ? store.promoteEnd(g) : 0,
                "is_promote", promo ? 1 : 0, "promote_flag", promo ? 1 : 0, "brand_name", str(b, "brand_name"), "brand_id", b.get("brand_id").getAsInt(),
                "cat_id", g.get("cat_id").getAsInt(), "goods_keywords", str(g, "keywords"), "goods_number", g.get("goods_number").getAsInt(),
                "sales_volume", g.get("sales_volume").getAsInt(), "send_place", str(g, "send_place"), "is_free_shipping", g.get("is_free_shipping").getAsInt(),
                "bonded_flag", g.get("bonded_flag").getAsInt(), "goods_brief", str(g, "goods_brief"), "is_on_sale", 1, "is_new", 1, "is_best", 1);
    }

    private boolean matches(JsonObject g, String kw) {
        if (kw == null || kw.trim().isEmpty()) return true;
        String text = (str(g, "goods_name") + " " + str(g, "keywords") + " " + str(store.brands.get(g.get("brand_id").getAsInt()), "brand_name")).toLowerCase();
        for (String w : kw.trim().toLowerCase().split("\\s+")) if (!text.contains(w)) return false;
        return true;
    }

    private int parentCat(int cat) {
        for (JsonElement e : store.seed.getAsJsonArray("subcategories"))
            if (e.getAsJsonObject().get("cat_id").getAsInt() == cat) return e.getAsJsonObject().get("parent_id").getAsInt();
        return 0;
    }

    /**
     * List/search: keywords, brand, category (a top or sub category; "" or 0 for all), min_price, max_price, goods_type
     * (a bonded_flag), volume and pricesort (1 ascending, 2 descending, else unsorted), page (0-based), pagecount.
     * trade is an object keyed by position (parseSearchProduct1); with brand or category sent (ClassifyActivity) it is an
     * array (parseSearchProduct). brandlist/cartlist hold the brands and sub-categories of all matches (the filter panel).
     */
    private JsonObject search(ShopServer.Request r) {
        int brand = num(r.get("brand")), cat = num(r.get("category"));
        String min = r.get("min_price"), max = r.get("max_price"), type = r.get("goods_type");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : store.goods.values()) {
            int gc = g.get("cat_id").getAsInt();
            double price = store.price(g).doubleValue();
            if (!matches(g, r.get("keywords"))) continue;
            if (brand > 0 && g.get("brand_id").getAsInt() != brand) continue;
            if (cat > 0 && gc != cat && parentCat(gc) != cat) continue;
            if (min != null && !min.isEmpty() && price < Double.parseDouble(min)) continue;
            if (max != null && !max.isEmpty() && price > Double.parseDouble(max)) continue;
            if (type != null && !type.isEmpty() && g.get("bonded_flag").getAsInt() != num(type)) continue;
            found.add(g);
        }
        String volume = r.get("volume"), sort = r.get("pricesort");
        if ("1".equals(volume)) found.sort((a, b) -> a.get("sales_volume").getAsInt() - b.get("sales_volume").getAsInt());
        if ("2".equals(volume)) found.sort((a, b) -> b.get("sales_volume").getAsInt() - a.get("sales_volume").getAsInt());
        if ("1".equals(sort)) found.sort((a, b) -> store.price(a).compareTo(store.price(b)));
        if ("2".equals(sort)) found.sort((a, b) -> store.price(b).compareTo(store.price(a)));
        JsonArray brands = new JsonArray(), cats = new JsonArray();
        List<Integer> seenB = new ArrayList<>(), seenC = new ArrayList<>();
        for (JsonObject g : found) {
            int b = g.get("brand_id").getAsInt(), c = g.get("cat_id").getAsInt();
            if (!seenB.contains(b)) { seenB.add(b); brands.add(brand(store.brands.get(b))); }
            if (!seenC.contains(c)) {
                seenC.add(c);
                for (JsonElement e : store.seed.getAsJsonArray("subcategories"))
                    if (e.getAsJsonObject().get("cat_id").getAsInt() == c) cats.add(o("cat_id", c, "cat_name", str(e, "cat_name")));
            }
        }
        List<JsonObject> pg = page(found, num(r.get("page")), num(r.get("pagecount")));
        if (pg.isEmpty()) return env(10002, "没有找到相关商品");
        boolean asArray = r.get("brand") != null || r.get("category") != null;
        JsonElement trade;
        if (asArray) {
            JsonArray a = new JsonArray();
            for (JsonObject g : pg) a.add(searchGoods(g));
            trade = a;
        } else {
            JsonObject t = new JsonObject();
            int i = 0;
            for (JsonObject g : pg) t.add(String.valueOf(i++), searchGoods(g));
            trade = t;
        }
        JsonObject out = ok(trade);
        out.add("brandlist", brands);
        out.add("cartlist", cats);
        out.addProperty("count", found.size());
        return out;
    }

    private JsonObject hotSearch() {
        JsonObject t = new JsonObject();
        int i = 0;
        for (JsonElement e : store.seed.getAsJsonArray("hot_search")) t.addProperty(String.valueOf(++i), e.getAsString());
        return ok(t);
    }

    // ---- product page ----

    private JsonObject goodsOr(String id) {
        return store.goods.get(num(id));
    }

    private JsonObject information(String id) {
        JsonObject g = goodsOr(id);
        if (g == null) return fail("商品不存在");
        boolean promo = store.promoting(g);
        double discount = Math.round(store.price(g).doubleValue() * 100 / g.get("shop_price").getAsDouble()) / 10.0;
        return ok(o("is_promote", promo ? 1 : 0, "endtime", promo ? store.promoteEnd(g) : 0, "is_free_shipping", g.get("is_free_shipping").getAsInt(),
                "discount", discount, "is_onekey_buy", g.get("is_onekey_buy").getAsInt(), "bonded_flag", g.get("bonded_flag").getAsInt(),
                "is_muying", g.get("is_muying").getAsInt(), "market_price", str(g, "market_price"), "shop_price", store.price(g).toString(),
                "tax_rate", g.get("tax_rate").getAsDouble(), "sales_volume", g.get("sales_volume").getAsInt(), "goods_name", str(g, "goods_name"),
                "goods_brief", str(g, "goods_brief"), "specification", str(g, "specification"), "goods_img", WestportStore.img(g),
                "goods_number", g.get("goods_number").getAsInt(), "goods_url", "Goods/index.html?id=" + str(g, "goods_id"),
                "goods_sn", String.format("WP%04d", g.get("goods_id").getAsInt()), "wrap_num", str(g, "wrap_num"), "wrap_type", str(g, "wrap_type"),
                "send_place", str(g, "send_place")));
    }

    /** Gallery paths are relative: the app puts its image host before them. */
    private JsonObject gallery(String id) {
        JsonObject g = goodsOr(id);
        if (g == null) return fail("商品不存在");
        JsonArray a = new JsonArray();
        int gid = g.get("goods_id").getAsInt();
        for (int i = 1; i <= 3; i++) {
            String base = "images/goods/" + gid + "_" + i;
            a.add(o("img_id", gid * 10 + i, "goods_id", gid, "img_url", base + ".jpg", "img_desc", "", "thumb_url", base + "_thumb.jpg",
                    "img_original", base + ".jpg", "rank_order", i));
        }
        return ok(a);
    }

    private JsonObject specs(String id) {
        JsonObject g = goodsOr(id);
        if (g == null) return fail("商品不存在");
        JsonArray a = new JsonArray();
        for (JsonObject s : store.goods.values())
            if (s.get("group").getAsInt() == g.get("group").getAsInt())
                a.add(o("specification", str(s, "specification"), "goods_id", str(s, "goods_id"), "wrap_num", s.get("wrap_num").getAsInt()));
        JsonObject out = ok(a);
        out.addProperty("thisspecification", str(g, "specification"));
        return out;
    }

    private JsonObject detailed(String id) {
        JsonObject g = goodsOr(id);
        if (g == null) return fail("商品不存在");
        JsonArray a = new JsonArray();
        for (int i = 1; i <= 3; i++) a.add(abs("images/detail/" + str(g, "goods_id") + "_" + i + ".jpg"));
        return ok(a);
    }

    private JsonObject cartNotes(String id) {
        JsonObject g = goodsOr(id);
        if (g == null) return fail("商品不存在");
        String[] kinds = {"完税商品，价格已含税，国内发货。", "保税商品，由保税仓发货，按跨境电商综合税率计税，单笔限额2000元。",
                "保税直邮商品，海外仓直邮，按跨境电商综合税率计税。", "快件直邮商品，海外直邮，时效较长。"};
        String text = kinds[g.get("bonded_flag").getAsInt()];
        if (g.get("wrap_num").getAsInt() > 1) text += "本商品" + g.get("wrap_num").getAsInt() + "件起售，按整箱购买。";
        return ok(GSON.toJsonTree(text));
    }

    private JsonObject comments(String id) {
        JsonArray a = new JsonArray();
        for (JsonObject c : store.comments)
            if (str(c, "goods_id").equals(String.valueOf(num(id))))
                a.add(o("user_name", str(c, "user_name"), "content", str(c, "content"), "comment_rank", c.get("comment_rank").getAsInt(), "add_time", c.get("add_time").getAsLong()));
        JsonObject out = ok(a);
        JsonArray count = new JsonArray();
        count.add(o("count", a.size()));
        out.add("commentcount", count);
        return out;
    }

    // ---- regions, titles ----

    private JsonObject region(String parent) {
        int pid = parent == null || parent.isEmpty() ? 1 : num(parent);
        JsonArray a = new JsonArray();
        for (JsonObject r : store.regions.values())
            if (r.get("parent_id").getAsInt() == pid) a.add(o("region_id", str(r, "region_id"), "region_name", str(r, "region_name")));
        return a.size() == 0 ? env(10002, "没有下级地区") : ok(a);
    }

    private JsonObject htmlTitle(String url) {
        String html = url == null ? "" : new String(pageFor(url.replaceFirst("^https?://[^/]+", "").replaceFirst("\\?.*", ""),
                url.replaceFirst("^[^?]*\\??", "")).body, StandardCharsets.UTF_8);
        int a = html.indexOf("<title>"), b = html.indexOf("</title>");
        return a < 0 || b < a ? fail("无标题") : ok(GSON.toJsonTree(html.substring(a + 7, b)));
    }

    // ---- article feed and pages ----

    /** The feed: offset is the page (1-based; 0 is the first page too), limit the page size. */
    private JsonArray feed(ShopServer.Request r) {
        int pg = Math.max(num(r.get("offset")), 1) - 1, limit = num(r.get("limit"));
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : store.seed.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            all.add(o("id", a.get("id").getAsInt(), "title", str(a, "title"), "brief", str(a, "brief"), "viewNum", a.get("viewNum").getAsInt(),
                    "bannerImgUrl", abs("images/article/" + a.get("id").getAsInt() + ".jpg"), "url", abs("article/" + a.get("id").getAsInt() + ".html")));
        }
        return arr(page(all, pg, limit));
    }

    private ShopServer.Reply page(ShopServer.Request r) {
        StringBuilder q = new StringBuilder();
        r.params.forEach((k, v) -> q.append(k).append('=').append(v).append('&'));
        return pageFor(r.path, q.toString());
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static ShopServer.Reply html(String title, String body) {
        String s = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title)
                + "</h1>" + body + "</body></html>";
        return new ShopServer.Reply(200, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    /** Plain pages: /article/<id>.html, /wap/Goods/index.html?id=N, /wap/Topic/index.html?id=N, /wap/Public/registration.html. */
    private ShopServer.Reply pageFor(String path, String query) {
        int id = num(query.replaceAll(".*(^|&)id=([0-9]+).*", "$2"));
        if (path.matches("/article/\\d+\\.html")) {
            int aid = num(path.replaceAll("\\D", ""));
            for (JsonElement e : store.seed.getAsJsonArray("articles"))
                if (e.getAsJsonObject().get("id").getAsInt() == aid)
                    return html(str(e, "title"), "<p>" + esc(str(e, "brief")) + "</p><img src=\"/images/article/" + aid + ".jpg\"><p>" + esc(str(e, "body")) + "</p>");
        } else if (path.equals("/wap/Goods/index.html") && store.goods.containsKey(id)) {
            JsonObject g = store.goods.get(id);
            return html(str(g, "goods_name"), "<img src=\"/" + WestportStore.img(g) + "\"><p>" + esc(str(g, "goods_brief")) + "</p><p>¥" + store.price(g) + "</p>");
        } else if (path.equals("/wap/Topic/index.html")) {
            for (JsonElement e : store.seed.getAsJsonArray("topics")) {
                if (e.getAsJsonObject().get("id").getAsInt() != id) continue;
                StringBuilder b = new StringBuilder("<p>" + esc(str(e, "body")) + "</p><ul>");
                for (JsonElement gid : e.getAsJsonObject().getAsJsonArray("goods")) {
                    JsonObject g = store.goods.get(gid.getAsInt());
                    b.append("<li><a href=\"/wap/Goods/index.html?id=").append(str(g, "goods_id")).append("\">").append(esc(str(g, "goods_name"))).append("</a></li>");
                }
                return html(str(e, "title"), b + "</ul>");
            }
        } else if (path.equals("/wap/Public/registration.html")) {
            return html("用户注册协议", "<p>欢迎注册。注册即表示您同意本商城的服务条款与隐私政策：您应提供真实的手机号码；"
                    + "跨境商品需按海关要求提供收货人真实姓名与身份证号码；请妥善保管您的账户与密码。</p>");
        } else if (path.matches("/wap/head/\\d+_\\d+")) {
            WestportStore.User u = store.users.get(num(path.replaceAll(".*/(\\d+)_.*", "$1")));
            if (u != null && u.head != null && u.headImg.equals(path.substring(1))) return new ShopServer.Reply(200, "image/png", u.head);
        } else if (path.startsWith("/wap/")) {
            return html("示例商城", "<p><a href=\"/wap/Topic/index.html?id=1\">首页</a></p>");
        }
        return new ShopServer.Reply(404, "text/html; charset=utf-8", "<html><body>not found</body></html>".getBytes(StandardCharsets.UTF_8));
    }
}
