/*
 * Holds an Alipay payment result's status, result and memo, built either from a map of named
 * values or from a single semicolon-separated string.
 */
package com.valsarex.app.mall.entity;

import android.text.TextUtils;

import java.util.Map;
import java.util.Set;

/**
 * 将支付宝的字符串转换成对象的公共类
 */
public class AliPayResult {
    private String resultStatus;
    private String result;
    private String memo;



    /**
     * Only the three known keys are copied and the rest are ignored. A null map leaves every field
     * null.
     */
    public AliPayResult(Map<String, String> result) {
        if (result == null) {
            return;
        }
        Set<String> keys = result.keySet();
        for (String key : keys) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = result.get(key);
            } else if (TextUtils.equals(key, "result")) {
                this.result = result.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = result.get(key);
            }
        }
    }

    public AliPayResult(String payResult) {
        if (TextUtils.isEmpty(payResult)) {
            return;
        }
        String[] resultParams = payResult.split(";");
        for (String param : resultParams) {
            // resultStatus is tested before result because it also starts with "result". In the
            // other order the status would be stored as the result.
            if (param.startsWith("resultStatus")) {
                resultStatus = gatValue(param, "resultStatus");
            } else if (param.startsWith("result")) {
                result = gatValue(param, "result");
            }
            if (param.startsWith("memo")) {
                memo = gatValue(param, "memo");
            }
        }
    }


    /**
     * Returns the text between the key's "={" and the last closing brace, so "memo={ok}" gives
     * "ok" and any braces inside the value are kept.
     */
    private String gatValue(String content, String key) {
        String prefix = key + "={";
        return content.substring(content.indexOf(prefix) + prefix.length(),
                content.lastIndexOf("}"));
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo
                + "};result={" + result + "}";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
