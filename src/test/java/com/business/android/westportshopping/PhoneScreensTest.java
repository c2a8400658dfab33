package com.business.android.westportshopping;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.business.android.westportshopping.activity.SplashActivity;
import com.business.android.westportshopping.app.MyApplication;
import com.valsarex.app.mall.http.Retrofits;
import com.valsarex.app.mall.manager.PreManager;
import com.valsarex.app.mall.manager.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Both apps on a phone of 360 by 740 dp with a status bar and a navigation bar, followed by touch from the first
 * screen: each screen passed on the way fails the test if a control or a text is 0 px, off the screen or under a
 * bar, and each touch must reach the control it aims at.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneScreensTest extends WestportTest {

	@Before
	public void phoneBars() throws Exception {
		// Robolectric's own system bars (package-private): a 24 dp status bar and a gesture navigation bar
		Class<?> systemUi = Class.forName("org.robolectric.shadows.SystemUi");
		Method forDisplay = systemUi.getDeclaredMethod("systemUiForDefaultDisplay");
		forDisplay.setAccessible(true);
		Field status = systemUi.getDeclaredField("STANDARD_STATUS_BAR"), navigation = systemUi.getDeclaredField("GESTURAL_NAVIGATION");
		status.setAccessible(true);
		navigation.setAccessible(true);
		for (Method set : systemUi.getDeclaredMethods()) {
			if (set.getName().equals("setBehavior")) {
				set.setAccessible(true);
				set.invoke(forDisplay.invoke(null), status.get(null), navigation.get(null));
			}
		}
		Retrofits.TOKEN = null;
		PreManager.getInstance().put(PreManager.KEY.Token, null);
		UserManager.getInstance().exitLogin();
	}

	@Test
	public void westportFromTheGuideThroughTheTabsSignInAndAList() throws Exception {
		Activity guide = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
		check(guide);
		swipeLeft(guide.findViewById(R.id.wp_guide_pager));
		swipeLeft(guide.findViewById(R.id.wp_guide_pager));
		Activity main = next(tap(guide, R.id.wp_guide_start));
		for (int tab : new int[]{R.id.rdbt_2, R.id.rdbt_3, R.id.rdbt_4, R.id.rdbt_1}) {
			check(tap(main, tab));
		}
		Activity login = signIn(next(tap(main, R.id.rdbt_5)), R.id.login_tel, R.id.login_pwd, R.id.login_go);
		check(next(login));
		assertTrue(MyApplication.islogin);

		RecyclerView flashSale = (RecyclerView) main.findViewById(R.id.spike_rv);
		Activity sale = next(touch(main, flashSale.getChildAt(0)));
		AdapterView<?> goods = (AdapterView<?>) sale.findViewById(android.R.id.list);
		waitFor(() -> goods.getChildCount() > 1);
		check(next(touch(sale, goods.getChildAt(1))));
	}

	@Test
	public void mallFromTheSplashThroughTheTabsSignInAndAGoodsPage() throws Exception {
		server.mall.store.app.addProperty("version", "2.0");
		Activity splash = Robolectric.buildActivity(com.valsarex.app.mall.ui.main.SplashActivity.class).setup().get();
		check(splash);
		waitFor(() -> Retrofits.TOKEN != null);
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		Activity main = next(splash);
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		android.app.Dialog update = ShadowDialog.getLatestDialog();
		check(update.getWindow().getDecorView());
		touch(update.getWindow().getDecorView(), update.findViewById(R.id.tv_cancel));
		check(main);
		for (int tab : new int[]{R.id.rbtn_category, R.id.rbtn_shop, R.id.rbtn_mine}) {
			check(tap(main, tab));
		}
		signIn(next(tap(main, R.id.tv_login)), R.id.edit_phone, R.id.edit_pwd, R.id.tv_submit);
		check(main);
		assertTrue(UserManager.getInstance().isLogin());

		RecyclerView flash = (RecyclerView) tap(main, R.id.rbtn_home).findViewById(R.id.recyclerView);
		waitFor(() -> flash.getChildCount() > 0);
		check(next(touch(main, flash.getChildAt(0))));
	}

	/** Checks the sign-in screen, types the seeded account and taps the button; the screen closes once signed in. */
	static Activity signIn(Activity login, int phone, int password, int submit) throws Exception {
		check(login);
		((EditText) login.findViewById(phone)).setText(PHONE);
		((EditText) login.findViewById(password)).setText(PASSWORD);
		tap(login, submit);
		waitFor(login::isFinishing);
		return login;
	}

	/** Runs the main looper with its clock for a while, so that replies, animations and layout settle. */
	static void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}

	/** The screen the activity started last, built from its intent and settled. */
	static Activity next(Activity from) throws Exception {
		Intent intent = nextStarted(from);
		Activity next = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
		settle();
		return next;
	}

	static Activity tap(Activity screen, int id) throws Exception {
		return touch(screen, screen.findViewById(id));
	}

	static Activity touch(Activity screen, View control) throws Exception {
		touch(screen.getWindow().getDecorView(), control);
		return screen;
	}

	/** A finger down and up on the control's centre, dispatched from its window: the touch must land on the control. */
	static void touch(View window, View control) throws Exception {
		settle();
		int[] at = new int[2];
		control.getLocationInWindow(at);
		int x = at[0] + control.getWidth() / 2, y = at[1] + control.getHeight() / 2;
		View reached = target(window, x, y);
		assertTrue(name(control) + " is not reached by a touch at " + x + "," + y + " (" + name(reached) + " takes it)",
				lands(reached, control));
		long time = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}

	static void swipeLeft(View pager) throws Exception {
		int[] at = new int[2];
		pager.getLocationInWindow(at);
		int y = at[1] + pager.getHeight() / 2, from = at[0] + pager.getWidth() * 4 / 5;
		long time = SystemClock.uptimeMillis();
		View window = pager.getRootView();
		window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int step = 1; step <= 10; step++) {
			window.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, from - step * pager.getWidth() / 15, y, 0));
		}
		window.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, from - pager.getWidth() * 2 / 3, y, 0));
		// the pager scrolls to its page as the screen draws its frames
		Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 30; i++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			window.draw(frame);
		}
	}

	static void check(Activity screen) throws Exception {
		check(screen.getWindow().getDecorView());
	}

	/** Every shown control and text of the window has a size, lies on the screen between the bars, and a touch reaches each control. */
	static void check(View window) throws Exception {
		settle();
		WindowInsets insets = window.getRootWindowInsets();
		Insets bars = insets == null ? Insets.NONE : insets.getInsets(WindowInsets.Type.systemBars());
		Rect screen = new Rect(0, 0, window.getResources().getDisplayMetrics().widthPixels, window.getResources().getDisplayMetrics().heightPixels);
		screen.inset(bars);
		List<String> faults = new ArrayList<>();
		if (window.getHeight() < screen.bottom) {
			// a dialog's window, centred on the screen between the bars: its views must lie within it
			if (window.getWidth() > screen.width() || window.getHeight() > screen.height()) {
				faults.add("the window is larger than the screen between the bars");
			}
			screen = new Rect(0, 0, window.getWidth(), window.getHeight());
		}
		if (window instanceof ViewGroup) {
			ViewGroup decor = (ViewGroup) window;
			for (int i = 0; i < decor.getChildCount(); i++) {
				check(window, decor.getChildAt(i), screen, false, faults);
			}
		}
		assertEquals("faults on " + window.getContext().getClass().getSimpleName(), new ArrayList<String>(), faults);
	}

	private static void check(View window, View view, Rect screen, boolean scrolled, List<String> faults) {
		if (view.getVisibility() != View.VISIBLE || view.getId() == android.R.id.statusBarBackground
				|| view.getId() == android.R.id.navigationBarBackground || view.getParent() == window && !(view instanceof ViewGroup)) {
			return;
		}
		boolean list = view instanceof AdapterView || view instanceof RecyclerView;
		boolean control = view.isClickable() && !(list && ((ViewGroup) view).getChildCount() == 0);
		boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
		if (control || text) {
			int[] at = new int[2];
			view.getLocationInWindow(at);
			Rect bounds = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
			int x = bounds.centerX(), y = bounds.centerY();
			Rect shown = new Rect();
			if (view.getWidth() == 0 || view.getHeight() == 0) {
				faults.add(name(view) + " is 0 px");
			} else if (!scrolled && !screen.contains(bounds)) {
				faults.add(name(view) + " at " + bounds + " is off the screen or under a bar");
			} else if (control && view.getGlobalVisibleRect(shown) && shown.contains(x, y)) {
				View reached = target(window, x, y);
				if (!lands(reached, view)) {
					faults.add(name(view) + " is covered by " + name(reached));
				}
			}
		}
		if (view instanceof ViewGroup) {
			boolean scrolls = scrolled || list || view.canScrollVertically(1) || view.canScrollVertically(-1) || view.canScrollHorizontally(1)
					|| view.canScrollHorizontally(-1) || view instanceof android.support.v4.view.ViewPager
					|| view instanceof com.business.android.westportshopping.view.DragLayout; // its second page waits below, pulled up by touch
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				check(window, group.getChildAt(i), screen, scrolls, faults);
			}
		}
	}

	/** The view a touch at x,y goes to: the topmost clickable view there. */
	private static View target(View view, int x, int y) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
			return null;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View reached = target(group.getChildAt(i), x, y);
				if (reached != null) {
					return reached;
				}
			}
		}
		return view.isClickable() ? view : null;
	}

	/** A touch that reaches the control, one of its views, or the list that holds it (a list takes its items' touches). */
	private static boolean lands(View reached, View control) {
		return within(reached, control) || reached instanceof AdapterView && within(control, reached);
	}

		private static boolean within(View view, View ancestor) {
		if (view == null) {
			return false;
		}
		for (Object parent = view; parent instanceof View; parent = ((View) parent).getParent()) {
			if (parent == ancestor) {
				return true;
			}
		}
		return false;
	}

	private static String name(View view) {
		if (view == null) {
			return "nothing";
		}
		String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		return view.getClass().getSimpleName() + " " + id + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "");
	}
}
