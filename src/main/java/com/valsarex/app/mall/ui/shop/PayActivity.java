/*
 * Lets the user pick a payment method for one order and starts that payment. onCreate reads the
 * order number from "extra_id" and builds the method list. It then loads the payment platforms
 * through getPlat, which fills the list, the order number, the price and the time left. The pay
 * button reads the method at position 0 and sends it to one of five routes: a balance password
 * dialog, an Alipay task, a WeChat request, a web view, or APPayAssistEx. Results come back
 * through the balance-pay callback, the Rx subscriber, onResume's static flag or onActivityResult.
 * The outcome routes end in paySuccess or payError, which open a result screen with the order
 * number and close this one.
 */
package com.valsarex.app.mall.ui.shop;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.evvinia.appayassistex.APPayAssistEx;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseActivity;
import com.valsarex.app.mall.base.BaseListAdapter;
import com.valsarex.app.mall.entity.AliPayResult;
import com.valsarex.app.mall.entity.shop.PayPlat;
import com.valsarex.app.mall.http.LoadData;
import com.valsarex.app.mall.http.LoadingHelper;
import com.valsarex.app.mall.http.SimpleLoadListener;
import com.valsarex.app.mall.ui.user.WebViewActivity;
import com.zhusx.core.adapter.Lib_BaseAdapter;
import com.zhusx.core.network.HttpRequest;
import com.zhusx.core.network.HttpResult;
import com.zhusx.core.utils._Densitys;
import com.zhusx.core.utils._Lists;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 选择支付方式
 */

public class PayActivity extends BaseActivity {

    @BindView(R.id.btn_pay) Button payBtn;
    @BindView(R.id.listView) ListView listView;

    @BindView(R.id.tv_orderSn) TextView orderSnTv;
    @BindView(R.id.tv_name) TextView nameTv;
    @BindView(R.id.layout_pay_date) ViewGroup payDateLayout;
    @BindView(R.id.layout_content) ViewGroup contentLayout;
    @BindView(R.id.tv_price) TextView priceTv;
    @BindView(R.id.tv_date) TextView dateTv;
    @BindView(R.id.tv_success) TextView successTv;

    /**
     * Order number taken from the intent. It is the argument for getPlat and is passed on to both
     * result screens.
     */
    String orderSn;
    /**
     * Its last result also supplies transaction_no and token for balance payment, so balance pay
     * works only after this load has completed.
     */
    LoadData<PayPlat> getPlat;
    LoadData<Void> balancePayData;
    /**
     * Position 0 is treated as the selected method by both getView and the pay button. A null
     * entry at position 1, when present, is the expand/collapse row.
     */
    private BaseListAdapter<PayPlat.PaymentsBean> adapter;
    /**
     * Created on the first WeChat payment and reused for later ones.
     */
    IWXAPI msgApi; //微信支付使用


    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymethod_choice);
        ButterKnife.bind(this);

        orderSn = getIntent().getStringExtra("extra_id");

        getPlat = new LoadData<>(LoadData.Api.GetPlat, this);
        getPlat._setOnLoadingListener(new LoadingHelper<PayPlat>(contentLayout, getPlat) {
            @Override public void __onComplete(HttpRequest<Object> request,
                HttpResult<PayPlat> result) {
                PayPlat data = result.getData();

                List<PayPlat.PaymentsBean> datas = data.payments;
                // A null at index 1 becomes the toggle row, and it is added only when there are at
                // least two methods. For example, [balance, aliPay, weChatApp] becomes [balance,
                // null, aliPay, weChatApp].
                if (_Lists.size(datas) > 1) datas.add(1, null); //添加展开/收起item

                adapter._setItemToUpdate(datas);

                orderSnTv.setText(data.order_sn);
                priceTv.setText(formatRMB(data.total_amount));

                // A timeout of zero or less hides the whole pay-date block and skips the time text
                // below.
                if (data.timeout <= 0) {
                    payDateLayout.setVisibility(View.GONE);
                    return;
                }
                // The timeout is split by 60 into the hour and minute parts. For example, 135
                // shows as "2小时15分".
                dateTv.setText(String.format("%s小时%s分", data.timeout / 60, data.timeout % 60));
                // Below 118, successTv is hidden. For example, 100 hides it and 120 leaves it
                // shown.
                if (data.timeout < 2 * 59) successTv.setVisibility(View.GONE);
            }
        });

        balancePayData = new LoadData<>(LoadData.Api.BalancePay, this);
        balancePayData._setOnLoadingListener(new SimpleLoadListener<Void>() {
            // Any completed balance-pay load goes straight to paySuccess, and no field of the
            // result is read.
            @Override public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<Void> result) {
                paySuccess();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on position 0 (the current choice) and position 1 (the toggle row) do
                // nothing here. A tap at position 2 or beyond swaps that method into 0, so
                // [balance, null, aliPay] becomes [aliPay, null, balance] when aliPay is tapped.
                if (position > 1) {
                    Collections.swap(adapter._getListsData(), position, 0);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        listView.setAdapter(adapter = new BaseListAdapter<PayPlat.PaymentsBean>() {
            @Override public View getView(LayoutInflater mInflater,
                PayPlat.PaymentsBean item, int position, View convertView,
                ViewGroup parent) {
                Lib_BaseAdapter.ViewHolder holder = null;
                // Type 0 rows are methods, and the icon is chosen by alias. AllinQpay and
                // allinFastPay share one icon, and an alias outside the switch gets no image set
                // here.
                if (getItemViewType(position) == 0) {
                    holder = _getViewHolder(convertView, parent, R.layout.item_paymethod_type1);
                    holder.setText(R.id.tv_paymethod, item.name);
                    switch (item.alias) {
                        case "balance":
                            holder.setImageRes(R.id.img_paymethod, R.mipmap.form_yue);
                            break;
                        case "aliPay":
                            holder.setImageRes(R.id.img_paymethod, R.mipmap.form_zhifubao);
                            break;
                        case "weChatApp":
                            holder.setImageRes(R.id.img_paymethod, R.mipmap.form_weixin);
                            break;

                        case "AllinQpay":
                            holder.setImageRes(R.id.img_paymethod, R.mipmap.form_yinlian);
                            break;
                        case "allinFastPay":
                            holder.setImageRes(R.id.img_paymethod, R.mipmap.form_yinlian);
                            break;
                    }
                    // Only position 0 shows the status mark. INVISIBLE keeps the space the mark
                    // takes in the other rows.
                    if (position == 0) {
                        holder.getView(R.id.img_status).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.img_status).setVisibility(View.INVISIBLE);
                    }
                }
                // Type 1 is the null toggle row. Clicking it swaps the arrow icon and flips
                // isExpand, and notifyDataSetChanged makes getCount apply the new state.
                if (getItemViewType(position) == 1) {
                    holder = _getViewHolder(convertView, parent, R.layout.item_paymethod_type2);
                    final ImageView img = (ImageView) holder.getView(R.id.img_pay);
                    holder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            if (isExpand) {
                                img.setImageResource(R.mipmap.ic_pay_down);
                            } else {
                                img.setImageResource(R.mipmap.ic_pay_up);
                            }
                            isExpand = !isExpand;
                            notifyDataSetChanged();
                        }
                    });
                }
                return holder.rootView;
            }

            // A null entry marks the toggle row; every other entry is a method.
            @Override public int getItemViewType(int position) {
                if (getItem(position) == null) {
                    return 1;
                } else {
                    return 0;
                }
            }

            // While isExpand is true, at most two rows show: the selected method and the toggle
            // row. With four entries, true gives 2 rows and false gives 4.
            @Override public int getCount() {
                if (isExpand) {
                    return Math.min(2, super.getCount());
                } else {
                    return super.getCount();
                }
            }

            // Two view types let ListView recycle method rows and toggle rows separately.
            @Override public int getViewTypeCount() {
                return 2;
            }
        });

        // The load starts only after setAdapter, because the completion callback writes into
        // adapter.
        getPlat._loadData(orderSn);
    }


    @OnClick({ R.id.btn_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pay:

                // With no entries the button does nothing.
                if (adapter._isEmpty()) return;

                PayPlat.PaymentsBean item = adapter.getItem(0);
                switch (item.alias) {
                    case "balance":
                        LinearLayout layout = new LinearLayout(view.getContext());
                        layout.setBackgroundResource(R.color.white);
                        int padding = _Densitys.dip2px(view.getContext(), 10);
                        layout.setPadding(padding, padding, padding, padding);
                        final EditText passwordEdt = new EditText(view.getContext());
                        layout.addView(passwordEdt, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        // "支付" sits on the negative button and "取消" on the positive button with a
                        // null listener, which just dismisses. An empty password shows a toast,
                        // and the dialog still closes.
                        new AlertDialog.Builder(view.getContext()).setTitle("请输入支付密码").setView(layout)
                            .setNegativeButton("支付", new DialogInterface.OnClickListener() {
                                @Override public void onClick(DialogInterface dialog, int which) {
                                    String code = passwordEdt.getText().toString();
                                    if (TextUtils.isEmpty(code)) {
                                        showToast("请输入支付密码");
                                        return;
                                    }
                                    // Depends on getPlat's last result, so the platform load must
                                    // have completed.
                                    PayPlat data = getPlat._getLastData().getData();
                                    balancePayData._loadData(data.transaction_no, data.token, code);
                                }
                            }).setPositiveButton("取消", null).create().show();
                        break;
                    case "aliPay":
                        aliPay(item.extra);
                        break;
                    case "weChatApp":
                        wxPay(item.extra);
                        break;

                    case "AllinQpay":
                        // Request code 88 is matched in onActivityResult, where only RESULT_OK
                        // counts as success. Any other result leaves the user on this screen.
                        startActivityForResult(new Intent(this, WebViewActivity.class) //处理方式同H5支付
                            .putExtra("extra_String", "支付")
                            .putExtra("extra_id", item.extra.url), 88);
                        break;
                    case "allinFastPay":
                        allinFastPay(item.extra);
                        break;
                }
                break;
        }
    }




    private void allinFastPay(PayPlat.PaymentsBean.ExtraBean fast) {
        APPayAssistEx.startPay(PayActivity.this,fast.pay_data,"00");
    }

    /**
     * Public and static so code outside this activity can raise it. onResume reads it and clears
     * it.
     */
    public static boolean WX_PAY_IS_SUCCESS;

    @Override public void onResume() {
        super.onResume();
        // Clearing before paySuccess means one raised flag reports one payment, even if the
        // activity resumes again.
        if(WX_PAY_IS_SUCCESS){
            WX_PAY_IS_SUCCESS = false;
            paySuccess();
        }
    }

    private void wxPay(PayPlat.PaymentsBean.ExtraBean wx) {
        // The null app id at creation is replaced by the registerApp call below.
        if (msgApi == null) msgApi = WXAPIFactory.createWXAPI(this, null);

        // An empty appid stops before any request is built or sent.
        if (TextUtils.isEmpty(wx.appid)) {
            showToast("微信appid为空");
            return;
        }

        PayReq request = new PayReq();
        request.appId = wx.appid;
        request.partnerId = wx.partnerid;
        request.prepayId = wx.prepayid;
        request.packageValue = wx.packName;
        request.nonceStr = wx.noncestr;
        request.timeStamp = wx.timestamp;
        request.sign = wx.sign;

        // Registers the server-supplied appid on every payment, before sendReq.
        msgApi.registerApp(wx.appid);
        msgApi.sendReq(request);
    }

    private void aliPay(final PayPlat.PaymentsBean.ExtraBean ali) {
        if (TextUtils.isEmpty(ali.order_info)) {
            showToast("支付宝签名串为空");
            return;
        }

        // PayTask.payV2 blocks, so it runs on the io scheduler. Its result is delivered on the
        // main thread, where paySuccess and payError start activities.
        Observable.create(new Observable.OnSubscribe<Map<String, String>>() {
            @Override public void call(Subscriber<? super Map<String, String>> subscriber) {
                Map<String, String> result = new PayTask(PayActivity.this).payV2(ali.order_info, true);
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<Map<String, String>>() {
                @Override public void onCompleted() {
                }

                // An exception from payV2 ends here and opens neither result screen.
                @Override public void onError(Throwable e) {
                }

                @Override public void onNext(Map<String, String> result) {
                    AliPayResult auth = new AliPayResult(result);
                    // Only resultStatus "9000" counts as success, and every other status goes to
                    // payError.
                    if (TextUtils.equals(auth.getResultStatus(), "9000")) {  //支付成功
                        paySuccess();
                    } else {
                        payError();
                    }
                }
            });
    }


    /**
     * Like paySuccess, it passes orderSn to the result screen and finishes, so back does not
     * return to the method list.
     */
    private void payError() {
        showToast("支付失败");
        startActivity(new Intent(this, PayFailActivity.class).putExtra("extra_id", orderSn));
        finish();
    }


    private void paySuccess() {
        showToast("支付成功");
        startActivity(new Intent(this, PaySuccessActivity.class).putExtra("extra_id", orderSn));
        finish();
    }


    /**
     * Starts true, so the list first shows only the selected method and the toggle row (see
     * getCount).
     */
    private boolean isExpand = true;




    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 88 is the AllinQpay web view opened from the pay button.
        if(requestCode == 88 && resultCode == Activity.RESULT_OK){
            paySuccess();
        }
        // Once evvinia_pay_res is read, a later missing key does not change it. Any earlier
        // failure, such as null extras, leaves payResult null, which counts as failure.
        if (1356 == requestCode && data != null) {
            String payResult = null;
            try {
                // data.getExtras() and the "result" string must both be present, or the catch
                // leaves payResult null.
                JSONObject json = new JSONObject(data.getExtras().getString("result"));
                payResult = json.getString("evvinia_pay_res");
                json.getString("payAmount");
                json.getString("payTime");
                json.getString("payOrderId");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (payResult != null && payResult.equals("evvinia_pay_success")) {//支付成功
                paySuccess();
            } else { //失败
                payError();
            }
        }
    }

}
