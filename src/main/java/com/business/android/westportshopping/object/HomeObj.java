/*
 * Serializable holder of nine String and two int fields with a getter and setter each. It is
 * filled either through the no-argument constructor and setters or through the eleven-argument
 * constructor. AdindexTrade carries fields of the same names, but here id and relation_type are
 * Strings, so copying between the two types needs an explicit conversion.
 */
package com.business.android.westportshopping.object;

import java.io.Serializable;

public class HomeObj implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String id;
	private String dis_img;
	private int dis_indexid;
	private String title;
	private String url;
	private int relation_id;
	/**
	 * Kept as text rather than int, so comparing it with a number needs parsing first.
	 */
	private String relation_type;
	private String regurl;
	private String thisTitle;
	private String regtitle;
	private String regdes;
	
	/**
	 * Leaves all String fields null and both ints 0.
	 */
	public HomeObj(){}
	
	/**
	 * Copies each argument into its field without checks. Title and url, and the run from
	 * relation_type to regdes, are consecutive Strings, so a swapped pair still compiles.
	 */
	public HomeObj(String id, String dis_img, int dis_indexid, String title,
			String url, int relation_id, String relation_type, String regurl,
			String thisTitle, String regtitle, String regdes) {
		super();
		this.id = id;
		this.dis_img = dis_img;
		this.dis_indexid = dis_indexid;
		this.title = title;
		this.url = url;
		this.relation_id = relation_id;
		this.relation_type = relation_type;
		this.regurl = regurl;
		this.thisTitle = thisTitle;
		this.regtitle = regtitle;
		this.regdes = regdes;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDis_img() {
		return dis_img;
	}

	public void setDis_img(String dis_img) {
		this.dis_img = dis_img;
	}

	public int getDis_indexid() {
		return dis_indexid;
	}

	public void setDis_indexid(int dis_indexid) {
		this.dis_indexid = dis_indexid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getRelation_id() {
		return relation_id;
	}

	public void setRelation_id(int relation_id) {
		this.relation_id = relation_id;
	}

	public String getRelation_type() {
		return relation_type;
	}

	public void setRelation_type(String relation_type) {
		this.relation_type = relation_type;
	}

	public String getRegurl() {
		return regurl;
	}

	public void setRegurl(String regurl) {
		this.regurl = regurl;
	}

	public String getThisTitle() {
		return thisTitle;
	}

	public void setThisTitle(String thisTitle) {
		this.thisTitle = thisTitle;
	}

	public String getRegtitle() {
		return regtitle;
	}

	public void setRegtitle(String regtitle) {
		this.regtitle = regtitle;
	}

	public String getRegdes() {
		return regdes;
	}

	public void setRegdes(String regdes) {
		this.regdes = regdes;
	}
	
}
