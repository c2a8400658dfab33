package com.business.android.westportshopping;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Permission name built from the application package plus a JPUSH_MESSAGE suffix.
     */
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.business.android.westportshopping.permission.JPUSH_MESSAGE";
    }
}
