package com.business.android.westportshopping.object;

import java.util.List;

/**
 * One sub-category block of the classify page: its name with its category and brand grids.
 */
public class Detail {
	private String catname;
	private List<CardList> cardLists;
	private List<BrandList> brandLists;

	public String getCatname() {
		return catname;
	}

	public void setCatname(String catname) {
		this.catname = catname;
	}

	public List<CardList> getCardLists() {
		return cardLists;
	}

	public void setCardLists(List<CardList> cardLists) {
		this.cardLists = cardLists;
	}

	public List<BrandList> getBrandLists() {
		return brandLists;
	}

	public void setBrandLists(List<BrandList> brandLists) {
		this.brandLists = brandLists;
	}
}
