/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class _Bitmaps {

    /**
     * Decodes the image file scaled down by powers of two while it stays at least width x height.
     * quality is for compressing, which decoding does not do.
     */
    public static Bitmap decodeBitmap(String path, int width, int height, int quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
