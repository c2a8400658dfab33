/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.utils;

import com.zhusx.core.network.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class _Requests {

    private static OkHttpClient client;

    /**
     * Downloads request.url into request.file (blocking; call it off the main thread). The file
     * appears only when the whole body arrived; a failed or cancelled download throws.
     */
    public static void downloadFile(Request request) throws IOException {
        if (client == null) client = new OkHttpClient();
        Request.OnProgressListener listener = request.progressListener;
        File target = new File(request.file);
        File part = new File(request.file + ".part");
        Response response = client.newCall(new okhttp3.Request.Builder().url(request.url).build()).execute();
        try {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " " + request.url);
            }
            long total = body.contentLength();
            long done = 0;
            long start = System.currentTimeMillis();
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (listener != null && listener.isCanceled()) {
                        throw new IOException("canceled");
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    if (listener != null) {
                        long millis = Math.max(1, System.currentTimeMillis() - start);
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        listener.onProgress(percent, (int) total, (int) (done * 1000 / millis));
                    }
                }
            } finally {
                out.close();
            }
            if (target.exists()) target.delete();
            if (!part.renameTo(target)) throw new IOException("cannot write " + target);
            if (listener != null) listener.onProgress(100, (int) total, 0);
        } finally {
            response.close();
            if (part.exists()) part.delete();
        }
    }
}
