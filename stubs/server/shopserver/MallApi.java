/*
 * Server stand-in (stubs/server): the mall API, the paths of http/ApiService.java, answered from one
 * in-memory store seeded from mall.json (MallStore). Replies are {"code":200,"message","error","data"};
 * any other code is an error (401 = not logged in).
 * - Token: POST /sites/token makes one; the app sends it in the HTTP header "token" on every request.
 *   A login binds the user to the token, GET /users answers that user, GET /users/logout unbinds.
 * - Seeded account: mobile 13800000000, password 123456, pay password 123456, balance 5000.00.
 * - Verification codes are made per request and printed on the console (server.codes holds them).
 * - Images are any *.jpg/*.png path of this server (placeholder); uploads are served from /upload/<n>;
 *   H5 pages from /h5/... (article/<n>, topic/<n>, pay/<transaction>, order/<sn>); goods pages from
 *   /goods-<sn>.html and /goods/<sn>.
 * - GET /sites/version announces mall.json's app.version (and app.must) against the app's own version,
 *   the manifest's versionName "1.0": the same answers "new", a higher one "update" or "must".
 * - Payment: only the balance is booked (with the pay password); every other channel stays unpaid.
 *   A paid order ships after shipAfterSeconds (public, 0); an unpaid one closes after two hours.
 *
 * Paths for the Kotlin generation (ApiService does not name them; MallV2 answers them; data shapes are
 * the entities named):
 *   GET  /home2                                       HomePage2        HomePageV2Entity
 *   GET  /home2/block?id=&ad_place_id=                homeBlock        HomeBlockEntity
 *   GET  /home2/goods?ad_place_id=                    homeGoods        [HomeGoodsEntity]
 *   GET  /material/tabs                               materialTabList  TabEntity
 *   GET  /material/list?tab_id=&page=                 materialList     MaterialListEntity (an empty page ends)
 *   GET  /material/search?keywords=&page=             materialSearch   MaterialListEntity
 *   GET  /material/goods?id=&page=                    materialGoodsList MaterialGoodsEntity
 *   GET  /material/by-goods?goods_sn=                 goodsMaterial    GoodsMaterialEntity
 *   GET  /material/check-goods?id=                    queryMaterialGoods CheckGoodsEntity
 *   POST /material/share            id                shareCount       none
 *   GET  /order/search?type=order|goods&keywords=&page=  OrderSearchList OrderListEntity (+can_refund, is_client_buy)
 *   GET  /order/details/{sn}                          OrderDetail      OrderDetailEntity (+is_client_buy, can_refund, share_url)
 *   POST /carts/order-fee2          cids, address_id, shipping_id, goods_amount   OrderFee2   OrderFee + can_use_mom_inn
 *   POST /order/create2             the CreateOrder2 map (cart_id, shipping_id, address_id, platform, coupon_id,
 *                                   is_mom_inn, is_client_buy, is_advance_compensation, referer, remarks, goods_amount)
 *                                                     CreateOrder2     CreateOrder {order_sn, share_url}
 *   GET  /after-sales/order-info?order_sn=            afterOrderInfo   AfterOrderCreateEntity
 *   POST /after-sales/create        the saveAfterOrder map            saveAfterOrder   none
 *   GET  /after-sales/detail?id=    (id = bill_no)    afterOrderDetail AfterOrderDetailEntity
 *   GET  /after-sales?page=                           (after-sales list) AfterOrderListEntity
 *   GET  /after-sales/logistics-companies             afterLogisticsList LogisticsCompanyEntity
 *   POST /upload                    multipart "images"   callUploadImage  UpLoad {url, key}
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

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
    private final MallV2 v2;
    /** The app's own version, the manifest's versionName: GET /sites/version compares the seed's with it. */
    static final String APP_VERSION = "1.0";
    private final ThreadLocal<String> base = new ThreadLocal<>();

    MallApi(ShopServer server, File data) throws java.io.IOException {
        this.server = server;
        this.store = new MallStore(data);
        this.v2 = new MallV2(this, store);
    }

    synchronized ShopServer.Reply handle(ShopServer.Request r) {
        String host = r.headers.get("host");
        base.set(host != null ? "http://" + host : server.address());
        String p = r.path;
        if (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
        if (p.startsWith("/h5/") || p.matches("/goods(-|/)\\d+(\\.html)?")) return page(p);
        if (p.startsWith("/media/")) return new ShopServer.Reply(200, "video/mp4", new byte[0]);
        if (p.startsWith("/upload/")) return uploaded(p);
        MallStore.User u = store.sessions.containsKey(token(r)) ? store.users.get(store.sessions.get(token(r))) : null;
        switch (p) {
            case "/sites/token": return token();
            case "/sites/version": return version();
            case "/users/login": return login(r);
            case "/users": return u == null ? notLoggedIn() : userInfo(u);
            case "/users/logout": store.sessions.put(token(r), null); return ok("已退出登录", null);
            case "/users/captcha": return captcha(r);
            case "/users/confirm-captcha": return confirmCaptcha(r);
            case "/users/register": return register(r);
            case "/users/forget-password": return forgetPassword(r);
            case "/": return ok(home());
            case "/category": return ok(categories());
            case "/carts": return u == null ? ok(map("on_sale_list", new ArrayList<>(), "not_on_sale_list", new ArrayList<>())) : ok(cart(u));
            case "/category/list": case "/search/list": return ok(goodsList(r));
            case "/search": return ok(hotSearch());
            case "/goods/detail": return goodsDetail(r, u);
            case "/goods/recommend-goods": return recommend(r);
            case "/goods/comment": return goodsComments(r);
        }
        ShopServer.Reply reply = v2.handle(p, r, u);
        if (reply != null) return reply;
        if (u == null) return notLoggedIn();
        if (p.endsWith("/users/bind-mobile")) return bindMobile(r, u);
        if (p.startsWith("/order/details/")) return orderDetail(u, p.substring(15));
        switch (p) {
            case "/users/change-password": return changePassword(r, u);
            case "/users/personal": return personal(r, u);
            case "/users/push-message": return feedback(r);
            case "/order": return orders(r, u);
            case "/order/cancel": return cancelOrder(r, u);
            case "/order/confirm": return confirmOrder(r, u);
            case "/order/express": return logistics(r, u);
            case "/order/comment": return orderComment(r, u);
            case "/goods/create-comment": return sendComment(r, u);
            case "/carts/count": return cartCount(r, u);
            case "/carts/add": return addCart(r, u);
            case "/userfavorite": return favourites(r, u);
            case "/userfavorite/create": case "/userfavorite/remove": return favourite(r, u, p.endsWith("create"));
            case "/carts/delete": return deleteCart(u, arg(r, "id"));
            case "/carts/multi-delete": return deleteCart(u, arg(r, "ids"));
            case "/carts/get-cart-fee": return cartFee(r, u);
            case "/carts/order-info": return orderInfo(r, u);
            case "/carts/order-fee": return orderFee(r, u);
            case "/order/create": return createOrder(r, u);
            case "/usercoupon": return userCoupons(r, u);
            case "/usercoupon/checkout": return checkoutCoupons(r, u);
            case "/usercoupon/exchange": return exchangeCoupon(r, u);
            case "/pay/cashier": return cashier(r, u);
            case "/pay/balance-pay": return balancePay(r, u);
            case "/users/address": return addresses(u);
            case "/users/address/edit": return editAddress(r, u);
            case "/users/address/edit_is_default": return defaultAddress(r, u);
            case "/users/address/delete": return deleteAddress(r, u);
            case "/upload": return upload(r);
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

    static String arg(ShopServer.Request r, String name) {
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
        String version = store.app.get("version").getAsString();
        boolean newer = MallStore.compareVersions(version, APP_VERSION) > 0;
        return ok(map("version", version, "upgrade", !newer ? "new" : store.app.get("must").getAsBoolean() ? "must" : "update",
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

    private static boolean isMobile(String mobile) {
        return mobile.matches("1\\d{10}");
    }

    /** Sends a code (printed on the console, kept in server.codes) for register (1), forget password (2), bind phone (3). */
    private ShopServer.Reply captcha(ShopServer.Request r) {
        String mobile = arg(r, "mobile"), type = arg(r, "type");
        if (!isMobile(mobile)) return fail("手机号格式不正确");
        MallStore.User owner = store.userByMobile(mobile);
        if ((type.equals("1") || type.equals("3")) && owner != null) return fail("该手机号已注册");
        if (type.equals("2") && owner == null) return fail("该手机号未注册");
        if (!type.matches("[123]")) return fail("参数错误");
        server.sendCode(mobile);
        store.codeTypes.put(mobile, type);
        return ok("验证码已发送", null);
    }

    private boolean codeMatches(String mobile, String code, String type) {
        return !code.isEmpty() && code.equals(server.codes.get(mobile)) && type.equals(store.codeTypes.get(mobile));
    }

    private ShopServer.Reply confirmCaptcha(ShopServer.Request r) {
        String mobile = arg(r, "mobile"), type = arg(r, "type");
        if (!codeMatches(mobile, arg(r, "captcha"), type)) return fail("验证码错误");
        store.verified.add(mobile + "/" + type);
        return ok("验证成功", null);
    }

    private ShopServer.Reply register(ShopServer.Request r) {
        String mobile = arg(r, "mobile"), password = arg(r, "password");
        if (!isMobile(mobile)) return fail("手机号格式不正确");
        if (store.userByMobile(mobile) != null) return fail("该手机号已注册");
        if (!codeMatches(mobile, arg(r, "captcha"), "1")) return fail("验证码错误");
        if (password.length() < 6) return fail("密码不能少于6位");
        server.codes.remove(mobile);
        MallStore.User u = new MallStore.User();
        u.id = store.users.size() + 1;
        while (store.users.containsKey(u.id)) u.id++;
        u.mobile = mobile;
        u.password = password;
        u.payPassword = "";
        u.nickname = mobile.substring(0, 3) + "****" + mobile.substring(7);
        u.level = "普通会员";
        u.cardNo = String.format("M%07d", u.id);
        u.avatar = "";
        store.users.put(u.id, u);
        store.giveCoupon(u, store.couponKinds.get(0));
        return ok("注册成功", map("account_id", String.valueOf(u.id)));
    }

    private ShopServer.Reply forgetPassword(ShopServer.Request r) {
        String mobile = arg(r, "mobile"), password = arg(r, "password");
        MallStore.User u = store.userByMobile(mobile);
        if (u == null || !store.verified.remove(mobile + "/2")) return fail("请先验证手机号");
        if (password.length() < 6) return fail("密码不能少于6位");
        u.password = password;
        server.codes.remove(mobile);
        return ok("密码已重置", null);
    }

    private ShopServer.Reply changePassword(ShopServer.Request r, MallStore.User u) {
        if (!u.password.equals(arg(r, "old_password"))) return fail("原密码错误");
        if (arg(r, "new_password").length() < 6) return fail("密码不能少于6位");
        u.password = arg(r, "new_password");
        return ok("密码修改成功", null);
    }

    private ShopServer.Reply bindMobile(ShopServer.Request r, MallStore.User u) {
        String mobile = arg(r, "mobile");
        if (!store.verified.remove(mobile + "/3")) return fail("请先验证手机号");
        if (store.userByMobile(mobile) != null) return fail("该手机号已注册");
        u.mobile = mobile;
        server.codes.remove(mobile);
        return ok("绑定成功", null);
    }

    /** One profile field: nickname, avatar (an upload key) or any other, kept as given. */
    private ShopServer.Reply personal(ShopServer.Request r, MallStore.User u) {
        String field = arg(r, "field"), value = arg(r, "value");
        if (field.isEmpty()) return fail("参数错误");
        if (field.equals("nickname")) {
            if (value.isEmpty()) return fail("昵称不能为空");
            u.nickname = value;
        } else if (field.equals("avatar")) {
            u.avatar = value;
        } else {
            u.personal.put(field, value);
        }
        return ok("修改成功", null);
    }

    private ShopServer.Reply feedback(ShopServer.Request r) {
        if (arg(r, "message").isEmpty()) return fail("请输入反馈内容");
        store.feedback.add(arg(r, "message"));
        return ok("感谢您的反馈", null);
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

    /** Goods per page; a test may lower it to page a short list. */
    public static volatile int PAGE = 10;

    static int page(ShopServer.Request r) {
        try {
            return Math.max(1, Integer.parseInt(arg(r, "page")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    static <T> List<T> pageOf(List<T> all, int page) {
        return new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * PAGE), Math.min(all.size(), page * PAGE)));
    }

    static int pages(int count) {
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
            if (!id.isEmpty() && !id.equals("0") && !g.category.within(id.matches("\\d{1,9}") ? Integer.parseInt(id) : -1)) continue;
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

    /** By goods_sn, or by the goods id. */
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

    /** Deletes the user's cart lines of the comma-separated ids. */
    private ShopServer.Reply deleteCart(MallStore.User u, String ids) {
        List<String> list = java.util.Arrays.asList(ids.split(","));
        if (!u.cart.removeIf(l -> list.contains(String.valueOf(l.id)))) return fail("购物车中没有该商品");
        return ok("删除成功", null);
    }

    /** The user's cart lines of the comma-separated cart ids, or null if one is not the user's. */
    List<MallStore.CartLine> lines(MallStore.User u, String cids) {
        List<MallStore.CartLine> lines = new ArrayList<>();
        for (String id : cids.split(",")) {
            MallStore.CartLine found = null;
            for (MallStore.CartLine l : u.cart) if (String.valueOf(l.id).equals(id.trim())) found = l;
            if (found == null) return null;
            lines.add(found);
        }
        return lines;
    }

    /** Totals of cart lines: goods, tax, weight; the free-shipping rule of their (first) warehouse. */
    class Totals {
        double goods, tax, weight;
        MallStore.Warehouse wh;

        Totals(List<MallStore.CartLine> lines) {
            for (MallStore.CartLine l : lines) {
                MallStore.Goods g = store.goods(l.goodsId);
                goods += g.price * l.qty;
                tax += Double.parseDouble(money(g.price * g.taxRate)) * l.qty;
                weight += g.weight * l.qty;
                if (wh == null) wh = g.warehouse;
            }
        }

        boolean freeShipping() {
            return goods >= wh.freeAmount;
        }

        double shipping(int shippingId) {
            JsonObject s = shippingProvider(shippingId);
            return freeShipping() ? 0 : wh.fee + (s == null ? 0 : s.get("extra").getAsDouble());
        }
    }

    private JsonObject shippingProvider(int id) {
        for (JsonObject s : store.shipping) if (s.get("id").getAsInt() == id) return s;
        return null;
    }

    private ShopServer.Reply cartFee(ShopServer.Request r, MallStore.User u) {
        List<MallStore.CartLine> lines = lines(u, arg(r, "cids"));
        if (lines == null) return fail("购物车中没有该商品");
        Totals t = new Totals(lines);
        return ok(map("total_amount", money(t.goods + t.tax), "total_weight", money(t.weight), "total_tax", money(t.tax),
                "discount", "0.00", "free_shipping_amount", money(Math.max(0, t.wh.freeAmount - t.goods)), "free_shipping_unit", 1,
                "free_shipping_rule_name", "满" + money(t.wh.freeAmount).replace(".00", "") + "元包邮", "is_free_shipping", t.freeShipping(),
                "weight_valid_result", t.weight <= t.wh.maxWeight, "weight_range_value", money(t.wh.maxWeight).replace(".00", "")));
    }

    /** The discount of a user coupon for a goods total, 0 when it cannot be used. */
    private static double couponDiscount(MallStore.UserCoupon c, double goods) {
        long now = System.currentTimeMillis() / 1000;
        if (c == null || c.usedAt != 0 || now > c.end || goods < c.coupon.get("min").getAsDouble()) return 0;
        if (c.coupon.get("type").getAsInt() == 1) return Math.min(goods, c.coupon.get("price").getAsDouble());
        return Double.parseDouble(money(goods * (100 - c.coupon.get("discount").getAsInt()) / 100));
    }

    private static MallStore.UserCoupon userCoupon(MallStore.User u, String id) {
        for (MallStore.UserCoupon c : u.coupons) if (String.valueOf(c.id).equals(id)) return c;
        return null;
    }

    private MallStore.Address address(MallStore.User u, String id) {
        for (MallStore.Address a : u.addresses) if (String.valueOf(a.id).equals(id)) return a;
        return null;
    }

    private MallStore.Address defaultAddress(MallStore.User u) {
        for (MallStore.Address a : u.addresses) if (a.isDefault) return a;
        return u.addresses.isEmpty() ? null : u.addresses.get(0);
    }

    private String fullAddress(MallStore.Address a) {
        return store.region(a.provinceId) + store.region(a.cityId) + store.region(a.districtId) + a.address;
    }

    private ShopServer.Reply orderInfo(ShopServer.Request r, MallStore.User u) {
        List<MallStore.CartLine> lines = lines(u, arg(r, "cids"));
        if (lines == null) return fail("购物车中没有该商品");
        Totals t = new Totals(lines);
        MallStore.Address a = defaultAddress(u);
        Map<String, Object> address = a == null ? map("id", "0", "nric_img_face", "", "nric_img_back", "") : map("id", String.valueOf(a.id), "account_id", String.valueOf(u.id),
                "real_name", a.realName, "mobile", a.mobile, "nric_no", a.nricNo, "nric_img_face", a.nricFace, "nric_img_back", a.nricBack,
                "province_id", "" + a.provinceId, "city_id", "" + a.cityId, "district_id", "" + a.districtId, "address", a.address,
                "is_default", a.isDefault ? 1 : 0, "is_deleted", 0, "province_name", store.region(a.provinceId),
                "city_name", store.region(a.cityId), "district_name", store.region(a.districtId), "full_address", fullAddress(a));
        MallStore.UserCoupon best = null;
        for (MallStore.UserCoupon c : u.coupons) if (couponDiscount(c, t.goods) > couponDiscount(best, t.goods)) best = c;
        double discount = couponDiscount(best, t.goods);
        List<Object> shipping = new ArrayList<>();
        for (JsonObject s : store.shipping) {
            shipping.add(map("id", s.get("id").getAsInt(), "name", s.get("name").getAsString(), "description", s.get("description").getAsString()));
        }
        List<Object> goods = new ArrayList<>();
        for (MallStore.CartLine l : lines) {
            MallStore.Goods g = store.goods(l.goodsId);
            goods.add(map("cart_id", "" + l.id, "id", "" + g.id, "goods_sn", g.sn, "name", g.name, "sub_name", g.subName,
                    "price", money(g.price), "tax_fee", money(g.price * g.taxRate), "goods_no", "" + l.qty, "goods_number", "" + g.stock,
                    "spec", g.spec, "img_key", url(g.image(0)), "is_on_sale", g.onSale ? "1" : "0", "is_pre_sale", false,
                    "warehouse_code", g.warehouse.code, "trade_mode_str", g.warehouse.tradeModeName, "brand_name", g.brand.name,
                    "origin_place", store.places.get(g.place), "start_type", "1", "start_number", "1"));
        }
        return ok(map("address", address, "trade_mode_name", t.wh.tradeModeName, "wh_name", t.wh.name, "total_price", money(t.goods),
                "discount", money(discount), "total_tax_fee", money(t.tax), "total_amount", money(t.goods + t.tax - discount),
                "shipping_provider", shipping, "default_coupon", best == null || discount == 0
                        ? map("id", "0", "coupon_name", "", "total_discount", "0.00")
                        : map("id", "" + best.id, "coupon_name", best.coupon.get("name").getAsString(), "total_discount", money(discount)),
                "goods_list", goods));
    }

    /** The fees of a checkout: goods, tax, shipping (free above the warehouse's threshold), coupon discount. */
    Map<String, Object> fees(List<MallStore.CartLine> lines, MallStore.User u, int shippingId, String couponId) {
        Totals t = new Totals(lines);
        double ship = t.shipping(shippingId), discount = couponDiscount(userCoupon(u, couponId), t.goods);
        return map("total_goods_amount", money(t.goods), "total_tax_fee", money(t.tax), "shipping_fee", money(ship),
                "discount", money(discount), "total_amount", money(t.goods + t.tax + ship - discount));
    }

    static int intArg(ShopServer.Request r, String name) {
        try {
            return Integer.parseInt(arg(r, name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private ShopServer.Reply orderFee(ShopServer.Request r, MallStore.User u) {
        List<MallStore.CartLine> lines = lines(u, arg(r, "cids"));
        if (lines == null) return fail("购物车中没有该商品");
        return ok(fees(lines, u, intArg(r, "shipping_id"), arg(r, "coupon_id")));
    }

    /** Makes an order of cart lines (removed from the cart, stock taken, coupon used); it waits for payment. */
    MallStore.Order makeOrder(ShopServer.Request r, MallStore.User u, StringBuilder error) {
        List<MallStore.CartLine> lines = lines(u, arg(r, "cart_id"));
        MallStore.Address a = address(u, arg(r, "address_id"));
        JsonObject shipping = shippingProvider(intArg(r, "shipping_id"));
        if (lines == null) error.append("购物车中没有该商品");
        else if (a == null) error.append("请选择收货地址");
        else if (shipping == null) error.append("请选择配送方式");
        else {
            for (MallStore.CartLine l : lines) {
                MallStore.Goods g = store.goods(l.goodsId);
                if (!g.onSale) error.append(g.name).append(" 已下架");
                else if (g.stock < l.qty) error.append(g.name).append(" 库存不足");
                else if (g.warehouse != store.goods(lines.get(0).goodsId).warehouse) error.append("不同仓库的商品请分开结算");
                if (error.length() > 0) break;
            }
        }
        if (error.length() > 0) return null;
        Totals t = new Totals(lines);
        MallStore.UserCoupon coupon = userCoupon(u, arg(r, "coupon_id"));
        MallStore.Order o = new MallStore.Order();
        o.id = ++store.nextId;
        o.userId = u.id;
        o.createdAt = System.currentTimeMillis() / 1000;
        o.sn = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + o.id;
        o.status = MallStore.PAYING;
        o.warehouse = t.wh;
        o.addressId = a.id;
        o.consignee = a.realName;
        o.mobile = a.mobile;
        o.provinceId = a.provinceId;
        o.cityId = a.cityId;
        o.districtId = a.districtId;
        o.address = fullAddress(a);
        o.nricNo = a.nricNo;
        o.shippingId = shipping.get("id").getAsInt();
        o.shippingName = shipping.get("name").getAsString();
        o.remarks = arg(r, "remarks");
        o.goodsAmount = t.goods;
        o.tax = Double.parseDouble(money(t.tax));
        o.shippingFee = t.shipping(o.shippingId);
        o.discount = couponDiscount(coupon, t.goods);
        if (o.discount > 0) {
            coupon.usedAt = o.createdAt;
            o.couponId = coupon.id;
        }
        o.total = Double.parseDouble(money(o.goodsAmount + o.tax + o.shippingFee - o.discount));
        for (MallStore.CartLine l : lines) {
            MallStore.Goods g = store.goods(l.goodsId);
            MallStore.OrderLine ol = new MallStore.OrderLine();
            ol.goodsId = g.id;
            ol.qty = l.qty;
            ol.price = g.price;
            ol.tax = Double.parseDouble(money(g.price * g.taxRate));
            o.lines.add(ol);
            g.stock -= l.qty;
            g.sales += l.qty;
            u.cart.remove(l);
        }
        store.orders.add(o);
        return o;
    }

    private ShopServer.Reply createOrder(ShopServer.Request r, MallStore.User u) {
        StringBuilder error = new StringBuilder();
        MallStore.Order o = makeOrder(r, u, error);
        return o == null ? fail(error.toString()) : ok("下单成功", map("order_sn", o.sn));
    }

    // ---- coupons -------------------------------------------------------------------------------

    private static Map<String, Object> coupon(MallStore.UserCoupon c) {
        JsonObject k = c.coupon;
        return map("coupon_id", "" + c.id, "coupon_code", k.get("code").getAsString(), "coupon_name", k.get("name").getAsString(),
                "foreach_type", 0, "deductible_type", k.get("type").getAsInt(), "deductible_price", money(k.get("price").getAsDouble()),
                "min_goods_price", money(k.get("min").getAsDouble()).replace(".00", ""), "deductible_discount", k.get("discount").getAsInt(),
                "use_start_at", c.start, "use_end_at", c.end, "used_at", c.usedAt, "use_range_text", k.get("range").getAsString());
    }

    /** The user's coupons not used yet and not expired. */
    private ShopServer.Reply userCoupons(ShopServer.Request r, MallStore.User u) {
        List<MallStore.UserCoupon> all = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000;
        for (MallStore.UserCoupon c : u.coupons) if (c.usedAt == 0 && now <= c.end) all.add(c);
        List<Object> list = new ArrayList<>();
        for (MallStore.UserCoupon c : pageOf(all, page(r))) list.add(coupon(c));
        return ok(map("page_total", pages(all.size()), "total", "" + all.size(), "list", list));
    }

    /** The user's coupons usable for the goods of the cart lines. */
    private ShopServer.Reply checkoutCoupons(ShopServer.Request r, MallStore.User u) {
        List<MallStore.CartLine> lines = lines(u, arg(r, "cart_id"));
        if (lines == null) return fail("购物车中没有该商品");
        double goods = new Totals(lines).goods;
        List<Object> list = new ArrayList<>();
        for (MallStore.UserCoupon c : u.coupons) if (couponDiscount(c, goods) > 0) list.add(coupon(c));
        return ok(map("list", list));
    }

    private ShopServer.Reply exchangeCoupon(ShopServer.Request r, MallStore.User u) {
        for (JsonObject k : store.couponKinds) {
            if (!k.get("code").getAsString().equalsIgnoreCase(arg(r, "coupon_code"))) continue;
            for (MallStore.UserCoupon c : u.coupons) if (c.coupon == k) return fail("该优惠券已兑换过");
            store.giveCoupon(u, k);
            return ok("兑换成功", null);
        }
        return fail("兑换码无效");
    }

    // ---- orders --------------------------------------------------------------------------------

    static String date(long seconds, String pattern) {
        return new java.text.SimpleDateFormat(pattern).format(new java.util.Date(seconds * 1000));
    }

    private static int statusValue(String status) {
        return java.util.Arrays.asList(MallStore.PAYING, MallStore.SHIPPING, MallStore.RECEIVING, MallStore.DONE, MallStore.CANCELLED,
                MallStore.REFUNDED).indexOf(status);
    }

    Map<String, Object> orderListBean(MallStore.Order o) {
        List<Object> goods = new ArrayList<>();
        int count = 0;
        for (MallStore.OrderLine l : o.lines) {
            MallStore.Goods g = store.goods(l.goodsId);
            goods.add(map("id", o.lines.indexOf(l) + 1, "goods_id", g.id, "goods_name", g.name, "goods_img", url(g.image(0)), "goods_spec", g.spec));
            count += l.qty;
        }
        return map("id", o.id, "order_sn", o.sn, "order_status_value", statusValue(o.status), "order_status_name", o.status,
                "order_type_value", "2".equals(o.warehouse.tradeMode) ? "跨境购" : "国内购", "total_amount", o.total,
                "order_goods_count", count, "order_goods", goods, "can_refund", canRefund(o) ? 1 : 0, "is_client_buy", o.clientBuy ? 1 : 0);
    }

    static boolean canRefund(MallStore.Order o) {
        return o.status.equals(MallStore.SHIPPING) || o.status.equals(MallStore.RECEIVING) || o.status.equals(MallStore.DONE);
    }

    /** type: "" all, wait_paying, wait_receipt (paid, not received), already_completed, refund; newest first. */
    private ShopServer.Reply orders(ShopServer.Request r, MallStore.User u) {
        List<MallStore.Order> all = new ArrayList<>();
        String type = arg(r, "type");
        for (int i = store.orders.size() - 1; i >= 0; i--) {
            MallStore.Order o = store.orders.get(i);
            if (o.userId != u.id) continue;
            refresh(o);
            boolean in;
            switch (type) {
                case "wait_paying": in = o.status.equals(MallStore.PAYING); break;
                case "wait_receipt": in = o.status.equals(MallStore.SHIPPING) || o.status.equals(MallStore.RECEIVING); break;
                case "already_completed": in = o.status.equals(MallStore.DONE); break;
                case "refund": in = o.status.equals(MallStore.REFUNDED); break;
                default: in = true;
            }
            if (in) all.add(o);
        }
        return ok(orderPage(all, page(r)));
    }

    Map<String, Object> orderPage(List<MallStore.Order> all, int page) {
        List<Object> list = new ArrayList<>();
        for (MallStore.Order o : pageOf(all, page)) list.add(orderListBean(o));
        return map("total", all.size(), "page_total", pages(all.size()), "list", list);
    }

    private ShopServer.Reply orderDetail(MallStore.User u, String sn) {
        MallStore.Order o = order(u, sn);
        if (o == null) return fail(404, "订单不存在");
        String shipping = o.status.equals(MallStore.RECEIVING) ? "1" : o.status.equals(MallStore.DONE) ? "2" : "0";
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", "" + o.id);
        order.put("order_sn", o.sn);
        order.put("account_id", "" + o.userId);
        order.put("consignee", o.consignee);
        order.put("mobile", o.mobile);
        order.put("address", o.address);
        order.put("nric_no", o.nricNo);
        order.put("address_id", "" + o.addressId);
        order.put("province_id", "" + o.provinceId);
        order.put("city_id", "" + o.cityId);
        order.put("district_id", "" + o.districtId);
        order.put("order_status", statusValue(o.status));
        order.put("order_status_value", "" + statusValue(o.status));
        order.put("order_status_name", o.status);
        order.put("order_type", o.warehouse.orderType);
        order.put("is_paid", o.paidAt > 0 ? "1" : "0");
        order.put("paid_at", "" + o.paidAt);
        order.put("pay_name", o.payName);
        order.put("shipping_status", shipping);
        order.put("shipping_at", "" + o.shippedAt);
        order.put("confirm_at", "" + o.doneAt);
        order.put("goods_amount", money(o.goodsAmount));
        order.put("tax_fee", money(o.tax));
        order.put("shipping_fee", money(o.shippingFee));
        order.put("insure_fee", "0.00");
        order.put("discount_money", money(o.discount));
        order.put("discount_id", "" + o.couponId);
        order.put("total_amount", money(o.total));
        order.put("created_at", "" + o.createdAt);
        order.put("updated_at", "" + Math.max(o.createdAt, Math.max(o.paidAt, Math.max(o.shippedAt, o.doneAt))));
        order.put("referer", "Android");
        order.put("remain_at", o.status.equals(MallStore.PAYING) ? (int) Math.max(0, o.createdAt + PAY_SECONDS - System.currentTimeMillis() / 1000) : 0);
        order.put("has_comments", "0");
        order.put("is_presell", "0");
        List<Object> logistics = new ArrayList<>();
        if (!o.trackingNo.isEmpty()) {
            logistics.add(map("id", "" + o.id, "order_sn", o.sn, "order_id", "" + o.id, "tracking_no", o.trackingNo,
                    "shipping_name", o.shippingName, "shipping_id", "" + o.shippingId, "created_at", "" + o.shippedAt));
        }
        List<Object> goods = new ArrayList<>();
        for (MallStore.OrderLine l : o.lines) {
            MallStore.Goods g = store.goods(l.goodsId);
            goods.add(map("id", "" + (o.lines.indexOf(l) + 1), "order_id", "" + o.id, "order_sn", o.sn, "number", "" + l.qty,
                    "goods_id", "" + g.id, "goods_sn", g.sn, "parent_goods_sn", g.sn, "goods_name", g.name, "goods_spec", g.spec,
                    "goods_img", url(g.image(0)), "final_price", money(l.price), "market_price", money(g.marketPrice),
                    "goods_amount", money(l.price * l.qty), "tax_rate", money(g.taxRate * 100), "storehouse", o.warehouse.name,
                    "created_at", "" + o.createdAt, "tracking_no", o.trackingNo, "commented", l.commented ? 1 : 0));
        }
        return ok(map("order", order, "order_logistics", logistics, "new_goods_data", goods, "order_sn", o.sn,
                "is_client_buy", o.clientBuy ? 1 : 0, "can_refund", canRefund(o) ? 1 : 0, "share_url", o.clientBuy ? url("/h5/order/" + o.sn + ".html") : ""));
    }

    private ShopServer.Reply cancelOrder(ShopServer.Request r, MallStore.User u) {
        MallStore.Order o = order(u, arg(r, "order_sn"));
        if (o == null) return fail(404, "订单不存在");
        if (!o.status.equals(MallStore.PAYING)) return fail("订单" + o.status + "，不能取消");
        cancel(o);
        return ok("订单已取消", null);
    }

    private ShopServer.Reply confirmOrder(ShopServer.Request r, MallStore.User u) {
        MallStore.Order o = order(u, arg(r, "order_sn"));
        if (o == null) return fail(404, "订单不存在");
        if (!o.status.equals(MallStore.RECEIVING)) return fail("订单" + o.status + "，不能确认收货");
        o.status = MallStore.DONE;
        o.doneAt = System.currentTimeMillis() / 1000;
        return ok("已确认收货", null);
    }

    /** The tracking steps so far, newest first. */
    private ShopServer.Reply logistics(ShopServer.Request r, MallStore.User u) {
        MallStore.Order o = order(u, arg(r, "order_sn"));
        if (o == null || o.trackingNo.isEmpty() || !o.trackingNo.equals(arg(r, "tracking_no"))) return fail(404, "暂无物流信息");
        long now = System.currentTimeMillis() / 1000;
        List<Object> track = new ArrayList<>();
        track.add(map("time", date(o.shippedAt, "yyyy-MM-dd HH:mm"), "text", "【" + o.warehouse.name + "】已出库，" + o.shippingName + "已揽收"));
        long transit = o.doneAt > 0 ? (o.shippedAt + o.doneAt) / 2 : o.shippedAt + 3600;
        if (now >= transit) track.add(0, map("time", date(transit, "yyyy-MM-dd HH:mm"), "text", "快件运输中，发往" + store.region(o.cityId)));
        if (o.doneAt > 0) track.add(0, map("time", date(o.doneAt, "yyyy-MM-dd HH:mm"), "text", "已签收，签收人：" + o.consignee));
        return ok(map("shipping_name", o.shippingName, "tracking_no", o.trackingNo, "track", track));
    }

    private MallStore.OrderLine orderLine(MallStore.Order o, String goodsSn) {
        for (MallStore.OrderLine l : o.lines) if (store.goods(l.goodsId).sn.equals(goodsSn)) return l;
        return null;
    }

    /** attach[] comes repeated in the form, which ShopServer keeps once: read every value from the body. */
    private static List<String> repeated(ShopServer.Request r, String name) {
        List<String> values = new ArrayList<>();
        for (String pair : new String(r.body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            try {
                if (eq > 0 && java.net.URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name)) {
                    values.add(java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return values;
    }

    private ShopServer.Reply sendComment(ShopServer.Request r, MallStore.User u) {
        MallStore.Order o = order(u, arg(r, "order_sn"));
        if (o == null) return fail(404, "订单不存在");
        MallStore.OrderLine l = orderLine(o, arg(r, "goods_sn"));
        if (l == null) return fail(404, "订单中没有该商品");
        if (!o.status.equals(MallStore.DONE)) return fail("订单完成后才能点评");
        if (l.commented) return fail("该商品已点评");
        if (arg(r, "content").isEmpty()) return fail("请输入点评内容");
        MallStore.Comment c = new MallStore.Comment();
        c.id = ++store.nextId;
        c.orderSn = o.sn;
        c.goodsSn = arg(r, "goods_sn");
        c.cardNo = u.cardNo;
        c.avatar = u.avatar;
        c.content = arg(r, "content");
        c.createdAt = date(System.currentTimeMillis() / 1000, "yyyy-MM-dd HH:mm:ss");
        c.attach.addAll(repeated(r, "attach[]"));
        store.comments.add(c);
        l.commented = true;
        return ok("点评成功", null);
    }

    private ShopServer.Reply orderComment(ShopServer.Request r, MallStore.User u) {
        for (MallStore.Comment c : store.comments) {
            if (c.orderSn.equals(arg(r, "order_sn")) && c.goodsSn.equals(arg(r, "goods_sn")) && order(u, c.orderSn) != null) return ok(comment(c));
        }
        return fail(404, "暂无点评");
    }

    // ---- payment -------------------------------------------------------------------------------

    MallStore.Order order(MallStore.User u, String sn) {
        for (MallStore.Order o : store.orders) {
            if (o.userId == u.id && o.sn.equals(sn)) {
                refresh(o);
                return o;
            }
        }
        return null;
    }

    /** Orders move on with time: unpaid ones close after two hours, paid ones ship after shipAfterSeconds. */
    void refresh(MallStore.Order o) {
        long now = System.currentTimeMillis() / 1000;
        if (o.status.equals(MallStore.PAYING) && now > o.createdAt + PAY_SECONDS) cancel(o);
        if (o.status.equals(MallStore.SHIPPING) && now >= o.paidAt + shipAfterSeconds) {
            o.status = MallStore.RECEIVING;
            o.shippedAt = now;
            o.trackingNo = "SF" + o.sn.substring(o.sn.length() - 10);
        }
    }

    static final int PAY_SECONDS = 2 * 3600;
    /** Seconds after payment at which the warehouse ships a paid order (0: at once). */
    public volatile int shipAfterSeconds = 0;

    void cancel(MallStore.Order o) {
        o.status = MallStore.CANCELLED;
        for (MallStore.OrderLine l : o.lines) store.goods(l.goodsId).stock += l.qty;
        for (MallStore.UserCoupon c : store.users.get(o.userId).coupons) if (c.id == o.couponId) c.usedAt = 0;
    }

    /** PayPlat: the balance (booked here) and the other channels (which stay unpaid). */
    private ShopServer.Reply cashier(ShopServer.Request r, MallStore.User u) {
        MallStore.Order o = order(u, arg(r, "sn"));
        if (o == null) return fail(404, "订单不存在");
        if (!o.status.equals(MallStore.PAYING)) return fail("订单" + o.status + "，无需支付");
        MallStore.PaySession s = new MallStore.PaySession();
        s.transactionNo = "T" + o.sn + (++store.nextId);
        s.token = java.util.UUID.randomUUID().toString().replace("-", "");
        s.orderSn = o.sn;
        store.paySessions.put(s.transactionNo, s);
        long minutes = (o.createdAt + PAY_SECONDS - System.currentTimeMillis() / 1000) / 60;
        List<Object> payments = new ArrayList<>();
        payments.add(map("id", 1, "name", "余额支付", "alias", "balance", "extra", map()));
        payments.add(map("id", 2, "name", "支付宝", "alias", "aliPay", "extra", map("order_info",
                "app_id=2000000000000000&biz_content={\"out_trade_no\":\"" + s.transactionNo + "\",\"total_amount\":\"" + money(o.total) + "\"}")));
        payments.add(map("id", 3, "name", "微信支付", "alias", "weChatApp", "extra", map("appid", "wx0000000000000000",
                "partnerid", "1000000000", "prepayid", "wx" + s.transactionNo, "package", "Sign=WXPay", "noncestr", s.token.substring(0, 16),
                "timestamp", "" + System.currentTimeMillis() / 1000, "sign", s.token.toUpperCase())));
        payments.add(map("id", 4, "name", "网银支付", "alias", "AllinQpay", "extra", map("url", url("/h5/pay/" + s.transactionNo + ".html"))));
        payments.add(map("id", 5, "name", "快捷支付", "alias", "allinFastPay", "extra", map("pay_data",
                GSON.toJson(map("orderNo", s.transactionNo, "orderAmount", Math.round(o.total * 100))))));
        return ok(map("token", s.token, "transaction_no", s.transactionNo, "timeout", (int) Math.max(0, minutes), "order_sn", o.sn,
                "total_amount", money(o.total), "payments", payments));
    }

    private ShopServer.Reply balancePay(ShopServer.Request r, MallStore.User u) {
        MallStore.PaySession s = store.paySessions.get(arg(r, "transaction_no"));
        if (s == null || !s.token.equals(arg(r, "token"))) return fail("支付信息已失效，请重新支付");
        MallStore.Order o = order(u, s.orderSn);
        if (o == null) return fail(404, "订单不存在");
        if (!o.status.equals(MallStore.PAYING)) return fail("订单" + o.status + "，无需支付");
        if (!u.payPassword.equals(arg(r, "password"))) return fail("支付密码错误");
        if (u.balance < o.total) return fail("余额不足");
        u.balance = Double.parseDouble(money(u.balance - o.total));
        o.status = MallStore.SHIPPING;
        o.paidAt = System.currentTimeMillis() / 1000;
        o.payName = "余额支付";
        store.paySessions.remove(s.transactionNo);
        refresh(o);
        return ok("支付成功", null);
    }

    // ---- addresses, upload ---------------------------------------------------------------------

    private ShopServer.Reply addresses(MallStore.User u) {
        List<Object> list = new ArrayList<>();
        for (MallStore.Address a : u.addresses) {
            boolean bound = !a.nricFace.isEmpty() && !a.nricBack.isEmpty();
            list.add(map("id", "" + a.id, "address", a.address, "province_id", a.provinceId, "city_id", a.cityId, "district_id", a.districtId,
                    "province_name", store.region(a.provinceId), "city_name", store.region(a.cityId), "district_name", store.region(a.districtId),
                    "real_name", a.realName, "mobile", a.mobile, "nric_no", a.nricNo, "nric_img_face", a.nricFace, "nric_img_back", a.nricBack,
                    "nric_img_face_url", url(a.nricFace), "nric_img_back_url", url(a.nricBack), "is_bind_nric", bound ? 1 : 0,
                    "is_default", a.isDefault ? 1 : 0, "audit_status", bound ? 1 : 0));
        }
        return ok(map("list_data", list));
    }

    private ShopServer.Reply editAddress(ShopServer.Request r, MallStore.User u) {
        String id = arg(r, "id");
        MallStore.Address a = id.isEmpty() || id.equals("0") ? new MallStore.Address() : address(u, id);
        if (a == null) return fail(404, "地址不存在");
        String name = arg(r, "real_name"), mobile = arg(r, "mobile"), address = arg(r, "address"), nric = arg(r, "nric_no");
        if (name.isEmpty() || address.isEmpty()) return fail("请填写收货人和详细地址");
        if (!mobile.matches("1\\d{10}")) return fail("手机号格式不正确");
        if (nric.length() != 15 && nric.length() != 18) return fail("身份证号码不正确");
        if (intArg(r, "district_id") == 0) return fail("请选择所在地区");
        a.realName = name;
        a.mobile = mobile;
        a.address = address;
        a.nricNo = nric;
        a.provinceId = intArg(r, "province_id");
        a.cityId = intArg(r, "city_id");
        a.districtId = intArg(r, "district_id");
        a.nricFace = arg(r, "nric_img_face");
        a.nricBack = arg(r, "nric_img_back");
        if (a.id == 0) {
            a.id = ++store.nextId;
            u.addresses.add(a);
        }
        if ("1".equals(arg(r, "is_default")) || u.addresses.size() == 1) setDefault(u, a);
        else a.isDefault = false;
        return ok("保存成功", null);
    }

    private static void setDefault(MallStore.User u, MallStore.Address a) {
        for (MallStore.Address o : u.addresses) o.isDefault = o == a;
    }

    private ShopServer.Reply defaultAddress(ShopServer.Request r, MallStore.User u) {
        MallStore.Address a = address(u, arg(r, "id"));
        if (a == null) return fail(404, "地址不存在");
        setDefault(u, a);
        return ok("设置成功", null);
    }

    private ShopServer.Reply deleteAddress(ShopServer.Request r, MallStore.User u) {
        MallStore.Address a = address(u, arg(r, "id"));
        if (a == null) return fail(404, "地址不存在");
        u.addresses.remove(a);
        if (a.isDefault && !u.addresses.isEmpty()) u.addresses.get(0).isDefault = true;
        return ok("删除成功", null);
    }

    /** multipart/form-data: stores the first file part (the app's is named "images") under /upload/<n>. */
    private ShopServer.Reply upload(ShopServer.Request r) {
        String type = r.headers.getOrDefault("content-type", "");
        int b = type.indexOf("boundary=");
        if (b < 0) return fail("请选择图片");
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).toLowerCase().contains("filename=")) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            MallStore.Upload f = new MallStore.Upload();
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(headers);
            f.type = m.find() ? m.group(1).trim() : "application/octet-stream";
            f.bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            String key = "/upload/" + (++store.nextId);
            store.uploads.put(key, f);
            return ok("上传成功", map("url", url(key), "key", key));
        }
        return fail("请选择图片");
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
        if (path.startsWith("/h5/order/")) {
            MallStore.Order o = null;
            for (MallStore.Order x : store.orders) if (path.equals("/h5/order/" + x.sn + ".html")) o = x;
            if (o == null) return null;
            refresh(o);
            title = "订单 " + o.sn;
            StringBuilder b = new StringBuilder();
            for (MallStore.OrderLine l : o.lines) b.append("<p>").append(store.goods(l.goodsId).name).append(" x").append(l.qty).append("</p>");
            body = b + "<p>应付 ¥" + money(o.total) + "</p><p>" + (o.status.equals(MallStore.PAYING) ? "支付未完成：网银支付暂不可用。" : o.status) + "</p>";
        } else if (path.startsWith("/goods")) {
            MallStore.Goods g = store.goods(path.replaceAll("\\D", ""));
            if (g == null) return null;
            title = g.name;
            body = "<img src=\"" + g.image(0) + "\"><p>" + g.subName + "</p><p>¥" + money(g.price) + "</p>" + g.intro;
        } else {
            if (path.startsWith("/h5/pay/")) return payPage(path.substring(8).replace(".html", ""));
            com.google.gson.JsonObject pg = store.pages.getAsJsonObject(path.substring(4).replaceAll("\\.html$", ""));
            if (pg == null) return null;
            title = pg.get("title").getAsString();
            body = "<p>" + pg.get("body").getAsString() + "</p>";
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
        return new ShopServer.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The H5 payment of the AllinQpay channel: this server takes no bank payment, so the order stays unpaid. */
    private ShopServer.Reply payPage(String transactionNo) {
        MallStore.PaySession s = store.paySessions.get(transactionNo);
        if (s == null) return null;
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>网银支付</title></head><body><h1>网银支付</h1>"
                + "<p>订单号 " + s.orderSn + "</p><p>支付未完成：网银支付暂不可用，请选择余额支付。</p></body></html>";
        return new ShopServer.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private ShopServer.Reply uploaded(String path) {
        MallStore.Upload f = store.uploads.get(path);
        return f == null ? null : new ShopServer.Reply(200, f.type, f.bytes);
    }
}
