/*
 * A mutable record for one 购物车 line, filled through setters and read through getters, with no
 * logic of its own. It mixes BigDecimal prices and tax rate with a float finallyPrice and suijin
 * and an int total, so sums across these fields need explicit conversion. The ischek boolean uses
 * the isIschek getter form.
 */
package com.business.android.westportshopping.object;

import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * 购物车商品
 *
 */
public class ShoppingCarGoods {

		/**
		 * The note gives 1 as the default, but a new Java object holds 0 until setIs_on_sale is
		 * called.
		 */
		private int is_on_sale;  //商品是否上架1上架(默认)0下架
		/**
		 * A String here but an int in Search, so passing an id between the two needs parsing or
		 * formatting.
		 */
		private String goods_id;
		// 商品ID（外键关联表goods,非多方商品校验ID在goods表中实际存在）
		private String goods_sn;
		// 货品ID
		private String archival_sn;
		// 【购物车商品列表用】
		private int wrap_num;

		/**
		 * BigDecimal keeps the rate exact, so 0.119 stays 0.119, where a float would round it.
		 */
		private BigDecimal tax_rate;// 税率
		// 【购物车商品列表用】
		private int goods_number;
		// 商品的购买数量
		private String specification;
		// 购物车规格
	
		private int is_carttype;// 获取购物车商品类型1:普通商品2：多方商品
		private String goods_thumb;// 【购物车商品列表用】
		private int customs_port;// 关区
		private String goods_name;
		// 商品名字
		private BigDecimal market_price;// 市场价格
		
		/**
		 * One of the three BigDecimal prices; each is null until set, so arithmetic on them needs
		 * a null check first.
		 */
		private BigDecimal shop_price;// 暂时无改字段 使用的是商品缩略图的价格
		private Timestamp promote_start_date;// 【购物车商品列表用】特价活动开始时间
		private Timestamp promote_end_date;// 【购物车商品列表用】特价活动结束时间
		private String goods_img;// 【购物车商品列表用】//商品图片
		private String wrap_type;//【购物车商品列表用】//包装类型
		/**
		 * All red-packet ids travel as one String; the class does not split or validate the list.
		 */
		private String reclist;  //红包ID列表

		/**
		 * bonded_flag and is_free_shipping are 1/0 ints that read 0 until set, which by their
		 * notes means 直邮 and 不包邮.
		 */
		private int bonded_flag; // 是否是保税商品1保税0直邮
		private int is_free_shipping;// 是否包邮1包邮0不包邮
		
		private String books_num;//贷款单子号
		
		/**
		 * A float, unlike the BigDecimal prices; mixing the two needs a conversion such as
		 * BigDecimal.valueOf(finallyPrice), which goes through the float's decimal string.
		 */
		private float finallyPrice;//实际购物价格
		private float suijin;//关税金额
		
		/**
		 * An int, so a total that includes fractional tax, such as 12.5, cannot be held unless the
		 * caller rounds it first.
		 */
		private int goods_countnumber;//商品金额+关税+拓展分区费用
		
		/**
		 * false on a new object, so a line starts unchecked until setIschek(true) is called.
		 */
		private boolean ischek;
		
		/**
		 * Stored as a raw String; the class does not parse it.
		 */
		private String pr_area;//支持配送地区  
		
		public int getIs_carttype() {
			return is_carttype;
		}
		public void setIs_carttype(int is_carttype) {
			this.is_carttype = is_carttype;
		}
		public String getPr_area() {
			return pr_area;
		}
		public void setPr_area(String pr_area) {
			this.pr_area = pr_area;
		}
		public boolean isIschek() {
			return ischek;
		}
		public void setIschek(boolean ischek) {
			this.ischek = ischek;
		}
		public int getGoods_countnumber() {
			return goods_countnumber;
		}
		public void setGoods_countnumber(int goods_countnumber) {
			this.goods_countnumber = goods_countnumber;
		}
		public float getSuijin() {
			return suijin;
		}
		public void setSuijin(float suijin) {
			this.suijin = suijin;
		}
		public float getFinallyPrice() {
			return finallyPrice;
		}
		public void setFinallyPrice(float finallyPrice) {
			this.finallyPrice = finallyPrice;
		}
		public String getBooks_num() {
			return books_num;
		}
		public void setBooks_num(String books_num) {
			this.books_num = books_num;
		}
		public int getBonded_flag() {
			return bonded_flag;
		}
		public void setBonded_flag(int bonded_flag) {
			this.bonded_flag = bonded_flag;
		}
		public int getIs_free_shipping() {
			return is_free_shipping;
		}
		public void setIs_free_shipping(int is_free_shipping) {
			this.is_free_shipping = is_free_shipping;
		}
		public int getIs_on_sale() {
			return is_on_sale;
		}
		public void setIs_on_sale(int is_on_sale) {
			this.is_on_sale = is_on_sale;
		}
		public int getCat_id() {
			return cat_id;
		}
		public void setCat_id(int cat_id) {
			this.cat_id = cat_id;
		}
		/**
		 * Declared after its accessors; Java fields are visible across the whole class body, so
		 * this order has no effect.
		 */
		private int cat_id; 	//外键，关联商品分类表id
		
		public String getGoods_id() {
			return goods_id;
		}
		public void setGoods_id(String goods_id) {
			this.goods_id = goods_id;
		}
		public String getGoods_sn() {
			return goods_sn;
		}
		public void setGoods_sn(String goods_sn) {
			this.goods_sn = goods_sn;
		}
		public String getArchival_sn() {
			return archival_sn;
		}
		public void setArchival_sn(String archival_sn) {
			this.archival_sn = archival_sn;
		}
		public int getWrap_num() {
			return wrap_num;
		}
		public void setWrap_num(int wrap_num) {
			this.wrap_num = wrap_num;
		}
		public BigDecimal getTax_rate() {
			return tax_rate;
		}
		public void setTax_rate(BigDecimal tax_rate) {
			this.tax_rate = tax_rate;
		}
		public int getGoods_number() {
			return goods_number;
		}
		public void setGoods_number(int goods_number) {
			this.goods_number = goods_number;
		}
		public String getSpecification() {
			return specification;
		}
		public void setSpecification(String specification) {
			this.specification = specification;
		}
		public String getGoods_thumb() {
			return goods_thumb;
		}
		public void setGoods_thumb(String goods_thumb) {
			this.goods_thumb = goods_thumb;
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
		public BigDecimal getMarket_price() {
			return market_price;
		}
		public void setMarket_price(BigDecimal market_price) {
			this.market_price = market_price;
		}
		public BigDecimal getShop_price() {
			return shop_price;
		}
		public void setShop_price(BigDecimal shop_price) {
			this.shop_price = shop_price;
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
		public String getGoods_img() {
			return goods_img;
		}
		public void setGoods_img(String goods_img) {
			this.goods_img = goods_img;
		}
		public String getWrap_type() {
			return wrap_type;
		}
		public void setWrap_type(String wrap_type) {
			this.wrap_type = wrap_type;
		}
		public String getReclist() {
			return reclist;
		}
		public void setReclist(String reclist) {
			this.reclist = reclist;
		}
}
