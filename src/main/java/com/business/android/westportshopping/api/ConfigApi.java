package com.business.android.westportshopping.api;

/**
 * <p>服务器地址与全局参数</p>
 *
 * SERVER is the one setting that points both apps at their server: the scheme and host that
 * ClientExam, Retrofits and the article feed use in place of the literal ones at the call sites.
 * MyApplication reads it from R.string.server_address at start; tests point it at their own port.
 */
public class ConfigApi {

	public static String SERVER;
	/** 图片前缀 */
	public static String GOODS_URL;
	/** 头像前缀 */
	public static String HEAD_URL;
	/** 手机网站 */
	public static String HTML5_URL;
	/** 首页图片前缀 */
	public static String INDEX_URL;

	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;

	public static final int TOAST_TIME = 2000;

	static {
		setServer("http://127.0.0.1:8080");
	}

	public static void setServer(String server) {
		SERVER = server;
		GOODS_URL = server + "/";
		HEAD_URL = server + "/";
		HTML5_URL = server + "/wap/";
		INDEX_URL = server + "/appwap/";
	}
}
