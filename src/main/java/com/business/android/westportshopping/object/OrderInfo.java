/*
 * Mutable order record holding three String identifiers, two BigDecimal amounts, six int status
 * and reference fields, and a list of OrderGoodsInfo entries. It is built empty and filled by
 * setters, or filled at once by the twelve-argument constructor. The status ints are stored as
 * given, with no range check.
 */
package com.business.android.westportshopping.object;

import java.math.BigDecimal;
import java.util.List;

public class OrderInfo {
	private String order_sn;
	private int order_status;	//订单状态
	/**
	 * BigDecimal keeps decimal amounts exact. Compare amounts with compareTo, because equals also
	 * compares scale, so 10.0 and 10.00 are not equal.
	 */
	private BigDecimal order_amount;	//应付款
	private BigDecimal money_paid;		//已付款
	private String invoice_no;
	private int shipping_id;
	private int shipping_status;//配送状态,0为未配送,1为已配送
	private int goods_type;		// 商品类型，2：2代表保税，其他为国际贸易订单
	private int pay_status;		//支付状态:0:未支付,2:已支付
	private int topic;		//提交订单接口返回  快递网址id
	private String order_id;
	private List<OrderGoodsInfo> list;
	
	
	/**
	 * Leaves the ints at 0 and the Strings, amounts and list null, so callers must check
	 * order_amount and list before use.
	 */
	public OrderInfo(){}
	

	/**
	 * Copies arguments straight into fields; the five ints from shipping_id to topic are adjacent,
	 * so a swapped argument compiles silently.
	 */
	public OrderInfo(String order_sn, int order_status,
			BigDecimal order_amount, BigDecimal money_paid, String invoice_no,
			int shipping_id, int shipping_status, int goods_type,
			int pay_status, int topic, String order_id, List<OrderGoodsInfo> list) {
		super();
		this.order_sn = order_sn;
		this.order_status = order_status;
		this.order_amount = order_amount;
		this.money_paid = money_paid;
		this.invoice_no = invoice_no;
		this.shipping_id = shipping_id;
		this.shipping_status = shipping_status;
		this.goods_type = goods_type;
		this.pay_status = pay_status;
		this.topic = topic;
		this.order_id = order_id;
		this.list = list;
	}



	public String getOrder_sn() {
		return order_sn;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	public int getOrder_status() {
		return order_status;
	}
	public void setOrder_status(int order_status) {
		this.order_status = order_status;
	}
	public BigDecimal getOrder_amount() {
		return order_amount;
	}
	public void setOrder_amount(BigDecimal order_amount) {
		this.order_amount = order_amount;
	}
	public BigDecimal getMoney_paid() {
		return money_paid;
	}
	public void setMoney_paid(BigDecimal money_paid) {
		this.money_paid = money_paid;
	}
	public String getInvoice_no() {
		return invoice_no;
	}
	public void setInvoice_no(String invoice_no) {
		this.invoice_no = invoice_no;
	}
	public int getShipping_id() {
		return shipping_id;
	}
	public void setShipping_id(int shipping_id) {
		this.shipping_id = shipping_id;
	}
	public int getShipping_status() {
		return shipping_status;
	}
	public void setShipping_status(int shipping_status) {
		this.shipping_status = shipping_status;
	}
	public int getGoods_type() {
		return goods_type;
	}
	public void setGoods_type(int goods_type) {
		this.goods_type = goods_type;
	}
	public int getPay_status() {
		return pay_status;
	}
	public void setPay_status(int pay_status) {
		this.pay_status = pay_status;
	}
	public int getTopic() {
		return topic;
	}
	public void setTopic(int topic) {
		this.topic = topic;
	}
	
	
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public List<OrderGoodsInfo> getList() {
		return list;
	}
	/**
	 * Keeps the caller's list reference, so later edits to that list show through getList.
	 */
	public void setList(List<OrderGoodsInfo> list) {
		this.list = list;
	}
	
}
