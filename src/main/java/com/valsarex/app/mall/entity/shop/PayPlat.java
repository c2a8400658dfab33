/*
 * Holds a payment session: order and transaction numbers, a token, the amount, a timeout, and the
 * payment methods on offer. Each method carries an extra block of launch parameters.
 */
package com.valsarex.app.mall.entity.shop;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayPlat {


    /**
     * timeout : 7199
     * payments : [{"name":"支付宝","alias":"alipay","extra":{"url":""},"id":1},{"name":"工商银行","alias":"icbc","extra":{"url":""},"id":2},{"name":"招商银行","alias":"cmb","extra":{"url":""},"id":3},{"name":"中国民生银行","alias":"cmbc","extra":{"url":""},"id":4},{"name":"建设银行","alias":"ccb","extra":{"url":""},"id":5},{"name":"汇付宝","alias":"ips","extra":{"url":""},"id":6},{"name":"微信","alias":"wepay","extra":[],"id":7}]
     * total_amount : 0.01
     */

    public String token;
    public String transaction_no;
    public int timeout;
    public String order_sn;
    /**
     * total_amount is a String, for example "0.01", and must be parsed before any arithmetic.
     */
    public String total_amount;
    public List<PaymentsBean> payments;

    public static class PaymentsBean {
        /**
         * name : 支付宝
         * alias : alipay
         * extra : {"url":""}
         * id : 1
         */

        public String name;
        public String alias;
        public ExtraBean extra;
        public int id;

        /**
         * Holds the parameters for several payment methods in one shape. Fields that a given
         * method does not use stay null unless assigned.
         */
        public static class ExtraBean {

            /**
             * url :
             * package : Sign=WXPay
             */

            public String url;
            public String appid;
            public String partnerid;
            public String prepayid;
            /**
             * Mapped through SerializedName because package is a Java keyword and cannot be a
             * field name. Gson reads and writes the JSON key package into packName.
             */
            @SerializedName("package")
            public String packName;
            public String noncestr;
            public String timestamp;
            public String sign;
            public String pay_data;
            public String order_info;
        }
    }
}
