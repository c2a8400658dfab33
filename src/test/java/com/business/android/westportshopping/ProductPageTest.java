/*
 * Opens the product page with a goods id and drives it and the screens it starts: gallery,
 * reviews, settlement, login, messages and home. Each test builds the page with open, waits until
 * the server's replies have filled the goods info, then checks the text shown, the intents started
 * and later server state. info returns the view of the newest ProductDetailsFragment, because a
 * spec change adds a new fragment over the old one; last does the same for any fragment class.
 * specReplyLast puts a relay in front of the server so that the spec reply lands after both
 * goods-info replies. ConfigApi.setServer switches the address the app sends to, both for that
 * relay and to make the server unreachable.
 */
package com.business.android.westportshopping;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.business.android.westportshopping.activity.LoginActivity;
import com.business.android.westportshopping.activity.MainActivity;
import com.business.android.westportshopping.activity.ProductCommentActivity;
import com.business.android.westportshopping.activity.ProductDetailsActivity;
import com.business.android.westportshopping.activity.ProductImgActivity;
import com.business.android.westportshopping.activity.SettleAccountsActivity;
import com.business.android.westportshopping.activity.SystemMessageActivity;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.flowlayout.TagFlowLayout;
import com.business.android.westportshopping.fragment.ProductDetailsFragment;
import com.business.android.westportshopping.fragment.ProductImgFragment;
import com.google.common.io.ByteStreams;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import cn.sharesdk.onekeyshare.OnekeyShare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 to 10: the product page and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class ProductPageTest extends WestportTest {

	@Test
	public void showsTheGoodsSwitchesSpecAndPullsUpTheDetails() throws Exception {
		login();
		final ProductDetailsActivity page = open("1");
		// The wait covers several replies at once: the title, three spec tags and three pager
		// images. The later assertions need all of them on the page.
		waitFor(() -> "澳乳源 婴儿配方奶粉 1段 900g".equals(text(info(page), R.id.product_details_title))
				&& ((TagFlowLayout) info(page).findViewById(R.id.flowLayout)).getChildCount() == 3
				&& ((ViewPager) info(page).findViewById(R.id.product_viewPager)).getChildCount() == 3);
		View info = info(page);
		assertEquals("199.00", text(info, R.id.product_details_discountPrice));
		// The promotion label is shown for this spec. After the switch to the second spec it is
		// GONE.
		assertEquals("8.4折", text(info, R.id.promotion));
		assertEquals("由澳洲仓配送，海外直邮配送时间较长，请耐心等待", text(info, R.id.product_details_address));
		String left = text(info, R.id.product_details_timelimit);
		// The countdown is days, then hours:minutes:seconds. A leading digit from 0 to 6 means the
		// sale ends within a week.
		assertTrue(left, left.matches("[0-6]天\\d+:\\d+:\\d+"));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// After the looper clock has advanced 2 seconds the text must differ, which shows the
		// countdown ticks on main-looper time.
		assertFalse(left.equals(text(info, R.id.product_details_timelimit)));
		assertEquals("0", text(page.getWindow().getDecorView(), R.id.shoppingcar_count));
		assertEquals(3, ((ViewPager) info.findViewById(R.id.product_viewPager)).getChildCount());
		TagFlowLayout specs = (TagFlowLayout) info.findViewById(R.id.flowLayout);
		assertTrue(specs.getChildAt(0).isSelected());

		// The second tag loads another goods, so the title changes to stage 2.
		specs.getChildAt(1).performClick();
		waitFor(() -> "澳乳源 婴儿配方奶粉 2段 900g".equals(text(info(page), R.id.product_details_title)));
		assertEquals(View.GONE, info(page).findViewById(R.id.promotion).getVisibility());

		// An upward pull of 400 px on the drag layout brings up its second page, the
		// picture-and-text details, and the activity title changes to match.
		drag(page.findViewById(R.id.dragLayout), -400);
		assertEquals("图文详情", text(page.getWindow().getDecorView(), R.id.title));
		final View details = last(page, ProductImgFragment.class);
		waitFor(() -> ((ListView) details.findViewById(R.id.product_detail_img_lv)).getAdapter().getCount() == 3);
		// rdbtn_2 switches the details from the image list to the text notes, which hold a single
		// entry.
		page.findViewById(R.id.rdbtn_2).performClick();
		final ListView notes = (ListView) details.findViewById(R.id.product_detail_tv_lv);
		waitFor(() -> notes.getAdapter().getCount() == 1);
		assertEquals("保税商品，由保税仓发货，按跨境电商综合税率计税，单笔限额2000元。", notes.getAdapter().getItem(0));
	}

	@Test
	public void theStepperCountsInPacksWithinTheStockAndZeroIsRefused() throws Exception {
		// Goods 21 is sold in packs of 6. The count starts at 6, add gives 12, and two subtracts
		// give 6, because the count never drops below one pack.
		final ProductDetailsActivity page = open("21");
		waitFor(() -> "6".equals(text(info(page), R.id.product_details_buycount)));
		View info = info(page);
		info.findViewById(R.id.classify_details_add).performClick();
		assertEquals("12", text(info, R.id.product_details_buycount));
		info.findViewById(R.id.classify_details_subtract).performClick();
		info.findViewById(R.id.classify_details_subtract).performClick();
		assertEquals("6", text(info, R.id.product_details_buycount));

		final ProductDetailsActivity few = open("3");
		// Goods 3 has only 6 left, so add at a count of 6 leaves it at 6.
		waitFor(() -> text(info(few), R.id.product_details_inventory).equals("库存：仅剩6件"));
		((android.widget.EditText) info(few).findViewById(R.id.product_details_buycount)).setText("6");
		info(few).findViewById(R.id.classify_details_add).performClick();
		assertEquals("6", text(info(few), R.id.product_details_buycount));

		// a count of 0 is refused before the login is asked for
		((android.widget.EditText) info(few).findViewById(R.id.product_details_buycount)).setText("0");
		few.findViewById(R.id.product_details_intoShoppingcar).performClick();
		assertEquals("请选择购买数量!", ShadowToast.getTextOfLatestToast());
		// A null here means the refusal started no login screen.
		assertEquals(null, nextStarted(few));

		// so is a count too long for a number, which the steppers leave as typed
		ShadowToast.reset();
		((android.widget.EditText) info(few).findViewById(R.id.product_details_buycount)).setText("99999999999");
		info(few).findViewById(R.id.classify_details_add).performClick();
		info(few).findViewById(R.id.classify_details_subtract).performClick();
		few.findViewById(R.id.product_details_intoShoppingcar).performClick();
		assertEquals("请选择购买数量!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theGoodsShownGivesThePackSizeWhenTheSpecReplyLandsLast() throws Exception {
		login();
		HttpServer specLast = specReplyLast();
		// From here the app talks to the relay, which forwards every request to the server.
		ConfigApi.setServer("http://127.0.0.1:" + specLast.getAddress().getPort());
		// goods 16 is sold in packs of 3; goods 15, first in its spec group, singly
		final ProductDetailsActivity page = open("16");
		waitFor(() -> "海岸维康 复合维生素 120粒".equals(text(info(page), R.id.product_details_title))
				&& ((TagFlowLayout) info(page).findViewById(R.id.flowLayout)).getChildCount() == 2);
		View info = info(page);
		// Goods 16's pack of 3 must hold even though the spec reply, which also lists goods 15
		// sold singly, is handled last. The count starts at 3, add gives 6, and the cart badge
		// then shows 6.
		assertEquals("3", text(info, R.id.product_details_buycount));
		info.findViewById(R.id.classify_details_add).performClick();
		assertEquals("6", text(info, R.id.product_details_buycount));
		page.findViewById(R.id.product_details_intoShoppingcar).performClick();
		waitFor(() -> "6".equals(text(page.getWindow().getDecorView(), R.id.shoppingcar_count)));
		// Stopping with a delay of 0 closes the relay at once.
		specLast.stop(0);
	}

	@Test
	public void theFavouriteToggleIsStoredAndAsksToLogInFirst() throws Exception {
		// While logged out, the favourite tap leaves the box unchecked and starts login with
		// isGoodsToLogin true.
		ProductDetailsActivity loggedOut = open("6");
		CheckBox collect = (CheckBox) loggedOut.findViewById(R.id.product_details_collect);
		collect.performClick();
		assertFalse(collect.isChecked());
		assertTrue(nextStarted(loggedOut).getBooleanExtra("isGoodsToLogin", false));

		login();
		final ProductDetailsActivity page = open("6");
		// The two spec tags show that the goods info has loaded before the favourite is toggled.
		waitFor(() -> ((TagFlowLayout) info(page).findViewById(R.id.flowLayout)).getChildCount() == 2);
		page.findViewById(R.id.product_details_collect).performClick();
		waitFor(() -> "成功加入收藏".equals(ShadowToast.getTextOfLatestToast()));
		// A new page for the same goods must come up checked, so the favourite is read back from
		// the server, not from the earlier page.
		final CheckBox again = (CheckBox) open("6").findViewById(R.id.product_details_collect);
		waitFor(again::isChecked);
		again.performClick();
		waitFor(() -> "成功取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isChecked());
	}

	@Test
	public void addsToTheCartAndBuysNow() throws Exception {
		ProductDetailsActivity page = open("1");
		// While logged out, adding to the cart starts LoginActivity instead.
		page.findViewById(R.id.product_details_intoShoppingcar).performClick();
		Intent login = nextStarted(page);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("isGoodsToLogin", false));

		login();
		final ProductDetailsActivity cart = open("1");
		// goods without one-key buy: the page hides "buy now" once the goods have come
		waitFor(() -> "1".equals(text(info(cart), R.id.product_details_buycount))
				&& cart.findViewById(R.id.product_details_buy).getVisibility() == View.GONE);
		// Raising the count from 1 to 2 and adding puts 2 in the cart badge, along with the
		// success toast.
		info(cart).findViewById(R.id.classify_details_add).performClick();
		cart.findViewById(R.id.product_details_intoShoppingcar).performClick();
		waitFor(() -> "2".equals(text(cart.getWindow().getDecorView(), R.id.shoppingcar_count)));
		assertEquals("添加购物车成功!", ShadowToast.getTextOfLatestToast());

		final ProductDetailsActivity buy = open("12");
		// goods 12 (one-key buy): "buy now" acts once the goods have come
		waitFor(() -> "韩雪 补水面膜 10片".equals(text(info(buy), R.id.product_details_title))
				&& buy.findViewById(R.id.product_details_buy).getVisibility() == View.VISIBLE
				&& "1".equals(text(info(buy), R.id.product_details_buycount)));
		buy.findViewById(R.id.product_details_buy).performClick();
		// The settlement start does not happen at once on the click, so it is polled for before
		// the intent is taken.
		waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null);
		Intent settle = nextStarted(buy);
		assertEquals(SettleAccountsActivity.class.getName(), settle.getComponent().getClassName());
		// goodList joins the goods id, the word and, and the count, so goods 12 with count 1 gives
		// 12and1.
		assertEquals("12and1", settle.getStringExtra("goodList"));
		SettleAccountsActivity order = Robolectric.buildActivity(SettleAccountsActivity.class, settle).setup().get();
		assertEquals("共计1件商品", text(order.getWindow().getDecorView(), R.id.settleAccounts_goodsNum));
	}

	@Test
	public void anImageTapOpensTheGalleryThatCountsTheImages() throws Exception {
		ProductDetailsActivity page = open("1");
		final ViewPager pager = (ViewPager) info(page).findViewById(R.id.product_viewPager);
		waitFor(() -> pager.getAdapter() != null);
		// The gallery intent carries all 3 image URLs and the tapped position. The pager's first
		// child need not be item 0, so the position is read from the extra instead of assumed.
		pager.getChildAt(0).performClick();
		Intent open = nextStarted(page);
		assertEquals(ProductImgActivity.class.getName(), open.getComponent().getClassName());
		List<String> images = open.getStringArrayListExtra("img");
		assertEquals(3, images.size());
		assertEquals(ConfigApi.GOODS_URL + "images/goods/1_1.jpg", images.get(0));
		int tapped = open.getIntExtra("position", -1);

		ProductImgActivity gallery = Robolectric.buildActivity(ProductImgActivity.class, open).setup().get();
		// The counter is one-based, so position 0 shows 1/3. The move to (tapped + 1) % 3 wraps
		// from 2 back to 0, which shows 1/3.
		assertEquals((tapped + 1) + "/3", text(gallery.getWindow().getDecorView(), R.id.productImg_num));
		((ViewPager) gallery.findViewById(R.id.viewer)).setCurrentItem((tapped + 1) % 3);
		ShadowLooper.idleMainLooper();
		assertEquals(((tapped + 1) % 3 + 1) + "/3", text(gallery.getWindow().getDecorView(), R.id.productImg_num));
	}

	@Test
	public void reviewsFilterAllGoodAndPoor() throws Exception {
		final ProductDetailsActivity page = open("1");
		waitFor(() -> ((TagFlowLayout) info(page).findViewById(R.id.flowLayout)).getChildCount() == 3);
		info(page).findViewById(R.id.product_details_seecommentnum).performClick();
		Intent open = nextStarted(page);
		assertEquals(ProductCommentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("1", open.getStringExtra("goods_id"));

		ProductCommentActivity reviews = Robolectric.buildActivity(ProductCommentActivity.class, open).setup().get();
		final ListView list = ((PullToRefreshListView) reviews.findViewById(R.id.product_commonet_lv)).getRefreshableView();
		// Each count is the reviews plus 2 rows the list adds beside them. All reviews give 2 + 2,
		// poor gives 0 + 2 and good gives 2 + 2.
		waitFor(() -> list.getAdapter().getCount() == 2 + 2);
		reviews.findViewById(R.id.rdbtn_3).performClick();
		assertEquals(0 + 2, list.getAdapter().getCount());
		reviews.findViewById(R.id.rdbtn_2).performClick();
		assertEquals(2 + 2, list.getAdapter().getCount());
		// Position 1 holds the first review, so one of the two added rows sits above it.
		assertEquals("宝妈小林", text(list.getAdapter().getView(1, null, list), R.id.product_details_userName));

		reviews.findViewById(R.id.product_details_intoShoppingcar).performClick();
		// The reviews screen's own add-to-cart also asks a logged-out user to log in.
		assertTrue(nextStarted(reviews).getBooleanExtra("isGoodsToLogin", false));
	}

	@Test
	public void theMorePopupSharesRefreshesAndGoesToMessagesOrHome() throws Exception {
		// Port 1 on the loopback address gets no server, so no goods reply arrives and the buy
		// button keeps its initial VISIBLE state.
		ConfigApi.setServer("http://127.0.0.1:1"); // the page opens while the server cannot be reached
		ProductDetailsActivity page = open("1");
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		ConfigApi.setServer(server.address());
		assertEquals(View.VISIBLE, page.findViewById(R.id.product_details_buy).getVisibility());

		page.findViewById(R.id.product_details_more).performClick();
		PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(more.isShowing());
		// Refresh reloads goods 1 from the now reachable server. Goods 1 has no one-key buy, so
		// the button turns GONE and the popup closes.
		more.getContentView().findViewById(R.id.pop_refresh).performClick();
		final View buy = page.findViewById(R.id.product_details_buy);
		waitFor(() -> buy.getVisibility() == View.GONE);
		assertFalse(more.isShowing());

		more.getContentView().findViewById(R.id.pop_share).performClick();
		// OnekeyShare.lastShown keeps the last share shown: the goods title and the HTML5 goods
		// page for id 1.
		assertEquals("澳乳源 婴儿配方奶粉 1段 900g", OnekeyShare.lastShown.title);
		assertEquals(ConfigApi.HTML5_URL + "Goods/index.html?id=1", OnekeyShare.lastShown.url);
		more.getContentView().findViewById(R.id.pop_message).performClick();
		assertEquals(SystemMessageActivity.class.getName(), nextStarted(page).getComponent().getClassName());
		more.getContentView().findViewById(R.id.pop_home).performClick();
		Intent home = nextStarted(page);
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// Home starts MainActivity with isToMy true.
		assertTrue(home.getBooleanExtra("isToMy", false));
	}

	/**
	 * Passes every request on to the server stand-in, but holds the spec reply until the two goods-info
	 * replies (the page's first and its onResume) have gone out, so that the spec reply is handled last.
	 */
	private HttpServer specReplyLast() throws IOException {
		// Starts with no permits. Each GetInformation reply adds one, and the spec request waits
		// for two.
		final Semaphore infoReplies = new Semaphore(0);
		HttpServer pass = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A cached pool lets the held spec request wait without blocking the info requests it is
		// waiting for. On a single thread it would stall them for the whole 10 seconds.
		pass.setExecutor(Executors.newCachedThreadPool());
		pass.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			try {
				// If two info replies do not come within 10 seconds, tryAcquire returns false and
				// the spec reply goes through unheld. When they do come, the 300 ms sleep gives
				// the app time to handle them first.
				if (path.endsWith("/Getgoodsguige") && infoReplies.tryAcquire(2, 10, TimeUnit.SECONDS)) {
					Thread.sleep(300);
				}
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			// setDoOutput makes HttpURLConnection send a POST to the same path on the server, with
			// the request's Content-Type and body. The reply bytes are passed back with status
			// 200.
			HttpURLConnection to = (HttpURLConnection) new URL(server.address() + path).openConnection();
			to.setDoOutput(true);
			to.setRequestProperty("Content-Type", exchange.getRequestHeaders().getFirst("Content-Type"));
			ByteStreams.copy(exchange.getRequestBody(), to.getOutputStream());
			byte[] reply = ByteStreams.toByteArray(to.getInputStream());
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
			// The permit is released only after the info reply has been written and the exchange
			// closed.
			if (path.endsWith("/GetInformation")) {
				infoReplies.release();
			}
		});
		pass.start();
		return pass;
	}

	/** The product page as a list sends it: the goods id. */
	private static ProductDetailsActivity open(String goodsId) {
		// setup runs create, start and resume, so the page's onResume request is sent as well.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("goods_id", goodsId);
		return Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
	}

	/** The goods info the page shows now (a spec change puts a new one over the old). */
	private static View info(ProductDetailsActivity page) {
		return last(page, ProductDetailsFragment.class);
	}

	/**
	 * Walks the fragments in order and keeps the view of the last one of the given type. It
	 * returns null when there is none, and the newest view after a spec change has added another.
	 */
	private static View last(ProductDetailsActivity page, Class<?> type) {
		View view = null;
		for (Fragment f : page.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				view = f.getView();
			}
		}
		return view;
	}

	/** A finger pulls the view by dy pixels. */
	static void drag(View view, int dy) {
		// Events go straight to the view, starting at x 100, y 500, then moving by half of dy and
		// then all of it over 150 ms. With dy -400 the finger goes from 500 to 300 to 100, an
		// upward pull.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 500 + dy / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 500 + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 500 + dy, 0));
	}
}
