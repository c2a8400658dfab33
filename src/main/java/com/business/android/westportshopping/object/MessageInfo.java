package com.business.android.westportshopping.object;

/**
 * The unread count and latest text of one message category.
 */
public class MessageInfo {
	private int count;
	private String content;

	public MessageInfo(int count, String content) {
		this.count = count;
		this.content = content;
	}

	public int getCount() {
		return count;
	}

	public String getContent() {
		return content;
	}
}
