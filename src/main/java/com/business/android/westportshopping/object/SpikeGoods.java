/*
 * Holds one flash-sale item as plain fields with getters and setters. Being Serializable, it can
 * be written out whole, since its fields are Strings, ints and a long.
 */
package com.business.android.westportshopping.object;

import java.io.Serializable;

/**
 * A flash-sale item; promote_end_date holds seconds.
 */
public class SpikeGoods implements Serializable {
	private String goods_id;
	private String goods_name;
	private String goods_img;
	private String send_place;
	/**
	 * Both prices are text, so any comparison or discount sum needs them parsed first, and parsing
	 * throws on null or non-numeric text.
	 */
	private String promote_price;
	private String market_price;
	/**
	 * A long of seconds, so the remaining time is this value minus
	 * System.currentTimeMillis()/1000. For example, an end of 1000 and a current value of 940
	 * leave 60 seconds, and a negative result means the end has passed.
	 */
	private long promote_end_date;
	private String sales_volume;
	/**
	 * A primitive, so an unset value reads 0, the same as a real zero.
	 */
	private int goods_number;
	/**
	 * Uses the trade-mode codes listed in CommodityProperty, where 0 to 3 each have a text, and
	 * this class does not check the range.
	 */
	private int bonded_flag;
	/**
	 * An int rather than a boolean, so the class itself gives no meaning to any particular value.
	 */
	private int is_free_shipping;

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

	public String getGoods_img() {
		return goods_img;
	}

	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	public String getSend_place() {
		return send_place;
	}

	public void setSend_place(String send_place) {
		this.send_place = send_place;
	}

	public String getPromote_price() {
		return promote_price;
	}

	public void setPromote_price(String promote_price) {
		this.promote_price = promote_price;
	}

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public long getPromote_end_date() {
		return promote_end_date;
	}

	public void setPromote_end_date(long promote_end_date) {
		this.promote_end_date = promote_end_date;
	}

	public String getSales_volume() {
		return sales_volume;
	}

	public void setSales_volume(String sales_volume) {
		this.sales_volume = sales_volume;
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

	public int getIs_free_shipping() {
		return is_free_shipping;
	}

	public void setIs_free_shipping(int is_free_shipping) {
		this.is_free_shipping = is_free_shipping;
	}
}
