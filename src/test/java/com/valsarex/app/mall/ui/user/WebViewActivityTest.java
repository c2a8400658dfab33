/*
 * Robolectric tests of WebViewActivity and the customer-service screens, reached through the mine
 * tab of MainActivity or built straight from a hand-made intent. Each step builds the next screen
 * from the intent the last one started. started() pops that intent from the shadow, so each call
 * consumes one. The tests then tap views and read titles, the URL handed to the WebView, the last
 * OnekeyShare shown, or the result and dial intents. The payment test places an order through
 * order(), reads the cashier's payment list, and drives the WebView's client by hand.
 */
package com.valsarex.app.mall.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.ui.main.MainActivity;
import com.valsarex.app.mall.ui.shop.PayActivity;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** In-app web pages (with share and H5 payment) and customer service. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest extends UserScreensBase {

    @Test
    public void aPageShowsItsTitleAndUrlAndSharesWhenAsked() throws Exception {
        logIn();
        MainActivity main = openMine();
        tap(mine(main), R.id.tv_goods);
        // The tap on tv_goods started an intent; building the activity from it checks what the
        // mine tab actually passes.
        WebViewActivity trace = Robolectric.buildActivity(WebViewActivity.class, started(main)).setup().get();
        assertEquals("商品溯源", text(trace, R.id.tv_title_bar));
        // The shadow records the URL given to loadUrl, so this checks what was requested.
        assertEquals("http://www.mall.example/wms", shadowOf((WebView) trace.findViewById(R.id.webView)).getLastLoadedUrl());
        // Empty here, while the second page below, built with extra_boolean true, has a right-hand
        // entry that the test taps to share.
        assertEquals("", text(trace, R.id.tv_title_bar_right));

        String article = server.address() + "/h5/article/109.html";
        // extra_id carries the page URL and extra_String the title; content and imgUrl are share
        // fields, of which only content is asserted.
        WebViewActivity shared = Robolectric.buildActivity(WebViewActivity.class, new Intent()
                .putExtra("extra_id", article).putExtra("extra_String", "育儿专栏").putExtra("extra_boolean", true)
                .putExtra("content", "新手必读").putExtra("imgUrl", server.address() + "/img/a.png")).setup().get();
        tap(shared, R.id.tv_title_bar_right);
        // The share link is the page URL from extra_id, the title is extra_String and the text is
        // content.
        assertEquals(article, OnekeyShare.lastShown.url);
        assertEquals("育儿专栏", OnekeyShare.lastShown.title);
        assertEquals("新手必读", OnekeyShare.lastShown.text);
    }

    @Test
    public void anH5PaymentReturnsOkOnlyFromItsSuccessPage() throws Exception {
        String token = logIn();
        // order(token, 3) places an order of goods 3 and returns its sn. The cashier then lists
        // the payment methods for that order.
        JSONArray payments = post("/pay/cashier", token, "sn", order(token, 3)).getJSONObject("data").getJSONArray("payments");
        String url = null;
        // If several payments have the AllinQpay alias, the last one's URL is kept.
        for (int i = 0; i < payments.length(); i++) {
            if ("AllinQpay".equals(payments.getJSONObject(i).getString("alias"))) {
                url = payments.getJSONObject(i).getJSONObject("extra").getString("url");
            }
        }
        Intent intent = new Intent().putExtra("extra_String", "支付").putExtra("extra_id", url);
        WebViewActivity pay = Robolectric.buildActivity(WebViewActivity.class, intent).create().get();
        // Marks PayActivity as the caller, as if the page had been opened for a result.
        shadowOf(pay).setCallingActivity(new ComponentName(pay, PayActivity.class));
        WebView web = (WebView) pay.findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // The gateway stand-in answers unpaid: its page leaves the screen open.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertFalse(pay.isFinishing());
        // A gateway that took the money would go on to its success page (only a test can make it do so).
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://pay.gateway.example/pay/success.html");
        // Only a finished page with the success URL closes the screen.
        assertTrue(pay.isFinishing());
        // The success page returns RESULT_OK to the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
    }

    @Test
    public void customerServiceAndTheHotlineDialThroughTheDialer() throws Exception {
        MainActivity main = openMine();
        tap(mine(main), R.id.tv_service);
        OnLineServiceActivity service = Robolectric.buildActivity(OnLineServiceActivity.class, started(main)).setup().get();
        tap(service, R.id.tv_tel);
        Intent dial = started(service);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only fills in the dialer, so no call is placed and no call permission is
        // needed.
        assertEquals("tel:4000000000", dial.getDataString());

        // On the mine tab the hotline first asks in an AlertDialog; only its positive button
        // dials.
        tap(mine(main), R.id.tv_tel);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // started(main) already consumed the service screen's intent, so this reads the dial
        // intent the dialog started.
        assertEquals("tel:4000000000", started(main).getDataString());

        // Built with no intent; its service link must still open OnLineServiceActivity.
        FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        tap(find, R.id.tv_service);
        assertEquals(OnLineServiceActivity.class.getName(), started(find).getComponent().getClassName());
    }
}
