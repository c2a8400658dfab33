/*
 * Exercises the pay screen for an unpaid order across its payment channels. Each test places a
 * fresh order with order() and opens PayActivity on its number with open(), which waits for the
 * method list. It then either pays with the balance or switches channel with choose(). Outcomes
 * are read from the activities started, from the static WeChat flag, and from the order status the
 * server reports afterwards: 待收货 once paid and 待付款 while unpaid.
 */
package com.valsarex.app.mall.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valsarex.app.mall.MallTestBase;
import com.valsarex.app.mall.R;
import com.valsarex.app.mall.ui.main.MainActivity;
import com.valsarex.app.mall.ui.user.OrderDetailActivity;
import com.valsarex.app.mall.ui.user.WebViewActivity;
import com.valsarex.app.mall.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest extends MallTestBase {

    @Test
    public void payWithTheBalanceAfterThePassword() throws Exception {
        String token = logIn();
        String sn = order(token);
        PayActivity pay = open(sn).get();
        assertEquals(sn, ((TextView) pay.findViewById(R.id.tv_orderSn)).getText().toString());
        // Row 0 shows the selected method, and the balance is selected when the screen opens.
        assertEquals("余额支付", method(pay, 0));

        pay.findViewById(R.id.btn_pay).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The password field has no known id here, so it is found by walking the dialog's view
        // tree.
        EditText password = findEdit((ViewGroup) dialog.getWindow().getDecorView());
        password.setText("123456");
        // In this dialog the negative button is the one that submits the password.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(pay::isFinishing);
        Intent success = shadowOf(pay).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("待收货", post("/order/details/" + sn, token).getJSONObject("data").getJSONObject("order").getString("order_status_name"));

        // The success screen opens the order or goes home.
        PaySuccessActivity done = Robolectric.buildActivity(PaySuccessActivity.class, success).setup().get();
        done.findViewById(R.id.tv_look_order).performClick();
        Intent detail = shadowOf(done).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(sn, detail.getStringExtra("extra_id"));
        // The screen is built again from the same intent, so the home button is tested on an
        // untouched screen.
        done = Robolectric.buildActivity(PaySuccessActivity.class, success).setup().get();
        done.findViewById(R.id.tv_go_home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        settle(); // ButterKnife takes taps again (in later tests too) once its posted reset has run
    }

    @Test
    public void aWrongPasswordPaysNothing() throws Exception {
        String token = logIn();
        String sn = order(token);
        PayActivity pay = open(sn).get();
        pay.findViewById(R.id.btn_pay).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findEdit((ViewGroup) dialog.getWindow().getDecorView()).setText("000000");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Nothing is awaited here, so settle runs the pending work before the check that the
        // screen stayed open.
        settle();
        assertFalse(pay.isFinishing());
        assertEquals("待付款", post("/order/details/" + sn, token).getJSONObject("data").getJSONObject("order").getString("order_status_name"));
    }

    /** Every other channel is billing: each answers unpaid and the order stays unpaid. */
    @Test
    public void theOtherChannelsAnswerUnpaid() throws Exception {
        String token = logIn();
        String sn = order(token);

        // Alipay's SDK answers at once without a paid status: the failure screen, which pays again.
        PayActivity pay = choose(open(sn).get(), "支付宝");
        pay.findViewById(R.id.btn_pay).performClick();
        // The failure route finishes the pay screen before PayFailActivity opens.
        waitUntil(pay::isFinishing);
        Intent fail = shadowOf(pay).getNextStartedActivity();
        assertEquals(PayFailActivity.class.getName(), fail.getComponent().getClassName());
        PayFailActivity failed = Robolectric.buildActivity(PayFailActivity.class, fail).setup().get();
        // Paying again reopens PayActivity for the same order number.
        failed.findViewById(R.id.tv_repay).performClick();
        Intent again = shadowOf(failed).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(sn, again.getStringExtra("extra_id"));

        // WeChat answers to its entry activity; a cancelled pay leaves the pay screen as it was.
        ActivityController<PayActivity> wx = open(sn);
        choose(wx.get(), "微信支付").findViewById(R.id.btn_pay).performClick();
        // Pausing mirrors leaving for WeChat, so the resume below runs the screen's return
        // handling.
        wx.pause();
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(resp);
        // A cancel leaves the static flag false, and after the resume no success or failure screen
        // is started.
        assertFalse(PayActivity.WX_PAY_IS_SUCCESS);
        wx.resume();
        settle();
        assertNull(shadowOf(wx.get()).getNextStartedActivity());

        // The H5 payment comes back without RESULT_OK: nothing happens.
        pay = choose(open(sn).get(), "网银支付");
        pay.findViewById(R.id.btn_pay).performClick();
        // This channel opens a web view for a result instead of calling an SDK.
        Intent h5 = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertEquals(WebViewActivity.class.getName(), h5.getComponent().getClassName());
        // RESULT_CANCELED leaves the pay screen open.
        shadowOf(pay).receiveResult(h5, Activity.RESULT_CANCELED, null);
        assertFalse(pay.isFinishing());

        // Allinpay's stand-in answers unpaid under request 1356.
        pay = choose(open(sn).get(), "快捷支付");
        pay.findViewById(R.id.btn_pay).performClick();
        Intent allin = shadowOf(pay).getNextStartedActivityForResult().intent;
        // The activity this channel starts is built by reflection from the intent's class name.
        // Whatever result it sets is then handed back to the pay screen.
        Activity standIn = Robolectric.buildActivity(Class.forName(allin.getComponent().getClassName()).asSubclass(Activity.class), allin).setup().get();
        shadowOf(pay).receiveResult(allin, shadowOf(standIn).getResultCode(), shadowOf(standIn).getResultIntent());
        assertEquals(PayFailActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertEquals("待付款", post("/order/details/" + sn, token).getJSONObject("data").getJSONObject("order").getString("order_status_name"));
    }

    /** An order of one goods to the default address, as checkout makes it. */
    private String order(String token) throws Exception {
        // One unit of goods 4 is added to the cart, and the returned cart id is what the order is
        // created from.
        String cid = post("/carts/add", token, "goods_id", "4", "goods_no", "1", "is_additive", "1", "is_easy", "0")
                .getJSONObject("data").getString("cart_id");
        // The order uses the first address in the user's list.
        String address = post("/users/address", token).getJSONObject("data").getJSONArray("list_data").getJSONObject(0).getString("id");
        return post("/order/create", token, "cart_id", cid, "shipping_id", "1", "address_id", address, "platform", "4",
                "coupon_id", "0", "referer", "Android", "remarks", "").getJSONObject("data").getString("order_sn");
    }

    private ActivityController<PayActivity> open(String sn) throws Exception {
        // The order number travels in extra_id, and setup runs the full create, start and resume
        // sequence.
        ActivityController<PayActivity> c = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("extra_id", sn)).setup();
        ListView list = (ListView) c.get().findViewById(R.id.listView);
        // The methods come from the server, so the test waits until at least one row exists.
        waitUntil(() -> list.getAdapter().getCount() > 0);
        return c;
    }

    /** Opens the other methods and taps the one with this name. */
    private PayActivity choose(PayActivity pay, String name) {
        ListView list = (ListView) pay.findViewById(R.id.listView);
        // Row 1 expands the other methods. The loop then searches from row 2 and taps every row
        // whose label matches.
        list.getAdapter().getView(1, null, list).performClick();
        for (int i = 2; i < list.getAdapter().getCount(); i++) {
            if (method(pay, i).equals(name)) list.performItemClick(null, i, i);
        }
        // A successful choice moves the chosen method into row 0.
        assertEquals(name, method(pay, 0));
        return pay;
    }

    private static String method(PayActivity pay, int row) {
        ListView list = (ListView) pay.findViewById(R.id.listView);
        // Rows are built fresh from the adapter, so this reads the label the adapter binds for
        // that position.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_paymethod)).getText().toString();
    }

    private static EditText findEdit(ViewGroup group) {
        // The search is depth-first in child order: the first EditText found is returned, or null
        // if the tree has none.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof EditText) return (EditText) group.getChildAt(i);
            if (group.getChildAt(i) instanceof ViewGroup) {
                EditText e = findEdit((ViewGroup) group.getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}
