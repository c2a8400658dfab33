package com.business.android.westportshopping.util;

import android.util.SparseArray;

import com.business.android.westportshopping.api.ConfigApi;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 服务器接口调用: posts the key/value pairs as a form to &lt;controller url&gt;&lt;action&gt; and returns
 * the reply body. The scheme and host written at the call site are replaced by ConfigApi.SERVER;
 * the controller path is kept. Called off the UI thread.
 */
public class ClientExam {

	/**
	 * @param keys   keys.get(i) pairs with values.get(i); null for no parameters
	 * @param url    the controller url, e.g. http://host/User/
	 * @param action the method, e.g. GetUser
	 * @return the reply body, or null on any failure
	 */
	public static String main(SparseArray<String> keys, SparseArray<String> values, String url, String action) {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			for (int i = 0; keys != null && i < keys.size(); i++) {
				String value = values == null ? null : values.get(keys.keyAt(i));
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(keys.valueAt(i), "UTF-8")).append('=')
						.append(value == null ? "" : URLEncoder.encode(value, "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(ConfigApi.SERVER + new URL(url).getPath() + action).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(form.toString().getBytes("UTF-8"));
			os.close();
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buff = new byte[4096];
			int len;
			while ((len = is.read(buff)) != -1) {
				body.write(buff, 0, len);
			}
			is.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
