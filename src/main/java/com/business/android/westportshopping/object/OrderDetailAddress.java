/*
 * Holds the order-detail header as plain fields with getters and setters and no logic. The fields
 * are three state codes, a shipping method id, the receiver's contact data, order and tracking
 * texts, and the order time.
 */
package com.business.android.westportshopping.object;

import java.sql.Timestamp;

/**
 * The header of an order detail: receiver and states; add_time holds seconds.
 */
public class OrderDetailAddress {
	/**
	 * The three states are separate primitive ints, each 0 until set. This class gives no meaning
	 * to any code value.
	 */
	private int order_status;
	private int shipping_status;
	private int pay_status;
	/**
	 * The numeric shipping_id and the text shippingname are set independently, and nothing here
	 * keeps them consistent.
	 */
	private int shipping_id;
	private String uname;
	private String tel;
	private String address;
	private String nric;
	private String sn;
	private String typename;
	private String shippingname;
	/**
	 * Kept as text, so any leading zeros in the number survive.
	 */
	private String invoice_no;
	/**
	 * Timestamp reads its value as milliseconds, so a seconds value needs multiplying by 1000
	 * before it is formatted as a date.
	 */
	private Timestamp add_time;

	public int getOrder_status() {
		return order_status;
	}

	public void setOrder_status(int order_status) {
		this.order_status = order_status;
	}

	public int getShipping_status() {
		return shipping_status;
	}

	public void setShipping_status(int shipping_status) {
		this.shipping_status = shipping_status;
	}

	public int getPay_status() {
		return pay_status;
	}

	public void setPay_status(int pay_status) {
		this.pay_status = pay_status;
	}

	public int getShipping_id() {
		return shipping_id;
	}

	public void setShipping_id(int shipping_id) {
		this.shipping_id = shipping_id;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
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

	public String getNric() {
		return nric;
	}

	public void setNric(String nric) {
		this.nric = nric;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getShippingname() {
		return shippingname;
	}

	public void setShippingname(String shippingname) {
		this.shippingname = shippingname;
	}

	public String getInvoice_no() {
		return invoice_no;
	}

	public void setInvoice_no(String invoice_no) {
		this.invoice_no = invoice_no;
	}

	public Timestamp getAdd_time() {
		return add_time;
	}

	public void setAdd_time(Timestamp add_time) {
		this.add_time = add_time;
	}
}
