/*
 * Runs the settlement screen for one cart entry, reached with its cart id in extra_Strings. One
 * test buys goods 7 with a redeemed coupon, switches courier and coupon, and submits, checking the
 * totals on screen and in the created order. The other starts with no address and shows that both
 * the agreement and an address are needed before an order is made. Both tests end when submission
 * finishes the screen and starts PayActivity with the new order number.
 */
package com.valsarex.app.mall.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.valsarex.app.mall.MallTestBase;
import com.valsarex.app.mall.R;
import com.valsarex.app.mall.ui.user.CheckCouponActivity;
import com.valsarex.app.mall.ui.user.WebViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettlementActivityTest extends MallTestBase {

    @Test
    public void checkOutBondedGoodsWithAnotherCourierAndCoupon() throws Exception {
        String token = logIn();
        // A coupon is redeemed first so that it is among those the screen can apply.
        post("/usercoupon/exchange", token, "coupon_code", "SAVE9");
        String cid = post("/carts/add", token, "goods_id", "7", "goods_no", "2", "is_additive", "1", "is_easy", "0")
                .getJSONObject("data").getString("cart_id");
        SettlementActivity s = Robolectric.buildActivity(SettlementActivity.class,
                new Intent().putExtra("extra_Strings", cid)).setup().get();
        // Waiting on the total lets the server reply bind before the fields are read.
        waitUntil(() -> !text(s, R.id.tv_total_price).isEmpty());
        assertEquals("张三   13800000000", text(s, R.id.tv_name));
        assertEquals("满300享9折", text(s, R.id.tv_coupon));
        assertEquals("¥30.40", text(s, R.id.tv_coupon_price));
        assertEquals("¥301.26", text(s, R.id.tv_total_price));
        ListView goods = (ListView) s.findViewById(R.id.lv_goods);
        assertEquals("善存深海鱼油 180粒", ((TextView) goods.getAdapter().getView(0, null, goods).findViewById(R.id.tv_title)).getText().toString());

        // Above the free-shipping amount either courier costs nothing.
        s.findViewById(R.id.layout_express).performClick();
        // The courier choices sit in a dialog held by the activity, and row 1 is the other
        // courier.
        ListView couriers = (ListView) s.dialog.getContentView().findViewById(R.id.listView);
        couriers.getAdapter().getView(1, null, couriers).performClick();
        settle();
        assertEquals("中通快递", text(s, R.id.shipping_name));

        // The coupon picker answers with the coupon's name and id.
        s.findViewById(R.id.llayout_select_coupon).performClick();
        // The coupon picker is started for a result with the cart id in extra_id.
        Intent pick = shadowOf(s).getNextStartedActivityForResult().intent;
        assertEquals(CheckCouponActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(cid, pick.getStringExtra("extra_id"));
        // The first coupon the server offers for this cart is fetched directly and returned as if
        // the picker had chosen it.
        JSONObject new20 = post("/usercoupon/checkout", token, "cart_id", cid, "platform", "4").getJSONObject("data").getJSONArray("list").getJSONObject(0);
        shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("extra_String", new20.getString("coupon_name")).putExtra("extra_id", new20.getString("coupon_id")));
        settle();
        assertEquals("新人满100减20", text(s, R.id.tv_coupon));
        // Replacing the 30.40 discount with a 20 one raises the total by exactly 10.40, from
        // 301.26 to 311.66.
        assertEquals("¥311.66", text(s, R.id.tv_total_price));

        // The agreement opens in the web view.
        Spanned protocol = (Spanned) ((TextView) s.findViewById(R.id.tv_protocol)).getText();
        // The agreement link is a ClickableSpan inside the text, so it is invoked directly rather
        // than by tapping the view.
        protocol.getSpans(0, protocol.length(), ClickableSpan.class)[0].onClick(s.findViewById(R.id.tv_protocol));
        assertEquals(WebViewActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

        s.findViewById(R.id.checkbox).performClick();
        s.findViewById(R.id.tv_submit).performClick();
        // Submission asks for confirmation in a dialog held by the activity, and its submit button
        // places the order.
        s.tipConfirmDialog.findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> s.isFinishing());
        Intent pay = shadowOf(s).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The new order number arrives in extra_id of the PayActivity intent.
        JSONObject order = post("/order/details/" + pay.getStringExtra("extra_id"), token).getJSONObject("data");
        assertEquals("311.66", order.getJSONObject("order").getString("total_amount"));
        assertEquals(new20.getString("coupon_id"), order.getJSONObject("order").getString("discount_id"));
        // The screen also reports RESULT_OK to whatever opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
    }

    @Test
    public void withoutAnAddressTheAgreementAndAPickedAddressComeFirst() throws Exception {
        String token = logIn();
        // The user's only address is removed so the screen opens with none.
        String old = post("/users/address", token).getJSONObject("data").getJSONArray("list_data").getJSONObject(0).getString("id");
        post("/users/address/delete", token, "id", old);
        String cid = post("/carts/add", token, "goods_id", "3", "goods_no", "1", "is_additive", "1", "is_easy", "0")
                .getJSONObject("data").getString("cart_id");
        SettlementActivity s = Robolectric.buildActivity(SettlementActivity.class,
                new Intent().putExtra("extra_Strings", cid)).setup().get();
        waitUntil(() -> !text(s, R.id.tv_total_price).isEmpty());
        assertEquals("请选择收货地址", text(s, R.id.tv_name));

        s.findViewById(R.id.tv_submit).performClick();
        // With the agreement unticked, submit only shows a toast.
        assertEquals("请同意并接受协议", ShadowToast.getTextOfLatestToast());
        s.findViewById(R.id.checkbox).performClick();
        settle();
        s.findViewById(R.id.tv_submit).performClick();
        settle();
        // With the agreement ticked but no address, submit still makes no order and the screen
        // stays open.
        assertEquals(false, s.isFinishing());

        // An address added meanwhile is picked from the address list.
        post("/users/address/edit", token, "mobile", "13900000000", "nric_no", "330108199001011234", "province_id", "6",
                "city_id", "7", "district_id", "8", "is_default", "1", "nric_img_face", "", "nric_img_back", "",
                "real_name", "李四", "address", "文三路100号", "id", "0");
        // Choosing an address opens the address manager in picker mode, marked by extra_Integer 1.
        s.findViewById(R.id.layout_address).performClick();
        Intent pick = shadowOf(s).getNextStartedActivityForResult().intent;
        assertEquals(1, pick.getIntExtra("extra_Integer", 0));
        AddressManagerActivity picker = Robolectric.buildActivity(AddressManagerActivity.class, pick).setup().get();
        ListView addresses = (ListView) picker.findViewById(R.id.lv_address);
        waitUntil(() -> addresses.getAdapter().getCount() == 1);
        addresses.performItemClick(null, 0, 0);
        // The picker's result is passed back by hand, the way the system would return it.
        shadowOf(s).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The picked address shows the phone masked, unlike the full number shown for the address
        // the screen loaded itself.
        assertEquals("李四   139*****000", text(s, R.id.tv_name));
        // settle lets the posted tap reset run, so the next submit is taken.
        settle();
        s.findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> s.isFinishing());
        String sn = shadowOf(s).getNextStartedActivity().getStringExtra("extra_id");
        // The order is made out to the consignee picked from the list.
        assertEquals("李四", post("/order/details/" + sn, token).getJSONObject("data").getJSONObject("order").getString("consignee"));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
