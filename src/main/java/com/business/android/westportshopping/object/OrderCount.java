/*
 * Mutable holder of four int counters with plain getters and setters; unlike several neighbouring
 * holders, it does not implement Serializable.
 */
package com.business.android.westportshopping.object;

public class OrderCount {
	private int unpaidCount;	//未付款数量
	private int unfilledCount;	//未发货数量
	private int unreceivedCount;//未收货数量
	private int evaluatedCount;	//未评价数量
	
	/**
	 * Starts all four counters at 0.
	 */
	public OrderCount(){}
	
	/**
	 * Takes four int arguments in a row, so the caller's order must match unpaid, unfilled,
	 * unreceived, evaluated exactly; a mix-up compiles silently.
	 */
	public OrderCount(int unpaidCount, int unfilledCount, int unreceivedCount,
			int evaluatedCount) {
		super();
		this.unpaidCount = unpaidCount;
		this.unfilledCount = unfilledCount;
		this.unreceivedCount = unreceivedCount;
		this.evaluatedCount = evaluatedCount;
	}
	public int getUnpaidCount() {
		return unpaidCount;
	}
	public void setUnpaidCount(int unpaidCount) {
		this.unpaidCount = unpaidCount;
	}
	public int getUnfilledCount() {
		return unfilledCount;
	}
	public void setUnfilledCount(int unfilledCount) {
		this.unfilledCount = unfilledCount;
	}
	public int getUnreceivedCount() {
		return unreceivedCount;
	}
	public void setUnreceivedCount(int unreceivedCount) {
		this.unreceivedCount = unreceivedCount;
	}
	public int getEvaluatedCount() {
		return evaluatedCount;
	}
	public void setEvaluatedCount(int evaluatedCount) {
		this.evaluatedCount = evaluatedCount;
	}
	
}
