package com.business.android.westportshopping;

import com.business.android.westportshopping.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest extends WestportTest {
	@Test
	public void starts() throws Exception {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		Thread.sleep(1000);
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
	}
}
