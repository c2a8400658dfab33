/*
 * Static helpers for the shopping app. Most methods send a form request on a background worker
 * through ThreadPool.doExe and hand the server's reply string back to the caller's Handler: the
 * reply goes in msg.obj and a request constant such as GETCOUNT goes in msg.what. Each request
 * fills two SparseArrays in lockstep, so the name at index i pairs with the value at index i. Most
 * requests add the login fields uid, rcodecookies and useridcookies, read from MyApplication at
 * the moment the worker runs. The other methods are plain string and number helpers for product
 * links, H5 urls, specifications, distances, countdowns and phone numbers.
 */
package com.business.android.westportshopping.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.business.android.westportshopping.activity.ProductDetailsActivity;
import com.business.android.westportshopping.activity.WebViewActivity;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.app.MyApplication;
import com.business.android.westportshopping.object.GoodsGuGe;
import com.business.android.westportshopping.object.Specifications;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class Util {
	/**
	 * Request codes placed in msg.what so the receiving Handler can tell which reply arrived.
	 */
	public static final int GETCOUNT = 0x1212;
	public static final int GETHTMLTITLE=0x1215;
 public static final int FLOWCHECKOUTLIJI=0x1215;
	public static final String H5String = "/Goods/index.html?id=";
	public static final String H5String1 = "goods-";
	public static final int ISCOLLECT = 0x1213;
    public static final int USERMAGESCOUNT = 0x1214;
	/**
	 * 7 * 24 * 60 * 60 * 1000 = 604,800,000 milliseconds, one week; the product still fits in an
	 * int before it is wrapped in a BigDecimal.
	 */
	public static final BigDecimal SEVEN = new BigDecimal(7*24*60 * 60 * 1000);

	/**
	 * Sends a cart update without reporting back: reclist is rec_id and string joined by "and",
	 * for example "12and3", and the reply from ClientExam.main is discarded.
	 */
	public static void updateCount(final String rec_id, final String string) {
		ThreadPool.doExe(new Runnable() {
			@Override
			public void run() {
				SparseArray<String> key = new SparseArray<String>();
				SparseArray<String> value = new SparseArray<String>();
				// keyindex++ stores the name at the current index, and keyindex - 1 then writes
				// the value under that same index, keeping the two arrays aligned.
				int keyindex = 0;
				key.put(keyindex++, "uid");
				value.put(keyindex - 1, MyApplication.uid);
				key.put(keyindex++, "rcodecookies");
				value.put(keyindex - 1, MyApplication.rcodecookies);
				key.put(keyindex++, "useridcookies");
				value.put(keyindex - 1, MyApplication.useridcookies);
				key.put(keyindex++, "reclist");
				value.put(keyindex - 1, rec_id + "and" + string);

				ClientExam.main(key, value, "http://app.shop.example/Cart/",
						"UpUserCart");

				return;
			}
		});
	};

	/**
	 * Returns the value of the first query parameter, whatever its name:
	 * "…/Goods/index.html?id=123&a=b" splits on "?" to "id=123&a=b", then on "=" to "123&a=b",
	 * then on "&" to "123". It returns null when there is no "?" or no "=" after it.
	 */
	public static String getH5Id(String url) {

		String[] array = url.split("\\?");
		String s = null;
		if (array.length > 1) {
			String[] s_url = array[1].split("=");
			if (s_url.length > 1) {
				String s_url2 = s_url[1];
				String[] split = s_url2.split("&");
				s = split[0];
			}

		}
		return s;
	}

	/**
	 * Expects at least one hyphen and takes the segment after the first one, cut at the first dot:
	 * "…/goods-45.html" gives "45". A url with no hyphen throws ArrayIndexOutOfBoundsException on
	 * array[1].
	 */
	public static String getH5Id1(String url) {
		String[] array = url.split("-");
		String[] split = array[1].split("\\.");
		String s = split[0];
		return s;
	}

	/**
	 * The query-string form (H5String) is tested before the hyphen form. A url matching either one
	 * opens ProductDetailsActivity with goods_id. Any other url opens WebViewActivity with the
	 * full url as regurl.
	 */
	public static Intent getH5Intent(Context context, String url) {
		Intent intent = null;
		if (url.contains(Util.H5String)) {
			String h5Id = Util.getH5Id(url);
			intent = new Intent(context, ProductDetailsActivity.class);
			intent.putExtra("goods_id", h5Id);
		} else if (url.contains(Util.H5String1)) {
			String h5Id = Util.getH5Id1(url);
			intent = new Intent(context, ProductDetailsActivity.class);
			intent.putExtra("goods_id", h5Id);
		} else {
			intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("regurl", url);
		}
		return intent;
	}

	/**
	 * Shifts each character below 127 by 65248 into the full-width range, so '1' (49) becomes
	 * 65297.
	 */
	public static String ToSBC(String input) {
		// 半角转全角：
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// A space is handled first because its full-width form is 12288, not 32 + 65248;
			// continue skips the general offset.
			if (c[i] == 32) {
				c[i] = (char) 12288;
				continue;
			}
			if (c[i] < 127)
				c[i] = (char) (c[i] + 65248);
		}
		return new String(c);
	}
/**
 * 购物车商品数量
 * @param handler
 */
	public static void GetCartcountnumber(final Handler handler) {
		ThreadPool.doExe(new Runnable() {
			@Override
			public void run() {
				SparseArray<String> key = new SparseArray<String>();
				SparseArray<String> value = new SparseArray<String>();
				int keyindex = 0;
				key.put(keyindex++, "uid");
				value.put(keyindex - 1, MyApplication.uid);
				key.put(keyindex++, "rcodecookies");
				value.put(keyindex - 1, MyApplication.rcodecookies);
				key.put(keyindex++, "useridcookies");
				value.put(keyindex - 1, MyApplication.useridcookies);
				String main = ClientExam
						.main(key, value, "http://app.shop.example/User/",
								"GetCartcountnumber");
				// obtainMessage ties the message to handler, so sendMessage delivers msg.obj on
				// that handler's looper thread, not on the pool thread.
				Message msg = handler.obtainMessage();
				msg.obj = main;
				msg.what = GETCOUNT;
				handler.sendMessage(msg);
			}
		});
	}
/**
 * 是否收藏商品
 * @param handler
 * @param goods_id
 */
	public static void isshouchang(final Handler handler,
			final String goods_id) {
		// Sends goods_id along with the login fields; the reply comes back with what set to
		// ISCOLLECT.
		ThreadPool.doExe(new Runnable() {
			@Override
			public void run() {
				SparseArray<String> key = new SparseArray<String>();
				SparseArray<String> value = new SparseArray<String>();
				int keyindex = 0;
				key.put(keyindex++, "uid");
				value.put(keyindex - 1, MyApplication.uid);
				key.put(keyindex++, "rcodecookies");
				value.put(keyindex - 1, MyApplication.rcodecookies);
				key.put(keyindex++, "useridcookies");
				value.put(keyindex - 1, MyApplication.useridcookies);
				key.put(keyindex++, "goods_id");
				value.put(keyindex - 1, goods_id);

				String main = ClientExam.main(key, value, "http://app.shop.example/User/",
						"isshouchang");
				Message msg = handler.obtainMessage();
				msg.obj = main;
				msg.what = ISCOLLECT;
				handler.sendMessage(msg);
			}
		});
	}
	/**
	 * 获取用户消息数量
	 */
 public static void getUserMagesCount(final Handler handler){
     // Same login-only request as GetCartcountnumber, against UserMagesCount; the reply is tagged
     // USERMAGESCOUNT.
     ThreadPool.doExe(new Runnable() {
        @Override
        public void run() {
            SparseArray<String > keys=new SparseArray<String>();
            SparseArray<String> values=new SparseArray<String>();
            int keyindex=0;
            keys.put(keyindex++, "uid");
            values.put(keyindex-1, MyApplication.uid);

            keys.put(keyindex++, "rcodecookies");
            values.put(keyindex - 1, MyApplication.rcodecookies);

            keys.put(keyindex++, "useridcookies");
            values.put(keyindex - 1, MyApplication.useridcookies);

            String mian=ClientExam.main(keys
                    , values, "http://app.shop.example/User/", "UserMagesCount");
            Message msg=handler.obtainMessage();
            msg.obj=mian;
            msg.what=USERMAGESCOUNT;
            handler.sendMessage(msg);


        }
    });
 }
	/**
	 * 获取h5 title
	 * @param handler
	 * @param url
	 */
	public static void gethtmltitle(final Handler handler,final String url) {
        // If the pool has been shut down, the same request runs on a new plain Thread instead, so
        // the title still reaches the handler.
        if(!ThreadPool.isShutDown()){
		ThreadPool.doExe(new Runnable() {
			@Override
			public void run() {
				SparseArray<String> key = new SparseArray<String>();
				SparseArray<String> value = new SparseArray<String>();
				int keyindex=0;
				// Only the url is sent here; no login fields are included.
				key.put(keyindex++,"url");
                value.put(keyindex-1,url);
				String main = ClientExam.main(key, value, "http://app.shop.example/Public/",
						"gethtmltitle");
				Message msg = handler.obtainMessage();
				msg.obj = main;
				msg.what = GETHTMLTITLE;
				handler.sendMessage(msg);
			}

		});
        }else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SparseArray<String> key = new SparseArray<String>();
                    SparseArray<String> value = new SparseArray<String>();
                    int keyindex=0;
                    key.put(keyindex++,"url");
                    value.put(keyindex-1,url);
                    String main = ClientExam.main(key, value, "http://app.shop.example/Public/",
                            "gethtmltitle");
                    Message msg = handler.obtainMessage();
                    msg.obj = main;
                    msg.what = GETHTMLTITLE;
                    handler.sendMessage(msg);
                }
            }).start();
        }

	}
/**
 * 为h5地址追加app标识和token参数
 * @param findH5
 * @return
 */
	public static String getNewH5(String findH5) {
		StringBuffer sb = new StringBuffer(findH5);
		if (sb.toString().contains("?")) {
			sb.append("&is_chkapp=2");
		} else {
			sb.append("?&is_chkapp=2");
		}
		if (MyApplication.useridcookies.length() > 0
				&& findH5.startsWith(ConfigApi.HTML5_URL)) {
			sb.append("&token="+MyApplication.useridcookies);
		
		}
		return sb.toString();

	}
	/**
	 * 获取规格
	 * @param gugeList
	 * @return
	 */
	public static List<String> getSpeicList(Specifications gugeList){
		// A null spec list is treated as empty and gives an empty result; each element is cast to
		// GoodsGuGe to read its specification text.
		int len=gugeList.getListGoodsGuGe()==null?0:gugeList.getListGoodsGuGe().size();
		List<String>list=new ArrayList<String>();
		for(int i=0;i<len;i++){
			list.add(((GoodsGuGe) gugeList.getListGoodsGuGe().get(i)).getSpecification());
		}
		return list;
	}
	public static long getCDTimer(long endtime) {

        // Returns endtime minus the current time in milliseconds, so endtime must be epoch millis;
        // the result is negative once endtime has passed.
        Timestamp tsp=new Timestamp(System.currentTimeMillis());
        long nowtime=tsp.getTime();
        long hh=(endtime-nowtime);
        return hh;
		
	}
	
/**
 * 获取用户信息
 * @param what
 * @param handler
 */
	public static void getUer(final int what,final Handler handler){
		// The caller chooses msg.what, so several screens can share this GetUser request and tell
		// their replies apart.
		Runnable r=new Runnable() {
			
			@Override
			public void run() {
				SparseArray<String> key=new SparseArray<String>();
				SparseArray<String> value=new SparseArray<String>();
				int keyindex=0;
				key.put(keyindex++, "uid");
				value.put(keyindex-1, MyApplication.uid );
				
				key.put(keyindex++, "rcodecookies");
				value.put(keyindex-1, MyApplication.rcodecookies );
				
				key.put(keyindex++, "useridcookies");
				value.put(keyindex-1, MyApplication.useridcookies );
				
				String sub = ClientExam.main(key, value, "http://app.shop.example/User/", "GetUser");
				Message msg=handler.obtainMessage();
				msg.obj=sub;
				msg.what=what;
				handler.sendMessage(msg);
			}
		};
		ThreadPool.doExe(r);
	}

	/**
	 * 判断当前选择的规格的索引
	 * @param speicList
	 * @param thisspecification
	 * @return
	 */
	public static int getThisSpeic(List<String>speicList,String thisspecification){
		// Returns 0 both when the first entry matches and when nothing matches or the list is null
		// or empty, so callers fall back to the first specification.
		int len=speicList==null?0:speicList.size();
		for(int i=0;i<len;i++){
			if(speicList.get(i).equals(thisspecification)){
				return i;
			}
		}
		return 0;
	}
	
	// 地址中没有h5前缀时补上前缀
	public static String getNewUrl(String regurl){
		// Uses contains rather than startsWith, so the prefix is added only when HTML5_URL appears
		// nowhere in regurl.
		if(!regurl.contains(ConfigApi.HTML5_URL)){
			StringBuffer sb=new StringBuffer(ConfigApi.HTML5_URL);
			sb.append(regurl);
			regurl=sb.toString();
		}

		return regurl;
	}
	
	/**
	 * Takes kilometres and rounds half-up to two decimals. Values under 1 are shown in metres: 0.5
	 * gives "500.00米", and 2.345 gives "2.35千米".
	 */
	public static String getJuLi(BigDecimal juli){
		if(juli.doubleValue()<1){
			juli=new BigDecimal(juli.doubleValue()*1000);
			juli=juli.setScale(2, BigDecimal.ROUND_HALF_UP);
			return juli+"米";
		}
		else{
			juli=juli.setScale(2, BigDecimal.ROUND_HALF_UP);
			return juli+"千米";
		}
	}
	
	
	/**
	 * Sends order_sn with the login fields to the Flow endpoint; the reply comes back tagged
	 * FLOWCHECKOUTLIJI.
	 */
	public static void flowcheckoutliji(final Handler handler,final String order_sn) {
		
		Runnable r=  new Runnable() {
			@Override
			public void run() {
			
				SparseArray<String> key = new SparseArray<String>();
				SparseArray<String> value = new SparseArray<String>();
				int index = 0;
				key.put(index++, "uid");
				value.put(index-1, MyApplication.uid);
			
				key.put(index++, "rcodecookies");
				value.put(index-1, MyApplication.rcodecookies);
				
				key.put(index++, "useridcookies");
				value.put(index-1, MyApplication.useridcookies);
				
				key.put(index++, "order_sn");
				value.put(index-1, order_sn);
				
				String main = ClientExam.main(key, value, "http://app.shop.example/Flow/", "flowcheckoutliji");
			Message	msg = handler.obtainMessage();
				
				msg.obj = main;
				msg.what = FLOWCHECKOUTLIJI;
				handler.sendMessage(msg);
			}
		};
		
		ThreadPool.doExe(r);
	}
	
	public static boolean isTelephone(String str){
	    // Matches exactly 11 digits: a 1, then one of 0, 3, 4, 5, 7 or 8, then nine more digits.
	    // "13812345678" passes and "16812345678" does not.
	    Pattern mobielPattern = Pattern.compile("^1[034578][0-9]\\d{8}$");
	    return mobielPattern.matcher(str).matches();
	}
}
