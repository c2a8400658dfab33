/*
 * Writes a fixed description of one trade mode into the given TextView. Callers pick the method
 * for the mode, because none of the methods takes a code.
 */
package com.business.android.westportshopping.util;

import android.widget.TextView;

/**
 * 商品贸易方式说明: the text of each trade mode (bonded_flag 0 完税, 1 保税, 2 保税直邮, 3 快件直邮).
 */
public class CommodityProperty {

	/**
	 * Created eagerly when the class loads. It holds no state, so every caller gets the same
	 * behaviour from the one instance.
	 */
	private static final CommodityProperty instance = new CommodityProperty();

	public static CommodityProperty getInstance() {
		return instance;
	}

	/**
	 * Each method overwrites the view's current text and needs a non-null view.
	 */
	public void getNormalDetail(TextView tv) {
		tv.setText("完税商品：已完税，国内发货");
	}

	public void getTradeDetail(TextView tv) {
		tv.setText("保税商品：保税仓发货，按跨境税率缴税");
	}

	public void getPostDetail(TextView tv) {
		tv.setText("保税直邮：海外直邮，按跨境税率缴税");
	}

	public void getQuickDetail(TextView tv) {
		tv.setText("快件直邮：海外快件直邮，按行邮税缴税");
	}
}
