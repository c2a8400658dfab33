/*
 * Carries the results of a 红包 price calculation as five strings. Nothing here parses or sums them,
 * so callers must convert them to numbers themselves, and a missing value reads as null, not zero.
 */
package com.business.android.westportshopping.object;

/**
 * 红包价格计算
 * 
 */
public class RedPrice {
	
	private String bonusprice;//红包金额
	private String free;//优惠券金额
	/**
	 * Stored as given; the class does not check that it equals goods_priceall plus any fee.
	 */
	private String amountall;//商品金额+区域费用
	private String goods_priceall;//商品金额
	private String tax_feeall;//国际费用

	public String getBonusprice() {
		return bonusprice;
	}
	public void setBonusprice(String bonusprice) {
		this.bonusprice = bonusprice;
	}
	public String getFree() {
		return free;
	}
	public void setFree(String free) {
		this.free = free;
	}
	public String getAmountall() {
		return amountall;
	}
	public void setAmountall(String amountall) {
		this.amountall = amountall;
	}
	public String getGoods_priceall() {
		return goods_priceall;
	}
	public void setGoods_priceall(String goods_priceall) {
		this.goods_priceall = goods_priceall;
	}
	
	public String getTax_feeall() {
		return tax_feeall;
	}
	
	public void setTax_feeall(String tax_feeall) {
		this.tax_feeall = tax_feeall;
	}
	
}
