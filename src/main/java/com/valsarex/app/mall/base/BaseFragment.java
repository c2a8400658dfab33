/*
 * Abstract fragment base adding the same price helpers as BaseActivity: formatRMB puts ¥ before a
 * two-decimal price, and formatPrice turns a number or numeric text into a 0.00 string.
 */
package com.valsarex.app.mall.base;

import com.zhusx.core.app.Lib_BaseFragment;

import java.text.DecimalFormat;

public abstract class BaseFragment extends Lib_BaseFragment {
    public String formatRMB(double money) {
        return "¥" + formatPrice(money);
    }

    public String formatRMB(String money) {
        return "¥" + formatPrice(money);
    }

    /**
     * 格式化成两位小数
     *
     * @param price 价格
     * @return 两位小数的字符串
     */
    public String formatPrice(double price) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(price);
    }

    /**
     * Unparseable text, or null, comes back unchanged.
     */
    public String formatPrice(String price) {
        try {
            double d = Double.parseDouble(price);
            DecimalFormat df = new DecimalFormat("0.00");
            return df.format(d);
        } catch (Exception e) {

        }
        return price;
    }
}
