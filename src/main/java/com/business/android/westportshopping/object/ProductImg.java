/*
 * Holds one gallery image, set once by the constructor and read through getters, with no setters.
 */
package com.business.android.westportshopping.object;

/**
 * One image of the product gallery.
 */
public class ProductImg {
	private int img_id;
	private int goods_id;
	private String img_url;
	private String img_desc;
	private String thumb_url;
	private String img_original;
	/**
	 * Nothing here sorts by rank_order, so a list of these keeps whatever order it was built in.
	 */
	private int rank_order;

	/**
	 * Takes seven positional arguments, four of them Strings in a row, so swapping two urls
	 * compiles without error. Each value is stored as given, with no null checks.
	 */
	public ProductImg(int img_id, int goods_id, String img_url, String img_desc, String thumb_url, String img_original, int rank_order) {
		this.img_id = img_id;
		this.goods_id = goods_id;
		this.img_url = img_url;
		this.img_desc = img_desc;
		this.thumb_url = thumb_url;
		this.img_original = img_original;
		this.rank_order = rank_order;
	}

	public int getImg_id() {
		return img_id;
	}

	public int getGoods_id() {
		return goods_id;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getImg_desc() {
		return img_desc;
	}

	public String getThumb_url() {
		return thumb_url;
	}

	public String getImg_original() {
		return img_original;
	}

	public int getRank_order() {
		return rank_order;
	}
}
