/*
 * Downloads a list of image or video URLs into a shared folder in a background task, while a
 * horizontal progress dialog reports progress on the main thread. With one URL, the dialog follows
 * that download's progress through a listener. With several URLs, it counts finished items
 * instead. Each file is named from its URL's hash code, so an existing file is reused rather than
 * downloaded again. Finished files are sent to the media scanner, then the caller's callback runs
 * and the dialog closes.
 */
package com.valsarex.app.mall.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.zhusx.core.helper._Subscribes;
import com.zhusx.core.interfaces.IComplete;
import com.zhusx.core.network.Request;
import com.zhusx.core.utils._Requests;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    /** 存储文件 */
    public static void downloadToDir(final Context context, final boolean isVideo, final List<String> list,
            final IComplete<List<File>> consumer) {
        // Downloads each URL into the public Downloads/valsarex folder. The consumer gets only the
        // files that exist afterwards, so a failed item is dropped silently.
        final ProgressDialog loading = new ProgressDialog(context);
        loading.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        loading.setMessage("下载中...");
        final Request.OnProgressListener listener;
        // A single URL drives the bar from the request's own progress value against a max of 100.
        // A longer list passes no listener, and the bar counts files instead.
        if (list.size() == 1) {
            loading.setMax(100);
            listener = new Request.OnProgressListener() {
                @Override
                public void onProgress(int progress, int total, int speed) {
                    loading.setProgress(progress);
                }

                @Override
                public boolean isCanceled() {
                    return false;
                }
            };
        } else {
            // The two placeholders are filled with the current and maximum values, so the text
            // reads as the item number out of the total.
            loading.setProgressNumberFormat("第 %1d 张,共 %2d 张");
            loading.setMax(list.size());
            listener = null;
        }
        loading.show();
        _Subscribes.subscribe(new _Subscribes.Subscriber<List<File>>() {
            @Override
            public List<File> doInBackground() throws Exception {
                List<File> result = new ArrayList<>();
                File dic = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                File target = new File(dic, "valsarex");
                if (!target.exists()) {
                    target.mkdirs();
                }
                // The loop runs in doInBackground, so updates to the dialog are posted to the main
                // looper.
                Handler handler = new Handler(Looper.getMainLooper());
                for (int i = 0; i < list.size(); i++) {
                    int x = list.get(i).lastIndexOf(".");
                    // For example, "a/b.PNG" gives "png". A URL with no dot, or one ending in a
                    // dot, gives an empty extension and falls back to the default.
                    String ext = x == -1 ? "" : list.get(i).substring(x + 1).toLowerCase();
                    if (TextUtils.isEmpty(ext)) ext = isVideo ? "mp4" : "jpg";
                    // The hash code can be negative, for example "-123.jpg". The same URL always
                    // maps to the same name, which is what makes the reuse check below work.
                    String hashName = list.get(i).hashCode() + "." + ext;
                    File middle = new File(target, hashName);
                    // Reused files skip the progress post below, so the count can stay behind the
                    // total.
                    if (middle.exists()) {
                        result.add(middle);
                        continue;
                    }
                    _Requests.downloadFile(Request.create()
                            .setUrl(list.get(i))
                            .setFile(middle.getPath())
                            .setProgressListener(listener)
                            .build()
                    );
                    // A download that left no file adds nothing to the result list.
                    if (middle.exists()) {
                        result.add(middle);
                    }
                    final int index = i + 1;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loading.setProgress(index);
                        }
                    });
                }
                return result;
            }

            @Override
            public void onError(Throwable e) {
                // On failure the consumer is not called, and the user only sees a toast.
                loading.dismiss();
                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(List<File> list) {
                for (int i = 0; i < list.size(); i++) {
                    // Each file is announced to the media scanner so that gallery apps can list
                    // it.
                    context.sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(new File(list.get(i).getPath()))
                    ));
                }
                consumer.complete(list);
                loading.dismiss();
            }
        });
    }
}
