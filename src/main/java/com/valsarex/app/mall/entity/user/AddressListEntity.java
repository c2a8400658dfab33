/*
 * Holds the user's saved addresses and exposes them through IPageData. Each address has region ids
 * and names, contact details and identity card fields and image URLs.
 */
package com.valsarex.app.mall.entity.user;

import com.zhusx.core.interfaces.IPageData;

import java.io.Serializable;
import java.util.List;

public class AddressListEntity implements IPageData<AddressListEntity.ListDataBean> {


    public List<ListDataBean> list_data;
    @Override
    public List<ListDataBean> getListData() {
        return list_data;
    }

    /**
     * Always returns 0, whatever list_data holds, so any caller reading the page count from this
     * class sees zero pages.
     */
    @Override
    public int getTotalPageCount() {
        return 0;
    }

    /**
     * Serializable, so one address can be serialized on its own. Region ids are ints while their
     * names are Strings. is_bind_nric, is_default and audit_status are int flags (1, 0 and 2 in
     * the sample).
     */
    public static class ListDataBean implements Serializable {
        /**
         * id : 65
         * address : 详细地址
         * province_id : 9
         * city_id : 83
         * district_id : 799
         * is_bind_nric : 1
         * is_default : 0
         * audit_status : 2
         */

        public String id;
        public String address;
        public int city_id;
        public String city_name;
        public int district_id;
        public String district_name;
        public String real_name;
        public String mobile;
        public String nric_no;
        public String nric_img_face;
        public String nric_img_back;
        public int is_bind_nric;
        public int is_default;
        public int audit_status;
        public int province_id;
        public String province_name;
        public String nric_img_face_url;
        public String nric_img_back_url;
    }
}
