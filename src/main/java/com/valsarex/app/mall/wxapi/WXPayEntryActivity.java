/*
 * Receives WeChat pay callbacks: every intent it is started or re-delivered with goes to the
 * WeChat API handler, which calls onResp. A pay response stores whether it succeeded in the static
 * PayActivity.WX_PAY_IS_SUCCESS, and the activity finishes after any response.
 */
package com.valsarex.app.mall.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valsarex.app.mall.ui.shop.PayActivity;

/**
 * WeChat's pay callback (<app package>.wxapi.WXPayEntryActivity): WeChat starts it with the pay
 * result; a paid result sets PayActivity.WX_PAY_IS_SUCCESS, which PayActivity reads on resume.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent keeps getIntent in step with the callback just handled when the
        // activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Any error code other than OK, including a cancel by the user, stores false.
            PayActivity.WX_PAY_IS_SUCCESS = resp.errCode == BaseResp.ErrCode.ERR_OK;
        }
        finish();
    }
}
