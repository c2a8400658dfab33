/*
 * Shows a two-pane category browser: a left menu of top-level categories and a right list of their
 * subcategories, each row holding a grid of leaf categories. onViewCreated binds views, builds the
 * promotional header and requests the category tree; on success initData fills both lists from the
 * first menu entry. Tapping a menu row swaps the right list to that entry's children and refreshes
 * the header image. Tapping a grid cell opens CategoryActivity, and tapping the header opens
 * WebViewActivity with the entry's promote link.
 */
package com.valsarex.app.mall.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseFragment;
import com.valsarex.app.mall.base.BaseListAdapter;
import com.valsarex.app.mall.entity.category.CategoryHomeEntity;
import com.valsarex.app.mall.http.LoadData;
import com.valsarex.app.mall.http.LoadingHelper;
import com.valsarex.app.mall.ui.goods.CategoryActivity;
import com.valsarex.app.mall.ui.goods.SearchActivity;
import com.valsarex.app.mall.ui.user.WebViewActivity;
import com.valsarex.app.mall.widget.FrescoImageView;
import com.zhusx.core.adapter.Lib_BaseAdapter;
import com.zhusx.core.network.HttpRequest;
import com.zhusx.core.network.HttpResult;
import com.zhusx.core.utils._Lists;

import java.util.ArrayList;

public class MainCategoryFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_category, container, false);
    }

    @BindView(R.id.listView)
    ListView mListView;

    @BindView(R.id.listViewDetail)
    ListView mListViewDetail;

    @BindView(R.id.layout_content)
    View contentView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The header must exist before any load result arrives, since initData adds it to the
        // detail list.
        initHeadView();

        LoadData<CategoryHomeEntity> loadData = new LoadData<>(LoadData.Api.HomeCategory, this);
        loadData._setOnLoadingListener(new LoadingHelper<CategoryHomeEntity>(contentView, loadData) {
            @Override
            public void __onComplete(HttpRequest<Object> request, HttpResult<CategoryHomeEntity> result) {
                initData(result.getData());
            }
        });

        loadData._loadData();
    }


    /**
     * Header frame and its image, built once and reused across loads; the image's source,
     * visibility and click target follow the selected menu entry.
     */
    FrameLayout header;
    FrescoImageView frescoImageView;

    private void initHeadView() {
        frescoImageView = new FrescoImageView(getActivity());
        frescoImageView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        frescoImageView.setAspectRatio(2.845f);
        header = new FrameLayout(getActivity());
        // AbsListView.LayoutParams is used because the frame is added as a ListView header.
        header.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.addView(frescoImageView);
    }

    /**
     * Detail list adapter whose items the menu click handler replaces; it is assigned whenever the
     * menu has rows, since both come from the same category_menu.
     */
    BaseListAdapter<CategoryHomeEntity.ChildBeanX> adapter;

    private void initData(final CategoryHomeEntity data) {
        mListView.setAdapter(new BaseListAdapter<CategoryHomeEntity.CategoryMenuBean>(data.category_menu) {
            // Highlighted menu row; 0 matches the detail list, which first shows the first entry's
            // children.
            int selectIndex = 0;

            @Override
            public View getView(LayoutInflater inflater, final CategoryHomeEntity.CategoryMenuBean o, final int position, View convertView, ViewGroup parent) {
                Lib_BaseAdapter.ViewHolder holder = _getViewHolder(convertView, parent, R.layout.item_list_homepage_category);
                holder.setText(R.id.tv_name, o.name);
                // Rows are recycled, so both branches set every styled property; otherwise a
                // reused row could keep the highlight.
                if (selectIndex == position) {
                    holder.getView(R.id.line1).setVisibility(View.VISIBLE);
                    holder.setTextColorRes(R.id.tv_name, R.color.theme_color);
                    holder.rootView.setBackgroundResource(R.color.appBg);
                } else {
                    holder.rootView.setBackgroundResource(R.color.white);
                    holder.setTextColorRes(R.id.tv_name, R.color.c_33);
                    holder.getView(R.id.line1).setVisibility(View.INVISIBLE);
                }

                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the selected row does nothing, keeping the detail list's scroll
                        // position.
                        if (selectIndex == position) {
                            return;
                        }
                        selectIndex = position;

                        // A null child list becomes an empty one, so the detail list clears
                        // instead of keeping the previous entry's rows.
                        if (o.child == null) {
                            adapter._setItemToUpdate(new ArrayList());
                        } else {
                            adapter._setItemToUpdate(o.child);
                        }
                        // Redraws the menu so the highlight moves to the newly selected row.
                        notifyDataSetChanged();

                        // Without a promotional image only the image is hidden; the header frame
                        // stays in the list.
                        if (TextUtils.isEmpty(o.wap_promote_img_src)) {
                            frescoImageView.setVisibility(View.GONE);
                        } else {
                            frescoImageView.setVisibility(View.VISIBLE);
                            frescoImageView.setImageURI(o.wap_promote_img_src);

                            frescoImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(v.getContext(), WebViewActivity.class)
                                            .putExtra("extra_id", o.wap_promote_link)
                                            .putExtra("extra_String", "专题"));
                                }
                            });
                        }

                        // Position 0 is the header, so the detail list scrolls back to the top.
                        mListViewDetail.setSelection(0);
                    }
                });
                return holder.rootView;
            }
        });

        // Removing first means a repeated load does not add the header twice.
        mListViewDetail.removeHeaderView(header);

        // When the menu is empty, the detail list gets neither a header nor a new adapter.
        if (!_Lists.isEmpty(data.category_menu)) {
            mListViewDetail.addHeaderView(header, null, true);
            String wap_promote_img_src = data.category_menu.get(0).wap_promote_img_src;
            if (TextUtils.isEmpty(wap_promote_img_src)) {
                frescoImageView.setVisibility(View.GONE);
            } else {
                frescoImageView.setVisibility(View.VISIBLE);
                frescoImageView.setImageURI(wap_promote_img_src);

                // Held in a final local so the listener captures the first entry's link at load
                // time.
                final String wap_promote_link = data.category_menu.get(0).wap_promote_link;
                frescoImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(v.getContext(), WebViewActivity.class)
                                .putExtra("extra_id", wap_promote_link)
                                .putExtra("extra_String", "专题"));
                    }
                });
            }

            mListViewDetail.setAdapter(adapter = new BaseListAdapter<CategoryHomeEntity.ChildBeanX>(data.category_menu.get(0).child) {

                @Override
                public View getView(LayoutInflater inflater, CategoryHomeEntity.ChildBeanX o, int position, View convertView, ViewGroup parent) {
                    Lib_BaseAdapter.ViewHolder holder = _getViewHolder(convertView, parent, R.layout.item_list_category);
                    holder.setText(R.id.tv_title, o.name);
                    GridView gridView = holder.getView(R.id.gridView);
                    // Each detail row gets a fresh grid adapter over that row's leaf categories
                    // every time it is drawn.
                    gridView.setAdapter(new BaseListAdapter<CategoryHomeEntity.ChildBean>(o.child) {

                        @Override
                        public View getView(LayoutInflater inflater, final CategoryHomeEntity.ChildBean o, final int position, View convertView, ViewGroup parent) {
                            Lib_BaseAdapter.ViewHolder holder = _getViewHolder(convertView, parent, R.layout.item_grid_category);
                            holder.setText(R.id.tv_name, o.name);
                            FrescoImageView iv_image = holder.getView(R.id.iv_image);
                            iv_image.setImageURI(o.icon_src);

                            holder.rootView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Passes the tapped leaf category's id under "extra_id".
                                    startActivity(new Intent(v.getContext(), CategoryActivity.class)
                                            .putExtra("extra_id", o.id));
                                }
                            });

                            return holder.rootView;
                        }
                    });
                    return holder.rootView;
                }
            });
        }
    }

    @OnClick(R.id.layout_search)
    public void onClick(View view) {
        // Opens the search screen when the search bar is tapped.
        if (view.getId() == R.id.layout_search) {
            startActivity(new Intent(view.getContext(), SearchActivity.class));
        }
    }

}
