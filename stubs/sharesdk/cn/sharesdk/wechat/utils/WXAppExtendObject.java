/*
 * ShareSDK stand-in (stubs/sharesdk): an app-extend media object, with its extra info.
 */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
    public String extInfo;
}
