package com.business.android.westportshopping.object;

import com.valsarex.app.mall.entity.AliPayResult;

/**
 * The raw Alipay result (resultStatus={..};result={..};memo={..}), parsed as the mall's AliPayResult
 * parses it.
 */
public class PayResult extends AliPayResult {

	public PayResult(String rawResult) {
		super(rawResult);
	}
}
