/*
 * Holds one goods line of an order as four text fields with getters and setters, and no value is
 * parsed or checked.
 */
package com.business.android.westportshopping.object;

/**
 * A goods line of an order-list row (ordergoods[]).
 */
public class OrderGoodsInfo {
	private String goods_name;
	/**
	 * The quantity is text, not a number, so arithmetic needs a parse such as Integer.parseInt.
	 * That parse throws on null or non-digit input.
	 */
	private String goods_number;
	private String goods_thumb;
	private String shop_price;

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_number() {
		return goods_number;
	}

	public void setGoods_number(String goods_number) {
		this.goods_number = goods_number;
	}

	public String getGoods_thumb() {
		return goods_thumb;
	}

	public void setGoods_thumb(String goods_thumb) {
		this.goods_thumb = goods_thumb;
	}

	public String getShop_price() {
		return shop_price;
	}

	public void setShop_price(String shop_price) {
		this.shop_price = shop_price;
	}
}
