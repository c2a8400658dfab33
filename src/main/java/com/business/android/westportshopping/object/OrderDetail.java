/*
 * Groups an OrderDetailAddress, an OrderDetailGoods list, a Goodcounts and an OrderDetailBouns
 * behind getters and setters. It is not Serializable, though Goodcounts and OrderDetailBouns are.
 */
package com.business.android.westportshopping.object;

import java.util.List;

public class OrderDetail {
	private OrderDetailAddress address;
	private List<OrderDetailGoods> goods;
	private Goodcounts count;
	private OrderDetailBouns bouns;
	
	/**
	 * Leaves all four references null.
	 */
	public OrderDetail(){}
	
	public OrderDetail(OrderDetailAddress address,
			List<OrderDetailGoods> goods, Goodcounts count, OrderDetailBouns bouns) {
		super();
		this.address = address;
		this.goods = goods;
		this.count = count;
		this.bouns = bouns;
	}
	public OrderDetailAddress getAddress() {
		return address;
	}
	public void setAddress(OrderDetailAddress address) {
		this.address = address;
	}
	public List<OrderDetailGoods> getGoods() {
		return goods;
	}
	/**
	 * Stores the given list reference itself, so later edits to that list are seen through
	 * getGoods.
	 */
	public void setGoods(List<OrderDetailGoods> goods) {
		this.goods = goods;
	}
	public Goodcounts getCount() {
		return count;
	}
	public void setCount(Goodcounts count) {
		this.count = count;
	}
	public OrderDetailBouns getBouns() {
		return bouns;
	}
	public void setBouns(OrderDetailBouns bouns) {
		this.bouns = bouns;
	}
	
}
