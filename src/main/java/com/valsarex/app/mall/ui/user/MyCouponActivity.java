/*
 * Lists the user's coupons in a RecyclerView and lets them redeem a new one. onCreate sets up a
 * row renderer for Coupon.ListBean items, hands the list and a LoadData for the UserCoupon API to
 * RefreshHelper2, and starts the first load. The submit button opens CouponConvertActivity for a
 * result, and only a RESULT_OK reply to that request triggers a reload.
 */
package com.valsarex.app.mall.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseActivity;
import com.valsarex.app.mall.entity.user.Coupon;
import com.valsarex.app.mall.http.LoadData;
import com.valsarex.app.mall.http.RefreshHelper2;
import com.valsarex.app.mall.ui.shop.CouponConvertActivity;
import android.support.v7.widget.DividerItemDecoration;
import com.zhusx.core.adapter.Lib_BaseRecyclerAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyCouponActivity extends BaseActivity {

  @BindView(R.id.recyclerView) RecyclerView recyclerView;

  LoadData<Coupon> loadData;
  /**
   * Request code shared by startActivityForResult and onActivityResult; results carrying any other
   * code are ignored there.
   */
  final int EXCHANGE = 0x1fd;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_my_coupon);
    ButterKnife.bind(this);

    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    recyclerView.setAdapter(new Lib_BaseRecyclerAdapter<Coupon.ListBean>() {
      @Override
      protected int __getLayoutResource(int position) {
        return R.layout.item_list_shop_coupon;
      }

      @Override protected void __bindViewHolder(_ViewHolder holder, int position, Coupon.ListBean data) {
        // deductible_type 1 is shown as 满减 with a money amount; every other value falls into the
        // 满折 discount branch below.
        holder.setText(R.id.tv_type, data.deductible_type == 1 ? "满减" : "满折");
        holder.setText(R.id.tv_title, data.coupon_name + "\n" + data.use_range_text);
        // INVISIBLE rather than GONE keeps the badge's space in the row layout.
        holder.getView(R.id.tv_default).setVisibility(View.INVISIBLE);

        if(data.deductible_type == 1){
          holder.setText(R.id.tv_price, formatRMB(data.deductible_price));  // 格式化金钱
        }else{
          // Whole discounts print through int division and partial ones through double: 80 gives
          // 80/10 = "8折", 85 gives 8.5 and "8.5折"; sending 80 down the double path would print
          // "8.0折".
          if(data.deductible_discount %10 == 0){
            holder.setText(R.id.tv_price, data.deductible_discount/10 + "折");
          }else{
            double discount = data.deductible_discount;
            holder.setText(R.id.tv_price, discount/10 + "折");
          }
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        // Start and end are seconds; the 1000L factor converts them to milliseconds in long
        // arithmetic, so an int field cannot overflow past 2147483647. Dates use the device's
        // default time zone.
        holder.setText(R.id.tv_time, format.format(new Date(data.use_start_at * 1000L)) + " - " + format.format(new Date(data.use_end_at * 1000L)));
        holder.setText(R.id.tv_use_type, "满"+data.min_goods_price+"元可用");
      }
    });

    loadData = new LoadData<>(LoadData.Api.UserCoupon, this);
    loadData._setOnLoadingListener(new RefreshHelper2<>(recyclerView, loadData));
    loadData._refreshData();
  }

  @OnClick(R.id.btn_submit)
  public void onClick(View v){
    switch (v.getId()){
      case R.id.btn_submit:
        startActivityForResult(new Intent(v.getContext(), CouponConvertActivity.class), EXCHANGE);
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if(resultCode == RESULT_OK && requestCode == EXCHANGE){
      loadData._reLoadData(true);
    }
  }
}
