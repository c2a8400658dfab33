/*
 * Server stand-in (stubs/server): the mall API's endpoints for the Kotlin generation of screens, whose paths
 * ApiService does not name (the list of paths and shapes is at the top of MallApi.java).
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static shopserver.MallApi.arg;
import static shopserver.MallApi.fail;
import static shopserver.MallApi.map;
import static shopserver.MallApi.money;
import static shopserver.MallApi.notLoggedIn;
import static shopserver.MallApi.ok;

class MallV2 {

    private static final Map<String, String> BILL_STATUS = new LinkedHashMap<>();
    private static final Map<String, String> RET_TYPE = new LinkedHashMap<>();

    static {
        BILL_STATUS.put("10", "待审核");
        BILL_STATUS.put("40", "待退货");
        BILL_STATUS.put("50", "退款中");
        BILL_STATUS.put("90", "已完成");
        RET_TYPE.put("1", "仅退款");
        RET_TYPE.put("2", "退款退货");
        RET_TYPE.put("5", "折扣补偿");
    }

    private final MallApi api;
    private final MallStore store;

    MallV2(MallApi api, MallStore store) {
        this.api = api;
        this.store = store;
    }

    /** The reply for a Kotlin-generation path, or null if the path is not one of them. */
    ShopServer.Reply handle(String p, ShopServer.Request r, MallStore.User u) {
        switch (p) {
            case "/home2": return ok(home());
            case "/home2/block": return block(arg(r, "id"), arg(r, "ad_place_id"));
            case "/home2/goods": return ok(placeGoods(arg(r, "ad_place_id")));
            case "/material/tabs": return ok(map("list", store.materialTabs));
            case "/material/list": return ok(materials(r, arg(r, "tab_id"), null, null));
            case "/material/search": return ok(materials(r, null, arg(r, "keywords"), null));
            case "/material/by-goods": return ok(materials(r, null, null, arg(r, "goods_sn")));
            case "/material/goods": return materialGoods(r);
            case "/material/check-goods": return checkGoods(r);
            case "/material/share": return share(r);
            case "/after-sales/logistics-companies": return ok(map("list", store.logisticsCompanies));
        }
        switch (p) {
            case "/order/search": case "/carts/order-fee2": case "/order/create2": case "/after-sales/order-info":
            case "/after-sales/create": case "/after-sales/detail": case "/after-sales":
                if (u == null) return notLoggedIn();
                break;
            default:
                return null;
        }
        switch (p) {
            case "/order/search": return orderSearch(r, u);
            case "/carts/order-fee2": return orderFee2(r, u);
            case "/order/create2": return createOrder2(r, u);
            case "/after-sales/order-info": return afterOrderInfo(r, u);
            case "/after-sales/create": return createAfterSale(r, u);
            case "/after-sales/detail": return afterSaleDetail(r, u);
            default: return afterSales(r, u);
        }
    }

    // ---- home v2 -------------------------------------------------------------------------------

    private Map<String, Object> banner(String image, String link) {
        return map("content", api.url(image), "url", api.url(link));
    }

    /** HomePageV2Entity: the ad lists from the home content of mall.json; five goods blocks by ad place. */
    private Map<String, Object> home() {
        JsonObject h = store.home;
        List<Object> swiper = new ArrayList<>(), topics = new ArrayList<>(), icons = new ArrayList<>(), keywords = new ArrayList<>();
        for (JsonElement e : h.getAsJsonArray("focus")) swiper.add(banner(MallStore.s(e, "img"), link(e.getAsJsonObject())));
        for (JsonElement e : h.getAsJsonArray("hall")) topics.add(banner(MallStore.s(e, "img"), link(e.getAsJsonObject())));
        for (JsonElement e : h.getAsJsonArray("icons")) {
            icons.add(map("ico_name", MallStore.s(e, "name"), "ico_img", api.url(MallStore.s(e, "img")), "ico_url", api.url(MallStore.s(e, "url"))));
        }
        keywords.addAll(store.hot);
        JsonObject notice = h.getAsJsonObject("notice");
        Map<String, Object> adList = map("announcement", map("content", notice.get("title").getAsString(), "url", api.url(notice.get("url").getAsString())), "swiper", swiper,
                "banner01", banner("/img/ad/ad1.jpg", "/h5/topic/1.html"), "banner02", topics.subList(0, 2), "meeting", topics,
                "topic6", topics, "topic10", topics, "keywords", keywords,
                "best_goods", map("goods", placeGoods("best")), "new_goods", map("goods", placeGoods("new"), "photo", banner("/img/ad/new.jpg", "")));
        Map<String, Object> blocks = new LinkedHashMap<>();
        String[] names = {"food", "products", "mother", "beauty", "health"};
        for (int i = 0; i < names.length; i++) blocks.put(names[i], map("ad_place_id", names[i], "id", i + 1));
        return map("ad_block", blocks, "ad_list", adList, "ad_recommend", map("ad_place_id", "recommend"), "page_icon", icons);
    }

    private String link(JsonObject ad) {
        return ad.has("topic") ? ad.get("topic").getAsString() : "/goods/" + ad.get("goods_sn").getAsString();
    }

    /** HomeGoodsEntity list of an ad place: the goods of a root category, or best sellers / newest / recommended. */
    private List<Object> placeGoods(String place) {
        List<MallStore.Goods> goods = new ArrayList<>();
        for (MallStore.Goods g : store.goods) if (g.onSale) goods.add(g);
        if (place.equals("new")) goods.sort((a, b) -> b.id - a.id);
        else goods.sort((a, b) -> b.sales - a.sales);
        List<Object> list = new ArrayList<>();
        for (MallStore.Goods g : goods.subList(0, Math.min(6, goods.size()))) {
            list.add(map("cover", api.url(g.image(0)), "cover_url", api.url("/goods/" + g.sn), "goods_name", g.name,
                    "goods_sn", g.sn, "market_price", money(g.marketPrice), "shop_price", money(g.price)));
        }
        return list;
    }

    /** HomeBlockEntity: block id 1.. is the root category of that position. */
    private ShopServer.Reply block(String id, String place) {
        int i;
        try {
            i = Integer.parseInt(id) - 1;
        } catch (NumberFormatException e) {
            return fail("参数错误");
        }
        MallStore.Category root = store.categoryRoots.get(Math.floorMod(i, store.categoryRoots.size()));
        List<Object> categories = new ArrayList<>(), brands = new ArrayList<>(), goods = new ArrayList<>();
        Map<String, Object> brandSet = new LinkedHashMap<>();
        for (MallStore.Category c : root.children) categories.add(map("id", "" + c.id, "name", c.name));
        for (MallStore.Goods g : store.goods) {
            if (!g.onSale || !g.category.within(root.id)) continue;
            brandSet.put(g.brand.code, map("brand_name", g.brand.name, "brand_code", g.brand.code, "brand_alias", "",
                    "brand_ico_key", g.brand.image(), "brand_ico_url", api.url(g.brand.image()), "brand_url", api.url("/search/list?keywords=" + g.brand.name)));
            goods.add(map("cover", api.url(g.image(0)), "cover_url", api.url("/goods/" + g.sn), "goods_name", g.name,
                    "goods_sn", g.sn, "market_price", money(g.marketPrice), "shop_price", money(g.price)));
        }
        brands.addAll(brandSet.values());
        String link = api.url("/category/list?id=" + root.id);
        return ok(map("banner", map("content", api.url("/img/category/promote" + root.id + ".jpg"), "id", "" + root.id, "name", root.name,
                        "type", "1", "url", link), "brand_list", brands, "category", categories, "goods_list", goods,
                "photo", map("content", api.url("/img/category/photo" + root.id + ".jpg"), "id", "" + root.id, "name", root.name, "type", "1", "url", link)));
    }

    // ---- materials -----------------------------------------------------------------------------

    private Map<String, Object> material(JsonObject m) {
        List<Object> urls = new ArrayList<>(), tags = new ArrayList<>();
        for (JsonElement e : m.getAsJsonArray("urls")) {
            String url = MallStore.s(e, "url");
            urls.add(map("url", api.url(url), "preview", api.url(e.getAsJsonObject().has("preview") ? MallStore.s(e, "preview") : url),
                    "title", MallStore.s(e, "title")));
        }
        for (JsonElement e : m.getAsJsonArray("tags")) tags.add(map("name", e.getAsString()));
        return map("id", MallStore.s(m, "id"), "pub_name", MallStore.s(m, "name"), "resource_class_id", MallStore.s(m, "tab"),
                "resource_content", MallStore.s(m, "content"), "resource_type", MallStore.s(m, "type"), "resource_urls", urls,
                "share_total", MallStore.s(m, "share_total"), "is_bind_goods", m.getAsJsonArray("goods").size() > 0 ? "1" : "0",
                "status", "1", "tag_list", tags);
    }

    /** MaterialListEntity (GoodsMaterialEntity for goods): by tab, keyword or goods; paged, an empty page ends. */
    private Map<String, Object> materials(ShopServer.Request r, String tab, String keywords, String goodsSn) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject m : store.materials) {
            if (tab != null && !tab.isEmpty() && !tab.equals(MallStore.s(m, "tab"))) continue;
            if (keywords != null && !(MallStore.s(m, "name") + MallStore.s(m, "content") + m.getAsJsonArray("tags")).contains(keywords)) continue;
            if (goodsSn != null && !m.getAsJsonArray("goods").toString().contains("\"" + goodsSn + "\"")) continue;
            all.add(m);
        }
        List<Object> list = new ArrayList<>();
        for (JsonObject m : goodsSn != null ? all : MallApi.pageOf(all, MallApi.page(r))) list.add(material(m));
        return map("list", list);
    }

    private JsonObject material(String id) {
        for (JsonObject m : store.materials) if (MallStore.s(m, "id").equals(id)) return m;
        return null;
    }

    private ShopServer.Reply materialGoods(ShopServer.Request r) {
        JsonObject m = material(arg(r, "id"));
        if (m == null) return fail(404, "素材不存在");
        List<MallStore.Goods> all = new ArrayList<>();
        for (JsonElement e : m.getAsJsonArray("goods")) all.add(store.goods(e.getAsString()));
        List<Object> list = new ArrayList<>();
        for (MallStore.Goods g : MallApi.pageOf(all, MallApi.page(r))) {
            Map<String, Object> item = api.listGoods(g);
            item.put("discount", "0");
            item.put("tag_name", g.tags.isEmpty() ? null : g.tags.get(0));
            list.add(item);
        }
        return ok(map("page_total", MallApi.pages(all.size()), "total", "" + all.size(), "list", list));
    }

    private ShopServer.Reply checkGoods(ShopServer.Request r) {
        JsonObject m = material(arg(r, "id"));
        if (m == null) return fail(404, "素材不存在");
        JsonArray goods = m.getAsJsonArray("goods");
        MallStore.Goods first = goods.size() > 0 ? store.goods(goods.get(0).getAsString()) : null;
        return ok(map("goods_num", "" + goods.size(), "goods_sn", first == null ? "" : first.sn, "goods_id", first == null ? "" : "" + first.id));
    }

    private ShopServer.Reply share(ShopServer.Request r) {
        JsonObject m = material(arg(r, "id"));
        if (m == null) return fail(404, "素材不存在");
        m.addProperty("share_total", m.get("share_total").getAsInt() + 1);
        return ok(null);
    }

    // ---- orders v2 -----------------------------------------------------------------------------

    /** type "goods": orders with goods whose name or goods_sn holds the keywords; otherwise by order_sn. */
    private ShopServer.Reply orderSearch(ShopServer.Request r, MallStore.User u) {
        String keywords = arg(r, "keywords");
        List<MallStore.Order> found = new ArrayList<>();
        for (int i = store.orders.size() - 1; i >= 0; i--) {
            MallStore.Order o = store.orders.get(i);
            if (o.userId != u.id) continue;
            api.refresh(o);
            boolean in = false;
            if (arg(r, "type").equals("goods")) {
                for (MallStore.OrderLine l : o.lines) {
                    MallStore.Goods g = store.goods(l.goodsId);
                    in |= (g.name + g.sn).contains(keywords);
                }
            } else {
                in = o.sn.contains(keywords);
            }
            if (in) found.add(o);
        }
        return ok(api.orderPage(found, MallApi.page(r)));
    }

    private static double amount(ShopServer.Request r) {
        try {
            return Double.parseDouble(arg(r, "goods_amount"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** OrderFee with the goods priced at goods_amount (the price the buyer's client pays) when given. */
    private ShopServer.Reply orderFee2(ShopServer.Request r, MallStore.User u) {
        List<MallStore.CartLine> lines = api.lines(u, arg(r, "cids"));
        if (lines == null) return fail("购物车中没有该商品");
        Map<String, Object> fees = api.fees(lines, u, MallApi.intArg(r, "shipping_id"), "");
        double goods = amount(r);
        if (goods >= 0) {
            fees.put("total_goods_amount", money(goods));
            fees.put("total_amount", money(goods + Double.parseDouble((String) fees.get("total_tax_fee")) + Double.parseDouble((String) fees.get("shipping_fee"))));
        }
        fees.put("can_use_mom_inn", 0);
        return ok(fees);
    }

    /** CreateOrder2: is_client_buy 1 makes an order the buyer's client pays through share_url (an H5 page). */
    private ShopServer.Reply createOrder2(ShopServer.Request r, MallStore.User u) {
        StringBuilder error = new StringBuilder();
        MallStore.Order o = api.makeOrder(r, u, error);
        if (o == null) return fail(error.toString());
        double goods = amount(r);
        if (goods >= 0) {
            o.goodsAmount = goods;
            o.total = Double.parseDouble(money(o.goodsAmount + o.tax + o.shippingFee - o.discount));
        }
        o.clientBuy = "1".equals(arg(r, "is_client_buy"));
        return ok("下单成功", map("order_sn", o.sn, "share_url", o.clientBuy ? api.url("/h5/order/" + o.sn + ".html") : ""));
    }

    // ---- after-sales ---------------------------------------------------------------------------

    private ShopServer.Reply afterOrderInfo(ShopServer.Request r, MallStore.User u) {
        MallStore.Order o = api.order(u, arg(r, "order_sn"));
        if (o == null) return fail(404, "订单不存在");
        if (!MallApi.canRefund(o)) return fail("该订单不能申请售后");
        List<Object> goods = new ArrayList<>();
        for (MallStore.OrderLine l : o.lines) {
            MallStore.Goods g = store.goods(l.goodsId);
            goods.add(map("goods_name", g.name, "goods_sn", g.sn, "goods_code", g.sn, "number", "" + l.qty, "is_milk", g.category.parent.name.contains("奶粉"),
                    "original_url", api.url(g.image(0)), "thumbnail_url", api.url(g.image(0))));
        }
        return ok(map("goods_list", goods, "order_info", map("created_at", "" + o.createdAt, "order_sn", o.sn, "order_status_name", o.status,
                "pay_name", o.payName, "total_amount", money(o.total), "format_date", MallApi.date(o.createdAt, "yyyy-MM-dd HH:mm:ss"))));
    }

    private ShopServer.Reply createAfterSale(ShopServer.Request r, MallStore.User u) {
        MallStore.Order o = api.order(u, arg(r, "order_sn"));
        if (o == null) return fail(404, "订单不存在");
        if (!MallApi.canRefund(o)) return fail("该订单不能申请售后");
        if (!RET_TYPE.containsKey(arg(r, "ret_type"))) return fail("请选择售后类型");
        if (arg(r, "contacts_name").isEmpty() || arg(r, "mobile").isEmpty()) return fail("请填写联系人和电话");
        JsonArray detail;
        JsonObject attachments;
        try {
            detail = JsonParser.parseString(arg(r, "detail")).getAsJsonArray();
            attachments = arg(r, "attachment_list").isEmpty() ? new JsonObject() : JsonParser.parseString(arg(r, "attachment_list")).getAsJsonObject();
        } catch (RuntimeException e) {
            return fail("参数错误");
        }
        if (detail.size() == 0) return fail("请选择售后商品");
        double sum = 0;
        for (JsonElement e : detail) {
            MallStore.OrderLine line = null;
            for (MallStore.OrderLine l : o.lines) if (store.goods(l.goodsId).sn.equals(MallStore.s(e, "goods_sn"))) line = l;
            int n = e.getAsJsonObject().has("number") ? e.getAsJsonObject().get("number").getAsInt() : 0;
            if (line == null) return fail("订单中没有该商品");
            if (n < 1 || n > line.qty) return fail("售后数量不正确");
            sum += line.price * n;
        }
        MallStore.AfterSale a = new MallStore.AfterSale();
        a.billNo = "R" + o.sn + (++store.nextId);
        a.userId = u.id;
        a.orderSn = o.sn;
        a.retType = arg(r, "ret_type");
        a.contacts = arg(r, "contacts_name");
        a.mobile = arg(r, "mobile");
        a.remark = arg(r, "remark");
        a.createdAt = System.currentTimeMillis() / 1000;
        a.refundSum = Math.min(sum, o.total);
        a.detail = detail;
        a.attachments = attachments;
        store.afterSales.add(a);
        return ok("申请已提交", null);
    }

    private MallStore.AfterSale afterSale(MallStore.User u, String billNo) {
        for (MallStore.AfterSale a : store.afterSales) if (a.userId == u.id && a.billNo.equals(billNo)) return a;
        return null;
    }

    private List<Object> refundDetail(MallStore.AfterSale a) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : a.detail) {
            MallStore.Goods g = store.goods(MallStore.s(e, "goods_sn"));
            list.add(map("binding_goods", "", "goods_code", g.sn, "goods_name", g.name, "refund_num", MallStore.s(e, "number"),
                    "refund_reason", MallStore.s(e, "refund_reason"), "refund_remark", MallStore.s(e, "remark"), "ret_next_bill_no", a.billNo,
                    "thumbnail_url", api.url(g.image(0)), "wh_code", g.warehouse.code, "wrong_num", MallStore.s(e, "number")));
        }
        return list;
    }

    private ShopServer.Reply afterSaleDetail(ShopServer.Request r, MallStore.User u) {
        MallStore.AfterSale a = afterSale(u, arg(r, "id"));
        if (a == null) return fail(404, "售后单不存在");
        MallStore.Order o = api.order(u, a.orderSn);
        Map<String, Object> attachments = new LinkedHashMap<>();
        for (int i = 1; i <= 8; i++) {
            if (!a.attachments.has("attachment" + i)) continue;
            List<Object> photos = new ArrayList<>();
            for (JsonElement key : a.attachments.getAsJsonArray("attachment" + i)) {
                photos.add(map("name", key.getAsString(), "original_url", api.url(key.getAsString()), "thumbnail_url", api.url(key.getAsString()), "type", i));
            }
            attachments.put("attachment" + i, photos);
        }
        String created = MallApi.date(a.createdAt, "yyyy-MM-dd HH:mm:ss");
        return ok(map("attachment_list", attachments,
                "order_info", map("format_order_amount", money(o.total), "format_order_status", o.status,
                        "format_order_time", MallApi.date(o.createdAt, "yyyy-MM-dd HH:mm:ss"), "format_pay_type", o.payName,
                        "order_amount", money(o.total), "order_status", "" + o.status, "order_sub_no", o.sn, "order_time", "" + o.createdAt,
                        "pay_type", o.payName),
                "refund_detail", refundDetail(a),
                "refund_info", map("ali_pay_account", "", "ali_pay_name", "", "bill_no", a.billNo, "bill_status", a.status,
                        "create_time", "" + a.createdAt, "format_bill_status", BILL_STATUS.get(a.status), "format_create_time", created,
                        "format_refund_sum", money(a.refundSum), "format_ret_type", RET_TYPE.get(a.retType),
                        "format_return_goods_freight", "0.00", "refund_remark", a.remark, "reception_remark", "", "refund_sum", money(a.refundSum),
                        "ret_type", a.retType, "return_goods_address", a.retType.equals("2") ? store.returnAddress : "",
                        "return_goods_freight", "0.00", "return_goods_logistics_company", "", "return_goods_logistics_company_name", "",
                        "return_goods_waybill_pic_url", "", "return_goods_waybill", ""),
                "refund_work", map("contacts_name", a.contacts, "remark", a.remark, "ret_next_work_bill_no", a.billNo, "tel", a.mobile)));
    }

    private ShopServer.Reply afterSales(ShopServer.Request r, MallStore.User u) {
        List<MallStore.AfterSale> all = new ArrayList<>();
        for (int i = store.afterSales.size() - 1; i >= 0; i--) if (store.afterSales.get(i).userId == u.id) all.add(store.afterSales.get(i));
        List<Object> list = new ArrayList<>();
        for (MallStore.AfterSale a : MallApi.pageOf(all, MallApi.page(r))) {
            list.add(map("bill_no", a.billNo, "bill_source", "1", "bill_status", a.status, "create_time", "" + a.createdAt,
                    "format_bill_source", "App", "format_bill_status", BILL_STATUS.get(a.status),
                    "format_create_time", MallApi.date(a.createdAt, "yyyy-MM-dd HH:mm:ss"), "format_refund_sum", money(a.refundSum),
                    "return_goods_time", "", "order_sub_no", a.orderSn, "refund_sum", money(a.refundSum), "detail_list", refundDetail(a)));
        }
        return ok(map("content", list, "page_count", MallApi.pages(all.size())));
    }
}
