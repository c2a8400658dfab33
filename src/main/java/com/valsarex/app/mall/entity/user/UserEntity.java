/*
 * Holds a single user_id String with no other state or methods.
 */
package com.valsarex.app.mall.entity.user;

public class UserEntity {


    /**
     * user_id : 1
     */

    public String user_id;

}
