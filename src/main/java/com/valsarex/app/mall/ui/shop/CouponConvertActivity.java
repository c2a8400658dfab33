/*
 * Lets the user type a coupon code and redeem it with an ExchangeCoupon request. The button is
 * enabled only while the field has text, and when the request completes the screen finishes with
 * RESULT_OK.
 */
package com.valsarex.app.mall.ui.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseActivity;
import com.valsarex.app.mall.http.LoadData;
import com.valsarex.app.mall.http.SimpleLoadListener;
import com.zhusx.core.network.HttpRequest;
import com.zhusx.core.network.HttpResult;

// 优惠券兑换
public class CouponConvertActivity extends BaseActivity {

    @BindView(R.id.edit_coupon)
    EditText couponEdit;
    @BindView(R.id.btn_coupon)
    Button couponBtn;

    LoadData loadData;     //兑换优惠券

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_coupon_conver);
        ButterKnife.bind(this);

        loadData = new LoadData(LoadData.Api.ExchangeCoupon, this);
        loadData._setOnLoadingListener(new SimpleLoadListener<Object>() {
            @Override
            public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<Object> result) {
                // RESULT_OK tells a caller that started this screen for a result that the coupon
                // was redeemed.
                setResult(RESULT_OK);
                finish();
            }
        });
    }


    @OnTextChanged(R.id.edit_coupon)
    void onTextChanged() {
        // Checks the untrimmed length, so input made only of spaces still enables the button;
        // onClick sends the trimmed text.
        if (couponEdit.getText().toString().length() > 0) {
            couponBtn.setEnabled(true);
        } else {
            couponBtn.setEnabled(false);
        }
    }

    @OnClick(R.id.btn_coupon)
    public void onClick(View view) {
        // The trimmed code is the only argument passed to the request.
        loadData._loadData(couponEdit.getText().toString().trim());
    }
}
