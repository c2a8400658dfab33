/*
 * Serializable aggregate of a RedPacket list, a String-to-Integer map, a GoodList list, a
 * Goodcounts object and two ints, exposed through plain getters and setters. The setters keep the
 * caller's collection references, so later changes to those lists or the map show through the
 * getters.
 */
package com.business.android.westportshopping.object;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class GetCheckOut implements Serializable{
	/**
	 * Fixed version id for Java serialization; changing it makes instances serialized earlier fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private List<RedPacket> bouns;
	private HashMap<String, Integer> count;
	private List<GoodList> goodslist;
	private Goodcounts goodcounts;
	private int bounscount;	//总的优惠券数量
	private int shuliang;
	public List<RedPacket> getBouns() {
		return bouns;
	}
	public void setBouns(List<RedPacket> bouns) {
		this.bouns = bouns;
	}
	public HashMap<String, Integer> getCount() {
		return count;
	}
	public void setCount(HashMap<String, Integer> count) {
		this.count = count;
	}
	
	public int getShuliang() {
		return shuliang;
	}
	public void setShuliang(int shuliang) {
		this.shuliang = shuliang;
	}
	public List<GoodList> getGoodslist() {
		return goodslist;
	}
	public void setGoodslist(List<GoodList> goodslist) {
		this.goodslist = goodslist;
	}
	public int getBounscount() {
		return bounscount;
	}
	public void setBounscount(int bounscount) {
		this.bounscount = bounscount;
	}
	public Goodcounts getGoodcounts() {
		return goodcounts;
	}
	public void setGoodcounts(Goodcounts goodcounts) {
		this.goodcounts = goodcounts;
	}
	
}
