package com.business.android.westportshopping.object;

/**
 * One entry of a logistics trace (trade.data[]): when, and what happened.
 */
public class InvoiceInfo {
	private String time;
	private String context;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}
}
