/*
 * ShareSDK stand-in (stubs/sharesdk): the activity WeChat opens the app through. With no WeChat on the
 * device it receives nothing; subclasses handle the two message kinds.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public abstract class WechatHandlerActivity extends Activity {

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
