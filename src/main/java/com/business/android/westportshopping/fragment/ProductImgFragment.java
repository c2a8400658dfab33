/*
 * Shows a product's detail content as two switchable lists: detail images and a purchase notice
 * text. The goods id comes from the arguments set in getInstance. Images are fetched as soon as
 * the view is built, while the notice is fetched only when its radio button is chosen and no
 * notice has been loaded yet. Each request runs on a new thread and posts its JSON reply to one
 * Handler, which parses it and refreshes the matching adapter. The RadioGroup is looked up in the
 * host activity's views, so the activity's layout must already be set when this fragment's view is
 * created.
 */
package com.business.android.westportshopping.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.adapter.ProductDetailImgAdapter;
import com.business.android.westportshopping.adapter.PurchaseNoticeAdapter;
import com.business.android.westportshopping.object.ProductDetailImg;
import com.business.android.westportshopping.util.ClientExam;
import com.business.android.westportshopping.util.JsonUtil;
import com.business.android.westportshopping.util.MyDialog;
import com.business.android.westportshopping.view.DragListView;

import java.util.ArrayList;
import java.util.List;

public class ProductImgFragment extends Fragment {

    private static final int GETDETAILED = 4114;// 获取详情图片成功
    private static final int GETCARTDISTEXT = 4115;// 获取购买须知成功
    List<ProductDetailImg> ImgList;
    DragListView ImgLv;
    ProductDetailImgAdapter imgAdapter;

    Dialog loadDialog;
    String buyInfo;// 购买说明
    String goods_id;

    RadioGroup rdgp;

    Boolean popIsShow = false;

    /**
     * Creates the fragment with the id stored under "goodsId", which is the key initData reads
     * back.
     */
    public static ProductImgFragment getInstance(String goodsId) {
        ProductImgFragment fragment = new ProductImgFragment();
        Bundle bundle = new Bundle();
        bundle.putString("goodsId", goodsId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.product_img_fragment, container, false);
        // initView must run first, because initEvent needs rdgp and initData needs both list
        // views.
        initView(view);
        initEvent();
        initData();
        return view;
    }

    private void initData() {
        // The image adapter starts with ImgList still null, and the notice adapter starts with the
        // empty list. Both are refreshed once replies arrive.
        imgAdapter = new ProductDetailImgAdapter(getActivity(), ImgList);
        ImgLv.setAdapter(imgAdapter);
        tvAdapter = new PurchaseNoticeAdapter(list, getActivity());
        tvListView.setAdapter(tvAdapter);

        // getArguments is set only when the fragment is created through getInstance.
        Bundle bundle = getArguments();
        goods_id = bundle.getString("goodsId");
        getDetailed(goods_id);
    }

    private void initEvent() {
        rdgp.setOnCheckedChangeListener(listener);
    }

    private void initView(View view) {
        loadDialog = MyDialog.createLoadingDialog(getActivity(), "加载中,请稍后", true);
        rdgp = (RadioGroup) getActivity().findViewById(R.id.productDetails_img_rdgp);
        ImgLv = (DragListView) view.findViewById(R.id.product_detail_img_lv);
        tvListView = (DragListView) view.findViewById(R.id.product_detail_tv_lv);
    }

    /*
    获取详情图片
     */
    private void getDetailed(final String goods_id) {
        // Sends the id under the key "goods_id", while getCartdistext uses "goodsid". The reply is
        // posted as GETDETAILED, even when null.
        new Thread() {
            @Override
            public void run() {
                SparseArray<String> key = new SparseArray<String>();
                SparseArray<String> value = new SparseArray<String>();
                key.put(0, "goods_id");
                value.put(0, goods_id);
                String s = ClientExam.main(key, value,
                        "http://app.shop.example/Productdis/", "GetDetailed");
                Message msg = handler.obtainMessage();
                msg.obj = s;
                msg.what = GETDETAILED;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 获取采购说明
     */
    private void getCartdistext(final String goods_id) {
        // The dialog shows while the notice loads, and both handler cases dismiss it.
        loadDialog.show();
        new Thread() {
            @Override
            public void run() {
                SparseArray<String> key = new SparseArray<String>();
                SparseArray<String> value = new SparseArray<String>();
                key.put(0, "goodsid");
                value.put(0, goods_id);
                String s = ClientExam.main(key, value,
                        "http://app.shop.example/Productdis/", "GetCartdistext");
                Message msg = handler.obtainMessage();
                msg.obj = s;
                msg.what = GETCARTDISTEXT;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Runs on the creating thread's Looper, so the adapter refreshes happen there and not on the
     * request threads.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Object object = msg.obj;
            switch (msg.what) {
                case GETDETAILED:
                    loadDialog.dismiss();
                    if (object != null) {
                        // A null parse result overwrites ImgList. The image tab then fetches again
                        // the next time it is chosen.
                        ImgList = JsonUtil.parseProductDetailImg((String) object);
                        if (ImgList != null) {
                            imgAdapter.refresh(ImgList);
                        }

                    }
                    break;
                case GETCARTDISTEXT:
                    loadDialog.dismiss();
                    if (object != null) {
                        buyInfo = JsonUtil
                                .parseCartdistext((String) object);
                        if (buyInfo != null) {
                            // The notice list holds at most one entry: the latest text.
                            list.clear();
                            list.add(buyInfo);
                            tvAdapter.refresh(list);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        // Clears both caches so nothing loaded stays referenced after the fragment is destroyed.
        ImgList = null;
        buyInfo = null;
        super.onDestroy();
    }

    int index = -1;

    /**
     * 更新控制器
     */
    boolean isImg = true;
    // 设置监听器
    RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The image tab reuses ImgList once loaded. The notice tab fetches only while buyInfo
            // is null, so each source is fetched again only until one fetch succeeds.
            switch (checkedId) {
                case R.id.rdbtn_1:
                    tvListView.setVisibility(View.GONE);
                    ImgLv.setVisibility(View.VISIBLE);
                    isImg = true;
                    index = 1;
                    if (ImgList == null) {
                        getDetailed(goods_id);
                    } else {
                        imgAdapter.refresh(ImgList);
                    }
                    break;
                case R.id.rdbtn_2:
                    tvListView.setVisibility(View.VISIBLE);
                    ImgLv.setVisibility(View.GONE);
                    isImg = false;
                    if (buyInfo == null) {
                        getCartdistext(goods_id);
                    } else {
                        tvAdapter.refresh(list);
                    }
                    index = 2;

                    break;
            }
        }
    };
    // ----------------------------------------------------------------------------------------------
    /**
     * 购买说明模块
     */
    private PurchaseNoticeAdapter tvAdapter;
    /**
     * Backing list shared with tvAdapter. The handler replaces its contents in place and then
     * refreshes the adapter.
     */
    private List<String> list = new ArrayList<String>();
    private DragListView tvListView;

}
