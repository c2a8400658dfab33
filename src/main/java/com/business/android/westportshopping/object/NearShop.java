/*
 * Holds a store's name, contact, position and distance, each with a getter and setter and no
 * checks.
 */
package com.business.android.westportshopping.object;

import java.math.BigDecimal;

/**
 * A nearby store of User/GetYuntuList; juli is the distance in km.
 */
public class NearShop {
	private String name;
	private String tel;
	private String address;
	/**
	 * Primitive doubles read 0.0 until set, so an unset position cannot be told apart from a real
	 * zero.
	 */
	private double weidu;
	private double jingdu;
	/**
	 * BigDecimal keeps the distance exactly as given, with its scale, and stays null until set.
	 */
	private BigDecimal juli;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getWeidu() {
		return weidu;
	}

	public void setWeidu(double weidu) {
		this.weidu = weidu;
	}

	public double getJingdu() {
		return jingdu;
	}

	public void setJingdu(double jingdu) {
		this.jingdu = jingdu;
	}

	public BigDecimal getJuli() {
		return juli;
	}

	public void setJuli(BigDecimal juli) {
		this.juli = juli;
	}
}
