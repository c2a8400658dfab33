/*
 * Serializable pair of a Goodcounts and an OrderDetailBouns, both of which are also Serializable,
 * set together through the constructor or one at a time.
 */
package com.business.android.westportshopping.object;

import java.io.Serializable;

public class JieSuan implements Serializable {
	private static final long serialVersionUID = 1L;
	private Goodcounts goodcounts;
	private OrderDetailBouns bouns;
	
	/**
	 * Leaves both references null, so callers must check them before reading totals.
	 */
	public JieSuan(){}
	
	public JieSuan(Goodcounts goodcounts, OrderDetailBouns bouns) {
		super();
		this.goodcounts = goodcounts;
		this.bouns = bouns;
	}
	public Goodcounts getGoodcounts() {
		return goodcounts;
	}
	public void setGoodcounts(Goodcounts goodcounts) {
		this.goodcounts = goodcounts;
	}
	public OrderDetailBouns getBouns() {
		return bouns;
	}
	public void setBouns(OrderDetailBouns bouns) {
		this.bouns = bouns;
	}
	
}
