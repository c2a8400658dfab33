/*
 * Matisse replacement (stubs/matisse): the photo picker library is not on Maven Central. Written from
 * the app's one caller (AfterSalesCreateActivity): from(..) … forResult opens the system picker (with
 * the camera offered beside it), and obtainPathResult turns the answer into file paths.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

    /** Where picked content and camera shots are copied to as files. */
    private static Context context;
    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
        context = activity.getApplicationContext();
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(activity, mimeTypes);
    }

    /**
     * The paths of what was picked: file URIs as they are, content URIs copied into the cache, and a
     * camera shot (a bitmap in the "data" extra) saved as a JPEG.
     */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        if (data == null) return paths;
        List<Uri> uris = new ArrayList<>();
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) uris.add(data.getClipData().getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        try {
            for (Uri uri : uris) {
                if ("file".equals(uri.getScheme())) {
                    paths.add(uri.getPath());
                    continue;
                }
                File file = newFile(".jpg");
                InputStream in = context.getContentResolver().openInputStream(uri);
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                in.close();
                out.close();
                paths.add(file.getPath());
            }
            Object shot = data.getExtras() == null ? null : data.getExtras().get("data");
            if (shot instanceof Bitmap) {
                File file = newFile(".jpg");
                OutputStream out = new FileOutputStream(file);
                ((Bitmap) shot).compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                paths.add(file.getPath());
            }
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        return paths;
    }

    private static File newFile(String suffix) throws java.io.IOException {
        File dir = new File(context.getCacheDir(), "matisse");
        dir.mkdirs();
        return File.createTempFile("pick", suffix, dir);
    }

    /** The picker's settings; only the count and the camera change what is opened. */
    public static final class SelectionCreator {
        private final Activity activity;
        private final Set<MimeType> mimeTypes;
        private boolean capture;
        private int maxSelectable = 1;

        SelectionCreator(Activity activity, Set<MimeType> mimeTypes) {
            this.activity = activity;
            this.mimeTypes = mimeTypes;
        }

        public SelectionCreator countable(boolean countable) { return this; }

        public SelectionCreator capture(boolean enable) {
            capture = enable;
            return this;
        }

        public SelectionCreator captureStrategy(com.zhihu.matisse.internal.entity.CaptureStrategy strategy) { return this; }

        public SelectionCreator showSingleMediaType(boolean single) { return this; }

        public SelectionCreator maxSelectable(int max) {
            maxSelectable = max;
            return this;
        }

        public SelectionCreator gridExpectedSize(int size) { return this; }

        public SelectionCreator restrictOrientation(int orientation) { return this; }

        public SelectionCreator thumbnailScale(float scale) { return this; }

        public SelectionCreator imageEngine(com.zhihu.matisse.engine.ImageEngine engine) { return this; }

        public SelectionCreator theme(int theme) { return this; }

        public SelectionCreator originalEnable(boolean enable) { return this; }

        /** Opens the system's picker for the chosen types, with the camera offered beside it. */
        public void forResult(int requestCode) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType(mimeTypes.contains(MimeType.JPEG) ? "image/*" : "*/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
            Intent chooser = Intent.createChooser(pick, null);
            if (capture) {
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
            }
            activity.startActivityForResult(chooser, requestCode);
        }
    }
}
