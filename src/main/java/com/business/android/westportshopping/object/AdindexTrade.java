/*
 * Mutable record of five int and five String fields, each with a plain getter and setter that
 * neither checks nor converts values. It can be built empty and filled through setters, or filled
 * at once through the all-argument constructor.
 */
package com.business.android.westportshopping.object;

public class AdindexTrade {
	private int id;
	private String dis_img;
	private int dis_indexid;
	private String title;
	private String url;
	private int relation_id;
	private int relation_type;
	private int is_delete;
	private String regurl;
	private String regtitle;
	
	/**
	 * Leaves every String field null and every int field 0, so code reading an instance filled
	 * only in part must handle null text.
	 */
	public AdindexTrade(){}

	/**
	 * Copies each argument straight into its field with no checks. The neighbours title and url,
	 * relation_id, relation_type and is_delete, and regurl and regtitle share a type, so a swapped
	 * argument still compiles.
	 */
	public AdindexTrade(int id, String dis_img, int dis_indexid, String title,
			String url, int relation_id, int relation_type, int is_delete,
			String regurl, String regtitle) {
		super();
		this.id = id;
		this.dis_img = dis_img;
		this.dis_indexid = dis_indexid;
		this.title = title;
		this.url = url;
		this.relation_id = relation_id;
		this.relation_type = relation_type;
		this.is_delete = is_delete;
		this.regurl = regurl;
		this.regtitle = regtitle;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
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

	public int getRelation_type() {
		return relation_type;
	}

	public void setRelation_type(int relation_type) {
		this.relation_type = relation_type;
	}

	public int getIs_delete() {
		return is_delete;
	}

	public void setIs_delete(int is_delete) {
		this.is_delete = is_delete;
	}

	public String getRegurl() {
		return regurl;
	}

	public void setRegurl(String regurl) {
		this.regurl = regurl;
	}

	public String getRegtitle() {
		return regtitle;
	}

	public void setRegtitle(String regtitle) {
		this.regtitle = regtitle;
	}
	
	
}
