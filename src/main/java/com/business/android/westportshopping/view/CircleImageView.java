package com.business.android.westportshopping.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A round image (the avatar): the served CircleImageView.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
