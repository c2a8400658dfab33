package com.valsarex.app.mall.entity.user;

/**
 * order_sn is text because the 23-digit sample exceeds long's 19-digit limit.
 */
public class CreateOrder {

    /**
     * order_sn : 20170712143727181610787
     */

    public String order_sn;
    /** CreateOrder2: the pay link for a client. */
    public String share_url;
}
