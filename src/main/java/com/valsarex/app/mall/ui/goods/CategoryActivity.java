/*
 * Shows a paged goods list for a category id or a search keyword, with the id taking precedence
 * when both are given. Each change of sorting or filtering stores the choice in fields and calls
 * load, which refreshes the list with all six parameters. The filter popup is built once from the
 * first loaded result and writes its choices back into the same fields.
 */
package com.valsarex.app.mall.ui.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseActivity;
import com.valsarex.app.mall.entity.category.CategoryListEntity;
import com.valsarex.app.mall.http.LoadData;
import com.valsarex.app.mall.http.RefreshHelper2;
import com.valsarex.app.mall.widget.FrescoImageView;
import com.valsarex.app.mall.widget.dialog.GoodsScreenPopupWindow;
import com.zhusx.core.adapter.Lib_BaseRecyclerAdapter;
import com.zhusx.core.network.HttpRequest;
import com.zhusx.core.network.HttpResult;

/**
 * Goods list of a category ("extra_id") or of a search keyword ("extra_String"): sort by
 * synthesis, popularity or price (ascending/descending), filter by brand, place and attributes,
 * paged; a row opens the goods detail.
 */
public class CategoryActivity extends BaseActivity {

    RecyclerView mListView;
    View tabLayout;
    CheckBox tabPriceTv;
    TextView searchEdit;
    TextView tabSynthesizeTv;

    LoadData<CategoryListEntity> loadData;
    String id;
    String keyword;
    /**
     * Empty strings mean no filter and the default order; load always sends all five.
     */
    String brand = "", place = "", order = "", sort = "", attr = "";
    GoodsScreenPopupWindow screenPopupWindow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_category);
        ButterKnife.bind(this);
        id = getIntent().getStringExtra(_EXTRA_String_ID);
        keyword = getIntent().getStringExtra(_EXTRA_String);
        // Only the search entry shows its keyword in the bar.
        if (keyword != null) {
            searchEdit.setText(keyword);
        }
        // Synthesis is the default order, so its tab starts selected.
        tabSynthesizeTv.setSelected(true);

        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.setAdapter(new Lib_BaseRecyclerAdapter<CategoryListEntity.GoodsListBean>() {
            @Override
            protected void __bindViewHolder(_ViewHolder holder, int position, final CategoryListEntity.GoodsListBean bean) {
                ((FrescoImageView) holder.getView(R.id.iv_image)).setImageURI(bean.goods_img_src);
                ((FrescoImageView) holder.getView(R.id.iv_brand)).setImageURI(bean.brand_img_src);
                holder.setText(R.id.tv_name, bean.name);
                holder.setText(R.id.tv_price, formatRMB(bean.price));
                holder.setText(R.id.tv_trade_mode, bean.trade_mode_str);
                // The replenish label shows when stock is zero or below.
                holder.getView(R.id.tv_replenish).setVisibility(bean.goods_number > 0 ? View.GONE : View.VISIBLE);
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the detail with the row's goods_sn under _EXTRA_String.
                        startActivity(new Intent(v.getContext(), GoodsDetailActivity.class).putExtra(_EXTRA_String, bean.goods_sn));
                    }
                });
            }

            @Override
            protected int __getLayoutResource(int viewType) {
                return R.layout.item_list_goods;
            }
        });

        // The API is chosen once here from id; load sends id or keyword as its first parameter to
        // match.
        loadData = new LoadData<>(id != null ? LoadData.Api.CategoryList : LoadData.Api.SearchResult, this);
        loadData._setOnLoadingListener(new RefreshHelper2<CategoryListEntity>(mListView, loadData) {
            @Override
            public void onLoadComplete(LoadData.Api loadApi, HttpRequest<Object> request, HttpResult<CategoryListEntity> httpResult) {
                // The base call runs first so the list receives the page before the popup check.
                super.onLoadComplete(loadApi, request, httpResult);
                // Only the first completed load builds the popup, so its brands, places and
                // attributes come from that first result and later filtered loads do not change
                // them.
                if (screenPopupWindow == null) {
                    screenPopupWindow = new GoodsScreenPopupWindow(CategoryActivity.this, httpResult.getData(), new GoodsScreenPopupWindow.OnScreenListener() {
                        @Override
                        public void onScreen(String brand, String place, String tags) {
                            // The parameters shadow the fields, hence the qualified names; attr
                            // takes the tags.
                            CategoryActivity.this.brand = brand;
                            CategoryActivity.this.place = place;
                            attr = tags;
                            load();
                        }

                        @Override
                        public void clear() {
                            // Clears only the filters; the order and sort chosen by the tabs stay.
                            brand = place = attr = "";
                            load();
                        }
                    });
                }
            }
        });
        load();
    }

    void load() {
        loadData._refreshData(id != null ? id : keyword, brand, place, order, sort, attr);
    }

    /**
     * Handles the title bar: the search box opens a new search screen, the left button closes this
     * one.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.tv_title_bar_left:
                finish();
                break;
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab_filtrate:
                // Until the first load completes there is no popup and the tap does nothing; the
                // return skips the selection update and the reload.
                if (screenPopupWindow != null) {
                    screenPopupWindow.showAsDropDown(tabLayout);
                }
                return;
            case R.id.tab_synthesize:
                order = "";
                sort = "";
                break;
            case R.id.tab_popularity:
                order = "sales";
                sort = "desc";
                break;
            case R.id.tab_price:
                // Each tap flips the price order: the first tap checks it and gives asc, the next
                // gives desc.
                tabPriceTv.setChecked(!tabPriceTv.isChecked());
                order = "price";
                sort = tabPriceTv.isChecked() ? "asc" : "desc";
                break;
        }
        // Only the synthesis tab's selected state is set here; the popularity and price tabs get
        // no selection from it.
        tabSynthesizeTv.setSelected(view.getId() == R.id.tab_synthesize);
        load();
    }
}
