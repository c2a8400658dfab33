/*
 * Edits the profile opened from the mine tab. A camera photo becomes the uploaded avatar and a new
 * nickname is saved, after which the mine tab shows the new name. A second test checks that an
 * empty nickname is refused and that cancelling the gallery pick uploads nothing. takePhoto writes
 * the picture a camera would return at the requested URI, and the order review test uses it as
 * well.
 */
package com.valsarex.app.mall.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.ui.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest extends UserScreensBase {

    @Test
    public void aNewAvatarAndNicknameAreStoredAndTheMineTabReloads() throws Exception {
        String token = logIn();
        MainActivity main = openMine();
        tap(main, R.id.iv_avatar);
        // The profile screen is started for a result, which is handed back to the main activity at
        // the end so the mine tab reloads.
        IntentForResult profileStart = shadowOf(main).getNextStartedActivityForResult();
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, profileStart.intent).setup().get();
        assertEquals("测试用户", text(profile, R.id.edit_name));

        tap(profile, R.id.iv_avatar);
        // button1 of the photo dialog chooses the camera. The started intent must be an
        // image-capture request that carries an output URI.
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        takePhoto(profile, (Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The upload runs asynchronously, so the test waits until the server's avatar URL contains
        // /upload/.
        waitUntil(() -> avatar(token).contains("/upload/"));

        type(profile, R.id.edit_name, "新昵称");
        tap(profile, R.id.btn_submit);
        waitToast("修改成功");
        // Saving only shows the success toast, so the test finishes the profile itself before
        // passing its result back to the main activity.
        profile.finish();
        shadowOf(main).receiveResult(profileStart.intent, shadowOf(profile).getResultCode(), null);
        waitUntil(() -> "新昵称".equals(text(mine(main), R.id.tv_name)));
    }

    @Test
    public void anEmptyNicknameIsRefusedAndACancelledPhotoUploadsNothing() throws Exception {
        String token = logIn();
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        type(profile, R.id.edit_name, "");
        tap(profile, R.id.btn_submit);
        waitToast("昵称不能为空");
        // The refused save reports nothing back, and the result stays RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(profile).getResultCode());

        tap(profile, R.id.iv_avatar);
        // button2 chooses the gallery. A cancelled pick must leave the server's avatar without an
        // /upload/ URL.
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button2));
        IntentForResult gallery = shadowOf(profile).getNextStartedActivityForResult();
        shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
        settle();
        assertTrue(!avatar(token).contains("/upload/"));
    }

    /** What the camera app does: it writes the picture where it was asked to (the file behind the app's FileProvider). */
    static void takePhoto(Activity activity, Uri output) throws Exception {
        // The picture is a 160 by 160 solid-colour bitmap, saved as a JPEG at quality 90.
        Bitmap picture = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3366CC);
        // The file name is the URI's last path segment, placed in the external cache directory, or
        // in the internal one when the external directory is null.
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        try (OutputStream out = new FileOutputStream(new File(dir, output.getLastPathSegment()))) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * optString returns an empty string when there is no avatar field, so the contains checks come
     * out false instead of throwing.
     */
    private String avatar(String token) throws Exception {
        return post("/users", token).getJSONObject("data").getJSONObject("user_info").optString("avatar");
    }
}
