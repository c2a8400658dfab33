/*
 * Pairs one specification string with a list of GoodsGuGe objects. Both are stored by reference
 * through setters, so later changes to the list that was passed in show through the getter.
 */
package com.business.android.westportshopping.object;

import java.util.List;

public class Specifications {
	private String thisspecification;
	private List<GoodsGuGe> listGoodsGuGe;
	
	public String getThisspecification() {
		return thisspecification;
	}
	public void setThisspecification(String thisspecification) {
		this.thisspecification = thisspecification;
	}
	public List<GoodsGuGe> getListGoodsGuGe() {
		return listGoodsGuGe;
	}
	public void setListGoodsGuGe(List<GoodsGuGe> listGoodsGuGe) {
		this.listGoodsGuGe = listGoodsGuGe;
	}

}
