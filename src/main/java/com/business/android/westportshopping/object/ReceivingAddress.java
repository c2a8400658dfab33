/*
 * Holds one shipping address with a getter and setter per field and no checks or derived values.
 * It can be filled field by field after the no-argument constructor, or all at once through the
 * seventeen-argument constructor. Being Serializable, it can be written out whole, as every field
 * is a String or an int.
 */
package com.business.android.westportshopping.object;

import java.io.Serializable;

/**
 * A shipping address; addresslist is the full address text, starting with the region names.
 */
public class ReceivingAddress implements Serializable {
	/**
	 * The id is a String, so comparing two addresses by id needs equals rather than ==.
	 */
	private String address_id;
	private String address_name;
	private String user_id;
	private String consignee;
	private String email;
	/**
	 * The four region fields are numeric codes, each 0 until set. This class does not map them to
	 * names, and addresslist is stored separately, so the codes and the text can disagree.
	 */
	private int country;
	private int province;
	private int city;
	private int district;
	private String address;
	private String zipcode;
	private String tel;
	private String mobile;
	private String sign_building;
	private String best_time;
	/**
	 * Kept as text, so an ID number ending in X survives. IdcardValidator.isValidatedAllIdcard can
	 * check it, but nothing in this class calls it.
	 */
	private String nric;
	private String addresslist;

	/**
	 * Leaves every String null and every int 0, ready for filling through the setters.
	 */
	public ReceivingAddress() {
	}

	/**
	 * Assigns each argument to its field in order, with no check. Many neighbouring parameters are
	 * Strings, so a swap such as tel and mobile compiles silently.
	 */
	public ReceivingAddress(String address_id, String address_name, String user_id, String consignee, String email, int country, int province, int city, int district, String address, String zipcode, String tel, String mobile, String sign_building, String best_time, String nric, String addresslist) {
		this.address_id = address_id;
		this.address_name = address_name;
		this.user_id = user_id;
		this.consignee = consignee;
		this.email = email;
		this.country = country;
		this.province = province;
		this.city = city;
		this.district = district;
		this.address = address;
		this.zipcode = zipcode;
		this.tel = tel;
		this.mobile = mobile;
		this.sign_building = sign_building;
		this.best_time = best_time;
		this.nric = nric;
		this.addresslist = addresslist;
	}

	public String getAddress_id() {
		return address_id;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}

	public String getAddress_name() {
		return address_name;
	}

	public void setAddress_name(String address_name) {
		this.address_name = address_name;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getCountry() {
		return country;
	}

	public void setCountry(int country) {
		this.country = country;
	}

	public int getProvince() {
		return province;
	}

	public void setProvince(int province) {
		this.province = province;
	}

	public int getCity() {
		return city;
	}

	public void setCity(int city) {
		this.city = city;
	}

	public int getDistrict() {
		return district;
	}

	public void setDistrict(int district) {
		this.district = district;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSign_building() {
		return sign_building;
	}

	public void setSign_building(String sign_building) {
		this.sign_building = sign_building;
	}

	public String getBest_time() {
		return best_time;
	}

	public void setBest_time(String best_time) {
		this.best_time = best_time;
	}

	public String getNric() {
		return nric;
	}

	public void setNric(String nric) {
		this.nric = nric;
	}

	public String getAddresslist() {
		return addresslist;
	}

	public void setAddresslist(String addresslist) {
		this.addresslist = addresslist;
	}
}
