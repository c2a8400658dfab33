/*
 * Drives the checkout screen. It loads order details for the cart ids passed in the intent, fills
 * the address, coupon, shipping, trade-area and goods views, then requests a fee breakdown and
 * shows the totals. addressId, shippingID and couponId are shared state: each change from the
 * address picker, the coupon picker or the shipping popup updates them and reloads fees with the
 * same cids. Order details must arrive before fees are requested, because the fee call reads the
 * ids set from them. Submitting checks the agreement box, a bonded-goods confirmation when needed,
 * and the address length, then creates the order and hands its number to the payment screen.
 */
package com.valsarex.app.mall.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseActivity;
import com.valsarex.app.mall.base.BaseListAdapter;
import com.valsarex.app.mall.entity.user.AddressListEntity;
import com.valsarex.app.mall.entity.user.CreateOrder;
import com.valsarex.app.mall.entity.user.OrderFee;
import com.valsarex.app.mall.entity.user.OrderInfo;
import com.valsarex.app.mall.http.LoadData;
import com.valsarex.app.mall.http.LoadingHelper;
import com.valsarex.app.mall.http.SimpleLoadListener;
import com.valsarex.app.mall.ui.user.CheckCouponActivity;
import com.valsarex.app.mall.ui.user.WebViewActivity;
import com.valsarex.app.mall.widget.FrescoImageView;
import com.business.android.westportshopping.view.SearchHistoryListView;
import com.valsarex.app.mall.widget.ShapeTextView;
import com.valsarex.app.mall.widget.dialog.ExpressListPopupWindow;
import com.valsarex.app.mall.widget.dialog.TipConfirmDialog;
import com.zhusx.core.adapter.Lib_BaseAdapter;
import com.zhusx.core.network.HttpRequest;
import com.zhusx.core.network.HttpResult;
import com.zhusx.core.utils._Strings;
import com.zhusx.core.widget.view.Lib_Widget_ScrollView;

import java.util.List;

/**
 * Description:结算页
 */
public class SettlementActivity extends BaseActivity implements ExpressListPopupWindow.ShippingClickListener {

    @BindView(R.id.layout_content)
    ViewGroup contentLayout;
    @BindView(R.id.scrollView)
    Lib_Widget_ScrollView scrollView;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_default)
    ShapeTextView tvDefault;
    @BindView(R.id.tv_is_upload_card)
    ShapeTextView tvIsUploadCard;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.layout_address)
    LinearLayout layoutAddress;
    @BindView(R.id.shipping_name)
    TextView shippingName;
    @BindView(R.id.tv_coupon)
    TextView tvCoupon;
    @BindView(R.id.llayout_select_coupon)
    LinearLayout llayoutSelectCoupon;
    @BindView(R.id.tv_trade_area)
    TextView tvTradeArea;
    @BindView(R.id.tv_warehouse_area)
    TextView tvWarehouseArea;
    @BindView(R.id.tv_goods_price)
    TextView tvGoodsPrice;
    @BindView(R.id.tv_shipping_price)
    TextView tvShippingPrice;
    @BindView(R.id.tv_tax)
    TextView tvTax;
    @BindView(R.id.tv_coupon_price)
    TextView tvCouponPrice;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;


    @BindView(R.id.lv_goods)
    SearchHistoryListView listViewForScrollView;

    @BindView(R.id.tv_address_bottom)
    TextView tvAddressBottom;

    @BindView(R.id.checkbox)
    CheckBox mCheckBox;

    @BindView(R.id.tv_protocol)
    TextView protocolTv;
    @BindView(R.id.edit_remarks)
    EditText remarksEdit;

    @BindView(R.id.tv_coupon_select)
    TextView tvSelectCouponState;

    /**
     * Ids shared by the fee and create-order requests. Each starts empty, is filled from the order
     * details, and is then replaced by picker results.
     */
    String addressId = "";
    String couponId = "";//优惠券ID
    /**
     * 0 when the order details list no shipping provider; otherwise it starts as the first
     * provider's id.
     */
    int shippingID;//配送方式id
    /**
     * Cart ids from the "extra_Strings" extra, sent unchanged to all three requests and to the
     * coupon picker.
     */
    String cids = "";

    /**
     * Request helpers for the fee breakdown, the order details and order creation; each is created
     * once in onCreate with its own listener.
     */
    LoadData<OrderFee> loadDataFee;
    LoadData<OrderInfo> loadData;
    LoadData<CreateOrder> getOrder;

    /**
     * Shipping providers from the order details. setShippingId indexes into this list with the
     * popup's position, so it must be set before the popup can report a choice.
     */
    List<OrderInfo.ShippingProviderBean> list;
    ExpressListPopupWindow dialog;

    /**
     * Street part of the selected address, checked by checkAddress; null until order details load.
     */
    String address;
    /**
     * Request codes that tell the two picker results apart in onActivityResult.
     */
    final int CHOICE_ADDRESS = 5;
    final int CHOICE_COUPON = 6;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_settlement);
        ButterKnife.bind(this);
        cids = getIntent().getStringExtra("extra_Strings");

        // Submit is disabled while the create-order request runs, so a second tap cannot send it
        // again, and it is re-enabled only on error. On success the order number goes to
        // PayActivity, the caller gets RESULT_OK and this screen closes.
        getOrder = new LoadData<>(LoadData.Api.CreateOrder, this);
        getOrder._setOnLoadingListener(new SimpleLoadListener<CreateOrder>() {

            @Override
            public void onLoadStart(LoadData.Api api, HttpRequest<Object> request) {
                tvSubmit.setEnabled(false);
            }

            @Override
            public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<CreateOrder> result) {
                startActivity(new Intent(SettlementActivity.this, PayActivity.class).putExtra("extra_id", result.getData().order_sn));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onLoadError(LoadData.Api api, HttpRequest<Object> request, HttpResult<CreateOrder> result, boolean isCancel, String error) {
                tvSubmit.setEnabled(true);

            }
        });
        // Shows the bottom address line once the scroll offset passes the address block's measured
        // height. For example, with a height of 200, y 250 shows it and y 150 hides it. While its
        // text is empty it is never made visible.
        scrollView._setOnScrollChangedListener(new Lib_Widget_ScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldX, int oldY) {
                // 地址栏滚出屏幕后在底部显示收货地址
                if (y > layoutAddress.getMeasuredHeight()) {
                    if (!TextUtils.isEmpty(tvAddressBottom.getText()) && tvAddressBottom.getVisibility() != View.VISIBLE) {
                        tvAddressBottom.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (tvAddressBottom.getVisibility() != View.GONE)
                        tvAddressBottom.setVisibility(View.GONE);
                }
            }
        });

        loadDataFee = new LoadData<>(LoadData.Api.OrderFee, this);
        // Each fee response overwrites all five price views, so whichever request completes last
        // decides what is shown.
        loadDataFee._setOnLoadingListener(new SimpleLoadListener<OrderFee>() {
            @Override
            public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<OrderFee> result) {
                tvTotalPrice.setText(formatRMB(result.getData().total_amount));
                tvTax.setText(formatRMB(result.getData().total_tax_fee));
                tvGoodsPrice.setText(formatRMB(result.getData().total_goods_amount));
                tvCouponPrice.setText(formatRMB(result.getData().discount));
                tvShippingPrice.setText(formatRMB(result.getData().shipping_fee));
            }
        });
        loadData = new LoadData<>(LoadData.Api.OrderInfo, this);
        loadData._setOnLoadingListener(new LoadingHelper<OrderInfo>(contentLayout, loadData) {
            @Override
            public void __onComplete(HttpRequest<Object> request, HttpResult<OrderInfo> result) {
                OrderInfo orderInfo = result.getData();

                // An address id of "0" means no saved address. The id is still kept, and the
                // bottom line stays empty, so the scroll listener never shows it.
                addressId = orderInfo.address.id;
                if (!"0".equals(orderInfo.address.id))
                    tvAddressBottom.setText("收货地址: " + orderInfo.address.full_address);
                // Defaults to the first shipping provider, or 0 when the list is empty; the popup
                // is later pre-checked with this same id.
                shippingID = orderInfo.shipping_provider.size() > 0 ? orderInfo.shipping_provider.get(0).id : 0;
                couponId = orderInfo.default_coupon.id;
                // Fees are requested only after all three ids are set from this response;
                // initDatas runs afterwards and fills the rest of the screen.
                loadDataFee._loadData(cids, addressId, shippingID, couponId);
                initDatas(result.getData());
            }
        });
        loadData._loadData(cids);
    }

    /**
     * Set when the trade mode name marks bonded goods. Once true it stays true for the activity's
     * life, and submit then goes through the confirmation dialog.
     */
    boolean isShowTip;

    private void initDatas(OrderInfo orderInfo) {
        address = orderInfo.address.address;
        // The span offsets below index into this text: 7 to 18 covers the first bracketed title
        // including both brackets, and 19 to 31 covers the second through the end. Editing the
        // text means moving them.
        SpannableString spannableString = new SpannableString("本人同意并接受《示例购物网服务协议》与《进口个人委托申报委托》");

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(view.getContext(), WebViewActivity.class)
                        .putExtra("extra_id", "http://m.shop.example/article/33.html")
                        .putExtra("extra_String", "样例商家协议"));
            }

            // Keeps the link color but drops the underline that ClickableSpan draws by default.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, 7, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(view.getContext(), WebViewActivity.class)
                        .putExtra("extra_id", "http://m.shop.example/article/33.html")
                        .putExtra("extra_String", "进口个人委托申报委托"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, 19, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolTv.setText(spannableString);
        // LinkMovementMethod is needed for the spans to receive taps.
        protocolTv.setMovementMethod(LinkMovementMethod.getInstance());

        // With no address ("0"), a prompt replaces name and phone.
        if ("0".equals(orderInfo.address.id))
            tvName.setText("请选择收货地址");
        else
            tvName.setText(orderInfo.address.real_name + "   " + orderInfo.address.mobile);
        tvAddress.setText(orderInfo.address.full_address);
        // The default badge shows only for is_default == 1. The ID-card badge that follows shows
        // only when both card image strings are non-empty.
        tvDefault.setVisibility(orderInfo.address.is_default == 1 ? View.VISIBLE : View.GONE);
        //上传身份证
        if (orderInfo.address.nric_img_back.length() > 0 && orderInfo.address.nric_img_face.length() > 0)
            tvIsUploadCard.setVisibility(View.VISIBLE);
        else
            tvIsUploadCard.setVisibility(View.GONE);

        // A default coupon id of "0" means none and leaves the coupon views unchanged.
        if (!"0".equals(orderInfo.default_coupon.id)) {
            tvCoupon.setText(orderInfo.default_coupon.coupon_name);
            tvSelectCouponState.setVisibility(View.VISIBLE);
        }
        tvTradeArea.setText(orderInfo.trade_mode_name);
        tvWarehouseArea.setText(orderInfo.wh_name);

        // Any trade mode name containing 保税 (bonded) turns on the confirmation step at submit.
        if (orderInfo.trade_mode_name.contains("保税")) {
            isShowTip = true;
        }


        shippingName.setText(orderInfo.shipping_provider.size() > 0 ? orderInfo.shipping_provider.get(0).name : "");


        // Each row reuses the recycled view through _getViewHolder with item_settlement_good.
        // Price and tax go through formatRMB, and quantity is prefixed with x, e.g. goods_no 2
        // shows x2.
        listViewForScrollView.setAdapter(new BaseListAdapter<OrderInfo.GoodsListBean>(orderInfo.goods_list) {
            @Override
            public View getView(LayoutInflater layoutInflater, OrderInfo.GoodsListBean obj, int position, View view, ViewGroup viewGroup) {
                Lib_BaseAdapter.ViewHolder viewHolder = _getViewHolder(view, viewGroup, R.layout.item_settlement_good);

                ((FrescoImageView) viewHolder.getView(R.id.img_good)).setImageURI(obj.img_key);
                viewHolder.setText(R.id.tv_title, obj.name);
                viewHolder.setText(R.id.tv_price, formatRMB(obj.price));
                viewHolder.setText(R.id.tv_tax, "(税:" + formatRMB(obj.tax_fee) + ")");
                viewHolder.setText(R.id.tv_spec, obj.spec);
                viewHolder.setText(R.id.tv_num, "x" + obj.goods_no);

                return viewHolder.rootView;
            }
        });
        // The popup is built from the same list and pre-checked by id, so its selection matches
        // the shippingID set in the load callback.
        list = orderInfo.shipping_provider;
        dialog = new ExpressListPopupWindow(SettlementActivity.this, list);
        dialog.setListener(this);
        dialog.setCheckIndex(shippingID);
    }

    @OnClick({R.id.tv_submit, R.id.llayout_select_coupon, R.id.layout_address, R.id.layout_express})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // Checks run in this order: agreement box, then bonded confirmation, then address
                // length; the request fires only if all pass.
                if (!mCheckBox.isChecked()) {
                    showToast("请同意并接受协议");
                    return;
                }

                if (isShowTip) {//判断是否是保税区商品
                    // The dialog is created once and reused. Its confirm reads the current ids and
                    // remarks at tap time, not at the time the dialog was built.
                    if (tipConfirmDialog == null) {
                        tipConfirmDialog = new TipConfirmDialog(this, false,
                                "http://m.partner.example/article/109.html",
                                new TipConfirmDialog.ActionListener() {
                                    @Override
                                    public void confirm() {
                                        // Argument order here (cids, shippingID, addressId,
                                        // couponId, remarks) differs from the fee request (cids,
                                        // addressId, shippingID, couponId); keep each as it is.
                                        if (checkAddress())
                                            getOrder._loadData(cids, shippingID, addressId, couponId, remarksEdit.getText().toString());
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });
                    }

                    tipConfirmDialog.show();
                } else {
                    if (checkAddress())
                        getOrder._loadData(cids, shippingID, addressId, couponId, remarksEdit.getText().toString());
                }

                break;
            case R.id.layout_address:
                // The address picker returns its choice through onActivityResult under
                // CHOICE_ADDRESS; the coupon picker also receives cids.
                startActivityForResult(new Intent(v.getContext(), AddressManagerActivity.class)
                        .putExtra("extra_Integer", 1), CHOICE_ADDRESS);
                break;
            case R.id.llayout_select_coupon:
                startActivityForResult(new Intent(v.getContext(), CheckCouponActivity.class)
                        .putExtra("extra_Integer", 1)
                        .putExtra("extra_id", cids), CHOICE_COUPON);
                break;

            case R.id.layout_express:
                // The popup appears at the bottom of contentLayout, and its choice comes back
                // through setShippingId.
                dialog.showAtLocation(contentLayout, Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    /**
     * Returns false without a message while address is null. Otherwise it rejects fewer than 6
     * characters with a toast: a 5-character address fails, a 6-character one passes.
     */
    private boolean checkAddress() {
        if (address == null)
            return false;//防止null.length
        if (address.length() < 6) {
            showToast("详细地址必须超过6个字符，请修改后再提交");
            return false;
        }
        return true;
    }

    TipConfirmDialog tipConfirmDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. After any such result, whatever its request code,
        // fees are reloaded with the current ids.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOICE_ADDRESS:
                    // A null entry clears the address: text, street and id become empty.
                    // checkAddress then shows its toast, and the bottom line is no longer shown on
                    // scroll.
                    AddressListEntity.ListDataBean data1 = (AddressListEntity.ListDataBean) data.getSerializableExtra("extra_Serializable");
                    if (data1 != null) {
                        tvName.setText(data1.real_name + "   " + _Strings.hideMiddleText(data1.mobile, 3));
                        tvAddress.setText(data1.address);
                        address = data1.address;
                        tvDefault.setVisibility(data1.is_default == 1 ? View.VISIBLE : View.GONE);
                        tvIsUploadCard.setVisibility(data1.is_bind_nric == 1 ? View.VISIBLE : View.GONE);// 是否绑定身份证
                        tvAddressBottom.setText("收货地址: " + data1.address);
                        addressId = data1.id;
                    } else {
                        tvName.setText("请选择收货地址");
                        tvAddress.setText("");
                        address = "";
                        tvDefault.setVisibility(View.GONE);
                        tvIsUploadCard.setVisibility(View.GONE);
                        tvAddressBottom.setText("");
                        addressId = "";
                    }
                    break;
                case CHOICE_COUPON:
                    // The coupon name and id come back as separate extras, and the selected-state
                    // view is shown for any returned coupon.
                    tvCoupon.setText(data.getStringExtra("extra_String"));
                    couponId = data.getStringExtra("extra_id");
                    tvSelectCouponState.setVisibility(View.VISIBLE);
                    break;
            }
            loadDataFee._loadData(cids, addressId, shippingID, couponId);
        }
    }


    @Override
    public void setShippingId(int position) {
        // Called by the popup with a list position. Reselecting the current id does nothing, so
        // fees reload only on a real change, e.g. going from id 3 to id 5.
        if (shippingID != list.get(position).id) {//配送方式改变时重新计算费用
            shippingID = list.get(position).id;
            shippingName.setText(list.get(position).name);
            loadDataFee._loadData(cids, addressId, shippingID, couponId);
        }
    }
}
