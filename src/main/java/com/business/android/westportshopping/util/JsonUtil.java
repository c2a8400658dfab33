/*
 * Converts JSON response strings from the server into the app's model objects, lists and plain
 * values, with one static method per response shape. Most methods parse the text with org.json,
 * treat a code of 10000 as success, then read the "trade" member. They map it either field by
 * field or by handing its text to fastjson, which fills objects by matching property names. In
 * most methods, null input, a code other than 10000 or a caught org.json JSONException yields
 * null, or 0, false or an empty string where the return type calls for it. parseHomeObj and
 * parseLogin also write into static fields of MyApplication. pareShoppingCar and pareArea read the
 * same four-group cart layout in the same group order.
 */
package com.business.android.westportshopping.util;

import com.alibaba.fastjson.JSON;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.app.MyApplication;
import com.business.android.westportshopping.object.ApiUrlObject;
import com.business.android.westportshopping.object.BrandList;
import com.business.android.westportshopping.object.CardList;
import com.business.android.westportshopping.object.City;
import com.business.android.westportshopping.object.CollectGoods;
import com.business.android.westportshopping.object.Detail;
import com.business.android.westportshopping.object.GetCheckOut;
import com.business.android.westportshopping.object.GoodList;
import com.business.android.westportshopping.object.Goodcounts;
import com.business.android.westportshopping.object.GoodsGuGe;
import com.business.android.westportshopping.object.HomeObj;
import com.business.android.westportshopping.object.InvoiceInfo;
import com.business.android.westportshopping.object.MessageInfo;
import com.business.android.westportshopping.object.MessageInfoObject;
import com.business.android.westportshopping.object.NearShop;
import com.business.android.westportshopping.object.OrderCount;
import com.business.android.westportshopping.object.OrderDetail;
import com.business.android.westportshopping.object.OrderDetailAddress;
import com.business.android.westportshopping.object.OrderDetailBouns;
import com.business.android.westportshopping.object.OrderDetailGoods;
import com.business.android.westportshopping.object.OrderGoodsInfo;
import com.business.android.westportshopping.object.OrderInfo;
import com.business.android.westportshopping.object.OrderNo;
import com.business.android.westportshopping.object.OrderResultObject;
import com.business.android.westportshopping.object.PickWeekGoods;
import com.business.android.westportshopping.object.Price;
import com.business.android.westportshopping.object.ProductDetailImg;
import com.business.android.westportshopping.object.ProductEvaluate;
import com.business.android.westportshopping.object.ProductImg;
import com.business.android.westportshopping.object.ProductInfo;
import com.business.android.westportshopping.object.PushObj;
import com.business.android.westportshopping.object.ReceivingAddress;
import com.business.android.westportshopping.object.RedPacket;
import com.business.android.westportshopping.object.RedPrice;
import com.business.android.westportshopping.object.ResultOBJ;
import com.business.android.westportshopping.object.Search;
import com.business.android.westportshopping.object.Shipping;
import com.business.android.westportshopping.object.ShopGoodEncapsulation;
import com.business.android.westportshopping.object.ShoppingCarGoods;
import com.business.android.westportshopping.object.Specifications;
import com.business.android.westportshopping.object.SpikeGoods;
import com.business.android.westportshopping.object.Title;
import com.business.android.westportshopping.object.UserInfo;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	/**
	 * Reads the home-page response, which signals success by its "solution" text rather than by a
	 * numeric code. Every parsed HomeObj gets the shared top-level "title" copied into it, so each
	 * list element carries the section title on its own.
	 */
	public static List<HomeObj> parseHomeObj(String result) {
		if (result == null) {
			return null;
		}
		List<HomeObj> list;
		try {
			JSONObject jsonObject = new JSONObject(result);
			// The solution text is stored in MyApplication before it is checked, so the static
			// field is updated even for a failed response. A missing key stores an empty string,
			// since optString defaults to "".
			MyApplication.solution = jsonObject.optString("solution");
			// Only an exact match of this literal counts as success; any other text, including an
			// empty one, returns null.
			if(MyApplication.solution.equals("成功")){
				String title = jsonObject.optString("title");
				JSONArray jsonArray = jsonObject.optJSONArray("trade");
				if (jsonArray == null) {
					return null;
				}
				int len = jsonArray.length();
				list = new ArrayList<HomeObj>();
				for (int i = 0; i < len; i++) {
					JSONObject jobj = jsonArray.optJSONObject(i);
					// fastjson maps each array element by property name onto HomeObj. fastjson
					// reports bad input with its own unchecked exception type, which the catch of
					// org.json JSONException below does not handle.
					HomeObj obj = JSON.parseObject(jobj.toString(),
							HomeObj.class);
					obj.setThisTitle(title);
					list.add(obj);
				}
			}else{
				return null;
			}
		} catch (JSONException e) {
			// A malformed response returns null, the same value as a non-success solution.
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * Builds a ResultOBJ from the top-level code, msg and solution without judging success, so
	 * callers inspect the code themselves. Missing members become 0 or empty strings, since optInt
	 * and optString supply those defaults.
	 */
	public static ResultOBJ parsePublic(String result) {
		if (result == null) {
			return null;
		}
		ResultOBJ obj;
		try {
			JSONObject jsonObject = new JSONObject(result);
			int code = jsonObject.optInt("code");
			String msg = jsonObject.optString("msg");
			String solution = jsonObject.optString("solution");
			obj = new ResultOBJ(code, msg, solution);
		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}
	
	
	
	/**
	 * Returns the "trade" array mapped to SpikeGoods by fastjson when the code is 10000. A missing
	 * "trade" member, a different code or unparsable text yields null, while an empty array yields
	 * an empty list.
	 */
	public static List<SpikeGoods> parseSpike(String result) {
		if (result == null) {
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.optInt("code") == 10000) {
				JSONArray jsonArray = jsonObject.optJSONArray("trade");
				if (jsonArray == null) {
					return null;
				}
				List<SpikeGoods> list = new ArrayList<SpikeGoods>();
				return (list = JSON.parseArray(jsonArray.toString(),
						SpikeGoods.class));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Maps the weekly-picks response by hand instead of through fastjson, so each field's default
	 * on absence is explicit: strings become empty and prices become 0. The top-level "title" is
	 * passed into every PickWeekGoods as its theme.
	 */
	public static List<PickWeekGoods> parsePickWeek(String result) {
		if (result == null) {
			return null;
		}
		List<PickWeekGoods> list;
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.optInt("code") == 10000) {
				String theme = jsonObject.optString("title");
				JSONArray jsonArray = jsonObject.optJSONArray("trade");
				if (jsonArray == null) {
					return null;
				}
				int len = jsonArray.length();
				list = new ArrayList<PickWeekGoods>();
				for (int i = 0; i < len; i++) {
					JSONObject jobj = jsonArray.optJSONObject(i);
					String id = jobj.optString("id");
					String product_name = jobj.optString("product_name");
					String product_id = jobj.optString("product_id");
					String sort = jobj.optString("sort");
					// A fixed empty string fills this constructor slot; no value for it is read
					// from the element.
					String temp = "";
					String app_index_id = jobj.optString("app_index_id");
					// The image path is joined to ConfigApi.GOODS_URL, so a missing "goods_img"
					// leaves just that prefix.
					String goods_img = ConfigApi.GOODS_URL + jobj.optString("goods_img");
					// optDouble with an explicit 0 default keeps an absent or non-numeric price at
					// 0 instead of NaN. The double is then narrowed to float, for example 12.5
					// becomes 12.5f.
					float market_price = (float) jobj.optDouble("market_price", 0);
					float shop_price = (float) jobj.optDouble("shop_price", 0);
					list.add(new PickWeekGoods(id, product_name, product_id,
							sort, temp, app_index_id, goods_img, market_price,
							shop_price, theme));
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns a ResultOBJ for any parsable response, whatever its code. Only on code 10000 does it
	 * copy the session values from "trade" into MyApplication's static fields, so a failed login
	 * leaves earlier session values in place.
	 */
	public static ResultOBJ parseLogin(String result) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.optInt("code");
				String msg = jsonObject.optString("msg");
				String solution = jsonObject.optString("solution");
				if(code == 10000){
					JSONObject trade = jsonObject.optJSONObject("trade");
					// These four assignments overwrite the user id, the two cookie strings and the
					// default address id. A member missing from "trade" stores an empty string
					// rather than keeping the old value.
					MyApplication.uid = trade.optString("user_id");
					MyApplication.rcodecookies = trade.optString("rcodecookies");
					MyApplication.useridcookies = trade.optString("useridcookies");
					MyApplication.address_id = trade.optString("address_id");
				}
				return new ResultOBJ(code, msg, solution);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Maps each "trade" element to a City using only region_id and region_name, keeping the
	 * array's order.
	 */
	public static List<City> parseCity(String result) {
		if (result == null) {
			return null;
		}
		List<City> list;
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.optInt("code") == 10000) {
				JSONArray jsonArray = jsonObject.optJSONArray("trade");
				int len = jsonArray.length();
				list = new ArrayList<City>();
				for (int i = 0; i < len; i++) {
					JSONObject jobj = jsonArray.optJSONObject(i);
					String region_id = jobj.optString("region_id");
					String region_name = jobj.optString("region_name");
					list.add(new City(region_id, region_name));
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Gives the same result shape as parsePublic: the code, msg and solution come back as a
	 * ResultOBJ whatever the code's value. Only null input or unparsable text gives null.
	 */
	public static ResultOBJ parseSetAddress(String result) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.optInt("code");
				String msg = jsonObject.optString("msg");
				String solution = jsonObject.optString("solution");
				return new ResultOBJ(code, msg, solution);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 解析红包
	 * 
	 * @param result
	 * @return
	 */
	public static List<RedPacket> pareRedPacket(String result) {
		// On code 10000 the whole "trade" array is handed to fastjson as RedPacket objects, and an
		// empty array gives an empty list.
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.optInt("code") == 10000) {
					JSONArray trade = jsonObject.optJSONArray("trade");
					List<RedPacket> list = JSON.parseArray(trade.toString(),
							RedPacket.class);
					return list;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 转换时间格式
	 * 
	 * @param huse_start_date
	 *            开始时间
	 * @param huse_end_date
	 *            结束时间
	 * @return
	 */
	private static String getVildity(long huse_start_date, long huse_end_date) {
		// SimpleDateFormat uses the device's default time zone, so the same timestamp can print a
		// different day on devices in different zones. A new formatter is made on each call.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		// The inputs are in seconds and Timestamp takes milliseconds, hence the factor of 1000.
		// For example, 86400 becomes 86400000 ms, which formats as 1970.01.02 in a UTC zone.
		Timestamp s = new Timestamp(huse_start_date * 1000);
		Timestamp e = new Timestamp(huse_end_date * 1000);
		String start_date = sdf.format(s.getTime());
		String end_date = sdf.format(e.getTime());
		return "有效期" + start_date + " - " + end_date;
	}

	/**
	 * 解析用户收货地址
	 * 
	 * @param result
	 * @return
	 */
	public static LinkedList<ReceivingAddress> parseReceiving(String result) {
		// Maps each address field by hand. Numeric region fields default to 0 and text fields to
		// an empty string when absent.
		if (result == null) {
			return null;
		}

		LinkedList<ReceivingAddress> list;
		try {
			JSONObject jsonObject = new JSONObject(result);
			int code = jsonObject.optInt("code");
			if (code == 10000) {
				JSONArray jsonArray = jsonObject.optJSONArray("trade");
				int len = jsonArray.length();
				list = new LinkedList<ReceivingAddress>();
				for (int i = 0; i < len; i++) {
					JSONObject jobj = jsonArray.optJSONObject(i);
					String address_id = jobj.optString("address_id");
					String address_name = jobj.optString("address_name");
					String user_id = jobj.optString("user_id");
					String consignee = jobj.optString("consignee");
					String email = jobj.optString("email");
					int country = jobj.optInt("country");
					int province = jobj.optInt("province");
					int city = jobj.optInt("city");
					int district = jobj.optInt("district");
					String address = jobj.optString("address");
					String zipcode = jobj.optString("zipcode");
					String tel = jobj.optString("tel");
					String mobile = jobj.optString("mobile");
					String sign_building = jobj.optString("sign_building");
					String best_time = jobj.optString("best_time");
					String nric = jobj.optString("nric");
					String addresslist = jobj.optString("addresslist");
					// addFirst reverses the server's order: elements A, B, C arrive as C, B, A, so
					// the last address sent ends up at index 0.
					list.addFirst(new ReceivingAddress(address_id, address_name,
							user_id, consignee, email, country, province, city,
							district, address, zipcode, tel, mobile,
							sign_building, best_time, nric, addresslist));
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解析个人信息
	 * 
	 * @param result
	 * @return
	 */
	public static UserInfo pareUser(String result) {
		// The head image path is read from "trade" before fastjson maps the object. It is then
		// written back prefixed with ConfigApi.HEAD_URL, replacing whatever fastjson set for it. A
		// missing "dead_img" leaves only the prefix.
		if (result == null) {
			return null;
		}
		UserInfo user;
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.optInt("code") == 10000) {
				JSONObject jobj = jsonObject.optJSONObject("trade");
				String dead_img = ConfigApi.HEAD_URL +jobj.optString("dead_img");
				user = JSON.parseObject(jobj.toString(), UserInfo.class);
				user.setDead_img(dead_img);
			
			} else {
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			user = null;
		}
		return user;

	}

	/**
	 * 解析商品详情
	 * 
	 * @param result
	 * @return
	 */
	public static ProductInfo parePrductInfo(String result) {
		// Returns null when the code is not 10000, or when "trade" is absent or not an object.
		// Otherwise fastjson fills ProductInfo from it.
		if (result == null) {
			return null;
		}
		ProductInfo productInfo;
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.optInt("code") == 10000) {
				JSONObject obj = jsonObject.optJSONObject("trade");
				if (obj == null) {
					return null;
				}
				productInfo = JSON.parseObject(obj.toString(),
						ProductInfo.class);

			} else {
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			productInfo = null;
		}
		return productInfo;
	}

	/**
	 * 解析商品图片
	 * 
	 * @param result
	 * @return
	 */
	public static List<ProductImg> pareproductImg(String result) {
		// Builds each ProductImg by hand. The ids and rank_order default to 0 when absent, and
		// elements keep the array's order.
		if (result == null) {
			return null;
		}
		List<ProductImg> list;
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.optInt("code") == 10000) {
				JSONArray jsonArray = jsonObject.optJSONArray("trade");
				int len = jsonArray.length();
				list = new ArrayList<ProductImg>();
				for (int i = 0; i < len; i++) {
					JSONObject jobj = jsonArray.optJSONObject(i);
					int img_id = jobj.optInt("img_id");
					int goods_id = jobj.optInt("goods_id");
					// The image paths are prefixed with the image host. A missing field leaves only
					// the host part.
					String img_url = ConfigApi.GOODS_URL + jobj.optString("img_url");
					String img_desc = jobj.optString("img_desc");
					String thumb_url = ConfigApi.GOODS_URL + jobj.optString("thumb_url");
					String img_original = ConfigApi.GOODS_URL + jobj.optString("img_original");
					int rank_order = jobj.optInt("rank_order");
					list.add(new ProductImg(img_id, goods_id, img_url, img_desc,
							thumb_url, img_original, rank_order));
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解析图文详情
	 * 
	 * @param result
	 * @return
	 */
	public static String pareDetailed(String result) {
		// Returns the description of the first "trade" element only. An empty array gives null,
		// the same value as a failure, and a first element without "goods_desc" gives an empty
		// string.
		if (result == null) {
			return null;
		}

		String goods_desc = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.optInt("code") == 10000) {
				JSONArray jsonArray = jsonObject.optJSONArray("trade");
				int len = jsonArray.length();
				// only the first entry carries the description
				if (len > 0) {
					JSONObject jobj = jsonArray.optJSONObject(0);
					goods_desc = jobj.optString("goods_desc");
				}
				return goods_desc;

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * 解析收藏
	 * 
	 * @param result
	 * @return
	 */
	public static List<CollectGoods> pareCollect(String result) {
		// Each array element is turned back into JSON text and mapped by fastjson, so the list
		// order follows the array order.
		if (result == null) {
			return null;
		}
		List<CollectGoods> list;
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.optInt("code") == 10000) {
				JSONArray jsonArray = jsonObject.optJSONArray("trade");
				int len = jsonArray.length();
				list = new ArrayList<CollectGoods>();
				for (int i = 0; i < len; i++) {

					CollectGoods collectGoods = JSON.parseObject(jsonArray.get(i).toString(),CollectGoods.class); 
					
					list.add(collectGoods);
					
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解析购物车，分仓
	 * 
	 * @param result
	 * @return
	 */
	public static List<ShopGoodEncapsulation> pareShoppingCar(String result) {
		// Splits the cart response into up to four warehouse groups, each wrapped in a
		// ShopGoodEncapsulation with a fixed display name. All four arrays (listws, listbs,
		// listbsx and listbszy) must be present under "trade". If any is missing, getJSONArray
		// throws and the method returns null.
		if (result == null) {
			return null;
		}
		List<ShopGoodEncapsulation> list;
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.optInt("code") == 10000) {
				JSONObject trade = jsonObject.getJSONObject("trade");
				List<ShoppingCarGoods> listws = new ArrayList<ShoppingCarGoods>();
				List<ShoppingCarGoods> listbs = new ArrayList<ShoppingCarGoods>();
				List<ShoppingCarGoods> listbsx = new ArrayList<ShoppingCarGoods>();
				List<ShoppingCarGoods> listbszy = new ArrayList<ShoppingCarGoods>();
				listws = JSON.parseArray(trade.getJSONArray("listws")
						.toString(), ShoppingCarGoods.class);
				listbs = JSON.parseArray(trade.getJSONArray("listbs")
						.toString(), ShoppingCarGoods.class);
				listbsx = JSON.parseArray(trade.getJSONArray("listbsx")
						.toString(), ShoppingCarGoods.class);
				listbszy = JSON.parseArray(trade.getJSONArray("listbszy")
						.toString(), ShoppingCarGoods.class);
				list = new ArrayList<ShopGoodEncapsulation>();
				// Groups are appended in the order listbs, listbsx, listws, listbszy, and an empty
				// group is left out entirely. pareArea computes item positions in this same group
				// order, so the two methods move together.
				if (listbs.size() > 0) {
					ShopGoodEncapsulation order = new ShopGoodEncapsulation();
					order.setOrderName("保税商品1仓");
					order.setItems(listbs);
					list.add(order);
				}
				if (listbsx.size() > 0) {
					ShopGoodEncapsulation order = new ShopGoodEncapsulation();
					order.setOrderName("保税商品2仓");
					order.setItems(listbsx);
					list.add(order);
				}
				if (listws.size() > 0) {
					ShopGoodEncapsulation order = new ShopGoodEncapsulation();
					order.setOrderName("完税商品");
					order.setItems(listws);
					list.add(order);
				}
				if (listbszy.size() > 0) {
					ShopGoodEncapsulation order = new ShopGoodEncapsulation();
					order.setOrderName("保税直邮");
					order.setItems(listbszy);
					list.add(order);
				}

				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Makes one group per key of "trade", in the order the keys iterator yields them, and skips
	 * empty arrays. Every value under "trade" must be an array; any other value makes getJSONArray
	 * throw and the whole result null.
	 */
	public static List<ShopGoodEncapsulation> pareShoppingCar1(String result) {
		if (result == null) {
			return null;
		}
		List<ShopGoodEncapsulation> list;
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.optInt("code") == 10000) {
				JSONObject trade = jsonObject.getJSONObject("trade");
				list = new ArrayList<ShopGoodEncapsulation>();
				Iterator<String> it = trade.keys();
				while (it.hasNext()) {
					String key = it.next();
					List<ShoppingCarGoods> tem = JSON.parseArray(
							trade.getJSONArray(key).toString(),
							ShoppingCarGoods.class);
					if (tem.size() > 0) {
						ShopGoodEncapsulation order = new ShopGoodEncapsulation();
						// Every group built here receives this same fixed name, whatever its key.
						order.setOrderName("保税商品1仓");
						order.setItems(tem);
						list.add(order);
					}

				}

				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获得购物车结算的iten位置
	 * 
	 * @param result
	 * @return
	 */
	public static HashMap<String, Integer> pareArea(String result) {
		// Maps each cart item's pr_area to a position number, reading the same four arrays in the
		// same group order as pareShoppingCar. Items are numbered within each group from a start
		// offset. That offset grows by the sizes of the earlier groups plus a fixed step of 2 per
		// group.
		if (result == null) {
			return null;
		}
		HashMap<String, Integer> list;
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.optInt("code") == 10000) {
				list = new HashMap<String, Integer>();
				JSONObject trade = jsonObject.getJSONObject("trade");
				List<ShoppingCarGoods> listws = new ArrayList<ShoppingCarGoods>();
				List<ShoppingCarGoods> listbs = new ArrayList<ShoppingCarGoods>();
				List<ShoppingCarGoods> listbsx = new ArrayList<ShoppingCarGoods>();
				List<ShoppingCarGoods> listbszy = new ArrayList<ShoppingCarGoods>();
				listws = JSON.parseArray(trade.getJSONArray("listws")
						.toString(), ShoppingCarGoods.class);
				listbs = JSON.parseArray(trade.getJSONArray("listbs")
						.toString(), ShoppingCarGoods.class);
				listbsx = JSON.parseArray(trade.getJSONArray("listbsx")
						.toString(), ShoppingCarGoods.class);
				listbszy = JSON.parseArray(trade.getJSONArray("listbszy")
						.toString(), ShoppingCarGoods.class);

				if (listbs.size() > 0) {
					for (int i = 0; i < listbs.size(); i++) {
						// Items of the first group get positions 1 to n. Because pr_area is the
						// key, a repeated area keeps only the position of its last occurrence,
						// here or in any later group.
						list.put(listbs.get(i).getPr_area(), i + 1);
					}
				}
				if (listbsx.size() > 0) {
					// The start offset is the first group's size plus 2. Example: listbs of 3
					// items takes 1, 2, 3, so listbsx starts at 5.
					int temp = listbs.size() + 2;
					for (int i = 0; i < listbsx.size(); i++) {
						list.put(listbsx.get(i).getPr_area(), i + temp);
					}
				}
				if (listws.size() > 0) {
					// Continuing the example with listbsx of 2 items at 5 and 6, listws starts at
					// 3 + 2 + 4 = 9.
					int temp = (listbs.size() + listbsx.size()) + 4;
					for (int i = 0; i < listws.size(); i++) {
						list.put(listws.get(i).getPr_area(), i + temp);
					}
				}
				if (listbszy.size() > 0) {
					// With listws of 1 item at 9, listbszy starts at 3 + 2 + 1 + 6 = 12. The
					// offsets use the earlier lists' sizes even when they are empty; for example,
					// with listbs empty, listbsx starts at 2.
					int temp = (listbs.size() + listbsx.size() + listws.size()) + 6 ;
					for (int i = 0; i < listbszy.size(); i++) {
						list.put(listbszy.get(i).getPr_area(), i + temp);
					}
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解析地区列表，返回第一个
	 * 
	 * @param result
	 * @return
	 */
	public static City parseSeat(String result) {
		// Builds the same City list as parseCity and returns only its first entry.
		if (result == null) {
			return null;
		}
		City city = null;
		List<City> list;
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.optInt("code") == 10000) {
				JSONArray jsonArray = jsonObject.optJSONArray("trade");
				int len = jsonArray.length();
				list = new ArrayList<City>();
				for (int i = 0; i < len; i++) {
					JSONObject jobj = jsonArray.optJSONObject(i);
					String region_id = jobj.optString("region_id");
					String region_name = jobj.optString("region_name");
					list.add(new City(region_id, region_name));
				}
				city = list.get(0);
				return city;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return city;
	}

	/**
	 * 解析购物车数量
	 * 
	 * @param result
	 * @return
	 */
	public static int pareShoppingCarCount(String result) {
		// Returns the top-level "count" on code 10000, and 0 for null, unparsable or failed
		// responses. A caller therefore cannot tell a failure from an empty cart.
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.optInt("code") == 10000) {
					return jsonObject.optInt("count");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * 解析消息数量
	 * 
	 * @param result
	 * @return
	 */
	public static int pareMsgCount(String result) {
		// Applies the same rule as pareShoppingCarCount to the message count, so any failure reads
		// as 0.
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.optInt("code") == 10000) {
					return jsonObject.optInt("count");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * Reads "trade" as an object whose keys are the strings "1" to "n", where n is its number of
	 * members, and returns their values in numeric order. Example: {"1":"tea","2":"milk"} gives
	 * [tea, milk]. If a key in that range is missing, getString throws and the method returns
	 * null.
	 */
	public static List<String> parseHotSearch(String result) {
		if (result == null) {
			return null;
		}
		List<String> list;
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.optInt("code") == 10000) {
				JSONObject json = (JSONObject) jsonObject.get("trade");
				int length = json.length();
				list = new ArrayList<String>();
				for (int i = 1; i <= length; i++) {
					list.add(json.getString(String.valueOf(i)));
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static List<Title> parseClassifyTitle(String result) {
		if (result == null) {
			return null;
		}
		List<Title> list = null;
		try {
			JSONObject jsonTemp = new JSONObject(result);
			// Unlike the optInt checks elsewhere, the code is read with getString and converted. A
			// missing "code" throws JSONException and yields null, while a non-numeric code raises
			// NumberFormatException, which the catch does not handle.
			int code = Integer.valueOf(jsonTemp.getString("code"));
			if (code == 10000) {
				JSONArray jsonArray = jsonTemp.getJSONArray("trade");
				list = new ArrayList<Title>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jobj = jsonArray.getJSONObject(i);
					int cat_id = jobj.optInt("cat_id");
					String cat_name = jobj.optString("cat_name");
					list.add(new Title(cat_id, cat_name));
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds one Detail per "trade" element from its "catname", "cartlist" and "brandlist". The
	 * Detail is kept only when at least one of the two lists is non-empty. Example: an empty
	 * cartlist with a one-item brandlist is kept; both empty is dropped.
	 */
	public static List<Detail> paserClassifyDetail(String result) {
		if (result == null) {
			return null;
		}
		List<Detail> list = null;
		try {

			boolean isNull1 = true;
			boolean isNull2 = true;
			JSONObject jsonTemp = new JSONObject(result);
			int code = Integer.valueOf(jsonTemp.getString("code"));
			if (code == 10000) {
				JSONArray jsonArray = jsonTemp.getJSONArray("trade");
				list = new ArrayList<Detail>();
				for (int i = 0; i < jsonArray.length(); i++) {
					Detail detail = new Detail();
					detail.setCatname(((JSONObject) jsonArray.get(i))
							.getString("catname"));
					// A missing catname, cartlist or brandlist, or a list member that is not an
					// array, makes a get call throw. The whole result then becomes null rather
					// than that element being skipped.
					if (((JSONObject) jsonArray.get(i)).getString("cartlist") != null) {
						detail.setCardLists(JSON.parseArray(
								((JSONObject) jsonArray.get(i)).getJSONArray(
										"cartlist").toString(), CardList.class));
						if (detail.getCardLists().size() > 0) {
							isNull2 = false;
						} else {
							isNull2 = true;
						}
					}
					if (((JSONObject) jsonArray.get(i)).getString("brandlist") != null) {
						detail.setBrandLists(JSON
								.parseArray(((JSONObject) jsonArray.get(i))
										.getJSONArray("brandlist").toString(),
										BrandList.class));
						if (detail.getBrandLists().size() > 0) {
							isNull1 = false;
						}else{
							isNull1 = true;
						}
					}
					if (!(isNull1&&isNull2)) {
						list.add(detail);
					}
				}
			} else {
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * Maps each "trade" element to Search with fastjson. The code check follows the
	 * getString-and-convert rule of parseClassifyTitle.
	 */
	public static List<Search> parseSearchProduct(String result) {
		if (result == null) {
			return null;
		}
		List<Search> list = null;
		try {
			JSONObject jsonTemp = new JSONObject(result);
			int code = Integer.valueOf(jsonTemp.getString("code"));
			if (code == 10000) {
				JSONArray jsonArray = jsonTemp.getJSONArray("trade");
				list = new ArrayList<Search>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jobj = jsonArray.getJSONObject(i);
					list.add(JSON.parseObject(jobj.toString(), Search.class));
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Each OrderInfo is filled by fastjson from the whole element. Its goods list is then set from
	 * "ordergoods", parsed element by element into OrderGoodsInfo. An order without an
	 * "ordergoods" array makes getJSONArray throw, turning the entire result into null rather than
	 * skipping that order.
	 */
	public static List<OrderInfo> parseOrder(String result) {
		if (result == null) {
			return null;
		}
		List<OrderInfo> list = null;
		try {
			JSONObject jsonTemp = new JSONObject(result);
			int code = Integer.valueOf(jsonTemp.getString("code"));
			if (code == 10000) {
				JSONArray jsonArray = jsonTemp.getJSONArray("trade");
				list = new ArrayList<OrderInfo>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jobj = jsonArray.getJSONObject(i);
					OrderInfo info = JSON.parseObject(jobj.toString(),
							OrderInfo.class);
					JSONArray ja = jobj.getJSONArray("ordergoods");
					List<OrderGoodsInfo> goodslist = new ArrayList<OrderGoodsInfo>();
					for (int j = 0; j < ja.length(); j++) {
						JSONObject o = ja.getJSONObject(j);
						OrderGoodsInfo ogi = JSON.parseObject(o.toString(),
								OrderGoodsInfo.class);
						goodslist.add(ogi);
					}
					info.setList(goodslist);
					list.add(info);
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads "trade.jiesuanlist" into a GetCheckOut. It collects the goods list, a
	 * goods-id-to-quantity map from "shuliang", the goods totals, the red packet count and the red
	 * packet list.
	 */
	public static GetCheckOut parseChout(String result) {
		if (result == null) {
			return null;
		}
		GetCheckOut getCheckOut = null;
		try {
			JSONObject jsonTemp = new JSONObject(result);
			int code = Integer.valueOf(jsonTemp.getString("code"));
			if (code == 10000) {
				JSONObject trader = jsonTemp.optJSONObject("trade");
				JSONObject jiesuan = trader.optJSONObject("jiesuanlist");
				HashMap<String, Integer> map = new HashMap<String, Integer>();
				JSONObject sl = jiesuan.getJSONObject("shuliang");
				JSONObject s2 = jiesuan.getJSONObject("shuliang");
				// Each key of "shuliang" is a goods id and its value the quantity. getInt throws
				// when a value is not numeric, and the method then returns null.
				Iterator<String> it = sl.keys();
				while (it.hasNext()) {
					String key = it.next();
					map.put(key, s2.getInt(key));
				}
				getCheckOut = new GetCheckOut();
				List<GoodList> list = JSON.parseArray(jiesuan.getJSONArray("goodslist").toString(), GoodList.class);
				for (int j = 0; j < list.size(); j++) {
					// Each item's quantity is looked up by its goods id, and an id with no entry
					// in "shuliang" yields null from the map.
					list.get(j).setCounts(map.get(list.get(j).getGoods_id()));
				}
				getCheckOut.setGoodslist(list);
				getCheckOut.setGoodcounts(JSON.parseObject(jiesuan.optJSONObject("goodcounts").toString(), Goodcounts.class));
				getCheckOut.setBounscount(jiesuan.getInt("bounscount"));
				getCheckOut.setCount(map);
				getCheckOut.setBouns(JSON.parseArray(jiesuan.optJSONArray("bouns").toString(), RedPacket.class));
				return getCheckOut;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Maps every "trade" element to ProductEvaluate in array order.
	 */
	public static List<ProductEvaluate> parseProductComment(String result) {
		if (result == null) {
			return null;
		}
		List<ProductEvaluate> list = null;
		try {
			JSONObject jsonTemp = new JSONObject(result);
			int code = Integer.valueOf(jsonTemp.getString("code"));
			if (code == 10000) {
				JSONArray jsonArray = jsonTemp.getJSONArray("trade");
				list = new ArrayList<ProductEvaluate>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jobj = jsonArray.getJSONObject(i);
					ProductEvaluate info = JSON.parseObject(jobj.toString(),
							ProductEvaluate.class);
					list.add(info);
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns only the first review in "trade", with its count taken from "commentcount". An empty
	 * "trade" array returns null.
	 */
	public static ProductEvaluate parseProductEvaluate(String result) {
		if (result == null) {
			return null;
		}
		int count = 0;
		try {
			JSONObject jsonTemp = new JSONObject(result);
			int code = Integer.valueOf(jsonTemp.getString("code"));
			if (code == 10000) {
				JSONArray jsonArray = jsonTemp.getJSONArray("trade");
				JSONArray jsonArray1 = jsonTemp.getJSONArray("commentcount");
				// The loop overwrites count on each pass, so the last element wins. Example:
				// [{"count":3},{"count":7}] sets 7, and an empty "commentcount" leaves it at 0.
				for (int i = 0; i < jsonArray1.length(); i++) {
					count=jsonArray1.getJSONObject(i).optInt("count");
				}
				
				
				if (jsonArray.length() > 0) {
					JSONObject jobj = jsonArray.getJSONObject(0);
					ProductEvaluate info = JSON.parseObject(jobj.toString(),
							ProductEvaluate.class);
					info.setCount(count);
					return info;
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * fastjson maps the "trade" object onto OrderCount. A missing "trade" makes getJSONObject
	 * throw and the method return null.
	 */
	public static OrderCount parseOrderCount(String result) {
		if (result == null) {
			return null;
		}
		OrderCount info = null;
		try {
			JSONObject jsonTemp = new JSONObject(result);
			int code = Integer.valueOf(jsonTemp.getString("code"));
			if (code == 10000) {
				JSONObject trader = jsonTemp.getJSONObject("trade");
				info = JSON.parseObject(trader.toString(), OrderCount.class);
				return info;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Assembles an OrderDetail from parts of "trade": the address fields of "orders", each element
	 * of "goods", the totals in "jiesuan.goodcounts", and the count "jiesuan.bounscount" wrapped
	 * in an OrderDetailBouns. "orders" and "goods" are required, and without them the method
	 * returns null.
	 */
	public static OrderDetail parseOrderDetail(String result) {
		if (result == null) {
			return null;
		}

		try {
			JSONObject jsonTemp = new JSONObject(result);
			int code = Integer.valueOf(jsonTemp.getString("code"));
			if (code == 10000) {
				JSONObject trade = jsonTemp.getJSONObject("trade");
				JSONObject orders = trade.getJSONObject("orders");
				OrderDetailAddress addr = JSON.parseObject(orders.toString(), OrderDetailAddress.class);
				JSONArray goods = trade.getJSONArray("goods");
				int goodsLen = goods.length();
				List<OrderDetailGoods> goodsList = new ArrayList<OrderDetailGoods>();
				for (int i = 0; i < goodsLen; i++) {
					goodsList.add(JSON.parseObject(goods.getJSONObject(i).toString(), OrderDetailGoods.class));
				}
				JSONObject jiesuan = trade.optJSONObject("jiesuan");
				JSONObject jgoodscounts = jiesuan.optJSONObject("goodcounts");
				Goodcounts goodcounts = JSON.parseObject(jgoodscounts.toString(), Goodcounts.class);
				jiesuan.optJSONArray("bouns");
				// optInt gives 0 when "bounscount" is absent.
				int bounscount = jiesuan.optInt("bounscount");
				OrderDetailBouns orderdetailbouns = new OrderDetailBouns();
				orderdetailbouns.setCount(bounscount);
				OrderDetail order = new OrderDetail(addr, goodsList, goodcounts, orderdetailbouns);
				return order;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * "trade" is read as an array of strings, and each becomes one ProductDetailImg. getString
	 * turns non-string elements into their text form.
	 */
	public static List<ProductDetailImg> parseProductDetailImg(String result) {
		if (result == null) {
			return null;
		}
		List<ProductDetailImg> list = null;
		try {
			JSONObject jsonTemp = new JSONObject(result);
			int code = Integer.valueOf(jsonTemp.getString("code"));
			if (code == 10000) {
				JSONArray trade = jsonTemp.optJSONArray("trade");
				int len = trade.length();
				list = new ArrayList<ProductDetailImg>();
				for (int i = 0; i < len; i++) {
					String s = trade.getString(i);
					list.add(new ProductDetailImg(s));
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads the array at "trade.data" and, like parseReceiving, inserts with addFirst, so the
	 * server's last invoice comes first. A missing "data" array returns null.
	 */
	public static LinkedList<InvoiceInfo> parseInvoice(String result) {
		if (result == null) {
			return null;
		}
		LinkedList<InvoiceInfo> list = null;
		try {
			JSONObject jsonTemp = new JSONObject(result);
			int code = Integer.valueOf(jsonTemp.getString("code"));
			if (code == 10000) {
				JSONObject jtrade = jsonTemp.optJSONObject("trade");
				JSONArray jdata = jtrade.getJSONArray("data");
				int len = jdata.length();
				list = new LinkedList<InvoiceInfo>();
				for (int i = 0; i < len; i++) {
					JSONObject info = jdata.getJSONObject(i);
					list.addFirst(JSON.parseObject(info.toString(),
							InvoiceInfo.class));
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Push payloads carry no code. The method returns the "txt" object mapped to PushObj, or null
	 * when "txt" is absent or not an object.
	 */
	public static PushObj parsePust(String result) {
		if (result == null) {
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONObject jtrade = jsonObject.optJSONObject("txt");
			if (jtrade != null) {
				return JSON.parseObject(jtrade.toString(), PushObj.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns true only when the code is 10000 and "shouc" equals 1. A missing "shouc", any other
	 * value or any failure gives false.
	 */
	public static boolean parseIscollect(String result) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.optInt("code") == 10000) {
					int shouc = jsonObject.optInt("shouc");
					if (shouc == 1) {
						return true;
					} else {
						return false;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * On code 10000, fastjson maps the "trade" object to OrderNo.
	 */
	public static OrderNo parseOrderNo(String result) {
		if (result == null) {
			return null;
		}
		OrderNo o = null;
		try {
			JSONObject jsonTemp = new JSONObject(result);
			int code = Integer.valueOf(jsonTemp.getString("code"));
			if (code == 10000) {
				JSONObject trade = jsonTemp.optJSONObject("trade");
				o = JSON.parseObject(trade.toString(), OrderNo.class);
				return o;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the "trade" member as text on code 10000. optString turns a non-string value into
	 * its JSON text and an absent one into an empty string.
	 */
	public static String parseSign(String result) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.optInt("code") == 10000) {
					return jsonObject.optString("trade");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Unlike most methods here, the value comes from the top-level "rankname" member, not from
	 * "trade".
	 */
	public static String parseRankName(String result) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.optInt("code") == 10000) {
					return jsonObject.optString("rankname");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Applies the same rule as parseSign: the "trade" member as text, or null on failure.
	 */
	public static String parseHtmlTitle(String result) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.optInt("code") == 10000) {
					return jsonObject.optString("trade");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Combines the top-level "count" with the "content" text inside the "edtion" object.
	 */
	public static MessageInfo parseMessageInfo(String result) {
		if (result == null) {
			return null;
		}
		MessageInfo info = null;
		try {
			JSONObject jsonTemp = new JSONObject(result);
			int code = Integer.valueOf(jsonTemp.getString("code"));
			if (code == 10000) {
				int count = jsonTemp.optInt("count");
				JSONObject jedtion = jsonTemp.optJSONObject("edtion");
				String content = jedtion.optString("content");
				info = new MessageInfo(count, content);
				return info;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * optDouble without a default returns NaN when "money" is absent, so a success response
	 * lacking that member yields NaN while failures yield 0. Example: "money": 12.34 gives 12.34f.
	 */
	public static float parseUserCountMoney(String result) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.optInt("code") == 10000) {
					return (float) jsonObject.optDouble("money");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * The selected specification text comes from the top-level "thisspecification", defaulting to
	 * an empty string. The options come from the "trade" array, each mapped to GoodsGuGe.
	 */
	public static Specifications parseGoodsGuige(String result) {
		if (result == null) {
			return null;
		}
		Specifications s = null;
		try {
			JSONObject jsonTemp = new JSONObject(result);
			if (jsonTemp.optInt("code") == 10000) {
				s = new Specifications();
				JSONArray jsonArray = jsonTemp.optJSONArray("trade");
				String speic = jsonTemp.optString("thisspecification");
				s.setThisspecification(speic);
				int len = jsonArray.length();
				List<GoodsGuGe> list = new ArrayList<GoodsGuGe>();
				for (int i = 0; i < len; i++) {
					JSONObject guige = jsonArray.getJSONObject(i);
					list.add(JSON.parseObject(guige.toString(),
							GoodsGuGe.class));
				}
				s.setListGoodsGuGe(list);
				return s;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * On code 10000, fastjson maps the single "trade" object onto ReceivingAddress.
	 */
	public static ReceivingAddress parseReceivingAddress(String result) {
		if (result == null) {
			return null;
		}
		try {
			JSONObject jsonTemp = new JSONObject(result);
			int code = Integer.valueOf(jsonTemp.getString("code"));
			if (code == 10000) {
				JSONObject trade=jsonTemp.optJSONObject("trade");
				return JSON.parseObject(trade.toString(),ReceivingAddress.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Works like parseSign, except that the code is read with getString and converted.
	 */
	public static String parseCartdistext(String result) {
		if (result != null) {
			try {
				JSONObject jsonTemp = new JSONObject(result);
				if (Integer.valueOf(jsonTemp.getString("code")) == 10000) {
					return jsonTemp.optString("trade");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Returns an empty string instead of null for null input or any failed parse. Every return
	 * value is therefore non-null.
	 */
	public static String parseOneGuge(String result) {
		if (result == null) {
			return "";
		}
		try {
			JSONObject jsonTemp = new JSONObject(result);
			int code = Integer.valueOf(jsonTemp.getString("code"));
			if (code == 10000) {
				String s = jsonTemp.optString("thisspecification");
				return s;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * The message list is read from the top-level "money" array, not from "trade".
	 */
	public static List<MessageInfoObject> parseMessage (String result) {
		if (result != null) {
			try {
				JSONObject jsonTemp = new JSONObject(result);
				if (Integer.valueOf(jsonTemp.getString("code")) == 10000) {
					JSONArray money = jsonTemp.optJSONArray("money");
					return JSON.parseArray(money.toString(), MessageInfoObject.class);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Reads the same "money" array with the same mapping as parseMessage.
	 */
	public static List<MessageInfoObject> parsePromotion (String result) {
		if (result != null) {
			try {
				JSONObject jsonTemp = new JSONObject(result);
				if (Integer.valueOf(jsonTemp.getString("code")) == 10000) {
					JSONArray money = jsonTemp.optJSONArray("money");
					return JSON.parseArray(money.toString(), MessageInfoObject.class);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Nearby shops come from the top-level "edtion" array.
	 */
	public static List<NearShop> parseNearShop (String result) {
		if (result != null) {
			try {
				JSONObject jsonTemp = new JSONObject(result);
				if (Integer.valueOf(jsonTemp.getString("code")) == 10000) {
					JSONArray money = jsonTemp.optJSONArray("edtion");
					return JSON.parseArray(money.toString(), NearShop.class);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Maps the "trade" array to ApiUrlObject entries with fastjson on code 10000.
	 */
	public static List<ApiUrlObject> parseApiUrlObject (String result) {
		if (result != null) {
			try {
				JSONObject jsonTemp = new JSONObject(result);
				if (Integer.valueOf(jsonTemp.getString("code")) == 10000) {
					JSONArray money = jsonTemp.optJSONArray("trade");
					return JSON.parseArray(money.toString(), ApiUrlObject.class);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * The whole response is handed to fastjson with no code check and no catch, so malformed text
	 * raises fastjson's unchecked exception to the caller.
	 */
	public static OrderResultObject parseOrderResult (String result) {
		if (result == null) {
			return null;
		}
		
		return JSON.parseObject(result, OrderResultObject.class);
	}
	
	/**
	 * Brands come from the top-level "brandlist" array, one fastjson mapping per element.
	 */
	public static List<BrandList> parseBrand(String result) {
		if (result == null) {
			return null;
		}
		List<BrandList> brandlist = null;
		try {
			JSONObject jsonTemp = new JSONObject(result);
			int code = Integer.valueOf(jsonTemp.getString("code"));
			if (code == 10000) {
				JSONArray jsonArray = jsonTemp.getJSONArray("brandlist");
				brandlist = new ArrayList<BrandList>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jobj = jsonArray.getJSONObject(i);
					brandlist.add(JSON.parseObject(
							jobj.toString(), BrandList.class));
				}
				return brandlist;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Reads the top-level "cartlist" array into CardList objects, one per element.
	 */
	public static List<CardList> parseCard(String result) {
		if (result == null) {
			return null;
		}
		List<CardList> cardlist = null;
		try {
			JSONObject jsonTemp = new JSONObject(result);
			int code = Integer.valueOf(jsonTemp.getString("code"));
			if (code == 10000) {
				JSONArray jsonArray = jsonTemp.getJSONArray("cartlist");
				cardlist = new ArrayList<CardList>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jobj = jsonArray.getJSONObject(i);
					cardlist.add((CardList) JSON.parseObject(
							jobj.toString(), CardList.class));
				}
				return cardlist;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Here "trade" is an object, and each of its member values must itself be an object. Values
	 * are collected in the order the keys iterator yields them, and the keys themselves are
	 * discarded.
	 */
	public static List<Search> parseSearchProduct1(String result) {
		if (result == null) {
			return null;
		}
		List<Search> list = null;
		try {
			JSONObject jsonTemp = new JSONObject(result);
			int code = Integer.valueOf(jsonTemp.getString("code"));
			if (code == 10000) {
				JSONObject json = jsonTemp.getJSONObject("trade");
				list = new ArrayList<Search>();
				Iterator<String> keys = json.keys();
				while(keys.hasNext()){
					list.add(JSON.parseObject(json.getJSONObject(keys.next()).toString(), Search.class));
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * No code is checked: any response with a "trade" object is mapped to Price, and one without
	 * it gives null.
	 */
	public static Price getPrice (String result) {
		if (result == null) {
			return null;
		}
		Price price = null;
		try {
			price = JSON.parseObject(new JSONObject(result).getJSONObject("trade").toString(), Price.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return price;
	}
	
	/**
	 * Follows the same rule as getPrice, mapping "trade" to RedPrice.
	 */
	public static RedPrice getRedPrice (String result) {
		if (result == null) {
			return null;
		}
		RedPrice price = null;
		try {
			price = JSON.parseObject(new JSONObject(result).getJSONObject("trade").toString(), RedPrice.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return price;
	}
	
	/**
	 * Maps the "trade" array to RedPacket objects on code 10000, like pareRedPacket.
	 */
	public static List<RedPacket> getRedList (String result) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.optInt("code") == 10000) {
					JSONArray jsonArray = jsonObject.optJSONArray("trade");
					return JSON.parseArray(jsonArray.toString(), RedPacket.class);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Maps the "trade" array to Shipping objects on code 10000, keeping array order.
	 */
	public static List<Shipping> getShipping (String result) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.optInt("code") == 10000) {
					JSONArray jsonArray = jsonObject.optJSONArray("trade");
					return JSON.parseArray(jsonArray.toString(), Shipping.class);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
