/*
 * Serializable holder of two int, seven float and one String field, with getters and setters that
 * store values unchanged. The six-argument constructor fills only checked_numall and the five
 * amount fields, leaving ordergoodscount, pay_name and surplus at 0 or null until their setters
 * are called.
 */
package com.business.android.westportshopping.object;

import java.io.Serializable;

public class Goodcounts implements Serializable{
	private static final long serialVersionUID = 1L;
	private int ordergoodscount;	//订单中商品数量
	private String pay_name;
	private float surplus;  		//可选余额
	private int checked_numall;		//给商品的数量
	private float amountall;   		//优惠后商品金额
	private float goods_priceall;   //商品金额
	private float tax_feeall;   	//商品税金金额
	private float free;				//原商品+运费+税金
	private float bonus;			//购物券额度
	
	
	public int getOrdergoodscount() {
		return ordergoodscount;
	}
	public void setOrdergoodscount(int ordergoodscount) {
		this.ordergoodscount = ordergoodscount;
	}
	public String getPay_name() {
		return pay_name;
	}
	public void setPay_name(String pay_name) {
		this.pay_name = pay_name;
	}
	public float getSurplus() {
		return surplus;
	}
	public void setSurplus(float surplus) {
		this.surplus = surplus;
	}
	/**
	 * Leaves every field at 0 or null; the setters fill it afterwards.
	 */
	public Goodcounts(){}
	
	/**
	 * Arguments map one-to-one onto fields in the same order, and the last five are all floats, so
	 * a swapped amount still compiles and lands in the wrong field.
	 */
	public Goodcounts(int checked_numall, float amountall, float goods_priceall,
			float tax_feeall, float free, float bonus) {
		super();
		this.checked_numall = checked_numall;
		this.amountall = amountall;
		this.goods_priceall = goods_priceall;
		this.tax_feeall = tax_feeall;
		this.free = free;
		this.bonus = bonus;
	}
	public int getChecked_numall() {
		return checked_numall;
	}
	public void setChecked_numall(int checked_numall) {
		this.checked_numall = checked_numall;
	}
	public float getAmountall() {
		return amountall;
	}
	public void setAmountall(float amountall) {
		this.amountall = amountall;
	}
	public float getGoods_priceall() {
		return goods_priceall;
	}
	public void setGoods_priceall(float goods_priceall) {
		this.goods_priceall = goods_priceall;
	}
	public float getTax_feeall() {
		return tax_feeall;
	}
	public void setTax_feeall(float tax_feeall) {
		this.tax_feeall = tax_feeall;
	}
	public float getFree() {
		return free;
	}
	public void setFree(float free) {
		this.free = free;
	}
	public float getBonus() {
		return bonus;
	}
	public void setBonus(float bonus) {
		this.bonus = bonus;
	}
	
}
