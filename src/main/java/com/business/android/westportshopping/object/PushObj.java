/*
 * Holds the ids carried by a push message in a mutable int record, built empty or from all five
 * values at once, then read through getters; any id that is not set reads as 0.
 */
package com.business.android.westportshopping.object;

/**
 * 推送返回值
 */
public class PushObj {
	
	//商品ID
	private int goodsid;
	//文章ID
	private int actile;
	//订单Id
	private int orderid;

	//专题ID
	private int topicid;

	private int toptype;
	
	public PushObj(){}

	/**
	 * All five arguments are int and positional, so swapping two still compiles; keep call sites
	 * in this exact order.
	 */
	public PushObj(int goodsid, int actile, int orderid, int topicid, int toptype) {
		super();
		this.goodsid = goodsid;
		this.actile = actile;
		this.orderid = orderid;
		this.topicid = topicid;
		this.toptype = toptype;
	}

	public int getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(int goodsid) {
		this.goodsid = goodsid;
	}
	
	public int getActile() {
		return actile;
	}

	public void setActile(int actile) {
		this.actile = actile;
	}

	public int getOrderid() {
		return orderid;
	}

	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}

	public int getTopicid() {
		return topicid;
	}

	public void setTopicid(int topicid) {
		this.topicid = topicid;
	}

	public int getToptype() {
		return toptype;
	}

	public void setToptype(int toptype) {
		this.toptype = toptype ;
	}

}
