/*
 * Holds a shipment's carrier name, tracking number and list of tracking events.
 */
package com.valsarex.app.mall.entity.user;

import java.util.List;

public class LogisticsDetail {


    /**
     * shipping_name : 顺丰快递
     * tracking_no : 23456432231
     */

    public String shipping_name;
    public String tracking_no;
    public List<Track> track;

    /**
     * time is a plain String, so ordering events by it relies on its text format.
     */
    public static class Track {
        /**
         * time : 2017-07-10 09:35
         * text : 【厦门市】快件到达 【顺丰线下1】
         */

        public String time;
        public String text;
    }
}
