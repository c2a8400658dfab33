/*
 * Holds one favourites row: the goods' id, name, thumbnail, two prices, a wrap_num and three int
 * fields, with plain getters and setters. The prices and wrap_num are kept as strings as received,
 * so anything that computes with them must parse them first. The int fields stay 0 until they are
 * set.
 */
package com.business.android.westportshopping.object;

/**
 * A favourites row of User/GetCollection.
 */
public class CollectGoods {
	/**
	 * The id is kept as a string, not a number, so comparisons with numeric ids need a conversion.
	 */
	private String goods_id;
	private String goods_name;
	private String goods_thumb;
	/**
	 * Both prices are strings; formatting or arithmetic needs them parsed first.
	 */
	private String market_price;
	private String shop_price;
	private String wrap_num;
	/**
	 * Kept as an int flag.
	 */
	private int is_onekey_buy;
	private int goods_number;
	private int bonded_flag;

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_thumb() {
		return goods_thumb;
	}

	public void setGoods_thumb(String goods_thumb) {
		this.goods_thumb = goods_thumb;
	}

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public String getShop_price() {
		return shop_price;
	}

	public void setShop_price(String shop_price) {
		this.shop_price = shop_price;
	}

	public String getWrap_num() {
		return wrap_num;
	}

	public void setWrap_num(String wrap_num) {
		this.wrap_num = wrap_num;
	}

	public int getIs_onekey_buy() {
		return is_onekey_buy;
	}

	public void setIs_onekey_buy(int is_onekey_buy) {
		this.is_onekey_buy = is_onekey_buy;
	}

	public int getGoods_number() {
		return goods_number;
	}

	public void setGoods_number(int goods_number) {
		this.goods_number = goods_number;
	}

	public int getBonded_flag() {
		return bonded_flag;
	}

	public void setBonded_flag(int bonded_flag) {
		this.bonded_flag = bonded_flag;
	}
}
