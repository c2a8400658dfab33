/*
 * Shows the basic information block of a product detail page: an image pager with a page counter,
 * name and subtitle, prices with an optional flash-sale countdown, bonded-trade notes,
 * full-reduction promotions and a recommendation grid loaded over the network. The host hands in
 * data through setData, and initData renders it. initData runs from onViewCreated when data
 * arrived first, or from setData once the view exists; a non-null recommenData marks the second
 * case. The spec popup reports back through the SelectListener methods. Those forward select,
 * add-to-cart and buy to the host, so the host must be a GoodsDetailActivity.
 */
package com.valsarex.app.mall.ui.goods;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseActivity;
import com.valsarex.app.mall.base.BaseFragment;
import com.valsarex.app.mall.base.BaseListAdapter;
import com.valsarex.app.mall.entity.goods.GoodsDetailEntity;
import com.valsarex.app.mall.entity.goods.GoodsRecommendEntity;
import com.valsarex.app.mall.http.LoadData;
import com.valsarex.app.mall.http.SimpleLoadListener;
import com.valsarex.app.mall.widget.FrescoImageView;
import com.valsarex.app.mall.widget.IndicatorView;
import com.valsarex.app.mall.widget.ShapeTextView;
import com.valsarex.app.mall.widget.dialog.HintDialog;
import com.valsarex.app.mall.widget.dialog.SelectStandardPopupWindow;
import com.zhusx.core.adapter.Lib_BaseAdapter;
import com.zhusx.core.adapter.Lib_BasePagerAdapter;
import com.zhusx.core.helper.Lib_TimerHelper;
import com.zhusx.core.network.HttpRequest;
import com.zhusx.core.network.HttpResult;
import com.zhusx.core.utils._Lists;
import com.zhusx.core.utils._Views;

import java.io.Serializable;

/**
 * Description: 商品详情信息
 */

public class GoodsInfoFragment extends BaseFragment implements SelectStandardPopupWindow.SelectListener {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.indicator)
    IndicatorView indicator;
    @BindView(R.id.tv_indicate)
    TextView tvIndicate;

    /**
     * Exactly one of the two price bars is shown: the first when the flash sale is enabled, the
     * second otherwise, each with its own price and tax views.
     */
    @BindView(R.id.layout_priceBar)
    ViewGroup priceBarLayout;
    @BindView(R.id.layout_priceBar2)
    ViewGroup priceBarLayout2;
    @BindView(R.id.tv_currentPrice)
    TextView tvCurrentPrice;
    @BindView(R.id.tv_currentPrice2)
    TextView tvCurrentPrice2;
    @BindView(R.id.tv_initialPrice)
    TextView tvInitial;
    @BindView(R.id.tv_initialPrice2)
    TextView tvInitial2;
    @BindView(R.id.tv_tax_prompt)
    TextView tvTaxPrompt;
    @BindView(R.id.tv_tax_prompt2)
    TextView tvTaxPrompt2;

    /**
     * Countdown cells that the flash-sale timer fills with zero-padded day, hour, minute and
     * second values.
     */
    @BindView(R.id.tv_day)
    ShapeTextView dayTv;
    @BindView(R.id.tv_hour)
    ShapeTextView hourTv;
    @BindView(R.id.tv_minute)
    ShapeTextView minuteTv;
    @BindView(R.id.tv_second)
    ShapeTextView secondTv;

    @BindView(R.id.img_country)
    FrescoImageView countryImg;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.tv_marketing_text)
    TextView tvMarketing;
    //商品已选
    @BindView(R.id.tv_select)
    TextView tvSelect;

    /**
     * Null until setData is called. onClick and initData check for null, but setAlreadySelect and
     * the popup callbacks read it directly, so it must be set before they run.
     */
    GoodsDetailEntity data;
    /**
     * Milliseconds left in the flash sale. initData overwrites the initial value before the timer
     * starts, and only the timer tick reads it.
     */
    long time = 90000000l;

    /**营销链接订单列表*/
    @BindView(R.id.listViewReduction)
    ListView promotionListView;
    /**营销链接订单列表 外面*/
    @BindView(R.id.layout_reduction)
    ViewGroup reductionLayout;

    @BindView(R.id.layout_trade_mode)
    ViewGroup tradeModeLayout;
    @BindView(R.id.tv_trade_mode)
    TextView tradeMode;

    @BindView(R.id.tv_no)
    TextView noTv;

    //商品保税购买文案start
    @BindView(R.id.tv_delivery)
    TextView deliveryTv;
    @BindView(R.id.tv_taxAndPost)
    TextView taxAndPostTv;
    @BindView(R.id.tv_notes)
    TextView notesTv;
    //商品保税购买文案end

    //规格选择弹窗
    @BindView(R.id.layout_select)
    View specLayout;

    //底部的提示。
    @BindView(R.id.tv_bottom_hint)
    TextView bottomHintTv;


    @BindView(R.id.scrollView)
    ScrollView scrollView;

    //为您推荐
    @BindView(R.id.tv_recommendTitle)
    TextView recommendTitleTv;
    @BindView(R.id.girdView)
    GridView gridView;

    /**
     * Created lazily by showStandardPop and then reused; setData keeps its data current while it
     * exists.
     */
    SelectStandardPopupWindow selectStandardPopupWindow;
    /**
     * Created in onViewCreated, so a non-null value also tells setData that the views are bound
     * and can be rendered.
     */
    LoadData<GoodsRecommendEntity> recommenData;
    /**
     * Held so a re-render can remove the previous listener; otherwise old listeners would stay
     * attached alongside the new one.
     */
    ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Replaced on every flash-sale render, and the previous helper is destroyed first so two
     * timers never decrement time together.
     */
    Lib_TimerHelper timerHelper;

    /**
     * Cart count handed to the popup each time it opens; set by setGoodsCarNo.
     */
    int goodsCartNo;//购物车数量

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_goods_home,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this,view);
        //图片适配,根据屏幕宽来处理
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
        // Height equals screen width, so the pager is square. The cast requires the pager's parent
        // to be a FrameLayout.
        layoutParams.height = _Views.getWidth(getActivity());
        viewPager.setLayoutParams(layoutParams);

        // Covers setData having run before the view existed; initData returns at once when data is
        // still null.
        initData(data);

        //猜你喜欢数据
        recommenData = new LoadData<>(LoadData.Api.GoodsRecommend, this);
        recommenData._setOnLoadingListener(new SimpleLoadListener<GoodsRecommendEntity>() {
            @Override
            public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<GoodsRecommendEntity> result) {
                // Nothing changes on an empty list, so the title stays as the layout defines it
                // and the grid stays unfilled. Before the grid is filled, focus is moved to the
                // pager at the top of the page.
                if (!_Lists.isEmpty(result.getData().list)) {
                    viewPager.setFocusable(true);
                    viewPager.setFocusableInTouchMode(true);
                    viewPager.requestFocus();

                    recommendTitleTv.setVisibility(View.VISIBLE);
                    // Reuses the item_grid_goods layout with its delete icon hidden; each cell
                    // shows image, name, RMB price and tax in parentheses.
                    gridView.setAdapter(new BaseListAdapter<GoodsRecommendEntity.RecommendEntity>(result.getData().list) {
                        @Override
                        public View getView(LayoutInflater inflater, final GoodsRecommendEntity.RecommendEntity item, int position, View convertView, ViewGroup parent) {
                            Lib_BaseAdapter.ViewHolder viewHolder = _getViewHolder(convertView, parent, R.layout.item_grid_goods);
                            viewHolder.getView(R.id.iv_delete).setVisibility(View.GONE);
                            ((FrescoImageView)viewHolder.getView(R.id.iv_image)).setImageURI(item.img_url);
                            viewHolder.setText(R.id.tv_title,item.name);
                            viewHolder.setText(R.id.tv_price,formatRMB(item.price));
                            viewHolder.setText(R.id.tv_tax,"(税金:"+formatPrice(item.tax_fee)+")");
                            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //调到商品详情界面
                                    startActivity(new Intent(v.getContext(), GoodsDetailActivity.class).putExtra("extra_String", item.goods_sn));
                                }
                            });
                            return viewHolder.rootView;
                        }
                    });
                }
            }
        });
        // Without data the load waits; setData starts it once data and view are both present.
        if (data != null) {
            recommenData._loadData(data.goods_sn);
        }
    }

    //商品详情的的基本信息
    @SuppressLint("SetTextI18n")
    private void initData(final GoodsDetailEntity detail) {
        if (detail == null) {
            return;
        }
        //图片信息
        if (!_Lists.isEmpty(detail.albums)) {
            // Starts at 1 because a fresh adapter shows the first image.
            tvIndicate.setText(1 + "/" + detail.albums.size());
            viewPager.setAdapter(new Lib_BasePagerAdapter<GoodsDetailEntity.AlbumsBean>(detail.albums) {
                @Override
                public View getView(LayoutInflater inflater, final int position, GoodsDetailEntity.AlbumsBean item, View convertView, ViewGroup parent) {
                    FrescoImageView imageView;
                    // A recycled view is reused, and only its click target and image URI are
                    // reset.
                    if (convertView == null) {
                        imageView = new FrescoImageView(inflater.getContext());
                    } else {
                        imageView = (FrescoImageView) convertView;
                    }
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the whole album list and the tapped index, so the full-screen
                            // viewer can open on the same image.
                            startActivity(new Intent(v.getContext(), GoodsDetailImgsDisplay.class).putExtra("extra_ListSerializable", (Serializable) detail.albums)
                                    .putExtra("extra_Integer", position));
                        }
                    });
                    imageView.setImageURI(item.img_url);
                    return imageView;
                }
            });
            if (pageChangeListener != null) {
                viewPager.removeOnPageChangeListener(pageChangeListener);
            }
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Converts the 0-based page to 1-based text, e.g. index 2 of 5 albums shows
                    // "3/5".
                    tvIndicate.setText(new StringBuffer().append(position + 1).append("/").append(detail.albums.size()).toString());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
            viewPager.addOnPageChangeListener(pageChangeListener);
            indicator._setViewPager(viewPager);
        }

        //商品批次信息
        if (detail.is_group_single) {
            // E.g. single_group_qty 6 gives "6件裝 | "; the else branch clears it so a re-render
            // does not keep an old pack size.
            noTv.setText(detail.single_group_qty + "件裝 | ");
        } else {
            noTv.setText("");
        }

        //商品名称
        tvName.setText(detail.name);
        //商品规格名
        setAlreadySelect(detail.spec);

        //副标题
        tvDescription.setText(detail.sub_name);
        //商品副标题
        if (!TextUtils.isEmpty(detail.sub_name)) {
            tvDescription.setVisibility(View.VISIBLE);
            tvDescription.setText(detail.sub_name);
        } else {
            tvDescription.setVisibility(View.GONE);
        }
        //商品管理模式
        if (!TextUtils.isEmpty(detail.trade_mode_name)) {
            tradeMode.setVisibility(View.VISIBLE);
            tradeMode.setText(detail.trade_mode_name);
        } else {
            tradeMode.setVisibility(View.GONE);
        }
        //国旗 图标
        if (!TextUtils.isEmpty(detail.brand.brand_belong_img_url)) {
            countryImg.setVisibility(View.VISIBLE);
            countryImg.setImageURI(detail.brand.brand_belong_img_url);
        } else {
            countryImg.setVisibility(View.GONE);
        }

        //营销文案
        if (!TextUtils.isEmpty(detail.marketing_text)) {
            tvMarketing.setVisibility(View.VISIBLE);
            tvMarketing.setText(detail.marketing_text + ">");
        } else {
            tvMarketing.setVisibility(View.GONE);
        }

        //商品活动倒计时的信息。
        if (detail.is_flash_sale_enabled) {//是否开启限时抢购
            priceBarLayout.setVisibility(View.VISIBLE);
            priceBarLayout2.setVisibility(View.GONE);
            //现价
            tvCurrentPrice.setText(formatRMB(detail.shop_price));
            //原价
            tvInitial.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            tvInitial.setText(formatRMB(detail.market_price));

            if (detail.is_tax_fee) {//是否含税金
                tvTaxPrompt.setVisibility(View.VISIBLE);
                // tax_fee must be non-null whenever is_tax_fee is true.
                tvTaxPrompt.setText("(税金 :" + detail.tax_fee.total_tax_fee + ") ?");
            } else {
                tvTaxPrompt.setVisibility(View.GONE);
            }

            //倒计时
            time = Long.parseLong(detail.flash_sale_end_at);
            time = time * 1000 - System.currentTimeMillis();
            if (timerHelper != null) {
                timerHelper.onDestroy();
            }
            timerHelper = new Lib_TimerHelper(new Runnable() {
                @Override
                public void run() {
                    // Each tick removes one 1000 ms period. Once the time is negative the tick
                    // returns early, so the cells keep their last values.
                    time -= 1000;
                    if (time < 0) {
                        return;
                    }
                    // Worked example: 93,784,000 ms is 93,784 s, which gives day 1, hour 26 % 24 =
                    // 2, minute 1563 % 60 = 3, second 4, shown as 01 02 03 04.
                    final long day = time / 1000 / 60 / 60 / 24;
                    final long hour = time / 1000 / 60 / 60 % 24;
                    final long minute = time / 1000 / 60 % 60;
                    final long second = time / 1000 % 60;
                    // Posting to a view runs the text updates on the UI thread, whatever thread
                    // the tick runs on.
                    dayTv.post(new Runnable() {
                        @Override
                        public void run() {
                            dayTv.setText(format(day));
                            hourTv.setText(format(hour));
                            minuteTv.setText(format(minute));
                            secondTv.setText(format(second));
                        }
                    });
                }
            }, 1000L, (BaseActivity) getActivity(), false);
            timerHelper.start();
        } else {//未开启限时抢购
            priceBarLayout.setVisibility(View.GONE);
            priceBarLayout2.setVisibility(View.VISIBLE);
            //现价
            tvCurrentPrice2.setText(formatRMB(detail.shop_price));
            //原价
            tvInitial2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            tvInitial2.setText(formatRMB(detail.market_price));
            if (detail.is_tax_fee) {//是否含税金
                tvTaxPrompt2.setVisibility(View.VISIBLE);
                tvTaxPrompt2.setText("(税金 :" + detail.tax_fee.total_tax_fee + ") ?");
            } else {
                tvTaxPrompt2.setVisibility(View.GONE);
            }
        }
        //商品管理模式
        if ("2".equals(detail.trade_mode)) {
            tradeModeLayout.setVisibility(View.VISIBLE);
            deliveryTv.setText(detail.bonded_delivery_msg);
            taxAndPostTv.setText(detail.bonded_fee_msg);
            //购买注意事项
            if (!_Lists.isEmpty(detail.bonded_notes)) {
                // Notes are numbered from 1 and joined with newlines, e.g. ["a","b"] gives
                // "1.a\n2.b". The first note clears earlier text, but an empty list leaves old
                // notes in place.
                for (int i = 0; i < detail.bonded_notes.size(); i++) {
                    if (i == 0) {
                        notesTv.setText("");
                        notesTv.append(String.valueOf(i + 1) + ".");
                        notesTv.append(detail.bonded_notes.get(i));
                    } else {
                        notesTv.append("\n");
                        notesTv.append(String.valueOf(i + 1) + ".");
                        notesTv.append(detail.bonded_notes.get(i));
                    }
                }
            }
        }
        //商品营销链接订单
        if (detail.is_full_reduction) {//是否开启满减、满件减
            reductionLayout.setVisibility(View.VISIBLE);
            // Every row reads the same threshold_type: "1" labels it amount-based in orange, "2"
            // labels it quantity-based in pink, and any other value sets no label.
            promotionListView.setAdapter(new BaseListAdapter<GoodsDetailEntity.DetailsBean>(detail.full_reduction.details) {
                @Override
                public View getView(LayoutInflater inflater, GoodsDetailEntity.DetailsBean item, int position, View convertView, ViewGroup parent) {
                    Lib_BaseAdapter.ViewHolder viewHolder = _getViewHolder(convertView, parent, R.layout.item_list_goods_promotion);
                    if ("1".equals(detail.full_reduction.threshold_type)) {//促销规则类型：1 满额减，2 满件减
                        viewHolder.setText(R.id.tv_promotion_type, "满额减");
                        viewHolder.setBackgroundColor(R.id.tv_promotion_type, Color.parseColor("#FFA200"));
                    } else if ("2".equals(detail.full_reduction.threshold_type)) {
                        viewHolder.setText(R.id.tv_promotion_type, "满件减");
                        viewHolder.setBackgroundColor(R.id.tv_promotion_type, Color.parseColor("#F76E92"));
                    }
                    viewHolder.setText(R.id.tv_promotion_title, item.description);
                    viewHolder.getView(R.id.tv_promotion_link).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            _showToast("营销链接");
                        }
                    });
                    return viewHolder.rootView;
                }
            });
        } else {
            reductionLayout.setVisibility(View.GONE);
        }

    }

    //是否是已经选择商品 规格
    public void setAlreadySelect(String name) {
        //商品规格标题
        if ("0".equals(data.is_on_sale)) {//商品上架状态(0 下架)
            // An is_on_sale of "0" hides the spec row entirely. Otherwise the row shows the spec
            // name and selected count, e.g. "Red" with count 2 gives "Red  2件".
            specLayout.setVisibility(View.GONE);
        } else {
            specLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(name)) {
                tvSelect.setText(name + "  " + data.selectCount + "件");
            } else {
                tvSelect.setText("  " + data.selectCount + "件");
            }
        }
    }

    //时分秒用0占位
    public String format(long number) {
        // Zero-pads single digits, e.g. 5 gives "05" and 12 gives "12". The timer's negative check
        // keeps inputs at zero or above.
        if (number < 10) {
            return "0" + number;
        } else {
            return String.valueOf(number);
        }
    }

    @OnClick({R.id.tv_tax_prompt, R.id.tv_tax_prompt2, R.id.layout_select})
    public void onClick(View view) {
        // Clicks are ignored until setData has supplied data.
        if (data == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.layout_select:
                showStandardPop();
                break;
            case R.id.tv_tax_prompt:
            case R.id.tv_tax_prompt2:
                // Both tax prompts, flash-sale and normal, open the same hint dialog.
                new HintDialog(view.getContext()).show();
                break;
        }
    }

    public void showStandardPop() {
        // The popup is created once and reused. Data and cart count are refreshed on every open,
        // so it always shows current values.
        if (selectStandardPopupWindow == null) {
            selectStandardPopupWindow = new SelectStandardPopupWindow(getActivity(), this);
        }
        selectStandardPopupWindow.setData(data);
        selectStandardPopupWindow.setGoodsCarNum(goodsCartNo);
        // Anchored to the activity's R.id.layout_content at the bottom, so the fragment must be
        // attached when this runs.
        selectStandardPopupWindow.showAtLocation((View) getActivity().findViewById(R.id.layout_content), Gravity.BOTTOM, 0, 0);
    }

    public void setData(GoodsDetailEntity data) {
        if (data == null) {
            return;
        }
        this.data = data;
        // Each new detail resets the chosen quantity to the product's start number, including
        // refreshes triggered by a spec change.
        this.data.selectCount = this.data.start_number;
        // The screen is rendered again here once the view has been created. Before the view
        // exists, onViewCreated renders the stored data instead.
        if (recommenData != null) {
            initData(data);
            recommenData._loadData(data.goods_sn);
        }
        if (selectStandardPopupWindow != null) {
            // Keeps an already created popup in step with the newest detail.
            selectStandardPopupWindow.setData(data);
        }
    }

    public void setGoodsCarNo(int goodsCarNo) {
        // Only read the next time showStandardPop runs; an open popup is not updated.
        this.goodsCartNo = goodsCarNo;
    }

    /**
     * select 选择商品规格
     * */
    @Override
    public void select(String spec) {
        ((GoodsDetailActivity)getActivity()).refreshData(spec);
    }

    /**
     * addCar 添加购物车
     * */
    @Override
    public void addCar(String spec) {
        // Refreshes the selected row first, so a count changed in the popup shows before the host
        // adds the item to the cart.
        setAlreadySelect(data.spec);
        ((GoodsDetailActivity)getActivity()).addCar(spec,data.selectCount);
    }

    /**
     * goBuy 立即购买
     * */
    @Override
    public void goBuy(String spec) {
        ((GoodsDetailActivity)getActivity()).goBuy(spec,data.selectCount);
    }

    /**
     * dismiss 规格显示消失
     * */
    @Override
    public void dismiss() {
        // Redraws the selected row when the popup closes, so the count chosen there appears on the
        // page.
        setAlreadySelect(data.spec);
    }

    /**
     * 底部的提示。
     * */
    public void setBottomHint(String hint) {
        // ButterKnife binds this view only in onViewCreated, so hints sent earlier are dropped.
        if (bottomHintTv != null) {
            bottomHintTv.setText(hint);
        }
    }

}
