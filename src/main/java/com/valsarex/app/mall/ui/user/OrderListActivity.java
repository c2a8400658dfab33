/*
 * Shows the user's orders in five tabs (all, awaiting payment, awaiting receipt, completed,
 * refund), each an OrderFragment that loads the order list with its own filter the first time it
 * becomes visible. The activity keeps the fragments in an array indexed by tab so it can reach
 * them later. Each fragment reads its tab index from its "extra_Integer" argument and derives
 * request code 40 + index. Tapping an order opens OrderDetailActivity for a result: codes 40, 41,
 * 43 and 44 return to the fragment, which reloads itself, while 42 returns to the activity, which
 * reloads tabs 2 and 3 and moves to tab 3.
 */
package com.valsarex.app.mall.ui.user;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseActivity;
import com.valsarex.app.mall.base.BaseFragment;
import com.valsarex.app.mall.entity.user.OrderListEntity;
import com.valsarex.app.mall.http.LoadData;
import com.valsarex.app.mall.http.RefreshHelper2;
import com.valsarex.app.mall.widget.FrescoImageView;
import com.zhusx.core.adapter.Lib_BaseRecyclerAdapter;
import com.zhusx.core.utils._Densitys;
import com.zhusx.core.utils._Lists;

public class OrderListActivity extends BaseActivity {

    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    /**
     * One slot per tab, filled by getItem or instantiateItem; a slot is null until its page is
     * created, which onActivityResult checks before use.
     */
    private OrderFragment[] fragments;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        ButterKnife.bind(this);
        // The order of these names fixes the tab indexes used everywhere else: onActivityResult
        // uses indexes 2 and 3, refreshData singles out 3, and __onFragmentFirstVisible maps 0 to
        // 4 to filters, so reordering them breaks those mappings.
        String[] names = new String[]{"全部", "待付款", "待收货", "已完成", "退款"};

        fragments = new OrderFragment[names.length];

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Creates each page's fragment only once and stores its index under
                // "extra_Integer", the same key the fragment reads for its filter and request
                // code.
                if (fragments[position] == null) {
                    fragments[position] = new OrderFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("extra_Integer", position);
                    fragments[position].setArguments(bundle);
                }


                return fragments[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Restored pages skip getItem, so the array is filled from here as well.
                Object item = super.instantiateItem(container, position);
                // The cast holds because getItem only ever creates OrderFragment pages.
                fragments[position] = (OrderFragment) item;
                return item;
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


        // A limit of 5 is at least the 4 other pages, so once created no page is destroyed for
        // being off screen.
        mViewPager.setOffscreenPageLimit(5);
        tabLayout.setupWithViewPager(mViewPager);
        // The starting tab comes from the launching intent, defaulting to 0 (all orders); for
        // example, an extra of 3 opens the completed tab.
        mViewPager.setCurrentItem(getIntent().getIntExtra("extra_Integer", 0));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result arrives here only when the click handler launched the detail from the
        // activity, which it does for code 42 (the tab at index 2). The
        // awaiting-receipt tab reloads and the view moves to the completed tab.
        if (requestCode == 42 && resultCode == RESULT_OK) {
            // Guards a tab whose fragment has not been created yet.
            if (fragments[2] != null) {
                fragments[2].refreshData();
            }
            tabLayout.getTabAt(3).select();
            if (fragments[3] != null) {
                fragments[3].refreshData();
            }
        }
    }

    public static class OrderFragment extends BaseFragment {
        /**
         * Static, so all tabs share it: it holds 40 plus the index of whichever tab most recently
         * became visible for the first time, whereas ownRequestId computes the value for each
         * instance.
         */
        public static int REQUEST_ID = 40;

        @BindView(R.id.listView)
        RecyclerView mRecyclerView;
        /**
         * Created in onViewCreated; refreshData, onActivityResult and __onFragmentFirstVisible all
         * call into it and depend on it being set there.
         */
        LoadData<OrderListEntity> loadData;
        /**
         * Only the completed tab (index 3) sets this, so refreshData skips that tab until its
         * first-visible load has run.
         */
        private boolean hasShowed = false;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_order, container, false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            ButterKnife.bind(this, view);
            loadData = new LoadData<>(LoadData.Api.OrderList, this);
            loadData._setOnLoadingListener(new RefreshHelper2<>(mRecyclerView, loadData));

            // Vertical list whose decoration adds a 10dp gap below each order card.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.set(0, 0, 0, _Densitys.dip2px(view.getContext(), 10));
                }
            });

            mRecyclerView.setAdapter(new Lib_BaseRecyclerAdapter<OrderListEntity.OrderListBean>() {
                // One instance per adapter that adds a 10dp right gap to each thumbnail in the
                // multi-goods strip.
                RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {

                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        outRect.set(0, 0, _Densitys.dip2px(view.getContext(), 10), 0);
                    }
                };


                @Override
                protected void __bindViewHolder(_ViewHolder h, int position, final OrderListEntity.OrderListBean orderListBean) {
                    // Every branch below sets the visibility of all three buttons, because
                    // recycled holders keep whatever state the previous order left in them.
                    h
                            .setText(R.id.tv_status, orderListBean.order_status_name)
                            .setText(R.id.tv_order_type_value, orderListBean.order_type_value)
                            .setText(R.id.tv_order, orderListBean.order_sn)
                            .setText(R.id.tv_price, formatRMB(orderListBean.total_amount));


                    // order_status_name must not be null, since a switch on a null String throws
                    // NullPointerException. Only awaiting payment, awaiting receipt and completed
                    // show tv_submit, only completed shows tv_comment, and tv_cancel is hidden in
                    // every case. An order of 3 goods awaiting payment shows "共3件商品 需支付".
                    switch (orderListBean.order_status_name) {
                        case "待付款":
                            h.setText(R.id.tv_submit, "立即付款");
                            h.getView(R.id.tv_submit).setVisibility(View.VISIBLE);
                            h.getView(R.id.tv_cancel).setVisibility(View.GONE);
                            h.getView(R.id.tv_comment).setVisibility(View.GONE);
                            h.setText(R.id.tv_count, String.format("共%s件商品 需支付", orderListBean.order_goods_count));
                            break;
                        case "待发货":
                            h.getView(R.id.tv_submit).setVisibility(View.GONE);
                            h.getView(R.id.tv_cancel).setVisibility(View.GONE);
                            h.getView(R.id.tv_comment).setVisibility(View.GONE);
                            h.setText(R.id.tv_count, String.format("共%s件商品 实付款", orderListBean.order_goods_count));
                            break;
                        case "待收货":
                            h.setText(R.id.tv_submit, "确认收货");
                            h.getView(R.id.tv_submit).setVisibility(View.VISIBLE);
                            h.getView(R.id.tv_cancel).setVisibility(View.GONE);
                            h.getView(R.id.tv_comment).setVisibility(View.GONE);
                            h.setText(R.id.tv_count, String.format("共%s件商品 实付款", orderListBean.order_goods_count));
                            break;
                        case "已取消":
                            h.getView(R.id.tv_submit).setVisibility(View.GONE);
                            h.getView(R.id.tv_cancel).setVisibility(View.GONE);
                            h.getView(R.id.tv_comment).setVisibility(View.GONE);
                            h.setText(R.id.tv_count, String.format("共%s件商品 金额", orderListBean.order_goods_count));
                            break;
                        case "已完成":
                            h.setText(R.id.tv_submit, "再次购买");
                            h.getView(R.id.tv_submit).setVisibility(View.VISIBLE);
                            h.getView(R.id.tv_cancel).setVisibility(View.GONE);
                            h.getView(R.id.tv_comment).setVisibility(View.VISIBLE);
                            h.setText(R.id.tv_count, String.format("共%s件商品 实付款", orderListBean.order_goods_count));
                            break;
                        case "已退款":
                            h.getView(R.id.tv_submit).setVisibility(View.GONE);
                            h.getView(R.id.tv_cancel).setVisibility(View.GONE);
                            h.getView(R.id.tv_comment).setVisibility(View.GONE);
                            h.setText(R.id.tv_count, String.format("共%s件商品 实付款", orderListBean.order_goods_count));
                            break;
                        default:
                            h.getView(R.id.tv_submit).setVisibility(View.GONE);
                            h.getView(R.id.tv_cancel).setVisibility(View.GONE);
                            h.getView(R.id.tv_comment).setVisibility(View.GONE);
                            h.setText(R.id.tv_count, String.format("共%s件商品 需支付", orderListBean.order_goods_count));
                            break;
                    }

                    // A count of exactly one uses the single-item layout with image and name; any
                    // other count takes the horizontal thumbnail strip.
                    if (_Lists.size(getListData().get(position).order_goods) == 1) {
                        OrderListEntity.OrderListBean.OrderGoodsBean orderGoodsBean = orderListBean.order_goods.get(0);
                        ((FrescoImageView) h.getView(R.id.iv_image)).setImageURI(orderListBean.order_goods.get(0).goods_img);
                        h.setText(R.id.tv_name, orderGoodsBean.goods_name);
                    } else {
                        RecyclerView horizontal = h.getView(R.id.horizontal);
                        // Removing before adding keeps this shared decoration attached once, so
                        // rebinding a recycled strip does not stack the 10dp offsets.
                        horizontal.removeItemDecoration(decoration);
                        horizontal.addItemDecoration(decoration);
                        horizontal.setLayoutManager(new LinearLayoutManager(h.rootView.getContext(), LinearLayoutManager.HORIZONTAL, false));
                        // Nested adapter over this order's goods list; each item's root view is
                        // itself the image view.
                        horizontal.setAdapter(new Lib_BaseRecyclerAdapter<OrderListEntity.OrderListBean.OrderGoodsBean>(getListData().get(position).order_goods) {
                            @Override
                            protected void __bindViewHolder(_ViewHolder h, int position, final OrderListEntity.OrderListBean.OrderGoodsBean orderGoodsBean) {
                                ((FrescoImageView) h.rootView).setImageURI(orderGoodsBean.goods_img);
                                // Starts the detail without a request code, so returning from it
                                // reloads nothing, unlike a tap on the row itself.
                                h.rootView.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(v.getContext(), OrderDetailActivity.class)
                                                .putExtra("extra_id", orderListBean.order_sn));
                                    }
                                });
                            }


                            @Override
                            protected int __getLayoutResource(int position) {
                                return R.layout.item_list_user_order_goods;
                            }
                        });
                    }


                    h.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // For tab index 2 the request code is 42. That one is started from the
                            // activity so that OrderListActivity.onActivityResult receives it and
                            // can refresh tabs 2 and 3. Every other code is started from the
                            // fragment, whose own onActivityResult matches it.
                            int requestId = ownRequestId();
                            if (requestId != 42) {
                                startActivityForResult(new Intent(v.getContext(), OrderDetailActivity.class)
                                        .putExtra("extra_id", orderListBean.order_sn), requestId);
                            } else {
                                // A fragment no longer attached has no activity, so the tap is
                                // ignored.
                                if(getActivity()!=null) {
                                    getActivity().startActivityForResult(new Intent(v.getContext(), OrderDetailActivity.class)
                                            .putExtra("extra_id", orderListBean.order_sn), requestId);
                                }
                            }
                        }
                    });
                }

                @Override
                public int getItemViewType(int position) {
                    if (_Lists.size(getListData().get(position).order_goods) == 1) {
                        return 0;
                    } else {
                        return 1;
                    }
                }

                @Override
                protected int __getLayoutResource(int position) {
                    // 0, the view type getItemViewType returns for single-goods orders, selects
                    // item_list_user_order; any other value selects item_list_user_order2.
                    if (position == 0) {
                        return R.layout.item_list_user_order;
                    } else {
                        return R.layout.item_list_user_order2;
                    }
                }
            });
        }

        /**
         * Called by the activity after a detail screen returns. Does nothing for the completed tab
         * before it has shown.
         */
        public void refreshData() {
            // Other tabs reload unconditionally; for tab 3 the guard holds until
            // __onFragmentFirstVisible has set hasShowed.
            if (!hasShowed && getArguments().getInt("extra_Integer", 0) == 3) return;
            loadData._reLoadData(true);
        }

        private int ownRequestId() {
            // Tab index 0 gives 40 and index 4 gives 44; this must match the value the activity's
            // onActivityResult checks for tab 2, which is 42.
            return 40 + getArguments().getInt("extra_Integer", 0);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Only the code this tab started matches; 42 never reaches here through this check for
            // other tabs, and tab 2's results are handled by the activity.
            if (requestCode == ownRequestId() && resultCode == RESULT_OK) {
                loadData._reLoadData(true);
            }
        }

        @Override
        protected void __onFragmentFirstVisible() {
            int position = getArguments().getInt("extra_Integer", 0);
            // Overwrites the shared static with this tab's code each time a tab first becomes
            // visible.
            REQUEST_ID = 40 + position;
            switch (position) {
                case 0:
                    // An empty filter loads all orders; the other tabs pass their status key, and
                    // an index outside 0 to 4 loads nothing.
                    loadData._refreshData("");
                    break;
                case 1:
                    loadData._refreshData("wait_paying");
                    break;
                case 2:
                    loadData._refreshData("wait_receipt");
                    break;
                case 3:
                    loadData._refreshData("already_completed");
                    // Marks that the completed tab has done its first load, so later refreshData
                    // calls reload it.
                    hasShowed = true;
                    break;
                case 4:
                    loadData._refreshData("refund");
                    break;
            }


        }
    }
}
