/*
 * Holds one product specification as three independent fields with getters and setters and no
 * checks.
 */
package com.business.android.westportshopping.object;

/**
 * One specification (SKU) of a product.
 */
public class GoodsGuGe {
	private String specification;
	private String goods_id;
	/**
	 * A primitive, so it reads 0 rather than null until it is set.
	 */
	private int wrap_num;

	public String getSpecification() {
		return specification;
	}

	public void setSpecification(String specification) {
		this.specification = specification;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public int getWrap_num() {
		return wrap_num;
	}

	public void setWrap_num(int wrap_num) {
		this.wrap_num = wrap_num;
	}
}
