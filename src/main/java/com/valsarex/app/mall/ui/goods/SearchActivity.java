/*
 * Runs the search screen: it requests hot keywords and shows them as tappable tags, lists the
 * locally stored search history, and opens the category page for a keyword that is typed, tapped
 * in the history or tapped as a tag. Every search goes through search(), which opens
 * CategoryActivity with the keyword, records it in AppDatabase and refreshes the history list. A
 * footer under the list clears the stored history. The footer's visibility follows whether the
 * list has entries, and is set in onCreate, after a clear and again in onRestart.
 */
package com.valsarex.app.mall.ui.goods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseActivity;
import com.valsarex.app.mall.base.BaseListAdapter;
import com.valsarex.app.mall.db.AppDatabase;
import com.valsarex.app.mall.entity.goods.Search;
import com.valsarex.app.mall.http.LoadData;
import com.valsarex.app.mall.http.SimpleLoadListener;
import com.valsarex.app.mall.widget.tag.TagContainerLayout;
import com.valsarex.app.mall.widget.tag.TagView;
import com.zhusx.core.adapter.Lib_BaseAdapter;
import com.zhusx.core.network.HttpRequest;
import com.zhusx.core.network.HttpResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseActivity{
 @BindView(R.id.tagLayout)
  TagContainerLayout mTagContainerLayout1;
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.edit_search)
    EditText editSearch;

    /**
     * Adapter over the history list. search and the footer replace or insert its data, and
     * onRestart reads it back.
     */
    BaseListAdapter<String> adapter;
    AppDatabase db;
    List<String> list;
    View footer;
  @BindView(R.id.tv_hot_title)
  TextView tvHotTitle;
  @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_search);
      ButterKnife.bind(this);
      // onLoadComplete touches only the tag views and their title, not the history list, so this
      // request does not depend on the list setup below.
      LoadData loadData = new LoadData<>(LoadData.Api.Search, this);
      loadData._setOnLoadingListener(new SimpleLoadListener<Search>() {
        @Override
        public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<Search> result) {
          initTags(result.getData().hot_list);
        }
      });
      loadData._loadData();
        db = new AppDatabase(this);
        list = db.getHistory();
        // Inflated with no parent, so the footer takes no layout params from the list. It is added
        // before setAdapter, as older platform versions require footers to be added before that
        // call.
        footer = LayoutInflater.from(this).inflate(R.layout.item_search_footer, null, false);
        mListView.addFooterView(footer);
        if (list != null && list.size() > 0) {
            footer.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the footer still takes up its space in the list when
            // there is no history.
            footer.setVisibility(View.INVISIBLE);
        }
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored history first, then swaps in an empty list so the screen
                // matches the database.
                db.clearnHistory();
                adapter._setItemToUpdate(new ArrayList<String>());
                footer.setVisibility(View.INVISIBLE);
            }
        });

        mListView.setAdapter(adapter = new BaseListAdapter<String>(list) {
            @Override
            public View getView(LayoutInflater layoutInflater, final String item, int position, View converView, ViewGroup parent) {
                Lib_BaseAdapter.ViewHolder holder = _getViewHolder(converView, parent, R.layout.item_list_history);
                holder.setText(R.id.tv_name, item);
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        search(item);
                    }
                });
                return holder.rootView;
            }
        });
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a lookup. Returning false lets the
                // editor continue with its default handling for every action.
                if (actionId==EditorInfo.IME_ACTION_SEARCH) {
                    String keyWord = editSearch.getText().toString().trim();
                    // Input is trimmed, so a keyword made only of spaces counts as empty and shows
                    // a prompt instead of searching.
                    if(TextUtils.isEmpty(keyWord)){
                        showToast("请输入搜索内容");
                    }else {
                        search(keyWord);
                    }
                }
                return false;
            }
        });
    }

  /**
   * Shows the hot-search title only once data arrives, then turns each item's keywords field into
   * one tag, in list order.
   */
  private void initTags(List<Search.SearchItem> hot_list) {
    tvHotTitle.setVisibility(View.VISIBLE);
    mTagContainerLayout1.setOnTagClickListener(new TagView.OnTagClickListener() {

      @Override
      public void onTagClick(int position, String text) {
        search(text);
      }

      @Override
      public void onTagLongClick(int position, String text) {

      }

      @Override
      public void onTagCrossClick(int position) {

      }
    });
    List<String> list = new ArrayList<>();
    for (int i = 0; i < hot_list.size(); i++) {
      list.add(hot_list.get(i).keywords);
    }
    mTagContainerLayout1.setTags(list);
  }


    @OnClick({  R.id.tv_close})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_close: // 关闭

                finish();
                // Runs after finish so that the fade replaces the default closing transition.
                // onBackPressed does the same, so both exits look alike.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            break;
          default:
          break;
        }
    }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }

  /**
   * The database write comes before the list refresh, so the reload below sees the new entry. If
   * the keyword is already shown, the whole list is reloaded from the database and the adapter
   * follows its order; otherwise the keyword is inserted at the top without a reload. For example,
   * with history [a, b], searching c gives [c, a, b], while searching b reloads from the database.
   */
  private void search(String keyword){
    startActivity(new Intent(this, CategoryActivity.class).putExtra("extra_String",keyword));
    db.putHistory(keyword, 1);
    if (adapter._getListsData().contains(keyword)) {
        List<String> history = db.getHistory();
        adapter._setItemToUpdate(history);
    } else {
        adapter._addItemToUpdate(0,keyword);
    }
}

  @Override
  protected void onRestart() {
    super.onRestart();
    // The footer's visibility is recomputed on return from the category page, since a search may
    // have added the first history entry while the footer was hidden.
    list = adapter._getListsData();
    if(list!=null&&list.size()>0){
        footer.setVisibility(View.VISIBLE);
    }else {
        footer.setVisibility(View.INVISIBLE);
    }
  }
}
