/*
 * Fills a ShareSDK one-key share panel and shows it at once; the one url serves as the title link,
 * the content link and the site link, with the app name as the site.
 */
package com.business.android.westportshopping.util;

import android.content.Context;

import com.business.android.westportshopping.R;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 分享: the one-key share panel with a title, link, text and image.
 */
public class OneKeyShare {

	public static void initOnekeyShare(Context context, String title, String url, String text, String imageUrl) {
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(title);
		oks.setTitleUrl(url);
		oks.setText(text);
		oks.setImageUrl(imageUrl);
		oks.setUrl(url);
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl(url);
		oks.show(context);
	}
}
