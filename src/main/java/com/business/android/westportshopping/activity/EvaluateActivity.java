/*
 * Rating screen that shows the bar's current rating as a whole-number score beside it and closes
 * on the back button.
 */
package com.business.android.westportshopping.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.app.BaseActivity;

public class EvaluateActivity extends BaseActivity implements View.OnClickListener{
	RatingBar ratingBar;
	TextView num;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.evaluate_layout);
		init();
	}

	private void init() {
		findViewById(R.id.back).setOnClickListener(this);
		ratingBar=(RatingBar) findViewById(R.id.evaluate_ratingbar);
		num=(TextView) findViewById(R.id.evaluate_grade_num);
		ratingBar.setOnRatingBarChangeListener(RBClistener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	RatingBar.OnRatingBarChangeListener RBClistener=new RatingBar.OnRatingBarChangeListener() {
		
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
			// The float rating is truncated, so 3.5 stars shows as 3 followed by the unit text.
			num.setText(((int)rating)+"分");
		}
	};
}
