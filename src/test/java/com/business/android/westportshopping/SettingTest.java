/*
 * Tests the settings screen: the cache size display and its clearing, the weekly automatic clean
 * at app start, the update check, logout, feedback, and the about page. cacheFile writes a 3 KB
 * file into the app's cache directory, which gives the screen a known size to show and a file
 * whose removal proves a clean took place. open builds the screen with a plain intent. Results are
 * read from the files, the shared preferences, the application's static login fields, and the test
 * server's record of version checks.
 */
package com.business.android.westportshopping;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.business.android.westportshopping.activity.AboutActivity;
import com.business.android.westportshopping.activity.FeedBackActivity;
import com.business.android.westportshopping.activity.LoginActivity;
import com.business.android.westportshopping.activity.MainActivity;
import com.business.android.westportshopping.activity.SettingActivity;
import com.business.android.westportshopping.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Settings, from the my tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest extends WestportTest {

	static File cacheFile() throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.cache");
		try (FileOutputStream out = new FileOutputStream(f)) {
			// 3 × 1024 = 3072 zero bytes, shown as 3.00KB when this is the only cached file.
			out.write(new byte[3 * 1024]);
		}
		return f;
	}

	static SettingActivity open() {
		return Robolectric.buildActivity(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
	}

	@Test
	public void cleansTheCacheChecksForUpdatesAndLogsOut() throws Exception {
		login();
		// The account is kept so the logout check below has a stored password to find cleared.
		keepAccount();
		File cached = cacheFile();
		SettingActivity setting = open();
		assertEquals("3.00KB", text(setting.getWindow().getDecorView(), R.id.setting_cache));
		setting.findViewById(R.id.setting_clearCache).performClick();
		assertFalse(cached.exists());
		// An empty cache is shown as 0K rather than 0.00KB.
		assertEquals("0K", text(setting.getWindow().getDecorView(), R.id.setting_cache));
		assertEquals("清理成功", ShadowToast.getTextOfLatestToast());

		setting.findViewById(R.id.setting_update).performClick();
		// The update request carries the app's version, 1.0, which the test server records.
		waitFor(() -> server.westport.versionChecks.contains("1.0"));

		setting.findViewById(R.id.exit_login).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// Logout asks for confirmation in a custom dialog, and its exit view confirms.
		confirm.getWindow().getDecorView().findViewById(R.id.exit).performClick();
		waitFor(setting::isFinishing);
		assertEquals(LoginActivity.class.getName(), nextStarted(setting).getComponent().getClassName());
		assertFalse(MyApplication.islogin);
		assertEquals("", MyApplication.uid);
		// Logout sets the saved password to an empty string instead of removing it, so the null
		// default would fail this check.
		assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("ueraccount", Context.MODE_PRIVATE).getString("password", null));
	}

	@Test
	public void theWeeklyAutoCleanRunsWhenTheAppStarts() throws Exception {
		SettingActivity setting = open();
		setting.findViewById(R.id.setting_autoclearCache).performClick();
		// The switch is saved at once to the SetInfo preferences.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("SetInfo", Context.MODE_PRIVATE).getBoolean("isAutoClear", false));
		File cached = cacheFile();
		// Starting the main activity runs the automatic clean when the setting is on.
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> !cached.exists());
		// cleaned this week: a new cache file stays
		File again = cacheFile();
		Robolectric.buildActivity(MainActivity.class).setup();
		// Same week, so this start must skip the clean. The short sleep gives a wrong clean time
		// to run before the file is checked.
		Thread.sleep(300);
		assertTrue(again.exists());
	}

	@Test
	public void feedbackIsSentAndAboutShowsTheVersion() throws Exception {
		login();
		SettingActivity setting = open();
		setting.findViewById(R.id.setting_feedBack).performClick();
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, nextStarted(setting)).setup().get();
		feedback.findViewById(R.id.feedback_confirm).performClick();
		// Empty feedback is refused without waiting, so the toast is read at once.
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.feedback_text)).setText("发货快一点");
		feedback.findViewById(R.id.feedback_confirm).performClick();
		waitFor(feedback::isFinishing);
		// On success the screen closes and shows the confirmation toast.
		assertEquals("意见反馈成功", ShadowToast.getTextOfLatestToast());

		setting.findViewById(R.id.setting_about).performClick();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, nextStarted(setting)).setup().get();
		// The about page's text ends with the app version.
		assertTrue(text(about.getWindow().getDecorView(), R.id.wp_about_version).endsWith(" 1.0"));
	}
}
