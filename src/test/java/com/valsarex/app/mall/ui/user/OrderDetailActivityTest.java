/*
 * Takes single orders through the detail screen against the test server: an unpaid order opened
 * from the order list, a shipped order with its parcel tracking and receipt confirmation, an
 * unknown tracking number, and a review with a photo. Orders are created, paid and confirmed
 * through direct server calls, so each test opens the screen in the state it needs. Each test then
 * compares what the screen shows with the server's own answer for the same order. Screens started
 * for a result are built from the recorded intent, and their results are handed back through
 * receiveResult so the detail screen can react.
 */
package com.valsarex.app.mall.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.ui.goods.GoodsDetailActivity;
import com.valsarex.app.mall.ui.shop.PayActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** One order from the order list: its actions, its parcel, its reviews. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest extends UserScreensBase {

    @Test
    public void anUnpaidOrderFromTheListPaysOrCancels() throws Exception {
        String token = logIn();
        String sn = order(token, 3);
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class, new Intent().putExtra("extra_Integer", 1)).setup().get();
        // orderList reaches the list in pager tab 1, the same tab that extra_Integer selects.
        RecyclerView list = UserListsTest.orderList(orders, 1);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        tap(row(list, 0));
        IntentForResult start = shadowOf(orders).getNextStartedActivityForResult();
        assertEquals(sn, start.intent.getStringExtra("extra_id"));
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, start.intent).setup().get();
        // Status text appears only after the order has loaded. An unpaid order hides btn_submit.
        waitUntil(() -> "等待付款".equals(text(detail, R.id.tv_status)));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_submit).getVisibility());
        // Two readings are accepted for the remaining pay time because a minute boundary can pass
        // between creating the order and rendering it.
        assertTrue(text(detail, R.id.tv_pay_time).matches("1小时59分钟|2小时0分钟"));

        tap(detail, R.id.btn_pay);
        Intent pay = started(detail);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(sn, pay.getStringExtra("extra_id"));

        // Cancelling finishes the screen with RESULT_OK. The server must then report the order as
        // cancelled.
        tap(detail, R.id.btn_cancle);
        waitUntil(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals("已取消", detail(token, sn).getJSONObject("order").getString("order_status_name"));
    }

    @Test
    public void aShippedOrderShowsItsParcelAndIsConfirmedThenBoughtAgain() throws Exception {
        String token = logIn();
        String sn = order(token, 4);
        pay(token, sn);
        OrderDetailActivity detail = open(sn);
        // A paid order shows the logistics panel and btn_submit once its parcel data has loaded.
        waitUntil(() -> detail.findViewById(R.id.layout_logistics).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_submit).getVisibility());
        String tracking = detail(token, sn).getJSONArray("order_logistics").getJSONObject(0).getString("tracking_no");
        // Entry 0 of the server's track array is the one the panel's title must show. The list on
        // the parcel screen is checked against the same entry.
        JSONObject last = post("/order/express", token, "order_sn", sn, "tracking_no", tracking).getJSONObject("data")
                .getJSONArray("track").getJSONObject(0);
        assertEquals(last.getString("text"), text(detail, R.id.tv_logistics_title));

        tap(detail, R.id.layout_logistics);
        // The parcel screen is built from the intent recorded by tapping the panel. It must show
        // the tracking number taken from the order's first logistics record.
        LogisticsDetailActivity parcel = Robolectric.buildActivity(LogisticsDetailActivity.class, started(detail)).setup().get();
        ListView track = (ListView) parcel.findViewById(R.id.listView);
        waitUntil(() -> track.getAdapter() != null);
        assertEquals(tracking, text(parcel, R.id.tv_logistics_no));
        assertEquals(last.getString("text"), text(track.getAdapter().getView(0, null, track), R.id.tv_message));

        tap(detail, R.id.btn_submit);
        waitUntil(detail::isFinishing);
        // A detail screen opened fresh after confirming shows buy-again. That button starts
        // GoodsDetailActivity with the first goods' goods_sn.
        OrderDetailActivity done = open(sn);
        waitUntil(() -> done.findViewById(R.id.btn_resetBuy).getVisibility() == View.VISIBLE);
        tap(done, R.id.btn_resetBuy);
        Intent goods = started(done);
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(detail(token, sn).getJSONArray("new_goods_data").getJSONObject(0).getString("goods_sn"),
                goods.getStringExtra("extra_String"));
    }

    @Test
    public void aParcelWithAnUnknownTrackingNumberShowsTheServersMessage() throws Exception {
        String token = logIn();
        String sn = order(token, 4);
        Robolectric.buildActivity(LogisticsDetailActivity.class,
                new Intent().putExtra("extra_id", sn).putExtra("extra_String", "SF000")).setup();
        // SF000 is a tracking number the server does not know, so the parcel screen only shows the
        // server's no-information toast.
        waitToast("暂无物流信息");
    }

    @Test
    public void aReviewWithAPhotoIsSentThenShownAsWritten() throws Exception {
        String token = logIn();
        String sn = order(token, 6);
        pay(token, sn);
        // Confirming the order on the server before opening the screen puts its goods row in the
        // state that offers a review.
        post("/order/confirm", token, "order_sn", sn);
        OrderDetailActivity detail = open(sn);
        ListView goods = (ListView) detail.findViewById(R.id.listView);
        waitUntil(() -> goods.getAdapter() != null);
        View row = goods.getAdapter().getView(0, null, goods);
        assertEquals("我要点评", text(row, R.id.tv_comment));
        tap(row, R.id.tv_comment);
        IntentForResult start = shadowOf(detail).getNextStartedActivityForResult();
        MyCommentActivity comment = Robolectric.buildActivity(MyCommentActivity.class, start.intent).setup().get();

        GridView images = (GridView) comment.findViewById(R.id.gridView_imgs);
        // Cell 0 of the image grid opens the photo dialog, and button1 starts the camera for a
        // result. takePhoto writes the file behind the requested output URI before RESULT_OK is
        // delivered, so the grid then holds two cells.
        tap(images.getAdapter().getView(0, null, images));
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        IntentForResult camera = shadowOf(comment).getNextStartedActivityForResult();
        UserInfoActivityTest.takePhoto(comment, (Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(comment).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitUntil(() -> images.getAdapter().getCount() == 2);

        type(comment, R.id.edt_message, "宝宝很爱吃");
        tap(comment, R.id.tv_title_bar_right);
        waitUntil(comment::isFinishing);
        // The review screen's result intent goes back to the detail screen, which changes the
        // row's action label from writing a review to viewing it.
        shadowOf(detail).receiveResult(start.intent, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
        assertEquals("查看点评", text(goods.getAdapter().getView(0, null, goods), R.id.tv_comment));

        tap(goods.getAdapter().getView(0, null, goods), R.id.tv_comment);
        // The relabelled action opens the written review. It shows the sent text and exactly one
        // image.
        MyCommentActivity shown = Robolectric.buildActivity(MyCommentActivity.class, started(detail)).setup().get();
        GridView shownImages = (GridView) shown.findViewById(R.id.gridView_imgs);
        waitUntil(() -> "宝宝很爱吃".equals(text(shown, R.id.tv_content)));
        assertEquals(1, shownImages.getAdapter().getCount());
        // The server's stored review must hold an attachment whose original URL contains /upload/,
        // which shows the photo really was uploaded.
        assertTrue(post("/order/comment", token, "order_sn", sn, "goods_sn",
                detail(token, sn).getJSONArray("new_goods_data").getJSONObject(0).getString("goods_sn"))
                .getJSONObject("data").getJSONArray("attach").getJSONObject(0).getString("original").contains("/upload/"));
    }

    /**
     * Opens the detail screen for the order number passed in extra_id.
     */
    private OrderDetailActivity open(String sn) {
        return Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("extra_id", sn)).setup().get();
    }

    /**
     * Returns the data object of the server's order details, which holds order, order_logistics
     * and new_goods_data.
     */
    private JSONObject detail(String token, String sn) throws Exception {
        return post("/order/details/" + sn, token).getJSONObject("data");
    }
}
