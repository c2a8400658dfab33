package com.business.android.westportshopping.object;

/**
 * An element of the trade[] list that JsonUtil.parseApiUrlObject reads; it carries no fields the code reads.
 */
public class ApiUrlObject {
}
