/*
 * Robolectric test of the home tab's scan button: the camera-permission path and what a scanned
 * code opens. scan() grants the camera and taps the button. It builds CaptureActivity from the
 * intent MainActivity started for a result and fires the preview surface's callbacks. It then
 * feeds one frame holding the code, hands the scanner's result back to MainActivity and returns
 * the next screen that activity started. opened() checks which screen that is and returns its
 * extra_String.
 */
package com.valsarex.app.mall.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.business.android.westportshopping.WebAndScanTest;
import com.valsarex.app.mall.MallTestBase;
import com.valsarex.app.mall.R;
import com.valsarex.app.mall.ui.goods.CategoryActivity;
import com.valsarex.app.mall.ui.goods.GoodsDetailActivity;
import com.valsarex.app.mall.ui.main.MainActivity;
import com.valsarex.app.mall.ui.user.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest extends MallTestBase {

    @Test
    public void theHomeScanButtonAsksForTheCameraAndAScannedCodeOpensWhatItNames() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first fragment is taken as the home tab; the permission result is delivered to it
        // directly.
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);

        // The camera refused: the app's settings page.
        tap(main.findViewById(R.id.tv_zxing));
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Clears any intent already queued, so the next read gives the one started after the
        // denial.
        shadowOf(main).getNextStartedActivity();
        // The denial is handed to the fragment by hand with request code 21; it answers with the
        // app's settings page.
        home.onRequestPermissionsResult(21, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getData().toString());

        // A code like 410080097603 opens GoodsDetailActivity with the code as extra_String;
        // 4100800976 opens CategoryActivity.
        assertEquals("410080097603", opened(scan(main, "410080097603"), GoodsDetailActivity.class));
        assertEquals("4100800976", opened(scan(main, "4100800976"), CategoryActivity.class));
        // This code opens nothing (null) and shows a no-results toast instead.
        assertNull(scan(main, "999999999"));
        assertEquals("没有搜索到结果", ShadowToast.getTextOfLatestToast());
        // From a goods-N.html link only N reaches the detail screen, here 410080097608.
        assertEquals("410080097608", opened(scan(main, "http://m.shop.example/goods-410080097608.html"), GoodsDetailActivity.class));
        // A trace link is passed on whole as extra_id.
        assertEquals("http://www.shop.example/wms/trace?code=1",
                scan(main, "http://www.shop.example/wms/trace?code=1").getStringExtra("extra_id"));
        assertNull(scan(main, "http://example.org/other"));
    }

    private static String opened(Intent intent, Class<?> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("extra_String");
    }

    /** Taps scan (camera allowed), shows the code to the camera and hands the result back; what the app then opened. */
    private Intent scan(MainActivity main, String code) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With the camera granted before the tap, the button starts CaptureActivity for a result
        // instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        tap(main.findViewById(R.id.tv_zxing));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        // Robolectric queues an intent started for a result in the plain queue too; draining it
        // keeps the final read from returning the scanner intent.
        shadowOf(main).getNextStartedActivity();
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
        SurfaceView preview = (SurfaceView) scanner.findViewById(com.business.android.westportshopping.R.id.wp_capture_preview);
        // Robolectric creates no real surface, so each registered callback gets surfaceCreated by
        // hand, as a shown surface would.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The frame is delivered straight to the preview callback; decoding it is what finishes
        // the scanner.
        scanner.onPreviewFrame(WebAndScanTest.frame(code), WebAndScanTest.camera());
        assertEquals(true, scanner.isFinishing());
        // Hands the scanner's result code and intent back to MainActivity, with the request code
        // of the intent it was started with.
        shadowOf(main).receiveResult(started.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        settle();
        // Null when the scanned code opened no screen.
        return shadowOf(main).getNextStartedActivity();
    }
}
