/*
 * Starts EvaluateActivity with a bare intent, sets the rating bar to 4 and expects the grade label
 * to read "4分". The main looper is never idled, so the label must change as soon as the rating is
 * set.
 */
package com.business.android.westportshopping;

import android.content.Intent;
import android.widget.RatingBar;

import com.business.android.westportshopping.activity.EvaluateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Rating, a rating bar whose grade is shown (the order row's rate button starts it with no extras). */
@RunWith(RobolectricTestRunner.class)
public class EvaluateTest extends WestportTest {

	@Test
	public void theGradeFollowsTheRatingBar() {
		// The intent has no extras, just as the order row's rate button sends it.
		EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), EvaluateActivity.class)).setup().get();
		((RatingBar) evaluate.findViewById(R.id.evaluate_ratingbar)).setRating(4);
		assertEquals("4分", text(evaluate.getWindow().getDecorView(), R.id.evaluate_grade_num));
	}
}
