/*
 * Scans codes from the camera preview: once the surface exists, surfaceCreated opens the camera
 * and asks for one frame; onPreviewFrame decodes it with ZXing and either passes the text to
 * onDecoded and finishes, or asks for the next frame. A permission granted later makes
 * onRequestPermissionsResult open the camera on the live surface, and surfaceDestroyed releases
 * it.
 */
package com.business.android.westportshopping.zxing;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.util.Util;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 扫一扫: the camera preview is decoded frame by frame (QR and bar codes); the code read is opened as
 * a link (a goods page or a web page, as Util.getH5Intent decides) and the scanner closes.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback,
		View.OnClickListener {
	private Camera camera;
	/**
	 * Reused for every frame and reset after each attempt.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();
	private TextView hint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wp_capture);
		hint = (TextView) findViewById(R.id.wp_capture_hint);
		findViewById(R.id.back).setOnClickListener(this);
		((SurfaceView) findViewById(R.id.wp_capture_preview)).getHolder().addCallback(this);
		if (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			// Request code 1 is matched in onRequestPermissionsResult.
			requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Without permission or a camera this throws, and the hint shows the no-camera text
			// instead.
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.setDisplayOrientation(90);
			camera.startPreview();
			// A one-shot callback delivers a single frame; onPreviewFrame re-arms it after each
			// failed decode, so frames are taken one at a time.
			camera.setOneShotPreviewCallback(this);
		} catch (Exception e) {
			hint.setText(R.string.wp_capture_no_camera);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		SurfaceHolder holder = ((SurfaceView) findViewById(R.id.wp_capture_preview)).getHolder();
		// Retries only if the camera is still closed and the surface is alive, e.g. after a denial
		// at start made surfaceCreated fail.
		if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
				&& camera == null && holder.getSurface() != null && holder.getSurface().isValid()) {
			hint.setText(R.string.wp_capture_hint);
			surfaceCreated(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			// The callback is cleared before stopping so no frame arrives for a released camera;
			// camera is nulled so the permission path can open it again.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		try {
			// The whole frame is decoded as the sensor delivers it; the 90° rotation only affects
			// the display.
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))));
			onDecoded(result.getText());
			finish();
		} catch (Exception notFound) {
			// Any failure, such as no code in this frame, asks for the next frame.
			camera.setOneShotPreviewCallback(this);
		} finally {
			reader.reset();
		}
	}

	/** Opens what the code read (a goods or web page); the mall's scanner hands it back to its caller instead. */
	protected void onDecoded(String text) {
		startActivity(Util.getH5Intent(this, text));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
