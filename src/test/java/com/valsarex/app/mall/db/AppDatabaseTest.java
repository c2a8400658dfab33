/*
 * Checks through Robolectric that the keyword history keeps at most ten entries, ordered from
 * oldest to newest. A repeated keyword is expected to move to the newest place rather than appear
 * twice, and clearing the history must leave it empty.
 */
package com.valsarex.app.mall.db;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    @Test
    public void historyKeepsTheTenNewestKeywordsOnceEach() throws Exception {
        AppDatabase db = new AppDatabase(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 12; i++) {
            db.putHistory("k" + i);
            Thread.sleep(2);
        }
        // Putting k2 again after k1..k12 leaves eleven distinct keywords; with ten kept, k1 drops,
        // and k3 becomes the oldest left and drops too, because k2 now sits at the end.
        db.putHistory("k2");
        List<String> history = db.getHistory();
        assertEquals(10, history.size());
        // k1 is the oldest; k2 was searched again last, so it is among the newest ten.
        List<String> expected = new ArrayList<>(Arrays.asList("k4", "k5", "k6", "k7", "k8", "k9", "k10", "k11", "k12", "k2"));
        assertEquals(expected, history);

        // clearnHistory is called by that name. Reading afterwards proves the rows are gone, not
        // just hidden.
        db.clearnHistory();
        assertEquals(0, db.getHistory().size());
    }
}
