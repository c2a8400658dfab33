/*
 * Holds the balance-payment reply as plain fields with getters and setters, and nothing here reads
 * code or ispay.
 */
package com.business.android.westportshopping.object;

import java.math.BigDecimal;

/**
 * The reply of Payment/yuepay; ispay 1 means the rest is still to be paid by Alipay.
 */
public class YuePay {
	private int code;
	/**
	 * A primitive, so an unset value reads 0, the same as a real 0.
	 */
	private int ispay;
	private String order_sn;
	/**
	 * BigDecimal keeps the amount exact, and it stays null until set.
	 */
	private BigDecimal price;
	private String ms;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getIspay() {
		return ispay;
	}

	public void setIspay(int ispay) {
		this.ispay = ispay;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public String getMs() {
		return ms;
	}

	public void setMs(String ms) {
		this.ms = ms;
	}
}
