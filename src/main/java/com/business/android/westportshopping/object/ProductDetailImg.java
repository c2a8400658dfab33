package com.business.android.westportshopping.object;

/**
 * One picture of the picture-and-text detail.
 */
public class ProductDetailImg {
	private String img;

	public ProductDetailImg(String img) {
		this.img = img;
	}

	public String getImg() {
		return img;
	}
}
