/*
 * Holds three amounts and an order number as plain fields. Nothing here derives one amount from
 * another, so they agree only as far as they are set.
 */
package com.business.android.westportshopping.util;

import java.math.BigDecimal;

/**
 * The trade of Flow/flowcheckoutliji: balance, the part still to pay, the order number.
 */
public class FlowcheckoutlijiTrade {
	/**
	 * BigDecimal keeps the amounts exact. Each is null until set, so calling compareTo on an unset
	 * one throws NullPointerException.
	 */
	private BigDecimal myyue;
	private BigDecimal xupay;
	private String order_sn;
	private BigDecimal surplus;

	public BigDecimal getMyyue() {
		return myyue;
	}

	public void setMyyue(BigDecimal myyue) {
		this.myyue = myyue;
	}

	public BigDecimal getXupay() {
		return xupay;
	}

	public void setXupay(BigDecimal xupay) {
		this.xupay = xupay;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public BigDecimal getSurplus() {
		return surplus;
	}

	public void setSurplus(BigDecimal surplus) {
		this.surplus = surplus;
	}
}
