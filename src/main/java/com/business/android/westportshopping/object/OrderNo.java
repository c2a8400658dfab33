/*
 * Holds two BigDecimal amounts and an order_sn String with getters and setters. The constructor
 * takes them in field order with both amounts first, so yue and price can be swapped without a
 * compile error.
 */
package com.business.android.westportshopping.object;

import java.math.BigDecimal;

public class OrderNo {
	private BigDecimal yue;
	private BigDecimal price;
	private String order_sn;
	
	public OrderNo(){}
	
	public OrderNo(BigDecimal yue, BigDecimal price, String order_sn) {
		super();
		this.yue = yue;
		this.price = price;
		this.order_sn = order_sn;
	}
	public BigDecimal getYue() {
		return yue;
	}
	public void setYue(BigDecimal yue) {
		this.yue = yue;
	}
	public BigDecimal getPrice() {
		return price;
	}
	public void setPrice(BigDecimal price) {
		this.price = price;
	}
	public String getOrder_sn() {
		return order_sn;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	
}
