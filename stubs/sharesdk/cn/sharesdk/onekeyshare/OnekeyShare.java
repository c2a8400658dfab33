/*
 * ShareSDK stand-in (stubs/sharesdk): the one-key share panel. It keeps what is set; show() records
 * the share as the last one shown, with no panel (no share platform on this device).
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {

    /** The panel shown last. */
    public static OnekeyShare lastShown;

    public boolean ssoDisabled;
    public String title, titleUrl, text, imageUrl, url, site, siteUrl;

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setTitle(String title) { this.title = title; }
    public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
    public void setText(String text) { this.text = text; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public void setUrl(String url) { this.url = url; }
    public void setSite(String site) { this.site = site; }
    public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }

    public void show(Context context) {
        lastShown = this;
    }
}
