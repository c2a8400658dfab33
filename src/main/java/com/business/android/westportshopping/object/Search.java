/*
 * A flat record for one search result row, filled only through setters and read through getters,
 * with no constructor arguments or logic. Prices are strings, ids and flags are ints and promotion
 * dates are Timestamps, so any numeric work on prices needs parsing first. Each flag and count
 * reads as 0, and each string or date as null, until it is set, whatever default the server side
 * uses.
 */
package com.business.android.westportshopping.object;

import java.sql.Timestamp;

/**
 * Search搜索实体类
 *
 */
public class Search {

	/**
	 * Kept as an int here, while ShoppingCarGoods holds goods_id as a String, so moving ids
	 * between the two needs a conversion.
	 */
	private int goods_id;
	private String goods_sn; 	//商品货号
	private String goods_name; 	//商品名称
	private int click_count; 	//点击次数
	/**
	 * Every price field in this class is a String, so sorting results by price compares text
	 * unless the values are parsed first; for example "9.00" sorts after "10.00".
	 */
	private String shop_price; 	//本店售价
	private int sales_volume; 	//浏览数量
	private String promote_price; 	//活动价格
	private String market_price; 	//市场价格
	private String goods_thumb; 	//商品缩略图
	private String goods_img; 	//商品图片
	/**
	 * Both promotion dates are Timestamp objects and stay null until set, so code that checks a
	 * promotion window must handle null before comparing.
	 */
	private Timestamp promote_start_date; 	//活动开始时间，unix时间戳


	private Timestamp promote_end_date; 	//活动结束时间，unix时间戳
	private String brand_name; 	//商标名称
	private String goods_keywords; 	//关键词
	/**
	 * Unlike the promotion dates, this time is a plain int, so the two kinds cannot be compared
	 * without converting one of them.
	 */
	private int last_update; 	//最后更新时间，unix时间戳
	/**
	 * cat_id and brand_id read 0 when not set, so 0 cannot tell a missing link from a real id of
	 * 0.
	 */
	private int cat_id; 	//外键，关联商品分类表id
	private int brand_id; 	//品牌id，外键关联品牌表id
	private String origin_price; 	//原价
	private int goods_number; 	//库存
	private int sort_order; 	//排序

	/**
	 * is_on_sale, is_search, goods_delete and cat_delete are separate ints; the class does not
	 * combine them, so a caller deciding whether to hide a row has to check each one.
	 */
	private int is_on_sale; //商品是否上架
	private String archival_sn;	///档案编号
	private int is_search; 	//商品下架后移入回收站0未改变（默认）1搜索


	private int goods_country; 	//所属国家,0中国/非中国地区
	private String send_place; 	//直邮地
	/**
	 * Like bonded_flag, this is a 1/0 int rather than a boolean; any other value is stored
	 * unchanged.
	 */
	private int is_free_shipping; 	//是否包邮1包邮0不包邮
	private int bonded_flag; 	//是否是保税商品1保税0直邮
	private int goods_type; 	//商品类型
	/**
	 * Held as an int here and in ShoppingCarGoods, so the two classes agree on its type.
	 */
	private int customs_port; 	//关区代码
	private String goods_brief; 	//商品简介
	private int is_promote; 	//是否已正式开启促销活动


	private String cat_name; 	//typename
	private String finally_price; 	//最终价格


	/**
	 * Held as an int, so only whole units fit.
	 */
	private int weight; //商品重量

	/**
	 * Set from outside and not recomputed from the promotion dates or is_promote when they change.
	 */
	private int promote_flag; 	//商品在活动期限内标志
	private int volume_flag; 	//商品浏览数量是否增加标志
	private int cat_delete; 	//商品分类是否删除标志
	private int goods_delete; 	//商品是否在回收站标志

	private int is_hot;//热销：0普通(默认)1热点
	/**
	 * Java sets this to 0 on a new object, so a row that never had setIs_new called reads as 普通
	 * even though the note gives 1 as the default; the same holds for is_best.
	 */
	private int is_new;//新品：0普通1新品(默认)
	private int is_best;//精品：0普通1精品(默认)

	/**
	 * Stored as given; nothing here compares it with goods_number.
	 */
	private int goods_num_flag;	//商品活动数量是否足够标志 
	/**
	 * The total is stored on every row, so read it from one row, such as the first; an empty
	 * result has no row to read it from.
	 */
	private int count; 	//搜索到的商品总数----
	private int groupby; 	//if groupby = 0,is not goods group,if groupby = is goods id,is group
	
	
	public String getArchival_sn() {
		return archival_sn;
	}

	public void setArchival_sn(String archival_sn) {
		this.archival_sn = archival_sn;
	}

	public int getIs_search() {
		return is_search;
	}

	public void setIs_search(int is_search) {
		this.is_search = is_search;
	}

	public String getGoods_sn() {
		return goods_sn;
	}

	public void setGoods_sn(String goods_sn) {
		this.goods_sn = goods_sn;
	}

	public int getIs_hot() {
		return is_hot;
	}

	public void setIs_hot(int is_hot) {
		this.is_hot = is_hot;
	}

	public int getIs_new() {
		return is_new;
	}

	public void setIs_new(int is_new) {
		this.is_new = is_new;
	}

	public int getIs_best() {
		return is_best;
	}

	public void setIs_best(int is_best) {
		this.is_best = is_best;
	}

	public int getClick_count() {
		return click_count;
	}

	public void setClick_count(int click_count) {
		this.click_count = click_count;
	}

	public int getGoods_country() {
		return goods_country;
	}

	public void setGoods_country(int goods_country) {
		this.goods_country = goods_country;
	}

	public String getSend_place() {
		return send_place;
	}

	public void setSend_place(String send_place) {
		this.send_place = send_place;
	}

	public int getIs_free_shipping() {
		return is_free_shipping;
	}

	public void setIs_free_shipping(int is_free_shipping) {
		this.is_free_shipping = is_free_shipping;
	}

	public int getBonded_flag() {
		return bonded_flag;
	}

	public void setBonded_flag(int bonded_flag) {
		this.bonded_flag = bonded_flag;
	}

	public int getGoods_type() {
		return goods_type;
	}

	public void setGoods_type(int goods_type) {
		this.goods_type = goods_type;
	}

	public String getGoods_thumb() {
		return goods_thumb;
	}

	public void setGoods_thumb(String goods_thumb) {
		this.goods_thumb = goods_thumb;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	public int getCustoms_port() {
		return customs_port;
	}

	public void setCustoms_port(int customs_port) {
		this.customs_port = customs_port;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_brief() {
		return goods_brief;
	}

	public void setGoods_brief(String goods_brief) {
		this.goods_brief = goods_brief;
	}

	public int getIs_promote() {
		return is_promote;
	}

	public void setIs_promote(int is_promote) {
		this.is_promote = is_promote;
	}

	public Timestamp getPromote_start_date() {
		return promote_start_date;
	}

	public void setPromote_start_date(Timestamp promote_start_date) {
		this.promote_start_date = promote_start_date;
	}

	public Timestamp getPromote_end_date() {
		return promote_end_date;
	}

	public void setPromote_end_date(Timestamp promote_end_date) {
		this.promote_end_date = promote_end_date;
	}

	public String getCat_name() {
		return cat_name;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getGoods_keywords() {
		return goods_keywords;
	}

	public void setGoods_keywords(String goods_keywords) {
		this.goods_keywords = goods_keywords;
	}

	public int getLast_update() {
		return last_update;
	}

	public void setLast_update(int last_update) {
		this.last_update = last_update;
	}

	public int getCat_id() {
		return cat_id;
	}

	public void setCat_id(int cat_id) {
		this.cat_id = cat_id;
	}

	public int getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(int brand_id) {
		this.brand_id = brand_id;
	}

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public String getShop_price() {
		return shop_price;
	}

	public void setShop_price(String shop_price) {
		this.shop_price = shop_price;
	}

	public String getOrigin_price() {
		return origin_price;
	}

	public void setOrigin_price(String origin_price) {
		this.origin_price = origin_price;
	}

	public String getPromote_price() {
		return promote_price;
	}

	public void setPromote_price(String promote_price) {
		this.promote_price = promote_price;
	}

	public int getPromote_flag() {
		return promote_flag;
	}

	public void setPromote_flag(int promote_flag) {
		this.promote_flag = promote_flag;
	}

	public int getGoods_number() {
		return goods_number;
	}

	public void setGoods_number(int goods_number) {
		this.goods_number = goods_number;
	}

	public int getGoods_num_flag() {
		return goods_num_flag;
	}

	public void setGoods_num_flag(int goods_num_flag) {
		this.goods_num_flag = goods_num_flag;
	}

	public int getSales_volume() {
		return sales_volume;
	}

	public void setSales_volume(int sales_volume) {
		this.sales_volume = sales_volume;
	}

	public int getVolume_flag() {
		return volume_flag;
	}

	public void setVolume_flag(int volume_flag) {
		this.volume_flag = volume_flag;
	}

	public int getGoods_delete() {
		return goods_delete;
	}

	public void setGoods_delete(int goods_delete) {
		this.goods_delete = goods_delete;
	}

	public int getSort_order() {
		return sort_order;
	}

	public void setSort_order(int sort_order) {
		this.sort_order = sort_order;
	}

	public int getCat_delete() {
		return cat_delete;
	}

	public void setCat_delete(int cat_delete) {
		this.cat_delete = cat_delete;
	}

	public int getIs_on_sale() {
		return is_on_sale;
	}

	public void setIs_on_sale(int is_on_sale) {
		this.is_on_sale = is_on_sale;
	}

	public int getGroupby() {
		return groupby;
	}

	public void setGroupby(int groupby) {
		this.groupby = groupby;
	}

	/**
	 * Returns 0 when whoever filled the object never set a total, which looks the same as a true
	 * count of zero.
	 */
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	/**
	 * Returned as set; the class never derives it from shop_price, promote_price or promote_flag,
	 * so whoever fills a Search must keep these consistent.
	 */
	public String getFinally_price() {
		return finally_price;
	}

	public void setFinally_price(String finally_price) {
		this.finally_price = finally_price;
	}

}
