/*
 * Wraps a code, a message and the trade details, each with a getter and setter. The trade stays
 * null until set, so it needs a null check before its fields are read.
 */
package com.business.android.westportshopping.util;

/**
 * The reply of Flow/flowcheckoutliji.
 */
public class Flowcheckoutliji {
	private int code;
	private String msg;
	private FlowcheckoutlijiTrade trade;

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

	public FlowcheckoutlijiTrade getTrade() {
		return trade;
	}

	public void setTrade(FlowcheckoutlijiTrade trade) {
		this.trade = trade;
	}
}
