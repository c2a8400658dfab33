/*
 * Covers the main screen. With a saved token it logs in silently and shows no update dialog when
 * the server version is not newer; with an unknown token it stays logged out and silent. It also
 * checks that the bottom tabs create and switch fragments in the fragments array and that back
 * asks once before finishing. When the server announces a newer version, an update dialog is
 * offered. Once that dialog is closed, a download that later fails under its key must not change
 * it.
 */
package com.valsarex.app.mall.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.valsarex.app.mall.MallTestBase;
import com.valsarex.app.mall.R;
import com.valsarex.app.mall.http.Retrofits;
import com.valsarex.app.mall.manager.UserManager;
import com.valsarex.app.mall.widget.dialog.AppUpdateDialog;
import com.zhusx.core.helper.Lib_DownloadHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends MallTestBase {

    @Test
    public void logsInSilentlyOffersNoUpdateSwitchesTabsAndExitsOnSecondBack() throws Exception {
        // Logging in first stores a token, so MainActivity's start-up loads the user without any
        // login screen.
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> UserManager.getInstance().isLogin());
        assertEquals("测试用户", UserManager.getInstance().getUserInfo().user_info.nickname);
        settle();
        // The server's version is not newer than the app's, so no dialog of any kind appears.
        assertNull(ShadowDialog.getLatestDialog());

        assertTrue(main.fragments[0].isVisible());
        // Fragments after index 0 are created on their first tab click, so the waits check for
        // null before visibility.
        main.findViewById(R.id.rbtn_category).performClick();
        waitUntil(() -> main.fragments[1] != null && main.fragments[1].isVisible());
        assertTrue(main.fragments[1] instanceof MainCategoryFragment);
        assertTrue(main.fragments[0].isHidden());
        main.findViewById(R.id.rbtn_mine).performClick();
        waitUntil(() -> main.fragments[3] != null && main.fragments[3].isVisible());
        assertTrue(main.fragments[1].isHidden());

        // The first back press only toasts; the second, within the allowed time, finishes the
        // activity.
        main.onBackPressed();
        assertEquals("再次点击退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aTokenTheServerHasNoLoginForLeavesTheUserLoggedOutSilently() throws Exception {
        // Retrofits.TOKEN is a static token that the server has no login for. Start-up then clears
        // the user without any toast.
        Retrofits.TOKEN = "unknown";
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        assertFalse(UserManager.getInstance().isLogin());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offersTheNewerVersionTheServerAnnounces() throws Exception {
        // Raising the version in the server's store makes the check at start-up see a newer
        // release.
        server.mall.store.app.addProperty("version", "2.0");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Version:2.0\n新版本上线", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        assertEquals("关闭", ((TextView) dialog.findViewById(R.id.tv_cancel)).getText().toString());

        // closed, the dialog hears no later download
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        // A one-element array lets the anonymous listener set a flag that the wait can read.
        final boolean[] failed = {false};
        Lib_DownloadHelper.OnDownloadListener end = new Lib_DownloadHelper.OnDownloadListener() {
            public void onStart(String flag) {}
            public void onProgress(String flag, int progress) {}
            public void onComplete(String flag, String filePath) {}
            public void onError(String flag, String error) { failed[0] = true; }
        };
        // The listener is registered through a static method, so it must be unregistered after use
        // or it stays for the following tests.
        Lib_DownloadHelper._registerDownloadListener(end);
        server.stop(); // the download fails at once, so nothing is installed
        // Downloading under AppUpdateDialog.key makes the closed dialog's listener hear this
        // failure if it were still registered. Its button text staying "立即更新" shows it heard
        // nothing.
        new Lib_DownloadHelper().download(AppUpdateDialog.key, server.address() + "/h5/download.html", dialog.getContext().getCacheDir() + "/update.apk");
        waitUntil(() -> failed[0]);
        Lib_DownloadHelper._unregisterDownloadListener(end);
        assertEquals("立即更新", ((TextView) dialog.findViewById(R.id.tv_submit)).getText().toString());
    }
}
