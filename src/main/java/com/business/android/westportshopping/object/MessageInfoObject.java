/*
 * Holds one message as plain fields with getters and setters, and only url has a default value.
 */
package com.business.android.westportshopping.object;

import java.sql.Timestamp;

/**
 * A message of the remind, promotion or property list; sta_time holds seconds.
 */
public class MessageInfoObject {
	private String title;
	private String content;
	/**
	 * java.sql.Timestamp reads its value as milliseconds since the epoch, so a seconds value needs
	 * multiplying by 1000 before it is shown as a date. For example, 1000 read as milliseconds
	 * lands one second after the epoch instead of about 17 minutes.
	 */
	private Timestamp sta_time;
	private String tuiurlimg;
	private String topic_id;
	/**
	 * Starts as an empty string, so getUrl returns non-null unless setUrl(null) is called.
	 */
	private String url = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Timestamp getSta_time() {
		return sta_time;
	}

	public void setSta_time(Timestamp sta_time) {
		this.sta_time = sta_time;
	}

	public String getTuiurlimg() {
		return tuiurlimg;
	}

	public void setTuiurlimg(String tuiurlimg) {
		this.tuiurlimg = tuiurlimg;
	}

	public String getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
