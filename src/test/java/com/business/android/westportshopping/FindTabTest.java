/*
 * Opens the find tab and waits for the first page of ten articles. It then pulls from the end to
 * load two more and taps the first article. The ArticleWebActivity this starts must show the
 * article's title and load its page from the test server.
 */
package com.business.android.westportshopping;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListAdapter;

import com.business.android.westportshopping.activity.ArticleWebActivity;
import com.business.android.westportshopping.activity.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The find tab's article feed and an article. */
@RunWith(RobolectricTestRunner.class)
public class FindTabTest extends WestportTest {

	@Test
	public void showsTheFeedPagesItAndOpensAnArticle() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rdbt_3).performClick();
		ShadowLooper.idleMainLooper();
		final PullToRefreshListView feed = (PullToRefreshListView) main.findViewById(R.id.find_lv);
		final ListAdapter rows = feed.getRefreshableView().getAdapter();
		// The count includes one header and one footer, so 12 means ten articles.
		waitFor(() -> rows.getCount() == 12); // 10 articles, the list's header and footer
		// Adapter position 1 is the first article, because position 0 is the header.
		assertEquals("奶粉怎么选：1段、2段、3段的区别", text(rows.getView(1, null, feed), R.id.item_find_title));
		assertEquals("3520人已读", text(rows.getView(1, null, feed), R.id.item_find_read));

		// With PULL_FROM_END set, setRefreshing asks for the next page rather than reloading. The
		// count goes from 12 to 14, which is two more articles.
		feed.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		feed.setRefreshing();
		waitFor(() -> rows.getCount() == 14);

		// Position 1 is the first article, the same one whose title the test checked.
		feed.getRefreshableView().performItemClick(null, 1, 1);
		Intent open = nextStarted(main);
		assertEquals(ArticleWebActivity.class.getName(), open.getComponent().getClassName());
		ArticleWebActivity article = Robolectric.buildActivity(ArticleWebActivity.class, open).setup().get();
		assertEquals("奶粉怎么选：1段、2段、3段的区别", text(article.getWindow().getDecorView(), R.id.H5_title));
		// The expected URL is built from server.address(), so it holds whatever port the test
		// server bound.
		assertEquals(server.address() + "/article/1.html",
				shadowOf((WebView) article.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
