/*
 * Builds the shop home screen from one home-page request and routes taps on its banners, ads,
 * icons, articles and goods to detail, category, search or web screens. onViewCreated binds the
 * views, connects the loader's callbacks to the pull-to-refresh frame and starts an automatic
 * refresh. Each successful load runs initView, which rebuilds every section from the returned
 * entity. initView shares the remaining sale seconds in time with a timer whose tick splits them
 * into day, hour, minute and second fields and reloads the page once they run out. The scan button
 * checks the camera permission and launches the scanner for a result, and onActivityResult turns
 * the scanned text into a search, a goods page or a web page.
 */
package com.valsarex.app.mall.ui.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseActivity;
import com.valsarex.app.mall.base.BaseFragment;
import com.valsarex.app.mall.base.BaseListAdapter;
import com.valsarex.app.mall.entity.category.CategoryListEntity;
import com.valsarex.app.mall.entity.category.HomePageEntity;
import com.valsarex.app.mall.http.LoadData;
import com.valsarex.app.mall.http.SimpleLoadListener;
import com.valsarex.app.mall.ui.goods.CategoryActivity;
import com.valsarex.app.mall.ui.goods.GoodsDetailActivity;
import com.valsarex.app.mall.ui.goods.SearchActivity;
import com.valsarex.app.mall.ui.user.WebViewActivity;
import com.valsarex.app.mall.widget.FrescoImageView;
import com.valsarex.app.mall.widget.IndicatorView;
import com.valsarex.app.mall.widget.ShapeTextView;
import com.valsarex.app.mall.zxing.CaptureActivity;
import com.zhusx.core.adapter.Lib_BaseAdapter;
import com.zhusx.core.adapter.Lib_BasePagerAdapter;
import com.zhusx.core.adapter.Lib_BaseRecyclerAdapter;
import com.zhusx.core.helper.Lib_TimerHelper;
import com.zhusx.core.network.HttpRequest;
import com.zhusx.core.network.HttpResult;
import com.zhusx.core.utils._Densitys;
import com.zhusx.core.utils._Lists;
import com.zhusx.core.utils._Strings;
import com.zhusx.core.utils._Views;
import com.zhusx.core.widget.view.Lib_Widget_ScrollView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class MainHomeFragment extends BaseFragment {
    @BindView(R.id.topLayout)
    View topLayout;
    @BindView(R.id.layout_title_bar)
    View titleBarView;
    /**
     * Home-page loader used by the initial auto refresh, by pull-to-refresh and by the reload
     * after the countdown expires.
     */
    LoadData<HomePageEntity> loadData;
    @BindView(R.id.tv_hour)
    ShapeTextView hourTv;
    @BindView(R.id.tv_minute)
    ShapeTextView minuteTv;
    @BindView(R.id.tv_second)
    ShapeTextView secondTv;
    @BindView(R.id.tv_day)
    ShapeTextView dayTv;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Created by the first load that shows a countdown and kept for later loads; its tick reads
     * and decrements time.
     */
    Lib_TimerHelper timer;
    /**
     * Seconds left in the flash sale, reset from end_time on each load and lowered by one per
     * tick; below zero means expired.
     */
    int time;
    @BindView(R.id.listViewZK)
    ListView listViewZK;
    @BindView(R.id.gridViewZK)
    GridView gridViewZK;
    @BindView(R.id.listViewSpecial)
    ListView specialListView;
    @BindView(R.id.listViewExpert)
    ListView expertListView;
    @BindView(R.id.iv_ad1)
    FrescoImageView ad1Img;
    @BindView(R.id.iv_ad2_1)
    FrescoImageView ad21Img;
    @BindView(R.id.iv_ad2_2)
    FrescoImageView ad22Img;
    @BindView(R.id.iv_ad2_3)
    FrescoImageView ad23Img;
    @BindView(R.id.iv_ad3)
    FrescoImageView ad3Img;
    @BindView(R.id.layout_ad2)
    ViewGroup ad2Layout;
    @BindView(R.id.layout_day_buy)
    ViewGroup dayBuyLayout;
    @BindView(R.id.gridView_category)
    GridView categoryGridView;
    int startY;
    /**
     * Pixel distance over which the title bar fades in; it stays 0 until the first load, which is
     * how initView tells the first load from later ones.
     */
    int currentHeaderHeight;
    @BindView(R.id.ptr_frameLayout)
    PtrFrameLayout ptrFrameLayout;
    @BindView(R.id.scrollView)
    Lib_Widget_ScrollView scrollView;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.indicator)
    IndicatorView indicator;
    @BindView(R.id.gridView_nav)
    GridView mNavGridView;
    @BindView(R.id.tv_notify)
    TextView notifyTv;//通知消息

    /**
     * Request code sent with the scanner launch and matched in onActivityResult.
     */
    final int ZXING_REQUEST_ID = 11;
    /**
     * Request code for the camera permission prompt, matched in onRequestPermissionsResult.
     */
    final int CAMERA_REQUEST_ID = 21;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_homepage, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to happen before anything below touches a bound field such as
        // ptrFrameLayout.
        ButterKnife.bind(this, view);

        loadData = new LoadData<>(LoadData.Api.HomePage, this);
        loadData._setOnLoadingListener(new SimpleLoadListener<HomePageEntity>() {
            @Override
            public void onLoadError(LoadData.Api api, HttpRequest<Object> request, HttpResult<HomePageEntity> result, boolean isFromCache, String msg) {
                // For a request flagged as a refresh, the pull header is closed on failure as well
                // as on success, so an error does not leave it open.
                if (request.isRefresh) {
                    ptrFrameLayout.refreshComplete();
                }
            }

            @Override
            public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<HomePageEntity> result) {
                if (request.isRefresh) {
                    ptrFrameLayout.refreshComplete();
                }
                // Every successful load, first or repeated, rebuilds all sections from the new
                // entity.
                initView(result.getData());
            }
        });
        // PtrDefaultHandler supplies the default test for whether the content may be pulled; a
        // pull that passes it reloads the home page.
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData._refreshData();
            }
        });
        // Only the reset and prepare stages matter here: the top layout fades out when a pull
        // starts and fades back in once the header is back at rest.
        ptrFrameLayout.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                // A 300 ms fade-in runs when the frame returns to rest after a refresh.
                Animation animation = new AlphaAnimation(0f, 1f);
                animation.setDuration(300);
                topLayout.setAnimation(animation);
                topLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                // A 300 ms fade-out runs as the pull begins, and the top layout is then taken out
                // of the layout with GONE.
                Animation animation = new AlphaAnimation(1f, 0f);
                animation.setDuration(300);
                topLayout.setAnimation(animation);
                topLayout.setVisibility(View.GONE);
            }

            // Required by PtrUIHandler; nothing happens at these stages.
            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {

            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

            }
        });

        // autoRefresh sends the first load through the same onRefreshBegin path as a manual pull,
        // so the header shows while it loads.
        ptrFrameLayout.autoRefresh();
    }

    /**
     * An is_topic value of 1 opens img_url in the web screen with an empty title and sharing off.
     * Any other value opens the goods detail screen for goods_sn.
     */
    private void jumpH5OrGoodsDetail(HomePageEntity.FocusAdListBean item) {
        if (item.is_topic == 1) {//0:商品 1：H5
            jumpTopicPage("", item.img_url);
        } else {
            startActivity(new Intent(getActivity(), GoodsDetailActivity.class).putExtra("extra_String", item.goods_sn));
        }
    }

    /**
     * Runs after each successful load. Each section either gets a fresh adapter built on the
     * response's list, or is shown or hidden depending on whether its list has enough entries.
     */
    private void initView(final HomePageEntity homePage) {
        // The scroll view is made visible here, once data has arrived.
        scrollView.setVisibility(View.VISIBLE);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mViewPager.getLayoutParams();
        // The banner height is 8/15 of the screen width, so a 1080 px wide screen gives a 576 px
        // banner.
        layoutParams.height = _Views.getWidth(getActivity()) * 8 / 15;
        mViewPager.setLayoutParams(layoutParams);
        mViewPager.setAdapter(new Lib_BasePagerAdapter<HomePageEntity.FocusAdListBean>(homePage.focus_ad_list) {
            @Override
            public View getView(LayoutInflater inflater, int position, final HomePageEntity.FocusAdListBean trade, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Banner pages are image views created in code. A recycled view is reused, and
                    // only its image and click target are replaced.
                    convertView = new FrescoImageView(inflater.getContext());
                }
                ((FrescoImageView) convertView).setImageURI(trade.img_src);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpH5OrGoodsDetail(trade);
                    }
                });
                return convertView;
            }
        });
        FrameLayout.LayoutParams indicatorLParams = (FrameLayout.LayoutParams) indicator.getLayoutParams();
        // WRAP_CONTENT makes the indicator only as wide as its own content.
        indicatorLParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        indicator.setLayoutParams(indicatorLParams);
        indicator._setViewPager(mViewPager);

        // startY is read only on the first load, so later reloads keep the same fade baseline.
        if (currentHeaderHeight == 0) {
            startY = scrollView.getScrollY();
        }
        // 200 dp converted to pixels, which is 600 px at a density of 3.0.
        currentHeaderHeight = _Densitys.dip2px(getActivity(), 200);
        scrollView._setOnScrollChangedListener(new Lib_Widget_ScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldX, int oldY) {
                // Alpha rises linearly with the distance scrolled past startY. With a 600 px
                // header, an offset of 300 gives alpha 0.5, and any offset past 600 keeps it at 1.
                if (y - startY <= currentHeaderHeight)
                    titleBarView.setAlpha((y - startY) * 1f / currentHeaderHeight);
                else if (y - startY > currentHeaderHeight)
                    titleBarView.setAlpha(1f);
            }
        });

        // Only the first ad1 entry is shown, and the image is hidden when the list is empty.
        if (!_Lists.isEmpty(homePage.ad1)) {
            ad1Img.setVisibility(View.VISIBLE);
            ad1Img.setImageURI(homePage.ad1.get(0).img_src);
            ad1Img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpH5OrGoodsDetail(homePage.ad1.get(0));
                }
            });
        } else {
            ad1Img.setVisibility(View.GONE);
        }

        // The row has three fixed slots filled from entries 0 to 2, so it appears only with at
        // least three entries. With two entries the whole row is hidden, and any entries beyond
        // the third are ignored.
        if (_Lists.size(homePage.ad2) >= 3) {
            ad2Layout.setVisibility(View.VISIBLE);
            ad21Img.setImageURI(homePage.ad2.get(0).img_src);
            ad21Img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpH5OrGoodsDetail(homePage.ad2.get(0));
                }
            });
            ad22Img.setImageURI(homePage.ad2.get(1).img_src);
            ad22Img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpH5OrGoodsDetail(homePage.ad2.get(1));
                }
            });
            ad23Img.setImageURI(homePage.ad2.get(2).img_src);
            ad23Img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpH5OrGoodsDetail(homePage.ad2.get(2));
                }
            });
        } else {
            ad2Layout.setVisibility(View.GONE);
        }

        // Only the first ad3 entry's image is used.
        if (!_Lists.isEmpty(homePage.ad3)) {
            ad3Img.setImageURI(homePage.ad3.get(0).img_src);
        }

        // Tapping an icon with an empty ico_url opens the category screen, with the icon name as
        // its string extra. Otherwise the url opens in the web screen with the icon image and
        // sharing allowed.
        mNavGridView.setAdapter(new BaseListAdapter<HomePageEntity.HomePageIconsBean>(homePage.home_page_icons) {
            @Override
            public View getView(LayoutInflater inflater, final HomePageEntity.HomePageIconsBean icon, int position, View convertView, ViewGroup parent) {
                Lib_BaseAdapter.ViewHolder holder = _getViewHolder(convertView, parent, R.layout.item_grid_home_nav);
                holder.setText(R.id.tv_name, icon.ico_name);
                FrescoImageView imageView = (FrescoImageView) holder.getView(R.id.iv_image);
                LinearLayout.LayoutParams iconLParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                // Each icon is a square one ninth of the screen width, for example 120 px on a
                // 1080 px screen.
                iconLParams.width = iconLParams.height = _Views.getWidth(getActivity()) / 9;
                imageView.setLayoutParams(iconLParams);
                imageView.setImageURI(icon.ico_img);
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(icon.ico_url)) {
                            startActivity(new Intent(v.getContext(), CategoryActivity.class).putExtra("extra_String", icon.ico_name));
                        } else {
                            jumpTopicPage(icon.ico_name, icon.ico_url, icon.ico_img, "", true);
                        }
                    }
                });
                return holder.rootView;
            }
        });

        // The notice line is hidden when its title is empty. Otherwise a tap opens the notice url
        // with no title.
        if (TextUtils.isEmpty(homePage.notice_article.title))
            notifyTv.setVisibility(View.GONE);
        else {
            notifyTv.setVisibility(View.VISIBLE);
            notifyTv.setText(homePage.notice_article.title);
            notifyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpTopicPage("", homePage.notice_article.url);
                }
            });
        }

        // Hall ads use the same tap routing as the banner, through jumpH5OrGoodsDetail.
        categoryGridView.setAdapter(new BaseListAdapter<HomePageEntity.FocusAdListBean>(homePage.hall_ad_list) {
            @Override
            public View getView(LayoutInflater inflater, final HomePageEntity.FocusAdListBean ad, int position, View convertView, ViewGroup parent) {
                Lib_BaseAdapter.ViewHolder holder = _getViewHolder(convertView, parent, R.layout.item_grid_home_topic);
                ((FrescoImageView) holder.getView(R.id.iv_image)).setImageURI(ad.img_src);
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpH5OrGoodsDetail(ad);
                    }
                });
                return holder.rootView;
            }
        });

        // end_time is read as a count of seconds held as a string.
        time = Integer.parseInt(homePage.flash_goods_list.end_time);//秒
        // The flash-sale section and its timer appear only when more than one second remains.
        // Otherwise the section is hidden and no timer is started.
        if (time > 1) {
            dayBuyLayout.setVisibility(View.VISIBLE);
            // The flash goods scroll sideways in a single row.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            mRecyclerView.setAdapter(new Lib_BaseRecyclerAdapter<HomePageEntity.GoodsListBean>(homePage.flash_goods_list.goods_list) {
                @Override
                protected void __bindViewHolder(_ViewHolder holder, int position, final HomePageEntity.GoodsListBean item) {
                    LinearLayout.LayoutParams iconLParams = (LinearLayout.LayoutParams) holder.getView(R.id.iv_image).getLayoutParams();
                    // Goods images are squares two ninths of the screen width, for example 240 px
                    // on a 1080 px screen.
                    iconLParams.width = iconLParams.height = _Views.getWidth(getActivity()) * 2 / 9;
                    holder.getView(R.id.iv_image).setLayoutParams(iconLParams);
                    ((FrescoImageView) holder.getView(R.id.iv_image)).setImageURI(item.goods_img_src);
                    holder.setText(R.id.tv_price, formatRMB(item.price));
                    ((TextView) holder.getView(R.id.tv_marketPrice)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.setText(R.id.tv_marketPrice, formatRMB(item.marketing_price));
                    holder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Flash goods always open the goods detail screen, bypassing the
                            // is_topic check used for ads.
                            startActivity(new Intent(v.getContext(), GoodsDetailActivity.class).putExtra("extra_String", item.goods_sn));
                        }
                    });
                }

                @Override
                protected int __getLayoutResource(int viewType) {
                    return R.layout.item_grid_home_goods;
                }
            });

            // The helper is built only once. Later loads reuse it, and because the tick reads the
            // field time, the new end_time takes over on the next tick.
            if (timer == null) {
                timer = new Lib_TimerHelper(new Runnable() {
                    @Override
                    public void run() {
                        time--;
                        // When time drops below zero the timer is destroyed and a reload is
                        // scheduled 2 seconds later. The getActivity check skips that reload if
                        // the fragment has been detached in the meantime.
                        if (time < 0) {
                            timer.onDestroy();
                            dayTv.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() == null)
                                        return;
                                    loadData._refreshData();
                                }
                            }, 2 * 1000);
                        } else {
                            // For example, 93784 seconds gives day 93784/86400 = 1, hour 1562/60 %
                            // 24 = 2, minute 1563 % 60 = 3 and second 4, shown as 01 02 03 04.
                            final int day = time / 60 / 60 / 24;
                            final int hour = time / 60 / 60 % 24;
                            final int minute = time / 60 % 60;
                            final int second = time % 60;
                            // View.post queues the text updates on the UI thread's message queue.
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
                    }
                }, 1000L, (BaseActivity) getActivity(), false);
            }
            // start is called on every load that shows the countdown, including loads that reuse
            // an existing helper.
            timer.start();
        } else {
            dayBuyLayout.setVisibility(View.GONE);
        }

        // Large discount ads are hidden when their list is empty. Otherwise each row's root view
        // is itself the image.
        if (!_Lists.isEmpty(homePage.full_reduction_ad_big_list)) {
            listViewZK.setVisibility(View.VISIBLE);
            listViewZK.setAdapter(new BaseListAdapter<HomePageEntity.FocusAdListBean>(homePage.full_reduction_ad_big_list) {
                @Override
                public View getView(LayoutInflater inflater, final HomePageEntity.FocusAdListBean focusAdListBean, int position, View convertView, ViewGroup parent) {
                    Lib_BaseAdapter.ViewHolder holder = _getViewHolder(convertView, parent, R.layout.list_item_home_zk);
                    ((FrescoImageView) holder.rootView).setImageURI(focusAdListBean.img_src);
                    holder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jumpH5OrGoodsDetail(focusAdListBean);
                        }
                    });
                    return holder.rootView;
                }
            });
        } else {
            listViewZK.setVisibility(View.GONE);
        }
        // Small discount ads follow the same rule in a grid: hidden when empty, with the root view
        // used directly as the image.
        if (!_Lists.isEmpty(homePage.full_reduction_ad_small_list)) {
            gridViewZK.setVisibility(View.VISIBLE);
            gridViewZK.setAdapter(new BaseListAdapter<HomePageEntity.FocusAdListBean>(homePage.full_reduction_ad_small_list) {
                @Override
                public View getView(LayoutInflater inflater, final HomePageEntity.FocusAdListBean focusAdListBean, int position, View convertView, ViewGroup parent) {
                    Lib_BaseAdapter.ViewHolder holder = _getViewHolder(convertView, parent, R.layout.item_grid_home_zk);
                    ((FrescoImageView) holder.rootView).setImageURI(focusAdListBean.img_src);
                    holder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jumpH5OrGoodsDetail(focusAdListBean);
                        }
                    });
                    return holder.rootView;
                }
            });
        } else {
            gridViewZK.setVisibility(View.GONE);
        }

        // Quality-goods ads use the common ad tap routing.
        specialListView.setAdapter(new BaseListAdapter<HomePageEntity.FocusAdListBean>(homePage.quality_goods_ad_list) {
            @Override
            public View getView(LayoutInflater inflater, final HomePageEntity.FocusAdListBean ad, int position, View convertView, ViewGroup parent) {
                Lib_BaseAdapter.ViewHolder holder = _getViewHolder(convertView, parent, R.layout.item_list_home_special);
                ((FrescoImageView) holder.getView(R.id.iv_image)).setImageURI(ad.img_src);
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpH5OrGoodsDetail(ad);
                    }
                });
                return holder.rootView;
            }
        });

        // Tapping an article opens its url in the web screen, passing the title, cover image and
        // description, with sharing allowed.
        expertListView.setAdapter(new BaseListAdapter<HomePageEntity.BabyArticleListBean>(homePage.baby_article_list) {
            @Override
            public View getView(LayoutInflater inflater, final HomePageEntity.BabyArticleListBean article, int position, View convertView, ViewGroup parent) {
                Lib_BaseAdapter.ViewHolder holder = _getViewHolder(convertView, parent, R.layout.item_list_home_expert);
                ((FrescoImageView) holder.getView(R.id.iv_image)).setImageURI(article.cover_img_src);
                holder.setText(R.id.tv_title, article.title);
                holder.setText(R.id.tv_description, article.description);
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpTopicPage(article.title, article.url, article.cover_img_src, article.description, true);
                    }
                });

                return holder.rootView;
            }
        });
    }

    /**
     * One handler serves four views, chosen by view id.
     */
    @OnClick({R.id.img_goto_top, R.id.layout_search, R.id.iv_user, R.id.tv_zxing})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_goto_top:
                scrollView.smoothScrollTo(0, 0);
                break;

            case R.id.layout_search:
                startActivity(new Intent(view.getContext(), SearchActivity.class));
                break;

            case R.id.iv_user:
                ((MainActivity) getActivity()).checkTabRadio(R.id.rbtn_mine);
                break;

            case R.id.tv_zxing:
                // The scanner opens at once when camera permission is already held. Otherwise the
                // fragment's own requestPermissions is used, so the answer returns to
                // onRequestPermissionsResult below.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(view.getContext(), CaptureActivity.class), ZXING_REQUEST_ID);
                } else {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_ID);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (CAMERA_REQUEST_ID == requestCode) {
            // An empty grant array, as from a cancelled prompt, counts as a denial. A denial shows
            // a toast and then opens this app's settings page.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(getActivity(), CaptureActivity.class), ZXING_REQUEST_ID);
            } else {
                _showToast("请在设置中允许相机使用权限");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package: scheme URI tells the settings screen which app's details to show.
                Uri uri = Uri.parse("package:" + getActivity().getPackageName());
                intent.setData(uri);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ZXING_REQUEST_ID && resultCode == Activity.RESULT_OK) {
            // The scanner returns the scanned text under extra_String, and empty text is ignored.
            final String goods_sn = data.getStringExtra("extra_String");
            if (TextUtils.isEmpty(goods_sn)) {
                return;
            }
            // Numeric text is treated as a product code and searched for. Zero results show a
            // toast, exactly one opens that item's detail, and more than one opens the category
            // screen with the code.
            if (_Strings.isNumber(goods_sn)) {
                LoadData loadData = new LoadData<>(LoadData.Api.SearchResult, this);
                loadData._setOnLoadingListener(new SimpleLoadListener<CategoryListEntity>() {
                    @Override
                    public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<CategoryListEntity> result) {
                        if (_Lists.isEmpty(result.getData().getListData())) {
                            _showToast("没有搜索到结果");
                        } else if (_Lists.size(result.getData().getListData()) == 1) {
                            startActivity(new Intent(getActivity(), GoodsDetailActivity.class).putExtra("extra_String", ((CategoryListEntity.GoodsListBean) result.getData().getListData().get(0)).goods_sn));
                        } else {
                            startActivity(new Intent(getActivity(), CategoryActivity.class).putExtra("extra_String", goods_sn));
                        }
                    }
                });
                // The scanned code is passed as the first search argument, with the other five
                // arguments empty.
                loadData._loadData(goods_sn, "", "", "", "", "");
            } else if (goods_sn.startsWith("http://m.shop.example/goods-")) {
                int index = goods_sn.indexOf(".html");
                if (index != -1) {
                    String goodsId = goods_sn.substring(goods_sn.indexOf("-") + 1, index);
                    startActivity(new Intent(getActivity(), GoodsDetailActivity.class).putExtra("extra_String", goodsId));
                }
            } else if (goods_sn.startsWith("http://www.shop.example/wms/")) {
                // Text with this site prefix opens unchanged as the url of the web screen.
                startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("extra_id", goods_sn));
            }
        }
    }

    /**
     * Pads single digits to two characters for the countdown fields: 7 becomes "07" and 12 stays
     * "12".
     */
    public String format(int i) {
        if (i < 10)
            return "0" + i;
        return String.valueOf(i);
    }

    /**
     * Packs the page data into the extras the web screen reads: extra_String holds the title,
     * extra_id the url, extra_boolean the share flag, and imgUrl and content the image and text.
     */
    public void jumpTopicPage(String title, String url, String imgUrl, String content, boolean isAllowShare) {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("extra_String", title);
        intent.putExtra("extra_id", url);
        intent.putExtra("extra_boolean", isAllowShare);
        intent.putExtra("imgUrl", imgUrl);
        intent.putExtra("content", content);
        startActivity(intent);
    }

    /**
     * Short form with no image or description and sharing off.
     */
    public void jumpTopicPage(String title, String url) {
        jumpTopicPage(title, url, null, null, false);
    }
}
