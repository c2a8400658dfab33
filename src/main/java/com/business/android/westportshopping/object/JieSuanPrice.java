/*
 * Pairs a title with an amount, both kept as text, so the amount is shown as given and never
 * parsed here.
 */
package com.business.android.westportshopping.object;

/**
 * A title/amount row of a cost summary.
 */
public class JieSuanPrice {
	private String title;
	private String price;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
