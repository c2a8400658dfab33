package com.business.android.westportshopping.object;

/**
 * One shipping method of Flow/addshipping, and whether it is chosen.
 */
public class Shipping {
	private int code;
	private String msg;
	private boolean choose;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}
}
