/*
 * Holds one weekly pick, filled once through the constructor. There are getters only, so this
 * class offers no way to change the fields afterwards.
 */
package com.business.android.westportshopping.object;

/**
 * A weekly pick of the home page.
 */
public class PickWeekGoods {
	private String id;
	private String product_name;
	private String product_id;
	private String sort;
	private String temp;
	private String app_index_id;
	private String goods_img;
	/**
	 * Prices are floats, so decimal amounts are approximations. For example, 0.1f is stored as
	 * about 0.100000001, which matters when prices are summed or compared exactly.
	 */
	private float market_price;
	private float shop_price;
	private String thistitle;

	/**
	 * Arguments are assigned in order with no check. The two price floats sit next to each other,
	 * so passing them swapped compiles and goes unnoticed.
	 */
	public PickWeekGoods(String id, String product_name, String product_id, String sort, String temp, String app_index_id, String goods_img, float market_price, float shop_price, String thistitle) {
		this.id = id;
		this.product_name = product_name;
		this.product_id = product_id;
		this.sort = sort;
		this.temp = temp;
		this.app_index_id = app_index_id;
		this.goods_img = goods_img;
		this.market_price = market_price;
		this.shop_price = shop_price;
		this.thistitle = thistitle;
	}

	public String getId() {
		return id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public String getProduct_id() {
		return product_id;
	}

	public String getSort() {
		return sort;
	}

	public String getTemp() {
		return temp;
	}

	public String getApp_index_id() {
		return app_index_id;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public float getMarket_price() {
		return market_price;
	}

	public float getShop_price() {
		return shop_price;
	}

	public String getThistitle() {
		return thistitle;
	}
}
