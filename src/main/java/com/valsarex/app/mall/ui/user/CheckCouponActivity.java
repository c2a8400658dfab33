/*
 * Lists coupons that can be picked and returns the chosen one to the caller. The incoming extra_id
 * is sent with the CouponCheck request, and its completion either fills the adapter or shows the
 * empty layout. Tapping a coupon puts its name and id into the result and finishes. The submit
 * button opens CouponConvertActivity, and a RESULT_OK from it reloads the list.
 */
package com.valsarex.app.mall.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseActivity;
import com.valsarex.app.mall.entity.user.CheckCoupon;
import com.valsarex.app.mall.http.LoadData;
import com.valsarex.app.mall.http.SimpleLoadListener;
import com.valsarex.app.mall.ui.shop.CouponConvertActivity;
import android.support.v7.widget.DividerItemDecoration;
import com.zhusx.core.adapter.Lib_BaseRecyclerAdapter;
import com.zhusx.core.network.HttpRequest;
import com.zhusx.core.network.HttpResult;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CheckCouponActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.line_empty)
    LinearLayout empty;

    LoadData<CheckCoupon> checkLoadData;

    Lib_BaseRecyclerAdapter<CheckCoupon.Data> adapter;
    /**
     * Request code that marks results coming back from the coupon conversion screen.
     */
    final int EXCHANGE = 0x1fd;

    String cids = "";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_my_coupon);
        ButterKnife.bind(this);
        // Read before the load below, which sends this value as its only argument.
        cids = getIntent().getStringExtra("extra_id");
        // The adapter and layout manager are set up before any load, so the completion handler
        // always has an adapter to fill.
        initData();
        checkLoadData = new LoadData<CheckCoupon>(LoadData.Api.CouponCheck,this);
        checkLoadData._setOnLoadingListener(new SimpleLoadListener<CheckCoupon>(){
            @Override
            public void onLoadComplete(LoadData.Api tag, HttpRequest<Object> request, HttpResult<CheckCoupon> result) {

                   // A non-empty list hides the empty layout and replaces the adapter's items; an
                   // empty one hides the list instead.
                   if(result.getData().list.size()>0){
                        empty.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                       adapter._setItemToUpdate(result.getData().list);
                   }else{
                        empty.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                   }
            }
        });
        checkLoadData._refreshData(cids);
    }

    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        adapter = new Lib_BaseRecyclerAdapter<CheckCoupon.Data>() {
            @Override
            protected int __getLayoutResource(int i) {
                return R.layout.item_list_shop_coupon;
            }

            @Override
            protected void __bindViewHolder(_ViewHolder _viewHolder, int i, final CheckCoupon.Data coupon) {
                // Type 1 is treated as a fixed amount off; any other type is shown as a discount.
                _viewHolder.setText(R.id.tv_type,coupon.deductible_type==1?"满减":"满折");
                _viewHolder.setText(R.id.tv_title,coupon.use_range_text);
                if(coupon.deductible_type==1){
                    _viewHolder.setText(R.id.tv_price,formatRMB(coupon.deductible_price));
                }else{
                    // Whole discounts drop the decimal: 80 shows as 8折, while 85 gives 8.5 through
                    // floating division and shows as 8.5折.
                    if(coupon.deductible_discount%10==0){
                        _viewHolder.setText(R.id.tv_price,coupon.deductible_discount/10+"折");
                    }else{
                        _viewHolder.setText(R.id.tv_price,coupon.deductible_discount/10.0+"折");
                    }
                }
                SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
                // Start and end times are in seconds, so they are multiplied by 1000 into the
                // milliseconds Date expects.
                String start =df.format(new Date(coupon.use_start_at*1000l));
                String end = df.format(new Date(coupon.use_end_at*1000l));
                _viewHolder.setText(R.id.tv_time,start + " - " + end);
                _viewHolder.setText(R.id.tv_use_type,"满"+coupon.min_goods_price+"可用");
                _viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The launching intent is reused as the result, so any extras it carried
                        // are returned along with the coupon name and id.
                        Intent intent = getIntent();
                        intent.putExtra("extra_String",coupon.coupon_name);
                        intent.putExtra("extra_id",coupon.coupon_id);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @OnClick({R.id.btn_submit})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.btn_submit:
                    startActivityForResult(new Intent(v.getContext(),CouponConvertActivity.class),EXCHANGE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, or a conversion that did not return RESULT_OK, leave the list as it
        // is.
        if(resultCode==RESULT_OK && EXCHANGE==requestCode){
            checkLoadData._reLoadData(true);
        }
    }
}
