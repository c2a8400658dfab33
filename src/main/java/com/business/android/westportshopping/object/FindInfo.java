/*
 * Holds one Discover-feed article as five string fields with getters and setters.
 * ArticleWebActivity rebuilds it from JSON with fastjson, which matches keys through these
 * accessors. It then shows the title and loads the url.
 */
package com.business.android.westportshopping.object;

/**
 * An article of the Discover feed; it goes to ArticleWebActivity as JSON and back.
 */
public class FindInfo {
	private String bannerImgUrl;
	private String title;
	private String brief;
	private String viewNum;
	/**
	 * The page that ArticleWebActivity loads in its web view.
	 */
	private String url;

	public String getBannerImgUrl() {
		return bannerImgUrl;
	}

	public void setBannerImgUrl(String bannerImgUrl) {
		this.bannerImgUrl = bannerImgUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getViewNum() {
		return viewNum;
	}

	public void setViewNum(String viewNum) {
		this.viewNum = viewNum;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
