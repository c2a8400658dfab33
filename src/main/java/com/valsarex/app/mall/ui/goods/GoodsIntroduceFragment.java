/*
 * Displays a goods item's rich-text description in a WebView, and its brand, origin, item number
 * and attributes in text views and a grid. The host passes the entity in through setDatas.
 * initView then fills the views, either from onViewCreated once ButterKnife has bound them, or
 * straight away if the views already exist. A nested WebViewClient keeps link clicks inside the
 * same WebView and, after each page loads, runs a script that fits every image to the page width.
 */
package com.valsarex.app.mall.ui.goods;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseFragment;
import com.valsarex.app.mall.base.BaseListAdapter;
import com.valsarex.app.mall.entity.goods.GoodsDetailEntity;
import com.zhusx.core.adapter.Lib_BaseAdapter;

/**
 * 商品介绍   页面
 */
public class GoodsIntroduceFragment extends BaseFragment{
    /**
     * Shows a goods item's HTML description, brand, brand country, origin, number and attribute
     * list. setDatas must run before onViewCreated; without it initView leaves the views empty,
     * and it reads data.brand with no null check.
     */
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.gridView_goods_attrs)
    GridView goodsAttrGridView;
    @BindView(R.id.tv_goods_brand)
    TextView brandTv;
    @BindView(R.id.tv_goods_brand_country)
    TextView brandCountryTv;
    @BindView(R.id.tv_goods_place)
    TextView brandPlaceTv;
    @BindView(R.id.tv_goods_sn)
    TextView goodsSnTv;
    /**
     * Null until setDatas is called.
     */
    GoodsDetailEntity data;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goods_introduce,container,false);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initView, which dereferences the bound views.
        ButterKnife.bind(this,view);
        initView();
    }

    @SuppressLint({"SetTextI18n", "SetJavaScriptEnabled"})
    private void initView() {
        //webview 的显示
        webView.setWebViewClient(new MyWebViewClient());
        // These settings are applied on every initView call, before the null check, so the WebView
        // is configured even when there is no data yet.
        webView.getSettings().setJavaScriptEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK uses cached resources whenever present, even expired ones, and
        // goes to the network only when nothing is cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        if (data == null) {
            return;
        }
        // With a null base URL, relative resource paths in the description have no site to resolve
        // against.
        webView.loadDataWithBaseURL(null,data.description,"text/html","utf-8",null);

        // Each label is a fixed Chinese caption concatenated with the raw value, so a null value
        // shows as the text null.
        brandTv.setText("商品品牌："+data.brand.brand_name);
        brandCountryTv.setText("品牌国："+data.brand.brand_belong);
        goodsSnTv.setText("货号："+data.goods_sn);
        brandPlaceTv.setText("产地："+data.origin_place);

        //商品属性的显示
        goodsAttrGridView.setAdapter(new BaseListAdapter<GoodsDetailEntity.AttributeListBean>(data.attribute_list) {
            @Override
            public View getView(LayoutInflater layoutInflater, GoodsDetailEntity.AttributeListBean item, int position, View converView, ViewGroup parent) {
                Lib_BaseAdapter.ViewHolder holder = _getViewHolder(converView, parent, R.layout.item_goods_introduce_attrs);
                StringBuilder builder = new StringBuilder();
                builder.append(item.name).append("：");
                // For example, a name Color with values Red and Blue becomes "Color：Red  Blue  ",
                // leaving a double space after the last value.
                for (int i = 0; i < item.item_name.size(); i++) {
                    builder.append(item.item_name.get(i)).append("  ");
                }
                holder.setText(R.id.tv_goods_attrs_name,builder.toString());
                return holder.rootView;
            }
        });
    }

    /**
     * Stores the reference, and shows it at once when the view is already built (a restored page).
     */
    public void setDatas(GoodsDetailEntity data) {
        this.data=data;
        if (webView != null) initView();
    }

    /**
     * Static, so it holds no reference to the fragment; each initView call sets a fresh instance.
     */
    public static class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            imgReset(view);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in the same view and returning true keeps every followed link inside
            // this WebView instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }
        //调整详情图片的显示
        private void imgReset(WebView view) {
            // Runs as a javascript: URL, which works only because initView enables JavaScript. It
            // sets each img to full width with automatic height, so wide images scale down to the
            // screen.
            view.loadUrl("javascript:(function(){" + "var objs = document.getElementsByTagName('img'); " + "for(var i=0;i<objs.length;i++)  " + "{" + "var img = objs[i]; " + "      img.style.width = '100%'; " + "      img.style.height = 'auto'; " + "  }" + "})()");
        }
    }
}
