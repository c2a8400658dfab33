package com.business.android.westportshopping;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.business.android.westportshopping.activity.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** What the cart, checkout, address and payment tests share. */
public abstract class CheckoutSteps extends WestportTest {

	protected static void addToCart(String goods, int count) {
		assertEquals(true, call("Cart", "SetUserCart", "goods_id", goods, "goods_number", "" + count).contains("10000"));
	}

	/** The cart tab of the main screen, its list laid out. */
	protected static ExpandableListView cartTab(MainActivity main) throws Exception {
		main.findViewById(R.id.rdbt_4).performClick();
		ShadowLooper.idleMainLooper();
		final ExpandableListView list = ((PullToRefreshExpandableListView) main.findViewById(R.id.shoppingcar_lv)).getRefreshableView();
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0 && list.getChildCount() > 1);
		settle(); // the cart loads twice (on create and on resume): a user acts once both have come
		return list;
	}

	/** Waits until the app's request pool (util.ThreadPool) has nothing running or queued, then runs the main looper. */
	protected static void settle() throws Exception {
		final java.lang.reflect.Field pool = com.business.android.westportshopping.util.ThreadPool.class.getDeclaredField("pool");
		pool.setAccessible(true);
		final int[] idleTimes = {0};
		waitFor(() -> {
			java.util.concurrent.ThreadPoolExecutor p = (java.util.concurrent.ThreadPoolExecutor) pool.get(null);
			idleTimes[0] = p == null || p.getActiveCount() == 0 && p.getQueue().isEmpty() ? idleTimes[0] + 1 : 0;
			return idleTimes[0] > 2;
		});
		ShadowLooper.idleMainLooper();
	}

	/** The shown row (of a list) that holds this text. */
	protected static View row(final ViewGroup list, final String text) throws Exception {
		final View[] found = new View[1];
		waitFor(() -> {
			list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 1080, 4000);
			for (int i = 0; i < list.getChildCount(); i++) {
				if (holds(list.getChildAt(i), text)) {
					found[0] = list.getChildAt(i);
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	private static boolean holds(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (holds(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Taps a row of a list view as a user does. */
	protected static void tapRow(AdapterView<?> list, View row) {
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	protected static void waitForToast(final String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Starts the screen a caller started, with the caller's intent. */
	protected static <T extends Activity> T open(Class<T> screen, Intent started) {
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	/** Checks out a cart group as a user does and gives the order confirmation the cart starts. */
	protected static Intent checkoutFromCart(String group, String... goods) throws Exception {
		for (String g : goods) {
			addToCart(g, 1);
		}
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		row(cartTab(main), group).findViewById(R.id.shoppingcar_shoose).performClick();
		waitFor(() -> !text(main.getWindow().getDecorView(), R.id.shoppingcar_limitPrice).isEmpty());
		main.findViewById(R.id.shoppingcar_paynow).performClick();
		waitFor(() -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivityForResult() != null);
		return org.robolectric.Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
	}
}
