/*
 * Mutable product record mixing int flags, prices kept as Strings, a float discount, a double tax
 * rate and descriptive Strings, each behind a plain getter and setter. It has only the implicit
 * no-argument constructor, so every field starts at 0 or null and is filled through setters. No
 * method computes a price, tax or discount from the others.
 */
package com.business.android.westportshopping.object;

public class ProductInfo {
	private int is_promote;	   //特价标示
	/**
	 * Stored as int, so values above 2147483647 cannot be held; this class fixes no unit.
	 */
	private int endtime;	   //结束时间
	/**
	 * The flag fields are plain ints with no enum or check, so any int can be stored, not just the
	 * values their comments name.
	 */
	private int is_free_shipping;// 1:包邮
	/**
	 * Stored as float independently of the price fields; getShop_price is not adjusted by it.
	 */
	private float  discount;		//折扣
	private int is_onekey_buy;  // 1 一键购
	private int bonded_flag; //1：保税
	private int is_muying; //1：母婴
	/**
	 * Prices are Strings, so arithmetic needs parsing first, e.g. new BigDecimal(getShop_price()).
	 * That throws NumberFormatException on non-numeric text and NullPointerException while the
	 * field is unset.
	 */
	private String market_price;//市场价格
	private String shop_price;//商城价格
	/**
	 * A double kept apart from the String prices; this class computes no tax.
	 */
	private double tax_rate;    //税率
	private int sales_volume; 
	private String goods_name;
	private String goods_brief;
	private String specification;
	private String goods_img;
	/**
	 * A plain int stored as given; nothing here compares it with sales_volume or keeps it
	 * non-negative.
	 */
	private int goods_number;	//总数量
	private String goods_url;
	private String goods_sn;
	/**
	 * Held as text, like the prices, so numeric use needs parsing.
	 */
	private String wrap_num;
	private String wrap_type;
	private String send_place;
	
	
	public int getIs_promote() {
		return is_promote;
	}
	public void setIs_promote(int is_promote) {
		this.is_promote = is_promote;
	}
	public int getEndtime() {
		return endtime;
	}
	public void setEndtime(int endtime) {
		this.endtime = endtime;
	}
	public int getIs_free_shipping() {
		return is_free_shipping;
	}
	public void setIs_free_shipping(int is_free_shipping) {
		this.is_free_shipping = is_free_shipping;
	}
	public String getSend_place() {
		return send_place;
	}
	public void setSend_place(String send_place) {
		this.send_place = send_place;
	}
	public float getDiscount() {
		return discount;
	}
	public void setDiscount(float discount) {
		this.discount = discount;
	}
	public int getIs_onekey_buy() {
		return is_onekey_buy;
	}
	public void setIs_onekey_buy(int is_onekey_buy) {
		this.is_onekey_buy = is_onekey_buy;
	}
	public int getBonded_flag() {
		return bonded_flag;
	}
	public void setBonded_flag(int bonded_flag) {
		this.bonded_flag = bonded_flag;
	}
	public int getIs_muying() {
		return is_muying;
	}
	public void setIs_muying(int is_muying) {
		this.is_muying = is_muying;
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
	public double getTax_rate() {
		return tax_rate;
	}
	public void setTax_rate(double tax_rate) {
		this.tax_rate = tax_rate;
	}
	public int getSales_volume() {
		return sales_volume;
	}
	public void setSales_volume(int sales_volume) {
		this.sales_volume = sales_volume;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getGoods_brief() {
		return goods_brief;
	}
	public void setGoods_brief(String goods_brief) {
		this.goods_brief = goods_brief;
	}
	public String getSpecification() {
		return specification;
	}
	public void setSpecification(String specification) {
		this.specification = specification;
	}
	public String getGoods_img() {
		return goods_img;
	}
	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}
	public int getGoods_number() {
		return goods_number;
	}
	public void setGoods_number(int goods_number) {
		this.goods_number = goods_number;
	}
	public String getGoods_url() {
		return goods_url;
	}
	public void setGoods_url(String goods_url) {
		this.goods_url = goods_url;
	}
	public String getGoods_sn() {
		return goods_sn;
	}
	public void setGoods_sn(String goods_sn) {
		this.goods_sn = goods_sn;
	}
	public String getWrap_num() {
		return wrap_num;
	}
	public void setWrap_num(String wrap_num) {
		this.wrap_num = wrap_num;
	}
	public String getWrap_type() {
		return wrap_type;
	}
	public void setWrap_type(String wrap_type) {
		this.wrap_type = wrap_type;
	}
}
