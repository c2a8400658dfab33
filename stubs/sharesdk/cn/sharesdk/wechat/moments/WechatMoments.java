/*
 * ShareSDK stand-in (stubs/sharesdk): the WeChat moments platform's name.
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
