package launcher;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the server stand-in as a process on the address the app's setting names, then
 * the app (westport or mall, -Dapp=...) under Robolectric from its launcher activity in the manifest,
 * follows the screens it opens until a main screen, and prints what that screen shows.
 * Not part of the test run (surefire excludes launcher/**).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class Launch {

	@Test
	public void launch() throws Exception {
		String app = System.getProperty("app", "westport");
		String pkg = app.equals("mall") ? "com.valsarex.app.mall" : "com.business.android.westportshopping";
		String strings = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), StandardCharsets.UTF_8);
		Matcher port = Pattern.compile("server_address[^>]*>[^<]*:(\\d+)<").matcher(strings);
		port.find();
		// the server stand-in as a process of its own, on the class path of this run
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "shopserver.ShopServer", port.group(1)).redirectErrorStream(true).start();
		new Thread(() -> new java.io.BufferedReader(new java.io.InputStreamReader(server.getInputStream())).lines()
				.forEach(System.out::println)).start();
		for (int i = 0; i < 100 && !listening(Integer.parseInt(port.group(1))); i++) {
			Thread.sleep(100);
		}

		// the Application is made now, with the server up
		Intent start = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		String launcher = null;
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(start, 0)) {
			if (info.activityInfo.name.startsWith(pkg)) {
				launcher = info.activityInfo.name;
			}
		}
		start.setClassName(RuntimeEnvironment.getApplication(), launcher);
		Activity screen = null;
		for (int step = 0; step < 6 && start != null; step++) {
			screen = Robolectric.buildActivity(Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class), start)
					.setup().get();
			System.out.println("[launch] " + screen.getClass().getName());
			if (screen.getClass().getSimpleName().equals("MainActivity")) {
				break;
			}
			start = waitForNext(screen);
		}
		settle(4000);
		System.out.println("[launch] the main screen shows:");
		print(screen.getWindow().getDecorView(), "");
		server.destroy();
	}

	private static boolean listening(int port) {
		try (java.net.Socket socket = new java.net.Socket("127.0.0.1", port)) {
			return true;
		} catch (java.io.IOException e) {
			return false;
		}
	}

	/** Lets time pass on the screen (a splash's countdown); a screen that waits for the user gets the tap on its button. */
	private static Intent waitForNext(Activity screen) throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(100);
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
		View button = pageToEndAndFindButton(screen.getWindow().getDecorView());
		if (button != null) {
			button.performClick();
		}
		return shadowOf(screen).getNextStartedActivity();
	}

	private static View pageToEndAndFindButton(View view) {
		if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
			((ViewPager) view).setCurrentItem(((ViewPager) view).getAdapter().getCount() - 1);
			ShadowLooper.idleMainLooper();
		}
		if (view instanceof Button && view.isShown()) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = pageToEndAndFindButton(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void settle(long millis) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
	}

	/** The texts shown, and how many rows each list holds. */
	private static void print(View view, String indent) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		} else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			System.out.println(indent + "[" + ((AdapterView<?>) view).getAdapter().getCount() + " rows]");
		} else if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
			System.out.println(indent + "[" + ((RecyclerView) view).getAdapter().getItemCount() + " items]");
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i), indent + (view instanceof AdapterView ? "  | " : ""));
		}
	}
}
