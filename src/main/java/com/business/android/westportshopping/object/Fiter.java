package com.business.android.westportshopping.object;

import java.util.List;

/**
 * One filter group (brand or category) with its tag labels.
 */
public class Fiter {
	private String title;
	private List<String> tag;

	public Fiter(String title, List<String> tag) {
		this.title = title;
		this.tag = tag;
	}

	public String getTitle() {
		return title;
	}

	public List<String> getTag() {
		return tag;
	}
}
