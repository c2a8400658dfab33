package com.business.android.westportshopping.object;

/**
 * The reply of User/QuerenOrder and User/Quxiaoorder: a code and the message to show.
 */
public class OrderResultObject {
	private int code;
	private String edtion;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getEdtion() {
		return edtion;
	}

	public void setEdtion(String edtion) {
		this.edtion = edtion;
	}
}
