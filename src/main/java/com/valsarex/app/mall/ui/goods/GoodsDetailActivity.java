/*
 * Shows one product: a two-tab pager holds a root fragment and a detail fragment, and onCreate
 * wires five LoadData requests whose listeners update the bottom bar. The goods id comes from the
 * intent, and refreshData starts the detail load, plus the cart count when a user is logged in.
 * When the detail arrives, initView hands it to both fragments and sets the add and buy buttons.
 * Clicks, or callers of the public addCar and goBuy, send the add-to-cart request, and the
 * isDirectMail flag set before sending decides whether its completion opens settlement or reloads
 * the count.
 */
package com.valsarex.app.mall.ui.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseActivity;
import com.valsarex.app.mall.entity.goods.GoodsDetailEntity;
import com.valsarex.app.mall.entity.user.AddCar;
import com.valsarex.app.mall.entity.user.CarCounts;
import com.valsarex.app.mall.http.LoadData;
import com.valsarex.app.mall.http.LoadingHelper;
import com.valsarex.app.mall.http.SimpleLoadListener;
import com.valsarex.app.mall.manager.UserManager;
import com.valsarex.app.mall.ui.shop.SettlementActivity;
import com.valsarex.app.mall.ui.shop.ShoppingCarActivity;
import com.valsarex.app.mall.ui.user.LoginActivity;
import com.valsarex.app.mall.widget.ScrollViewPager;
import com.valsarex.app.mall.widget.dialog.MenuPopupWindow;
import com.zhusx.core.network.HttpRequest;
import com.zhusx.core.network.HttpResult;

public class GoodsDetailActivity extends BaseActivity implements MenuPopupWindow.IShare {


    /**
     * Each request object is created once in onCreate with its own listener, so refreshData and
     * the click handlers only reissue loads.
     */
    LoadData<GoodsDetailEntity> loadData;
    LoadData<AddCar> addLoadData;
    LoadData<Void> addCollectData;
    LoadData<Void> deleteCollectData;
    LoadData<CarCounts> getCarCounts;


    /**
     * The pager adapter returns these same instances, or the ones it restored, so this activity
     * calls them directly.
     */
    GoodsDetailRootFragment rootFragment = new GoodsDetailRootFragment();
    GoodsDetailFragment detailFragment = new GoodsDetailFragment();

    @BindView(R.id.tv_count) TextView countTv;
    @BindView(R.id.tv_collect) View collectTv;
    @BindView(R.id.tv_add) TextView addTv;
    @BindView(R.id.tv_buy) TextView buyTv;
    @BindView(R.id.layout_content) View contentLayout;
    @BindView(R.id.viewFlipper) ViewFlipper mViewFlipper;
    @BindView(R.id.tabLayout) TabLayout tabLayout;
    @BindView(R.id.viewPager) ScrollViewPager viewPager;
    @BindView(R.id.iv_more) View moreIv;


    /**
     * Read from the intent in onCreate and may be null; refreshData replaces null with an empty
     * string only for the detail request.
     */
    String goods_sn;
    boolean isDirectMail = false;//是否是立即购买模式
    /**
     * Null until the first detail load completes; the click handlers and share check it before
     * use.
     */
    GoodsDetailEntity data;

    /**
     * Created on the first tap of the more icon and reused afterwards.
     */
    MenuPopupWindow menuDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored pages skip getItem, so the fields take them over.
        Fragment restored = GoodsDetailFragment.restoredPage(getSupportFragmentManager(), 0);
        if (restored instanceof GoodsDetailRootFragment) {
            rootFragment = (GoodsDetailRootFragment) restored;
        }
        restored = GoodsDetailFragment.restoredPage(getSupportFragmentManager(), 1);
        if (restored instanceof GoodsDetailFragment) {
            detailFragment = (GoodsDetailFragment) restored;
        }
        setContentView(R.layout.activity_goods_detail);
        ButterKnife.bind(this);
        // Page 0 is rootFragment and page 1 is detailFragment; the count and titles come from the
        // two-entry names array, so adding a page means extending both getItem and names.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            String[] names = {"商品","详情"};
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? rootFragment :detailFragment;
            }

            @Override
            public int getCount() {
                return names.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return names[position];
            }
        });
        // The tabs take their labels from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        // A missing extra leaves goods_sn null.
        goods_sn = getIntent().getStringExtra("extra_String");


        getCarCounts = new LoadData<>(LoadData.Api.CarCounts,this);
        // Only completion is handled; an error reaches SimpleLoadListener's empty handler, so the
        // badge stays as it was.
        getCarCounts._setOnLoadingListener(new SimpleLoadListener<CarCounts>(){
            @Override
            public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<CarCounts> result) {
                countTv.setText(String.valueOf(result.getData().count));
                countTv.setVisibility(View.VISIBLE);
                rootFragment.infoFragment.setGoodsCarNo(result.getData().goods_cart_no);
            }
        });

        addLoadData = new LoadData<>(LoadData.Api.AddCar,this);
        addLoadData._setOnLoadingListener(new SimpleLoadListener<AddCar>(){
            @Override
            public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<AddCar> result) {
                // isDirectMail is read when the response arrives, not when the request was sent;
                // goBuy sets it, and this branch clears it so a later plain add takes the else
                // path.
                if(isDirectMail){ //立即购买情况下
                    startActivity(new Intent(GoodsDetailActivity.this, SettlementActivity.class)
                            .putExtra("extra_Strings",result.getData().cart_id));
                    isDirectMail = false;
                }else{


                    // For a plain add, the server's message is shown and the badge count is
                    // reloaded for this goods_sn.
                    showToast(result.getMessage());
                    getCarCounts._loadData(goods_sn);
                }
            }
        });

        addCollectData = new LoadData<>(LoadData.Api.CreateFavorite,this);
        // Both favourite requests toggle collectTv's selected state when they succeed; onClick
        // reads that state to choose between removing and creating the favourite.
        addCollectData._setOnLoadingListener(new SimpleLoadListener<Void>(){
            @Override
            public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<Void> result) {
                collectTv.setSelected(!collectTv.isSelected());
            }
        });
        deleteCollectData = new LoadData<>(LoadData.Api.RemoveFavorite,this);
        deleteCollectData._setOnLoadingListener(new SimpleLoadListener<Void>(){
            @Override
            public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<Void> result) {
                collectTv.setSelected(!collectTv.isSelected());
            }
        });

        loadData = new LoadData<>(LoadData.Api.GoodsDetail,this);
        // LoadingHelper is given contentLayout and this LoadData; the overrides add a progress
        // dialog when a cache exists and pass each result to initView.
        loadData._setOnLoadingListener(new LoadingHelper<GoodsDetailEntity>(contentLayout,loadData){
            @Override
            public void onLoadStart(LoadData.Api api, HttpRequest<Object> request) {
                // The super call runs first, so the helper's own start handling happens before the
                // dialog is shown.
                super.onLoadStart(api, request);
                if(loadData._hasCache())
                    loadData.showProgressDialog();
            }

            @Override
            public void __onComplete(HttpRequest<Object> request, HttpResult<GoodsDetailEntity> result) {
                // Each completed detail load, including one started by a later refreshData, resets
                // both fragments and the bottom bar.
                initView(result.getData());
            }
        });

        refreshData(goods_sn);

    }

    public void refreshData(String goods_sn) {
        // Only the detail request gets the null guard; the cart count request receives goods_sn as
        // it is.
        loadData._loadData(goods_sn==null ? "" : goods_sn);
        // Cart counts are fetched only for a logged-in user; otherwise the badge keeps the
        // visibility set in the layout.
        if(UserManager.getInstance().isLogin())
            getCarCounts._loadData(goods_sn);
    }

    private void initView(GoodsDetailEntity data) {
        this.data = data;
        rootFragment.setData(data);
        detailFragment.setData(data);
        // The favourite flag from the server seeds collectTv, which the favourite listeners then
        // toggle.
        collectTv.setSelected(data.is_favorite_goods);
        // Four outcomes follow: not on sale, no stock, limit above stock, or on sale; the first
        // three hide add and disable buy with a status text.
        if("1".equals(data.is_on_sale)){ //商品已经上架
            if(data.storage_number <= 0){// 已抢光
                addTv.setVisibility(View.GONE);
                buyTv.setEnabled(false);
                buyTv.setText("宝贝已抢光");
            }else{
                // A limit_number of -1 skips this check. Example: limit 10 with storage 5 takes
                // this sold-out branch, while limit 3 with storage 5, or limit -1, falls through
                // to the on-sale branch.
                if(data.limit_number != -1 && data.limit_number > data.storage_number){// 库存不足限购数量
                    addTv.setVisibility(View.GONE);
                    buyTv.setEnabled(false);
                    buyTv.setText("宝贝已抢光");
                }else{// 在售
                    buyTv.setText("立即购买");
                    buyTv.setEnabled(true);
                    // Buy is enabled whenever on sale; add appears only when is_add_cart is "1".
                    if(!"1".equals(data.is_add_cart))
                        addTv.setVisibility(View.GONE);
                    else
                        addTv.setVisibility(View.VISIBLE);
                }
            }
        }else{
            addTv.setVisibility(View.GONE);
            buyTv.setEnabled(false);
            buyTv.setText("宝贝已下架");
        }

    }



    /**
     * Clears isDirectMail before sending so the completion shows a message and reloads the count
     * instead of opening settlement.
     */
    public void addCar(String goods_id,int count){
        isDirectMail = false;
        addLoadData._loadData(goods_id,count,1,0);
    }

    /**
     * Sends the same request as addCar except for its last argument; the flag set first makes its
     * completion open SettlementActivity with the returned cart id.
     */
    public void goBuy(String goods_id,int count){
        isDirectMail = true;
        addLoadData._loadData(goods_id,count,1,1);
    }

    /**
     * The title bar left view, cart and more icon need no login; add, buy and favourite first send
     * a logged-out user to LoginActivity.
     */
    @OnClick({R.id.iv_more,R.id.tv_shopcar,R.id.tv_buy,R.id.tv_add,R.id.tv_title_bar_left,R.id.tv_collect})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.iv_more:
                // setIShare runs after showAsDropDown on every tap, so share is wired to this
                // activity each time the menu opens.
                if(menuDialog == null)
                    menuDialog = new MenuPopupWindow(v.getContext());
                menuDialog.showAsDropDown(moreIv);
                menuDialog.setIShare(this);
                break;
            case R.id.tv_title_bar_left:
                finish();
                break;
            case R.id.tv_shopcar:
                startActivity(new Intent(v.getContext(), ShoppingCarActivity.class));
                break;
            case R.id.tv_add:
                if(!UserManager.getInstance().isLogin()){
                    startActivity(new Intent(GoodsDetailActivity.this, LoginActivity.class));
                    return;
                }
                if(data == null)
                    break;
                // With more than one SKU the choice goes through rootFragment's pop-up; otherwise
                // data.id and data.selectCount go straight to addCar.
                if(data.sku_list != null && data.sku_list.size() > 1)
                    rootFragment.showStandaraPop();
                else
                    addCar(data.id,data.selectCount);
                break;
            case R.id.tv_buy:
                if(!UserManager.getInstance().isLogin()){
                    startActivity(new Intent(GoodsDetailActivity.this, LoginActivity.class));
                    return;
                }
                if(data == null)
                    break;
                // Same SKU rule as add, but goBuy marks the request for direct purchase.
                if(data.sku_list != null && data.sku_list.size() > 1)
                    rootFragment.showStandaraPop();
                else
                    goBuy(data.id,data.selectCount);
                break;
            case R.id.tv_collect:
                if(!UserManager.getInstance().isLogin()){
                    startActivity(new Intent(GoodsDetailActivity.this, LoginActivity.class));
                    return;
                }
                if(data != null){
                    // A selected star means a favourite, so a tap removes it; the star flips only
                    // when that request completes.
                    if(collectTv.isSelected())
                        deleteCollectData._loadData(data.goods_sn);
                    else
                        addCollectData._loadData(data.goods_sn);
                }
                break;
        }
    }

    @Override
    public void share() {
        // Does nothing until the detail has loaded, since the share text, link and image come from
        // data.
        if(data == null)
            return;
        showShare(data.name,data.goods_wap_url,data.sub_name,data.img_thumbnail_url);
    }


}
