/*
 * Shows a countdown as days plus hours, minutes and seconds, refreshed once a second. setSpikeTime
 * builds a fresh CountDownTimer through getCDTime and starts it, and cancleCdtimer stops it. Both
 * share the single cdTimer field, so starting a new countdown replaces the old one.
 */
package com.business.android.westportshopping.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

public class BuyLimitTextView extends TextView {

	private CountDownTimer cdTimer;

	public BuyLimitTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BuyLimitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BuyLimitTextView(Context context) {
		super(context);
	}
	
	public void setSpikeTime(long cd) {
		// Builds the timer before start(), since cdTimer is still null until the first call here.
		getCDTime(cd);
		cdTimer.start();
	}

	private void getCDTime(long cd) {
		// Cancels any running timer so two timers never write to the same text.
		if (cdTimer != null) {
			cdTimer.cancel();
		}
		cdTimer = new CountDownTimer(cd, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// For 90061000 ms left: t=1, h=25-24=1, m=1501-1440-60=1, s=90061-86400-3600-60=1,
				// shown as "1天1:1:1" with no zero padding.
				int t = (int) (millisUntilFinished / 86400000);
				int h = (int) (millisUntilFinished / (60 * 60 * 1000)) - t * 24;
				int m = (int) ((millisUntilFinished / (60 * 1000)) - t * 24
						* 60 - h * 60);
				int s = (int) (millisUntilFinished / 1000 - t * 24 * 60 * 60
						- h * 60 * 60 - m * 60);
				BuyLimitTextView.this.setText(t + "天" + h + ":" + m + ":" + s);
			}

			@Override
			public void onFinish() {
			}
		};
	}
	
	public void cancleCdtimer() {
		if (cdTimer != null) {
			cdTimer.cancel();
		}
	}
}
