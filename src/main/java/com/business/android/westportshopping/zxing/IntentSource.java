package com.business.android.westportshopping.zxing;

/**
 * The source of the intent that started the capture activity.
 */
enum IntentSource {

	/**
	 * Originated explicitly from another app.
	 */
	NATIVE_APP_INTENT,

	/**
	 * Our Intent was sent by the search.
	 */
	PRODUCT_SEARCH_LINK,

	/**
	 * Originated from a zxing link.
	 */
	ZXING_LINK,

	/**
	 * No known source.
	 */
	NONE
}
