/*
 * Inflates the notice layout and fills its message with the after-sales text resource.
 */
package com.valsarex.app.mall.ui.goods;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseFragment;

/**
 * Goods detail tab "售后服务": the after-sales notice.
 */
public class AfterSaleFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.mall_fragment_goods_notice, container, false);
        ((TextView) view.findViewById(R.id.tv_message)).setText(R.string.mall_goods_after_sale);
        return view;
    }
}
