/*
 * Tests the search screen reached from the home tab, and the empty state of the results screen. A
 * search by typed keyword, by history row or by hot tag each starts ProductActivity with a
 * keywords extra. The typed keyword is kept in a history list, and the hot tags are stored in the
 * local database, so an offline visit can show them. The private open helper builds the screen
 * from a given or default intent and puts focus in the search box. The offline test cuts the
 * network through the connectivity manager's shadow.
 */
package com.business.android.westportshopping;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.business.android.westportshopping.activity.MainActivity;
import com.business.android.westportshopping.activity.ProductActivity;
import com.business.android.westportshopping.activity.SearchActivity;
import com.business.android.westportshopping.database.DBUtil;
import com.business.android.westportshopping.flowlayout.MyTagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Search, from the home tab's search box, and the search results when nothing matches. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends WestportTest {

	@Test
	public void keywordHistoryRowAndHotTagEachSearch() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.searchBox).performClick();
		Intent open = nextStarted(main);
		assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());

		SearchActivity search = open(open);
		final MyTagFlowLayout hot = (MyTagFlowLayout) search.findViewById(R.id.search_lv);
		// The hot tags load asynchronously, and six are expected.
		waitFor(() -> hot.getChildCount() == 6);
		Button button = (Button) search.findViewById(R.id.search);
		// With an empty box the button reads cancel. Typing switches it to search, and the offline
		// test shows that a tap with an empty box closes the screen.
		assertEquals("取消", button.getText().toString());
		EditText box = (EditText) search.findViewById(R.id.searchBox);
		box.setText("面膜");
		assertEquals("搜索", button.getText().toString());
		// Enter on the box starts the search, as the keyboard's action key would.
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		Intent results = nextStarted(search);
		assertEquals(ProductActivity.class.getName(), results.getComponent().getClassName());
		assertEquals("面膜", results.getStringExtra("keywords"));
		assertTrue(search.isFinishing());

		// the next visit lists it in the history; the hot tags are kept for offline use
		search = open(open);
		// A fresh screen reads the history saved by the previous search, so it holds exactly the
		// one keyword.
		ListView history = (ListView) search.findViewById(R.id.historysearch_lv);
		assertEquals(1, history.getAdapter().getCount());
		// Position 0 is the only history row.
		history.performItemClick(null, 0, 0);
		assertEquals("面膜", nextStarted(search).getStringExtra("keywords"));
		// The last stored hot entry is the sixth tag, the same one the offline test finds at index
		// 5.
		assertEquals("咖啡", new DBUtil(search).queryHotHistory().getLast());

		search = open(open);
		final MyTagFlowLayout tags = (MyTagFlowLayout) search.findViewById(R.id.search_lv);
		waitFor(() -> tags.getChildCount() == 6);
		// Index 1 is the second hot tag.
		tags.getChildAt(1).performClick();
		assertEquals("纸尿裤", nextStarted(search).getStringExtra("keywords"));

		search = open(open);
		search.findViewById(R.id.clear_history).performClick();
		// Clearing empties the history list at once.
		assertEquals(0, ((ListView) search.findViewById(R.id.historysearch_lv)).getAdapter().getCount());
	}

	@Test
	public void offlineTheHotTagsComeFromTheLastVisitAndAnEmptyBoxCancels() throws Exception {
		// An online visit comes first so the hot tags are stored before the network goes away.
		final MyTagFlowLayout online = (MyTagFlowLayout) open(null).findViewById(R.id.search_lv);
		waitFor(() -> online.getChildCount() == 6);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the shadow reports having no connection.
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		SearchActivity offline = open(null);
		MyTagFlowLayout tags = (MyTagFlowLayout) offline.findViewById(R.id.search_lv);
		// Read at once, with no wait: offline, the tags come from the stored copy.
		assertEquals(6, tags.getChildCount());
		assertEquals("咖啡", ((TextView) tags.getChildAt(5)).getText().toString());

		// With the box empty the button cancels, so the screen finishes and starts nothing.
		offline.findViewById(R.id.search).performClick();
		assertTrue(offline.isFinishing());
		assertEquals(null, nextStarted(offline));
	}

	@Test
	public void aSearchWithNoMatchShowsTheEmptyPage() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class).putExtra("keywords", "不存在的东西");
		final ProductActivity results = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
		// The empty page appears only after the server replies to the query.
		waitFor(() -> results.findViewById(R.id.search_empty).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, results.findViewById(R.id.product_lv).getVisibility());
	}

	/** The screen, with the focus in its search box as on a device (the first view that takes focus). */
	private static SearchActivity open(Intent intent) {
		// A null intent stands for a plain intent to this screen with no extras.
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent == null
				? new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class) : intent).setup().get();
		Shadows.shadowOf(search).setCurrentFocus(search.findViewById(R.id.searchBox));
		return search;
	}
}
