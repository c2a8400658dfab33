/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;

import com.zhusx.core.utils._Files;
import com.zhusx.core.utils._Uris;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo with the camera app or picks one from the gallery, and hands the result to
 * onDataListener as a file (in the external cache). With a crop size the photo is cut to that
 * size (centre crop) first.
 */
public class Lib_SelectPhotoHelper {

    private static final int REQUEST_TAKE = 0x5A11;
    private static final int REQUEST_SELECT = 0x5A12;
    private final Activity activity;
    private final int cropWidth;
    private final int cropHeight;
    private File photoFile;

    public Lib_SelectPhotoHelper(Activity activity) {
        this(activity, 0, 0);
    }

    public Lib_SelectPhotoHelper(Activity activity, int cropWidth, int cropHeight) {
        this.activity = activity;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
    }

    private File newFile() {
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        return new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
    }

    public void _startTakePhoto(Activity activity) {
        photoFile = newFile();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, _Uris.fromFile(activity, photoFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_TAKE);
    }

    public void _startSelectPhoto(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_SELECT);
    }

    /** Ignores results that are not its own or not OK. */
    public void _onActivityResult(int requestCode, int resultCode, Intent data, onDataListener listener) {
        if (resultCode != Activity.RESULT_OK) return;
        File photo = null;
        if (requestCode == REQUEST_TAKE) {
            photo = photoFile;
        } else if (requestCode == REQUEST_SELECT && data != null && data.getData() != null) {
            photo = copy(data.getData());
        }
        if (photo == null || !photo.exists()) return;
        if (cropWidth > 0 && cropHeight > 0) {
            photo = crop(photo);
            if (photo == null) return;
        }
        listener.onPhoto(photo);
    }

    private File copy(Uri uri) {
        File file = newFile();
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            if (in == null) return null;
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
            } finally {
                in.close();
                out.close();
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    private File crop(File photo) {
        Bitmap source = BitmapFactory.decodeFile(photo.getPath());
        if (source == null) return null;
        float scale = Math.max(cropWidth / (float) source.getWidth(), cropHeight / (float) source.getHeight());
        int w = Math.round(cropWidth / scale), h = Math.round(cropHeight / scale);
        int left = (source.getWidth() - w) / 2, top = (source.getHeight() - h) / 2;
        Bitmap cropped = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
        new Canvas(cropped).drawBitmap(source, new Rect(left, top, left + w, top + h), new Rect(0, 0, cropWidth, cropHeight), null);
        source.recycle();
        File file = newFile();
        _Files.saveToFile(cropped, file.getPath());
        cropped.recycle();
        return file;
    }

    public interface onDataListener {
        void onPhoto(File photo);
    }
}
