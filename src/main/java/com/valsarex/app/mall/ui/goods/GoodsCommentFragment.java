/*
 * Lists the reviews of the goods whose goods_sn the hosting GoodsDetailActivity holds:
 * onCreateView inflates the layout, and onViewCreated, which runs after it, sets up the list,
 * connects a LoadData for getGoodsComments to it through RefreshHelper2 and starts the first load.
 */
package com.valsarex.app.mall.ui.goods;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseFragment;
import com.valsarex.app.mall.entity.goods.GoodsCommentEntity;
import com.valsarex.app.mall.entity.user.OrderCommentEntity;
import com.valsarex.app.mall.http.LoadData;
import com.valsarex.app.mall.http.RefreshHelper2;
import com.valsarex.app.mall.widget.FrescoImageView;
import com.zhusx.core.adapter.Lib_BaseRecyclerAdapter;

/**
 * Goods detail tab "商品评价": the reviews of the goods shown by GoodsDetailActivity, paged.
 */
public class GoodsCommentFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mall_fragment_goods_comment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView listView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // getContext is non-null here because the fragment is attached while its view is created.
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(new Lib_BaseRecyclerAdapter<OrderCommentEntity>() {
            @Override
            protected void __bindViewHolder(_ViewHolder holder, int position, OrderCommentEntity item) {
                ((FrescoImageView) holder.getView(R.id.iv_image)).setImageURI(item.avatar);
                // tv_name shows card_no.
                holder.setText(R.id.tv_name, item.card_no);
                holder.setText(R.id.tv_content, item.content);
                holder.setText(R.id.tv_date, item.created_at);
            }

            @Override
            protected int __getLayoutResource(int viewType) {
                return R.layout.mall_item_goods_comment;
            }
        });
        LoadData<GoodsCommentEntity> loadData = new LoadData<>(LoadData.Api.getGoodsComments, this);
        loadData._setOnLoadingListener(new RefreshHelper2<>(listView, loadData));
        // The cast ties this fragment to GoodsDetailActivity: under any other host it throws
        // ClassCastException; goods_sn is read once here, so it must already be set when the view
        // is created.
        loadData._refreshData(((GoodsDetailActivity) getActivity()).goods_sn);
    }
}
