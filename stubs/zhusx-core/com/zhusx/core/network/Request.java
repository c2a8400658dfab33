/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.network;

/** A file download: url, target path and an optional progress listener (see _Requests). */
public class Request {
    public final String url;
    public final String file;
    public final OnProgressListener progressListener;

    private Request(Builder builder) {
        url = builder.url;
        file = builder.file;
        progressListener = builder.progressListener;
    }

    public static Builder create() {
        return new Builder();
    }

    public static class Builder {
        private String url;
        private String file;
        private OnProgressListener progressListener;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setFile(String path) {
            this.file = path;
            return this;
        }

        public Builder setProgressListener(OnProgressListener listener) {
            this.progressListener = listener;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }

    public interface OnProgressListener {
        /** progress in percent, total in bytes (-1 if unknown), speed in bytes per second. */
        void onProgress(int progress, int total, int speed);

        boolean isCanceled();
    }
}
