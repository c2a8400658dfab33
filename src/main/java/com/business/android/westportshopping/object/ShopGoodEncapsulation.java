package com.business.android.westportshopping.object;

import java.util.List;

/**
 * One cart group (warehouse or trade type) with its items and whether the whole group is checked.
 */
public class ShopGoodEncapsulation {
	private String orderName;
	private List<ShoppingCarGoods> items;
	private boolean check;

	public String getOrderName() {
		return orderName;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public List<ShoppingCarGoods> getItems() {
		return items;
	}

	public void setItems(List<ShoppingCarGoods> items) {
		this.items = items;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
