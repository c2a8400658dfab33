/*
 * Shows a shipment's tracking number, carrier name and tracking events. onCreate starts a
 * LogisticsDetail request with two intent extras, using a LoadingHelper over contentLayout as the
 * listener. On success, initData fills the header text and a list of track entries.
 */
package com.valsarex.app.mall.ui.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseActivity;
import com.valsarex.app.mall.base.BaseListAdapter;
import com.valsarex.app.mall.entity.user.LogisticsDetail;
import com.valsarex.app.mall.http.LoadData;
import com.valsarex.app.mall.http.LoadingHelper;
import com.zhusx.core.adapter.Lib_BaseAdapter;
import com.zhusx.core.network.HttpRequest;
import com.zhusx.core.network.HttpResult;

public class LogisticsDetailActivity extends BaseActivity {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.tv_logistics_no)
    TextView logisticsNo;
    @BindView(R.id.tv_logistics_name)
    TextView logisticsName;
    @BindView(R.id.layout_content)
    ViewGroup contentLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_logistics);
        ButterKnife.bind(this);

        final LoadData<LogisticsDetail> data = new LoadData<>(LoadData.Api.LogisticsDetail, this);
        data._setOnLoadingListener(new LoadingHelper<LogisticsDetail>(contentLayout, data) {
            @Override
            public void __onComplete(HttpRequest<Object> request, HttpResult<LogisticsDetail> result) {
                initData(result.getData());
            }

            @Override
            public void __onError(View view, HttpRequest<Object> request, HttpResult<LogisticsDetail> result, boolean isLogical, String error_msg) {
                // Error text is shown as a toast.
                showToast(error_msg);
            }
        });
        // The "extra_id" value goes first, then "extra_String"; either is null if the caller did
        // not set it.
        data._loadData(getIntent().getStringExtra("extra_id"), getIntent().getStringExtra("extra_String"));
    }

    private void initData(LogisticsDetail data) {
        // A successful result without data leaves the views untouched.
        if (data == null) return;
        logisticsNo.setText(data.tracking_no);
        logisticsName.setText(data.shipping_name);
        listView.setAdapter(new BaseListAdapter<LogisticsDetail.Track>(data.track) {
            @Override
            public View getView(LayoutInflater inflater, LogisticsDetail.Track data, int position, View convertView, ViewGroup parent) {
                final Lib_BaseAdapter.ViewHolder holder = _getViewHolder(convertView, parent, R.layout.item_list_user_logistice);
                holder.setText(R.id.tv_message, data.text);
                holder.setText(R.id.tv_date, data.time);
                // The first entry in data.track order gets the light circle and every other row
                // the default one. The image is set in both branches because rows are recycled.
                if (position == 0)
                    ((ImageView) holder.getView(R.id.iv_image)).setImageResource(R.mipmap.ic_circle_light);
                else
                    ((ImageView) holder.getView(R.id.iv_image)).setImageResource(R.mipmap.ic_circle_default);
                return holder.rootView;
            }
        });
    }
}
