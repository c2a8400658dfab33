/*
 * ShareSDK stand-in (stubs/sharesdk): a message from WeChat, with its media object.
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public Object mediaObject;
}
