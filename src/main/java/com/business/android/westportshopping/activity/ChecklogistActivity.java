/*
 * Shows the goods of an order together with its shipment tracking entries. The goods arrive as a
 * JSON array string in the "goodsInfo" extra and are bound at once. Tracking data is fetched on a
 * background thread using the invoice number and shipping id from the intent, plus uid and cookie
 * values read from MyApplication. The result string goes through the handler, which parses it,
 * builds a LogisticsAdapter and shows the checkInfo text when there is nothing to list. init must
 * run before initData, because both the goods binding and the handler use the views found in init.
 */
package com.business.android.westportshopping.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.business.android.westportshopping.R;
import com.business.android.westportshopping.adapter.LogisticsAdapter;
import com.business.android.westportshopping.adapter.OrderGoodsAdapter;
import com.business.android.westportshopping.app.BaseActivity;
import com.business.android.westportshopping.app.MyApplication;
import com.business.android.westportshopping.object.InvoiceInfo;
import com.business.android.westportshopping.object.OrderGoodsInfo;
import com.business.android.westportshopping.util.ClientExam;
import com.business.android.westportshopping.util.JsonUtil;
import com.business.android.westportshopping.view.CustomNodeListView;
import com.business.android.westportshopping.view.MyListView;

import java.util.List;

/**
 * 查看物流
 */
public class ChecklogistActivity extends BaseActivity implements OnClickListener {
    MyListView goods_lv;
    CustomNodeListView invoice_lv;
    TextView checkInfo;
    /**
     * 获取物流信息
     */
    private static final int GETINVOICE = 0x7101;
    /**
     * Runs on the main thread. A null result string leaves the list and checkInfo untouched, so
     * neither entries nor the empty message appear.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case GETINVOICE:
                    if (msg.obj != null) {
                        invoiceList = JsonUtil.parseInvoice((String) msg.obj);
                        if (invoiceList != null) {
                            // A new adapter is built for each response instead of refreshing an
                            // existing one.
                            invoiceAdapter = new LogisticsAdapter(invoiceList, ChecklogistActivity.this);
                            invoice_lv.setAdapter(invoiceAdapter);
                            // checkInfo is shown both for an empty list and for a response that
                            // fails to parse. It is hidden only when at least one entry exists.
                            if (invoiceList.size() > 0) {
                                checkInfo.setVisibility(View.GONE);
                            } else {
                                checkInfo.setVisibility(View.VISIBLE);
                            }
                        } else {
                            checkInfo.setVisibility(View.VISIBLE);
                        }

                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };
    LogisticsAdapter invoiceAdapter;
    List<InvoiceInfo> invoiceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.checklogistics_layout);
        init();
        initData();
    }

    /**
     * shipping_id defaults to 1 when the intent lacks it. The goods list is bound first, on the
     * main thread, before the tracking request starts.
     */
    private void initData() {
        String invoice_no = getIntent().getStringExtra("invoice_no");
        int shipping_id = getIntent().getIntExtra("shipping_id", 1);
        String goodsInfo = getIntent().getStringExtra("goodsInfo");
        SetGoodsInfo(goodsInfo);
        getLogistics(invoice_no, shipping_id);
    }

    @SuppressWarnings("unchecked")
    private void SetGoodsInfo(String goodsInfo) {
        // goodsInfo must be a JSON array of OrderGoodsInfo objects, parsed with fastjson.
        List<OrderGoodsInfo> goodsList = JSON.parseArray(goodsInfo, OrderGoodsInfo.class);
        OrderGoodsAdapter adapter = new OrderGoodsAdapter(this, goodsList);
        goods_lv.setAdapter(adapter);
    }

    /**
     * 获取物流信息
     *
     * @param invoice_no
     * @param shipping_id
     */
    private void getLogistics(final String invoice_no, final int shipping_id) {
        // Sends five indexed key/value pairs: the three values from MyApplication, then invoice_no
        // and shipping_id as a string.
        new Thread() {

            public void run() {
                SparseArray<String> key = new SparseArray<String>();
                SparseArray<String> value = new SparseArray<String>();
                key.put(0, "uid");
                value.put(0, MyApplication.uid);
                key.put(1, "rcodecookies");
                value.put(1, MyApplication.rcodecookies);
                key.put(2, "useridcookies");
                value.put(2, MyApplication.useridcookies);
                key.put(3, "invoice_no");
                value.put(3, invoice_no);
                key.put(4, "shipping_id");
                value.put(4, shipping_id + "");
                String result = ClientExam.main(key, value, "http://api.shop.example/User/", "GetLogistics");
                // Unlike the flash-sale screen, handler is never cleared in this class, so it is
                // used without a null check.
                Message msg = handler.obtainMessage();
                msg.obj = result;
                msg.what = GETINVOICE;
                handler.sendMessage(msg);
            }
        }.start();

    }

    /**
     * The views found here are read later by SetGoodsInfo and the handler.
     */
    private void init() {
        findViewById(R.id.back).setOnClickListener(this);
        goods_lv = (MyListView) findViewById(R.id.checklogistics_goods_lv);
        invoice_lv = (CustomNodeListView) findViewById(R.id.checklogistics_invoice_lv);
        checkInfo = (TextView) findViewById(R.id.tv_1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }

    }
}
