/*
 * Shows a coupon list built from the fixed strings "1", "2" and "3". Each row inflates
 * item_list_shop_coupon without setting any data from its item. The submit view opens
 * CouponConvertActivity to redeem a code.
 */
package com.valsarex.app.mall.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseActivity;
import com.valsarex.app.mall.base.BaseListAdapter;
import com.zhusx.core.adapter.Lib_BaseAdapter;

import java.util.Arrays;

public class CouponSelectActivity extends BaseActivity {
    @BindView(R.id.listView)
    ListView mListView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_coupon);
        ButterKnife.bind(this);
        mListView.setAdapter(new BaseListAdapter<String>(Arrays.asList("1", "2", "3")) {
            @Override
            public View getView(LayoutInflater mInflater, String item, int position, View convertView, ViewGroup parent) {
                Lib_BaseAdapter.ViewHolder holder = _getViewHolder(convertView, parent, R.layout.item_list_shop_coupon);

                return holder.rootView;
            }
        });
    }

    @OnClick(R.id.tv_submit)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                // Opened with startActivity rather than for a result, so the RESULT_OK set by
                // CouponConvertActivity is not delivered here and the list is not refreshed.
                startActivity(new Intent(view.getContext(), CouponConvertActivity.class));
                break;
        }
    }
}
