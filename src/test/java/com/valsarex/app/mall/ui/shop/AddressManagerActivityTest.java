/*
 * Drives the address book end to end with the local server. It covers listing, adding through the
 * editor with a region picker and an ID photo, setting a default, deleting, returning an address
 * when opened as a picker, and the editor's form checks. Each test logs in first, after which the
 * list holds one address. Every screen is built from the intent the previous one started, and
 * results are handed back with receiveResult.
 */
package com.valsarex.app.mall.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.valsarex.app.mall.MallTestBase;
import com.valsarex.app.mall.R;
import com.valsarex.app.mall.entity.user.AddressListEntity;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressManagerActivityTest extends MallTestBase {

    @Test
    public void addAnAddressWithRegionAndIdPhotosMakeItDefaultAndDeleteTheOld() throws Exception {
        String token = logIn();
        AddressManagerActivity manager = Robolectric.buildActivity(AddressManagerActivity.class).setup().get();
        ListView list = (ListView) manager.findViewById(R.id.lv_address);
        // The list fills from a network reply, so the test waits instead of asserting at once.
        waitUntil(() -> list.getAdapter().getCount() == 1);

        click(manager, R.id.btn_address_add);
        // The intent is kept because receiveResult needs it later to route the editor's result
        // back to this request.
        Intent add = shadowOf(manager).getNextStartedActivityForResult().intent;
        AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class, add).setup().get();
        type(edit, R.id.edit_name, "李四");
        type(edit, R.id.edit_phone, "13900000000");
        click(edit, R.id.tv_address);
        // The same dialog serves every level: each pick replaces its list with the next level, so
        // province, city and district are taken in turn and shown joined by spaces.
        AlertDialog regions = (AlertDialog) ShadowDialog.getLatestDialog();
        pick(regions, "浙江省");
        pick(regions, "杭州市");
        pick(regions, "滨江区");
        assertEquals("浙江省 杭州市 滨江区", ((TextView) edit.findViewById(R.id.tv_address)).getText().toString());
        // A pick left after its province keeps the region chosen before.
        click(edit, R.id.tv_address);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        pick(again, "福建省");
        // Dismissing after only a province keeps the earlier choice, so the stored ids asserted
        // below are still 6, 7 and 9.
        again.dismiss();
        type(edit, R.id.edit_address, "江南大道100号");
        type(edit, R.id.edit_id, "330108199001011234");

        // The front photo from the gallery, uploaded at once.
        click(edit, R.id.iv_upload);
        // button2 is the dialog's negative button, and here it chooses the gallery, as the
        // ACTION_PICK check shows.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        Intent gallery = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File photo = new File(edit.getCacheDir(), "id.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 200 by 150 PNG is written so the editor gets decodable image data to upload.
            Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // nricImgFace is filled when the upload answers, and a later assert compares it with what
        // the server saved.
        waitUntil(() -> !edit.nricImgFace.isEmpty());

        click(edit, R.id.btn_submit);
        waitUntil(edit::isFinishing);
        // The editor's own result code is passed back, so the manager reloads as it would after a
        // real finish and ends with two entries.
        shadowOf(manager).receiveResult(add, shadowOf(edit).getResultCode(), null);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        // Index 1 is the new address, because the server keeps the original one first.
        JSONObject added = addresses(token).getJSONObject(1);
        assertEquals("李四", added.getString("real_name"));
        assertEquals(6, added.getInt("province_id"));
        assertEquals(7, added.getInt("city_id"));
        assertEquals(9, added.getInt("district_id"));
        assertEquals(edit.nricImgFace, added.getString("nric_img_face"));

        // The new one becomes the default and moves up; the old one goes after a confirmation.
        list.getAdapter().getView(1, null, list).findViewById(R.id.checkbox).performClick();
        waitUntil(() -> ((AddressListEntity.ListDataBean) list.getAdapter().getItem(0)).real_name.equals("李四"));
        assertEquals(1, addresses(token).getJSONObject(1).getInt("is_default"));
        // After the reorder, row 1 is the original address, so this tap deletes the old one.
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("亲，确定删除此地址吗？", ((TextView) confirm.findViewById(R.id.tv_message)).getText().toString());
        confirm.findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, addresses(token).length());
    }

    @Test
    public void asAPickerFromCheckoutATapReturnsTheAddress() throws Exception {
        logIn();
        Intent picker = new Intent().putExtra("extra_Integer", 1);
        AddressManagerActivity manager = Robolectric.buildActivity(AddressManagerActivity.class, picker).setup().get();
        ListView list = (ListView) manager.findViewById(R.id.lv_address);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        // With extra_Integer 1 the manager acts as a picker: a row tap finishes it and returns the
        // chosen entry under extra_Serializable.
        list.performItemClick(null, 0, 0);
        assertTrue(manager.isFinishing());
        assertEquals("张三", ((AddressListEntity.ListDataBean) shadowOf(manager).getResultIntent().getSerializableExtra("extra_Serializable")).real_name);
    }

    @Test
    public void theEditorChecksTheFormAndKeepsTheDefaultOn() throws Exception {
        logIn();
        AddressManagerActivity manager = Robolectric.buildActivity(AddressManagerActivity.class).setup().get();
        ListView list = (ListView) manager.findViewById(R.id.lv_address);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_edit).performClick();
        AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class,
                shadowOf(manager).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("软件园二期1号", ((TextView) edit.findViewById(R.id.edit_address)).getText().toString());
        // The only address is the default one, so its default box is shown but cannot be switched
        // off.
        assertEquals(false, ((CheckBox) edit.findViewById(R.id.checkbox)).isClickable());

        type(edit, R.id.edit_address, "1号");
        click(edit, R.id.btn_submit);
        // Two characters fall short of the six-character minimum, so submission is refused with a
        // toast.
        assertEquals("详细地址不能少于6个字！", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.edit_address, "软件园二期2号楼");
        type(edit, R.id.edit_id, "3502");
        click(edit, R.id.btn_submit);
        // With a valid address, the four-digit ID number is the next check that fails.
        assertEquals("身份证号码不正确", ShadowToast.getTextOfLatestToast());
        // A refused form leaves the submit button enabled for another try.
        assertTrue(edit.findViewById(R.id.btn_submit).isEnabled());
    }

    /**
     * Returns the server's address list in its stored order, read with this user's token.
     */
    private JSONArray addresses(String token) throws Exception {
        return post("/users/address", token).getJSONObject("data").getJSONArray("list_data");
    }

    /** A tap; ButterKnife takes the next one once its posted reset has run. */
    private static void click(Activity a, int id) {
        // Idling before the tap lets a reset posted by an earlier tap run first, so this tap is
        // not ignored.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        a.findViewById(id).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void pick(AlertDialog dialog, String name) {
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter and clicked directly, which assumes rows
            // are plain TextViews. The first exact text match is clicked, and a missing name fails
            // the test.
            TextView row = (TextView) list.getAdapter().getView(i, null, list);
            if (row.getText().toString().equals(name)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no region " + name);
    }
}
