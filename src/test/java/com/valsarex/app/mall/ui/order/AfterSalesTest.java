/*
 * Files two after-sales requests against a paid order and reads them back from the server. One is
 * a refund with a reason, a description and a camera photo; it passes through picker, compression
 * and upload, then shows in AfterSalesDetailActivity. The other checks that the return type filed
 * matches the label on the chosen radio button. The first test also filters LogisticsActivity's
 * courier list and checks the result it hands back. photo makes the picked image, and get
 * downloads the uploaded bytes to check their size.
 */
package com.valsarex.app.mall.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.ui.material.MaterialLibraryTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class AfterSalesTest extends PaidOrders {

    /** A photo of the device's camera roll: a noisy JPEG well over Luban's 100 KB. */
    static File photo() throws Exception {
        // 1600 × 1200 with one pixel in every 4 × 4 block set from Random(1), which gives 120,000
        // noisy pixels. The seed makes the file the same on every run, and the noise keeps the
        // JPEG large at quality 100.
        Bitmap bitmap = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int y = 0; y < 1200; y += 4) for (int x = 0; x < 1600; x += 4) bitmap.setPixel(x, y, random.nextInt());
        // The same file is overwritten on each call.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "camera.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    @Test
    public void asksForARefundWithAPhotoThenShowsItAndPicksACourier() throws Exception {
        String token = logIn();
        String sn = paidOrder(token, "8");
        // Granted up front so the photo picker opens without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // as the v2 order detail sends it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AfterSalesCreateActivity.class).putExtra("extra_id", sn);
        AfterSalesCreateActivity create = Robolectric.buildActivity(AfterSalesCreateActivity.class, intent).setup().get();
        RecyclerView goods = create.findViewById(R.id.recyclerView);
        waitUntil(() -> goods.getAdapter().getItemCount() == 1);
        assertEquals("订单号: " + sn, ((TextView) create.findViewById(R.id.tv_orderSn)).getText().toString());

        MaterialLibraryTest.row(goods, 0).findViewById(R.id.tv_add).performClick();
        MaterialLibraryTest.row(goods, 0).findViewById(R.id.tv_cause).performClick();
        // Reason item 5 asks for photos, so photo section 1 becomes visible.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 5, 5); // 其他
        ((EditText) MaterialLibraryTest.row(goods, 0).findViewById(R.id.edit_desc)).setText("瓶盖破了");
        assertEquals(View.VISIBLE, create.findViewById(R.id.layout_photo1).getVisibility());

        RecyclerView photos = create.findViewById(R.id.recyclerView_photo1);
        // Tapping item 1 of the photo grid starts an ACTION_CHOOSER for a result; the photo's file
        // Uri is handed back as the result data.
        MaterialLibraryTest.row(photos, 1).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        File shot = photo();
        shadowOf(create).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        // The grid reaches three items once the picked photo is added.
        waitUntil(() -> photos.getAdapter().getItemCount() == 3);

        ((RadioButton) create.findViewById(R.id.radio_1)).setChecked(true);
        ((EditText) create.findViewById(R.id.edit_name)).setText("张三");
        ((EditText) create.findViewById(R.id.edit_phone)).setText("13800000000");
        ((EditText) create.findViewById(R.id.edit_note)).setText("请退款");
        create.findViewById(R.id.tv_confirm).performClick();
        // After a successful submit, the activity finishes with RESULT_OK.
        waitUntil(create::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());

        // The first bill on page 1 is the request just filed, and its bill_no gives the stored
        // detail.
        JSONObject bill = get("/after-sales?page=1", token).getJSONObject("data").getJSONArray("content").getJSONObject(0);
        JSONObject stored = get("/after-sales/detail?id=" + bill.getString("bill_no"), token).getJSONObject("data");
        assertEquals("瓶盖破了", stored.getJSONArray("refund_detail").getJSONObject(0).getString("refund_remark"));
        String upload = stored.getJSONObject("attachment_list").getJSONArray("attachment1").getJSONObject(0).getString("original_url");
        byte[] sent = get(upload);
        // The uploaded file is smaller than the source photo, so it was compressed before upload.
        assertTrue(sent.length > 0 && sent.length < shot.length());

        intent = new Intent(RuntimeEnvironment.getApplication(), AfterSalesDetailActivity.class).putExtra("extra_id", bill.getString("bill_no"));
        AfterSalesDetailActivity detail = Robolectric.buildActivity(AfterSalesDetailActivity.class, intent).setup().get();
        TextView type = detail.findViewById(R.id.tv_afterStatus);
        // The detail loads asynchronously; the type text is awaited before the photo count is
        // read.
        waitUntil(() -> "仅退款".equals(type.getText().toString()));
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.recyclerView_photo1)).getAdapter().getItemCount());

        Activity courier = Robolectric.buildActivity(LogisticsActivity.class).setup().get();
        ListView companies = courier.findViewById(R.id.listView);
        // Three couriers load, and typing in the box filters them to one.
        waitUntil(() -> companies.getAdapter().getCount() == 3);
        ((EditText) courier.findViewById(R.id.edit_name)).setText("中通");
        waitUntil(() -> companies.getAdapter().getCount() == 1);
        // Tapping the remaining row sets the result extras to the courier's code and name.
        companies.getAdapter().getView(0, null, companies).performClick();
        assertEquals("ZTO", shadowOf(courier).getResultIntent().getStringExtra("extra_id"));
        assertEquals("中通快递", shadowOf(courier).getResultIntent().getStringExtra("extra_String"));
    }

    @Test
    public void theTypeOnTheChosenButtonIsTheTypeFiled() throws Exception {
        String token = logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AfterSalesCreateActivity.class).putExtra("extra_id", paidOrder(token, "8"));
        AfterSalesCreateActivity create = Robolectric.buildActivity(AfterSalesCreateActivity.class, intent).setup().get();
        RecyclerView goods = create.findViewById(R.id.recyclerView);
        waitUntil(() -> goods.getAdapter().getItemCount() == 1);
        MaterialLibraryTest.row(goods, 0).findViewById(R.id.tv_add).performClick();
        MaterialLibraryTest.row(goods, 0).findViewById(R.id.tv_cause).performClick();
        // Reason item 0 needs no photos, so only the type and contact are left to fill.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0); // 客户要求取消: no photos
        RadioGroup types = create.findViewById(R.id.radioGroup);
        for (int i = 0; i < types.getChildCount(); i++) {
            RadioButton button = (RadioButton) types.getChildAt(i);
            if ("退货退款".equals(button.getText().toString())) button.setChecked(true);
        }
        ((EditText) create.findViewById(R.id.edit_name)).setText("张三");
        ((EditText) create.findViewById(R.id.edit_phone)).setText("13800000000");
        ((EditText) create.findViewById(R.id.edit_note)).setText("不要了");
        create.findViewById(R.id.tv_confirm).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // the return's warning
        waitUntil(create::isFinishing);
        JSONObject bill = get("/after-sales?page=1", token).getJSONObject("data").getJSONArray("content").getJSONObject(0);
        JSONObject stored = get("/after-sales/detail?id=" + bill.getString("bill_no"), token).getJSONObject("data");
        assertEquals("2", stored.getJSONObject("refund_info").getString("ret_type"));
    }

    /** The bytes the server stand-in serves at url. */
    static byte[] get(String url) throws Exception {
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            return response.body().bytes();
        }
    }
}
