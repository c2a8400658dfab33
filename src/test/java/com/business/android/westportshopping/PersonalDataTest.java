/*
 * Opens the personal data screen with the user fetched from the server, then checks that each edit
 * reaches the server. The nickname is changed on its own screen, gender from a dialog list,
 * birthday from a date picker, and area through three levels of area lists. The avatar comes from
 * the gallery or the camera, through a crop step. Child screens are built by Robolectric from the
 * intent that the screen started for a result, and their result is fed back with receiveResult;
 * that is how the screen learns the user's choice. After each save the test waits for the success
 * toast and clears it. Stored values are read back with user().
 */
package com.business.android.westportshopping;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.business.android.westportshopping.activity.AreaSelectionActivity;
import com.business.android.westportshopping.activity.ChangeNickNameActivity;
import com.business.android.westportshopping.activity.PersonalDataActivity;
import com.business.android.westportshopping.object.City;
import com.business.android.westportshopping.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Personal data, opened from the my tab's header with the user it loaded. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataTest extends WestportTest {

	/**
	 * GetUser's reply is parsed by JsonUtil.pareUser into the user extra, so the screen starts
	 * from what the server holds now. Call it only after login.
	 */
	static PersonalDataActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalDataActivity.class)
				.putExtra("user", JsonUtil.pareUser(call("User", "GetUser")));
		return Robolectric.buildActivity(PersonalDataActivity.class, intent).setup().get();
	}

	/**
	 * The user's fields sit under the trade key of GetUser's reply.
	 */
	static JSONObject user() {
		return JSON.parseObject(call("User", "GetUser")).getJSONObject("trade");
	}

	/** Waits for the save's toast and clears it. */
	static void saved() throws Exception {
		// The reset is needed because getTextOfLatestToast would otherwise keep returning this
		// text, and the next saved() would pass at once without a new save.
		waitFor(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	/** Changes the nickname through its screen and waits for the save. */
	static void rename(PersonalDataActivity data, String nickname) throws Exception {
		data.findViewById(R.id.personalData_name).performClick();
		ShadowActivity.IntentForResult forName = Shadows.shadowOf(data).getNextStartedActivityForResult();
		ChangeNickNameActivity nick = Robolectric.buildActivity(ChangeNickNameActivity.class, forName.intent).setup().get();
		((EditText) nick.findViewById(R.id.nickname_edit)).setText(nickname);
		nick.findViewById(R.id.nickname_save).performClick();
		// Hands the nickname screen's result code and intent to the personal data screen as if
		// that screen had finished. This is what makes it send the new nickname, and saved() then
		// waits for that.
		Shadows.shadowOf(data).receiveResult(forName.intent, Shadows.shadowOf(nick).getResultCode(), Shadows.shadowOf(nick).getResultIntent());
		saved();
	}

	@Test
	public void nicknameGenderBirthdayAndAreaAreSaved() throws Exception {
		login();
		PersonalDataActivity data = open();
		ShadowActivity shadow = Shadows.shadowOf(data);
		// An account that has never set a gender shows the undisclosed value before any change.
		assertEquals("保密", text(data.getWindow().getDecorView(), R.id.myinfo_gender));

		rename(data, "小港");

		data.findViewById(R.id.myinfo_choose_gender).performClick();
		// Picking item 1 of the gender list is what later reads back from the server as sex 2.
		Shadows.shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		saved();

		data.findViewById(R.id.personalData_birth).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based in DatePickerDialog, so month 4 is May, and the server stores
		// 1990-05-20.
		picker.updateDate(1990, 4, 20);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		saved();

		data.findViewById(R.id.personalData_location).performClick();
		ShadowActivity.IntentForResult forArea = shadow.getNextStartedActivityForResult();
		AreaSelectionActivity area = Robolectric.buildActivity(AreaSelectionActivity.class, forArea.intent).setup().get();
		// Each tap loads the next level's list, so each name is polled for before it is tapped.
		// The third tap, on the district, finishes the area screen.
		for (String name : new String[]{"广东", "广州", "天河区"}) {
			ListView lv = (ListView) area.findViewById(R.id.area_lv);
			waitFor(() -> index(lv, name) >= 0);
			lv.performItemClick(null, index(lv, name), 0);
		}
		waitFor(area::isFinishing);
		shadow.receiveResult(forArea.intent, Shadows.shadowOf(area).getResultCode(), Shadows.shadowOf(area).getResultIntent());
		saved();
		// The province, city and district names are joined with no separator, both on screen and
		// in the stored seat field.
		assertEquals("广东广州天河区", text(data.getWindow().getDecorView(), R.id.myinfo_location));

		JSONObject user = user();
		assertEquals("小港", user.getString("alias"));
		assertEquals(2, user.getIntValue("sex"));
		assertEquals("1990-05-20", user.getString("birthday"));
		assertEquals("广东广州天河区", user.getString("seat"));

		// opened again, a new nickname alone keeps the stored gender and birthday
		rename(open(), "港仔");
		user = user();
		assertEquals("港仔", user.getString("alias"));
		assertEquals(2, user.getIntValue("sex"));
		assertEquals("1990-05-20", user.getString("birthday"));
	}

	/**
	 * Returns the position of the City whose region name matches. It returns -1 while the adapter
	 * is null or has no match, which lets waitFor poll until the level has loaded.
	 */
	static int index(ListView lv, String name) {
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			if (name.equals(((City) lv.getAdapter().getItem(i)).getRegion_name())) return i;
		}
		return -1;
	}

	@Test
	public void anAvatarFromTheGalleryIsCroppedAndUploaded() throws Exception {
		login();
		PersonalDataActivity data = open();
		ShadowActivity shadow = Shadows.shadowOf(data);
		// The head dialog's negative button chooses the gallery and starts an ACTION_PICK for a
		// result. Further down, the positive button chooses the camera.
		data.findViewById(R.id.personalData_head).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		// the gallery answers with a picture, the crop app with the 150×150 bitmap
		Uri picture = Uri.parse("content://media/external/images/media/7");
		// -1 is Activity.RESULT_OK. The picked Uri must reach the crop request unchanged as its
		// data, and outputX must be 150.
		shadow.receiveResult(gallery.intent, -1, new Intent().setData(picture));
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals(picture, crop.intent.getData());
		assertEquals(150, crop.intent.getIntExtra("outputX", 0));
		shadow.receiveResult(crop.intent, -1, new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
		// The upload is confirmed by polling the stored dead_img until it points under
		// wap/head/1_.
		waitFor(() -> user().getString("dead_img").contains("wap/head/1_"));

		// the camera writes head.jpg, which goes to the crop app
		data.findViewById(R.id.personalData_head).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera's reply carries no intent. The screen then sends the file it asked the camera
		// to write, a path ending in /head.jpg, on to crop.
		shadow.receiveResult(camera.intent, -1, null);
		assertTrue(shadow.getNextStartedActivityForResult().intent.getData().getPath().endsWith("/head.jpg"));
	}

	@Test
	public void anEmptyNicknameIsRefusedAndACancelledPickChangesNothing() throws Exception {
		login();
		PersonalDataActivity data = open();
		data.findViewById(R.id.personalData_name).performClick();
		ShadowActivity.IntentForResult forName = Shadows.shadowOf(data).getNextStartedActivityForResult();
		ChangeNickNameActivity nick = Robolectric.buildActivity(ChangeNickNameActivity.class, forName.intent).setup().get();
		// Saving with the field left empty gives the enter-a-nickname toast.
		nick.findViewById(R.id.nickname_save).performClick();
		assertEquals("请输入你的昵称！", ShadowToast.getTextOfLatestToast());
		nick.findViewById(R.id.back).performClick();
		// Back returns no intent, and the stored alias stays the empty string this account starts
		// with.
		Shadows.shadowOf(data).receiveResult(forName.intent, Shadows.shadowOf(nick).getResultCode(), null);
		assertEquals("", user().getString("alias"));
	}
}
