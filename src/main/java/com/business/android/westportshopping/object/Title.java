package com.business.android.westportshopping.object;

/**
 * A top-level category of the classify page.
 */
public class Title {
	public int cat_id;
	private String cat_name;

	public Title(int cat_id, String cat_name) {
		this.cat_id = cat_id;
		this.cat_name = cat_name;
	}

	public int getCat_id() {
		return cat_id;
	}

	public String getCat_name() {
		return cat_name;
	}
}
