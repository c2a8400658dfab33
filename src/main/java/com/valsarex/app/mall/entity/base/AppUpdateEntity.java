package com.valsarex.app.mall.entity.base;

public class AppUpdateEntity {

    /**
     * upgrade_msg : 百万会员 火热注册中!
     * upgrade : N
     * version : 5.3.4
     */

    public String upgrade_msg;
    public String android_url;
    public String upgrade;
    /**
     * Dotted text: compare part by part, since "5.10.0" sorts before "5.3.4" as plain strings.
     */
    public String version;
}
