package com.business.android.westportshopping.object;

/**
 * A goods line of an order detail (trade.goods[]). It holds every key of OrderGoodsInfo, as
 * ChecklogistActivity reads the list back as OrderGoodsInfo.
 */
public class OrderDetailGoods extends OrderGoodsInfo {
	private String goods_id;
	private String goods_spec;

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_spec() {
		return goods_spec;
	}

	public void setGoods_spec(String goods_spec) {
		this.goods_spec = goods_spec;
	}
}
