/*
 * A serializable user record, built empty or from all seventeen values in one constructor call,
 * then read and updated through getters and setters with no checks. Text fields, int flags, an int
 * point count and a BigDecimal balance sit side by side; ints that are not set read 0 and objects
 * null.
 */
package com.business.android.westportshopping.object;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 用户
 * 
 */
public class UserInfo implements Serializable {

	/**
	 * Leaves every field at its Java default, so a user built this way has a null user_id and 0
	 * for sex and both check flags until setters run.
	 */
	public UserInfo() {
		super();
	}

	/**
	 * Seventeen positional arguments, with runs of adjacent Strings (user_rank, alias, qq,
	 * mobile_phone) and ints (sex, check_phone, check_email); the compiler does not catch two of
	 * the same type swapped, so match this order exactly.
	 */
	public UserInfo(String user_id, String email, String user_name, int sex,
			String birthday, String user_rank, String alias, String qq,
			String mobile_phone, int check_phone, int check_email,
			BigDecimal user_money, int rank_points, String rname,
			String address_id, String dead_img, String seat) {
		super();
		this.user_id = user_id;
		this.email = email;
		this.user_name = user_name;
		this.sex = sex;
		this.birthday = birthday;
		this.user_rank = user_rank;
		this.alias = alias;
		this.qq = qq;
		this.mobile_phone = mobile_phone;
		this.check_phone = check_phone;
		this.check_email = check_email;
		this.user_money = user_money;
		this.rank_points = rank_points;
		this.rname = rname;
		this.address_id = address_id;
		this.dead_img = dead_img;
		this.seat = seat;
	}

	/**
	 * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing
	 * or retyping a member changes it, and instances serialized before such a change fail to
	 * deserialize.
	 */
	private String user_id;
	private String email;
	private String user_name;// nickname
	private int sex;
	private String birthday;
	private String user_rank;// 会员等级
	private String alias;// realname
	private String qq;
	private String mobile_phone;
	/**
	 * check_phone and check_email are ints rather than booleans; any value is stored unchanged.
	 */
	private int check_phone;
	private int check_email;
	/**
	 * BigDecimal keeps the balance exact, so 0.10 stays 0.10; compare amounts with compareTo,
	 * since equals also compares scale and treats 0.10 and 0.1 as different.
	 */
	private BigDecimal user_money;// 帐户金额
	private int rank_points;// 等级点数
	private String rname;// 账户级别名称
	private String address_id;
	private String dead_img;// 头像
	private String seat;// 会员卡票证

	public BigDecimal getUser_money() {
		return user_money;
	}

	public void setUser_money(BigDecimal user_money) {
		this.user_money = user_money;
	}

	public int getRank_points() {
		return rank_points;
	}

	public void setRank_points(int rank_points) {
		this.rank_points = rank_points;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getUser_rank() {
		return user_rank;
	}

	public void setUser_rank(String user_rank) {
		this.user_rank = user_rank;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getMobile_phone() {
		return mobile_phone;
	}

	public void setMobile_phone(String mobile_phone) {
		this.mobile_phone = mobile_phone;
	}

	public int getCheck_phone() {
		return check_phone;
	}

	public void setCheck_phone(int check_phone) {
		this.check_phone = check_phone;
	}

	public int getCheck_email() {
		return check_email;
	}

	public void setCheck_email(int check_email) {
		this.check_email = check_email;
	}

	public String getRname() {
		return rname;
	}

	public void setRname(String rname) {
		this.rname = rname;
	}

	public String getAddress_id() {
		return address_id;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}

	public String getDead_img() {
		return dead_img;
	}

	public void setDead_img(String dead_img) {
		this.dead_img = dead_img;
	}

	public String getSeat() {
		return seat;
	}

	public void setSeat(String seat) {
		this.seat = seat;
	}
	
}
