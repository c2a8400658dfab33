/*
 * Shows the user's followed goods in a two-column grid and lets each item be removed or opened.
 * onCreate binds views, prepares a removal request and installs an adapter that fills each cell.
 * It then starts the list load, with a RefreshHelper2 tied to the grid as the load listener. The
 * removal request object is shared by all cells, so only one removal can be in flight at a time.
 * Each tap replaces that request's listener before loading.
 */
package com.valsarex.app.mall.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseActivity;
import com.valsarex.app.mall.entity.user.FollowGoods;
import com.valsarex.app.mall.http.LoadData;
import com.valsarex.app.mall.http.RefreshHelper2;
import com.valsarex.app.mall.http.SimpleLoadListener;
import com.valsarex.app.mall.ui.goods.GoodsDetailActivity;
import com.valsarex.app.mall.widget.DividerGridItemDecoration;
import com.valsarex.app.mall.widget.FrescoImageView;
import com.zhusx.core.adapter.Lib_BaseRecyclerAdapter;
import com.zhusx.core.network.HttpRequest;
import com.zhusx.core.network.HttpResult;
import com.zhusx.core.utils._Views;

public class FollowGoodsActivity extends BaseActivity {

    @BindView(R.id.gridView)
    RecyclerView mGridView;
    /**
     * Loads the followed-goods list and is handed to RefreshHelper2 together with the grid.
     */
    LoadData<FollowGoods> loadData;
    /**
     * A single RemoveFavorite request reused by every cell's delete button.
     */
    LoadData<Void> delData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_follow_goods);
        ButterKnife.bind(this);

        delData = new LoadData<>(LoadData.Api.RemoveFavorite, this);
        mGridView.setLayoutManager(new GridLayoutManager(this, 2));
        mGridView.addItemDecoration(new DividerGridItemDecoration(this));
        mGridView.setAdapter(new Lib_BaseRecyclerAdapter<FollowGoods.ListBean>() {

            @Override
            protected void __bindViewHolder(_ViewHolder holder, int position, final FollowGoods.ListBean bean) {
                FrescoImageView imageView = ((FrescoImageView) holder.getView(R.id.iv_image));
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                // The image width is a third of the width from _Views.getWidth, so 1080 gives 360.
                // It is set on every bind because holders are recycled.
                layoutParams.width = _Views.getWidth(FollowGoodsActivity.this) / 3;
                imageView.setLayoutParams(layoutParams);
                imageView.setImageURI(bean.cover);
                holder.getView(R.id.iv_delete).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_price, formatRMB(bean.price));
                // The tax is shown after the price in parentheses, built from formatRMB of
                // tax_fee.
                holder.setText(R.id.tv_tax, "(" + formatRMB(bean.tax_fee) + ")");
                holder.setText(R.id.tv_title, bean.name);
                holder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // 删除
                        if (delData._isLoading()) return;
                        // The listener is replaced on every tap, so a completion removes the row
                        // at the position this tapped cell was bound with.
                        delData._setOnLoadingListener(new SimpleLoadListener<Void>() {
                            @Override
                            public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<Void> result) {
                                _removeItemToUpdate(position);
                            }
                        });
                        // The goods serial number identifies the item to unfollow.
                        delData._loadData(bean.goods_sn);
                    }
                });
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The opened screen receives the goods serial number in the "extra_String"
                        // extra.
                        startActivity(new Intent(v.getContext(), GoodsDetailActivity.class).putExtra("extra_String", bean.goods_sn));
                    }
                });
            }

            @Override
            protected int __getLayoutResource(int position) {
                return R.layout.item_grid_goods;
            }
        });

        loadData = new LoadData<>(LoadData.Api.MyFollow, this);
        loadData._setOnLoadingListener(new RefreshHelper2<>(mGridView, loadData));
        // Starts the first load; results reach the grid through the RefreshHelper2 listener, which
        // must be set before this call.
        loadData._refreshData();
    }
}
