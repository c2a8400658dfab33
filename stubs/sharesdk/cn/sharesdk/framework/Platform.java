/*
 * ShareSDK stand-in (stubs/sharesdk): a share target. share() keeps the params as the last share and
 * reports completion to the listener; nothing leaves the device.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private final String name;
    private PlatformActionListener listener;
    /** What was shared last. */
    public ShareParams lastShare;

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        lastShare = params;
        if (listener != null) {
            // Reports success at once on the caller's thread with an empty result; ShareSDK sends
            // the share out and may answer later with onError or onCancel.
            listener.onComplete(this, 9, new HashMap<String, Object>());
        }
    }

    /** What one share holds. */
    public static class ShareParams {
        private String title;
        private String text;
        private String site;
        private String url;
        private String imagePath;
        private int shareType;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public String getSite() { return site; }
        public void setSite(String site) { this.site = site; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public void setImagePath(String imagePath) { this.imagePath = imagePath; }
        public int getShareType() { return shareType; }
        public void setShareType(int shareType) { this.shareType = shareType; }
    }
}
