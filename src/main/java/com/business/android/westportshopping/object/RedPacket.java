/*
 * A serializable data record for one 红包, filled through setters and read through getters, with no
 * logic of its own. Its fields mix text, float amounts, long start and end times and a Timestamp;
 * numbers that are not set read as 0 and objects as null.
 */
package com.business.android.westportshopping.object;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 红包
 * 
 */
public class RedPacket implements Serializable {

	/**
	 * Fixed at 1, so Java serialization treats streams written before and after a field change as
	 * the same class; changing this value makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String bonus_id;
	private String bt_id;
	private String is_enabled;
	private String use_type;
	private String date_type;
	private String name;
	private String describe;
	private String url;
	/**
	 * Held as a float, so amounts are binary approximations: 0.1 is stored as the nearest float,
	 * not exactly, and comparing it with an order total has to allow for that.
	 */
	private float min_amount;
	private String use_user_rank;
	private String use_cate;
	private String use_goods;
	/**
	 * start_time and end_time are plain longs; nothing in the class ties their unit to
	 * active_time's Timestamp or checks that start is not after end.
	 */
	private long start_time;
	private long end_time;
	private int days;
	private int parent;
	private String remark;
	private int pull_num;
	/**
	 * The packet's own amount, also a float; it is kept apart from min_amount, and the class does
	 * not compare the two.
	 */
	private float value;
	private String bonus_sn;
	/**
	 * Timestamp is serializable, so this field travels with the object; it stays null until
	 * setActive_time is called.
	 */
	private Timestamp active_time;

	public String getBonus_id() {
		return bonus_id;
	}

	public void setBonus_id(String bonus_id) {
		this.bonus_id = bonus_id;
	}
	
	public float getValue() {
		return value;
	}
	public void setValue(float value) {
		this.value = value;
	}

	public String getBt_id() {
		return bt_id;
	}

	public void setBt_id(String bt_id) {
		this.bt_id = bt_id;
	}

	public String getIs_enabled() {
		return is_enabled;
	}

	public void setIs_enabled(String is_enabled) {
		this.is_enabled = is_enabled;
	}

	public String getUse_type() {
		return use_type;
	}

	public void setUse_type(String use_type) {
		this.use_type = use_type;
	}

	public String getDate_type() {
		return date_type;
	}

	public void setDate_type(String date_type) {
		this.date_type = date_type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public float getMin_amount() {
		return min_amount;
	}

	public void setMin_amount(float min_amount) {
		this.min_amount = min_amount;
	}

	public String getUse_user_rank() {
		return use_user_rank;
	}

	public void setUse_user_rank(String use_user_rank) {
		this.use_user_rank = use_user_rank;
	}

	public String getUse_cate() {
		return use_cate;
	}

	public void setUse_cate(String use_cate) {
		this.use_cate = use_cate;
	}

	public String getUse_goods() {
		return use_goods;
	}

	public void setUse_goods(String use_goods) {
		this.use_goods = use_goods;
	}

	public long getStart_time() {
		return start_time;
	}

	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}

	public long getEnd_time() {
		return end_time;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public int getParent() {
		return parent;
	}

	public void setParent(int parent) {
		this.parent = parent;
	}
	
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public int getPull_num() {
		return pull_num;
	}

	public void setPull_num(int pull_num) {
		this.pull_num = pull_num;
	}
	
	public String getBonus_sn() {
		return bonus_sn;
	}

	public void setBonus_sn(String bonus_sn) {
		this.bonus_sn = bonus_sn;
	}
	
	public Timestamp getActive_time() {
		return active_time;
	}

	public void setActive_time(Timestamp active_time) {
		this.active_time = active_time;
	}

}
