/*
 * Serializable holder of seven int, three float and two String fields, each with a getter and
 * setter that stores the value unchanged. Instances are built empty and filled by setters, or
 * filled at once by the twelve-argument constructor. No method compares the minimum amounts with
 * any total.
 */
package com.business.android.westportshopping.object;

import java.io.Serializable;

public class OrderDetailBouns implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Separate from type_id and not computed here; the class holds whatever value it is given.
	 */
	private int count;
	private int type_id;	//编号
	private String type_name;//名称
	private float type_money;//面值
	private int send_type;
	/**
	 * Kept separate from min_goods_amount and never derived from it, so the two can hold different
	 * values.
	 */
	private float min_amount;//最少金额
	private float min_goods_amount;//最少金额
	private int cat_id;       //产品种类id
	private int brand_id; //品牌id
	private int rank_id;//用户等级id
	private int goods_id;
	private String bonus_sn;
	
	
	/**
	 * Leaves the ints and floats at 0 and both Strings null.
	 */
	public OrderDetailBouns(){}
	
	/**
	 * Assigns arguments to fields in parameter order. The runs cat_id to goods_id (all int) and
	 * min_amount with min_goods_amount (both float) share a type, so a swapped argument compiles
	 * and lands in the wrong field.
	 */
	public OrderDetailBouns(int count, int type_id, String type_name,
			float type_money, int send_type, float min_amount,
			float min_goods_amount, int cat_id, int brand_id, int rank_id,
			int goods_id, String bonus_sn) {
		super();
		this.count = count;
		this.type_id = type_id;
		this.type_name = type_name;
		this.type_money = type_money;
		this.send_type = send_type;
		this.min_amount = min_amount;
		this.min_goods_amount = min_goods_amount;
		this.cat_id = cat_id;
		this.brand_id = brand_id;
		this.rank_id = rank_id;
		this.goods_id = goods_id;
		this.bonus_sn = bonus_sn;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getType_id() {
		return type_id;
	}
	public void setType_id(int type_id) {
		this.type_id = type_id;
	}
	public String getType_name() {
		return type_name;
	}
	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
	public float getType_money() {
		return type_money;
	}
	public void setType_money(float type_money) {
		this.type_money = type_money;
	}
	public int getSend_type() {
		return send_type;
	}
	public void setSend_type(int send_type) {
		this.send_type = send_type;
	}
	public float getMin_amount() {
		return min_amount;
	}
	public void setMin_amount(float min_amount) {
		this.min_amount = min_amount;
	}
	public float getMin_goods_amount() {
		return min_goods_amount;
	}
	public void setMin_goods_amount(float min_goods_amount) {
		this.min_goods_amount = min_goods_amount;
	}
	public int getCat_id() {
		return cat_id;
	}
	public void setCat_id(int cat_id) {
		this.cat_id = cat_id;
	}
	public int getBrand_id() {
		return brand_id;
	}
	public void setBrand_id(int brand_id) {
		this.brand_id = brand_id;
	}
	public int getRank_id() {
		return rank_id;
	}
	public void setRank_id(int rank_id) {
		this.rank_id = rank_id;
	}
	public int getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}
	public String getBonus_sn() {
		return bonus_sn;
	}
	public void setBonus_sn(String bonus_sn) {
		this.bonus_sn = bonus_sn;
	}
	
}
