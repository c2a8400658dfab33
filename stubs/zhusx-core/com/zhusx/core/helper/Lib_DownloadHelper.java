/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.zhusx.core.network.Request;
import com.zhusx.core.utils._Requests;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Downloads a url to a file on a background thread. Every registered OnDownloadListener hears, on
 * the main thread, onStart, onProgress (percent), then onComplete or onError, with the download's
 * flag. After _openNotification the progress also shows as a notification.
 */
public class Lib_DownloadHelper {

    private static final Set<OnDownloadListener> listeners = new CopyOnWriteArraySet<>();
    private static final String CHANNEL = "lib_download";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context notificationContext;

    public Lib_DownloadHelper() {
    }

    public static void _registerDownloadListener(OnDownloadListener listener) {
        listeners.add(listener);
    }

    public static void _unregisterDownloadListener(OnDownloadListener listener) {
        listeners.remove(listener);
    }

    public void _openNotification(Context context) {
        notificationContext = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) notificationContext.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "download", NotificationManager.IMPORTANCE_LOW));
        }
    }

    public void download(final String flag, final String url, final String filePath) {
        post(new Runnable() {
            @Override
            public void run() {
                for (OnDownloadListener listener : listeners) listener.onStart(flag);
                notifyProgress(flag, 0, true);
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    _Requests.downloadFile(Request.create().setUrl(url).setFile(filePath)
                            .setProgressListener(new Request.OnProgressListener() {
                                int last = -1;

                                @Override
                                public void onProgress(final int progress, int total, int speed) {
                                    if (progress == last) return;
                                    last = progress;
                                    post(new Runnable() {
                                        @Override
                                        public void run() {
                                            for (OnDownloadListener listener : listeners) listener.onProgress(flag, progress);
                                            notifyProgress(flag, progress, true);
                                        }
                                    });
                                }

                                @Override
                                public boolean isCanceled() {
                                    return false;
                                }
                            }).build());
                    post(new Runnable() {
                        @Override
                        public void run() {
                            notifyProgress(flag, 100, false);
                            for (OnDownloadListener listener : listeners) listener.onComplete(flag, filePath);
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            notifyProgress(flag, -1, false);
                            for (OnDownloadListener listener : listeners) listener.onError(flag, String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }, "lib-download").start();
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }

    /** progress -1: failed. */
    private void notifyProgress(String flag, int progress, boolean ongoing) {
        if (notificationContext == null) return;
        NotificationManager manager = (NotificationManager) notificationContext.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(notificationContext, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(progress < 0 ? "下载失败" : ongoing ? "下载中 " + progress + "%" : "下载完成")
                .setOngoing(ongoing)
                .setOnlyAlertOnce(true);
        if (ongoing) builder.setProgress(100, progress, false);
        manager.notify(flag.hashCode(), builder.build());
    }

    public interface OnDownloadListener {
        void onStart(String flag);

        void onProgress(String flag, int progress);

        void onComplete(String flag, String filePath);

        void onError(String flag, String error);
    }
}
