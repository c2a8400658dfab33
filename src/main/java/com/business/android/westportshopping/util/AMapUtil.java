/*
 * Turns an AMap services LatLonPoint into a maps LatLng, latitude first. A null point throws
 * NullPointerException.
 */
package com.business.android.westportshopping.util;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 地图坐标转换
 */
public class AMapUtil {

	public static LatLng convertToLatLng(LatLonPoint point) {
		return new LatLng(point.getLatitude(), point.getLongitude());
	}
}
