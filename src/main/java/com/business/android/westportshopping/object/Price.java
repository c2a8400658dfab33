/*
 * Holds the cart totals as plain fields with getters and setters. Nothing here derives one total
 * from another, so they agree only as far as they are set.
 */
package com.business.android.westportshopping.object;

/**
 * The cart totals of Cart/GetCountPrice.
 */
public class Price {
	/**
	 * Float totals carry binary rounding; for example, 0.1f is stored as about 0.100000001.
	 */
	private float totalAmount;
	private float totalTax;
	private float totalPrice;
	private int flag;
	/**
	 * Unlike the float totals, limitPrice and freeFee stay text, so they need parsing before any
	 * numeric comparison.
	 */
	private String limitPrice;
	private String freeFee;

	public float getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(float totalAmount) {
		this.totalAmount = totalAmount;
	}

	public float getTotalTax() {
		return totalTax;
	}

	public void setTotalTax(float totalTax) {
		this.totalTax = totalTax;
	}

	public float getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(float totalPrice) {
		this.totalPrice = totalPrice;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getLimitPrice() {
		return limitPrice;
	}

	public void setLimitPrice(String limitPrice) {
		this.limitPrice = limitPrice;
	}

	public String getFreeFee() {
		return freeFee;
	}

	public void setFreeFee(String freeFee) {
		this.freeFee = freeFee;
	}
}
