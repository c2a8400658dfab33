/*
 * On every broadcast it receives, builds a WeChat API handle from the given context and registers
 * the app id, logging only when LogUtil.DEBUG is on.
 */
package com.business.android.westportshopping.wxpay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zhusx.core.debug.LogUtil

/**
 * 收到广播后向微信注册应用，用于微信支付
 */
class WeiXinPayRegister : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // No app id is given here, so registration supplies it on the next line.
        val msgApi: IWXAPI = WXAPIFactory.createWXAPI(context, null)
        msgApi.registerApp("WEIXIN_APP_ID_PLACEHOLDER")
        if(LogUtil.DEBUG){
            LogUtil.e("=====微信注册支付回调广播接收成功====")
        }
    }
}
