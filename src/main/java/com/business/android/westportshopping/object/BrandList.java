/*
 * Mutable holder of three int and eight String fields, with a getter and setter each and no logic
 * beyond storing and returning values. It has only the implicit no-argument constructor, so a new
 * instance starts with null strings and zero ints and must be filled through the setters.
 */
package com.business.android.westportshopping.object;

public class BrandList {
	private int brand_id;
	private String brand_name;
	private String brand_logo;
	private String brand_image;
	/**
	 * Stored as given; nothing in this class sorts by it or limits its range.
	 */
	private int sort_order;
	/**
	 * An int kept apart from the designer_ String fields below; no code here ties its value to
	 * whether those fields are set.
	 */
	private int designer;
	private String designer_img;
	private String designer_name;
	private String designer_introduce;
	private String designer_url;
	private String country;
	
	public int getBrand_id() {
		return brand_id;
	}
	public void setBrand_id(int brand_id) {
		this.brand_id = brand_id;
	}
	public String getBrand_name() {
		return brand_name;
	}
	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}
	public String getBrand_logo() {
		return brand_logo;
	}
	public void setBrand_logo(String brand_logo) {
		this.brand_logo = brand_logo;
	}
	public String getBrand_image() {
		return brand_image;
	}
	public void setBrand_image(String brand_image) {
		this.brand_image = brand_image;
	}
	public int getSort_order() {
		return sort_order;
	}
	public void setSort_order(int sort_order) {
		this.sort_order = sort_order;
	}
	public int getDesigner() {
		return designer;
	}
	public void setDesigner(int designer) {
		this.designer = designer;
	}
	public String getDesigner_img() {
		return designer_img;
	}
	public void setDesigner_img(String designer_img) {
		this.designer_img = designer_img;
	}
	public String getDesigner_name() {
		return designer_name;
	}
	public void setDesigner_name(String designer_name) {
		this.designer_name = designer_name;
	}
	public String getDesigner_introduce() {
		return designer_introduce;
	}
	public void setDesigner_introduce(String designer_introduce) {
		this.designer_introduce = designer_introduce;
	}
	public String getDesigner_url() {
		return designer_url;
	}
	public void setDesigner_url(String designer_url) {
		this.designer_url = designer_url;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
}
