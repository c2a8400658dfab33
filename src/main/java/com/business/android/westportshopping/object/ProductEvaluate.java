/*
 * Holds one product review as plain fields with getters and setters and no checks.
 */
package com.business.android.westportshopping.object;

import java.sql.Timestamp;

/**
 * A product review; add_time holds seconds.
 */
public class ProductEvaluate {
	/**
	 * The count sits on each review rather than on a list, and it is 0 until set.
	 */
	private int count;
	private String user_name;
	private String content;
	/**
	 * A primitive int, so an unset rank reads 0, and nothing here bounds its range.
	 */
	private int comment_rank;
	/**
	 * Timestamp reads its value as milliseconds, so a seconds value must be multiplied by 1000
	 * before a date is shown.
	 */
	private Timestamp add_time;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getComment_rank() {
		return comment_rank;
	}

	public void setComment_rank(int comment_rank) {
		this.comment_rank = comment_rank;
	}

	public Timestamp getAdd_time() {
		return add_time;
	}

	public void setAdd_time(Timestamp add_time) {
		this.add_time = add_time;
	}
}
