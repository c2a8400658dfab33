/*
 * Tests the home screen's ad and the QR scanner against the test server. The ad test opens the web
 * screen from the ad and checks that the loaded URL carries the session token. It then fetches the
 * same page itself and feeds its first goods link to the web client, which must start the goods
 * screen. The scanner test builds NV21 preview frames holding a QR code with ZXing and hands them
 * to the capture screen. A goods link opens the goods screen, any other link opens the web screen,
 * and a blank frame opens nothing.
 */
package com.business.android.westportshopping;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.business.android.westportshopping.activity.MainActivity;
import com.business.android.westportshopping.activity.ProductDetailsActivity;
import com.business.android.westportshopping.activity.WebViewActivity;
import com.business.android.westportshopping.app.MyApplication;
import com.business.android.westportshopping.zxing.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11 and 12: web pages and the scanner. */
@RunWith(RobolectricTestRunner.class)
public class WebAndScanTest extends WestportTest {

	@Test
	public void theAdOpensItsPageWithTheTokenAndAGoodsLinkOpensTheGoods() throws Exception {
		login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The ad image becomes visible only after its reply, so the tap waits for it.
		waitFor(() -> main.findViewById(R.id.adIndex_img).getVisibility() == android.view.View.VISIBLE);
		main.findViewById(R.id.adIndex_img).performClick();
		Intent open = nextStarted(main);
		assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());

		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
		assertEquals("新人红包", text(web.getWindow().getDecorView(), R.id.H5_title));
		WebView page = (WebView) ((ViewGroup) web.findViewById(R.id.web_rl)).getChildAt(0);
		String url = shadowOf(page).getLastLoadedUrl();
		// The token appended to the URL is the useridcookies value filled in by the login.
		assertEquals(server.address() + "/wap/Topic/index.html?id=7&is_chkapp=2&token=" + MyApplication.useridcookies, url);

		// the engine shows the served page; the user taps its first goods link
		String html;
		// Robolectric's WebView loads no pages, so the served HTML is fetched over HTTP to find a
		// real goods link.
		try (InputStream in = new URL(url).openStream()) {
			// The "\\A" delimiter makes the whole stream a single token.
			html = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
		Matcher link = Pattern.compile("href=\"([^\"]*Goods[^\"]*)\"").matcher(html);
		assertTrue(html, link.find());
		// true means the client handled the link itself, here by starting the goods screen with
		// the link's id instead of loading the page.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, server.address() + link.group(1)));
		Intent goods = nextStarted(web);
		assertEquals(ProductDetailsActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("9", goods.getStringExtra("goods_id"));
	}

	@Test
	public void aScannedGoodsCodeOpensTheGoodsAndAnyOtherCodeItsPage() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.richScan).performClick();
		Intent open = nextStarted(main);
		assertEquals(CaptureActivity.class.getName(), open.getComponent().getClassName());

		CaptureActivity scan = scanner(open);
		// The id=6 in the scanned link must come out as the goods_id extra.
		scan.onPreviewFrame(frame(server.address() + "/wap/Goods/index.html?id=6"), camera());
		Intent goods = nextStarted(scan);
		assertEquals(ProductDetailsActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("6", goods.getStringExtra("goods_id"));
		assertTrue(scan.isFinishing());

		scan = scanner(open);
		scan.onPreviewFrame(frame("http://example.org/hello"), camera());
		Intent page = nextStarted(scan);
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://example.org/hello", page.getStringExtra("regurl"));

		// a frame with no code in it: the scanner waits for the next one
		scan = scanner(open);
		// An NV21 frame at 320x240 is 76800 luma bytes plus 38400 chroma bytes, 115200 in all; a
		// uniform grey frame holds no code.
		byte[] blank = new byte[W * H * 3 / 2];
		Arrays.fill(blank, (byte) 200);
		scan.onPreviewFrame(blank, camera());
		assertEquals(null, nextStarted(scan));
	}

	/**
	 * The preview size shared by camera() and frame(), so each frame is read at the size it was
	 * built with.
	 */
	private static final int W = 320, H = 240;

	/** The scanner with the camera allowed and its preview surface made, as the device does. */
	private static CaptureActivity scanner(Intent intent) {
		// The permission is granted before the screen is built, as on a device where the user has
		// already allowed it.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
		SurfaceView preview = (SurfaceView) scan.findViewById(R.id.wp_capture_preview);
		SurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		// Robolectric makes no real surface, so each callback's surfaceCreated is called here to
		// run the screen's surface setup.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		assertEquals("将二维码放入框内，即可自动扫描", text(scan.getWindow().getDecorView(), R.id.wp_capture_hint));
		return scan;
	}

	public static Camera camera() {
		Camera camera = Camera.open();
		Camera.Parameters p = camera.getParameters();
		// The camera's preview size is set to match the byte arrays built by frame().
		p.setPreviewSize(W, H);
		camera.setParameters(p);
		return camera;
	}

	/** A preview frame (NV21) showing the text as a QR code. */
	public static byte[] frame(String text) throws Exception {
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		byte[] yuv = new byte[W * H * 3 / 2];
		// The luma starts white, and chroma 128 is the neutral value, so the frame is a colourless
		// white before the code is drawn.
		Arrays.fill(yuv, (byte) 255);
		Arrays.fill(yuv, W * H, yuv.length, (byte) 128);
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				if (code.get(x, y)) {
					// Dark modules are drawn 20 rows down and 60 columns right, so the 200x200
					// code spans columns 60 to 259 and rows 20 to 219. For example, module (0,0)
					// lands at index 20*320+60 = 6460.
					yuv[(y + 20) * W + x + 60] = 0;
				}
			}
		}
		return yuv;
	}
}
