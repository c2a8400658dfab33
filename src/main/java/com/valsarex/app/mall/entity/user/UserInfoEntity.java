/*
 * Holds a user's profile in user_info and counts of their orders by state in order_info. Both stay
 * null unless assigned.
 */
package com.valsarex.app.mall.entity.user;

public class UserInfoEntity {


    /**
     * order_info : {"already_completed":0,"wait_receipt":0,"wait_paying":0,"refund":0}
     */

    public UserInfoBean user_info;
    public OrderInfoBean order_info;

    public static class UserInfoBean {
        /**
         * avatar : /static/nopic.png
         * user_level_name : 铜牌会员1
         * balance : 4999.16
         */

        public String mobile;
        public String user_type_id;
        public String user_level_id;
        public String avatar;
        public String nickname;
        public String user_level_name;
        /**
         * balance is a double, while the other profile fields, including the level and type ids,
         * are Strings.
         */
        public double balance;
        public String card_no;
    }

    /**
     * All four counts are Strings, for example "0", so they must be parsed before any numeric
     * comparison.
     */
    public static class OrderInfoBean {
        /**
         * already_completed : 0
         * wait_receipt : 0
         * wait_paying : 0
         * refund : 0
         */

        public String already_completed;
        public String wait_receipt;
        public String wait_paying;
        public String refund;
    }
}
