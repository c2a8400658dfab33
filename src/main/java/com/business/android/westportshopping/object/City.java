/*
 * An id and name pair for one region of the province, city and district picker, fixed at
 * construction.
 */
package com.business.android.westportshopping.object;

/**
 * One region of the province/city/district picker.
 */
public class City {
	private String region_id;
	private String region_name;

	public City(String region_id, String region_name) {
		this.region_id = region_id;
		this.region_name = region_name;
	}

	public String getRegion_id() {
		return region_id;
	}

	public String getRegion_name() {
		return region_name;
	}
}
