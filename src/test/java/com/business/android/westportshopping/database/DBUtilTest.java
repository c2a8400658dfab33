/*
 * Checks the search-keyword store. History keeps one entry per keyword with the newest first,
 * ignores null and can be cleared. Hot keywords are replaced as a whole, and a null list leaves
 * them unchanged.
 */
package com.business.android.westportshopping.database;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBUtilTest {

	@Test
	public void searchHistoryKeepsARepeatedKeywordOnceNewestFirstAndClears() {
		DBUtil db = new DBUtil(RuntimeEnvironment.getApplication());
		db.addHistory("milk");
		db.addHistory("wine");
		// The repeat returns 0 and leaves the first "milk" where it was, behind the newer "wine".
		assertEquals(0, db.addHistory("milk"));
		db.addHistory(null);
		assertEquals(Arrays.asList("wine", "milk"), db.queryHistory());

		db.clearHistory();
		assertEquals(0, db.queryHistory().size());
	}

	@Test
	public void hotKeywordsReplaceTheOldOnes() {
		DBUtil db = new DBUtil(RuntimeEnvironment.getApplication());
		db.addHotHistory(Arrays.asList("a", "b"));
		db.addHotHistory(Arrays.asList("c", "d", "e"));
		assertEquals(Arrays.asList("c", "d", "e"), db.queryHotHistory());
		// A null list returns 0 and keeps the previous hot keywords.
		assertEquals(0, db.addHotHistory(null));
		assertEquals(Arrays.asList("c", "d", "e"), db.queryHotHistory());
	}
}
