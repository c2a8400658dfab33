/*
 * Checks the search screen: the server's hot keywords appear as tags, and a tag or typed text
 * opens the goods list with the keyword. An empty search only toasts, and typed text is trimmed.
 * Each search lands in the history, which shows the newest first with a clear footer that also
 * empties the database. opened takes the next started intent and asserts it targets
 * CategoryActivity.
 */
package com.valsarex.app.mall.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valsarex.app.mall.MallTestBase;
import com.valsarex.app.mall.R;
import com.valsarex.app.mall.db.AppDatabase;
import com.valsarex.app.mall.widget.tag.TagContainerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends MallTestBase {

    @Test
    public void hotKeywordsAndTypedWordsOpenTheGoodsListAndAreKeptInTheClearableHistory() throws Exception {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity search = controller.get();
        TagContainerLayout tags = (TagContainerLayout) search.findViewById(R.id.tagLayout);
        // The hot keywords load asynchronously; the server returns four.
        waitUntil(() -> tags.getChildCount() == 4);
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_hot_title).getVisibility());
        assertEquals("奶粉", ((TextView) tags.getChildAt(0)).getText().toString());

        tags.getChildAt(0).performClick();
        assertEquals("奶粉", opened(search));

        EditText edit = (EditText) search.findViewById(R.id.edit_search);
        // With the box empty, the search action only toasts and starts nothing.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // Surrounding spaces are trimmed, so " 面霜 " searches for 面霜.
        edit.setText(" 面霜 ");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("面霜", opened(search));

        // Back from the list: the history shows the newest first, with its clear footer.
        controller.pause().stop().restart().start().resume();
        ListView history = (ListView) search.findViewById(R.id.listView);
        // The count of three is the two searched keywords plus the clear footer at position 2.
        assertEquals(3, history.getAdapter().getCount());
        assertEquals("面霜", ((TextView) history.getAdapter().getView(0, null, history).findViewById(R.id.tv_name)).getText().toString());
        View footer = history.getAdapter().getView(2, null, history);
        assertEquals(View.VISIBLE, footer.getVisibility());
        // Clicking the footer empties both the list and the stored history, leaving a single item
        // in the adapter.
        footer.performClick();
        assertEquals(1, history.getAdapter().getCount());
        assertEquals(0, new AppDatabase(search).getHistory().size());
    }

    private static String opened(SearchActivity search) {
        Intent list = shadowOf(search).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), list.getComponent().getClassName());
        return list.getStringExtra("extra_String");
    }
}
