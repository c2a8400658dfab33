/*
 * Shows goods details as four titled pages in a ViewPager tied to a TabLayout, and passes goods
 * data on to the introduction page. The page fragments live in fields from construction. onCreate
 * swaps in any instances the child fragment manager restored, so the fields and the pager refer to
 * the same objects. onViewCreated then builds an adapter that hands out those fields. setData only
 * touches the fields, so it can run before the view or the pages exist.
 */
package com.valsarex.app.mall.ui.goods;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseFragment;
import com.valsarex.app.mall.entity.goods.GoodsDetailEntity;

public class GoodsDetailFragment extends BaseFragment {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * The child pages are created along with this fragment, or taken from the child fragment
     * manager when it restores them, so setData can forward to them before the pager has asked
     * for any page.
     */
    GoodsIntroduceFragment goodsIntroduceFragment = new GoodsIntroduceFragment();
    GoodsDeclareFragment goodsDeclareFragment = new GoodsDeclareFragment();
    AfterSaleFragment afterSaleFragment = new AfterSaleFragment();
    GoodsCommentFragment goodsCommentFragment = new GoodsCommentFragment();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, FragmentPagerAdapter reattaches fragments it finds by tag and does not
        // call getItem. Without this swap, setData would feed a new fragment that is never
        // displayed. The instanceof check also skips the null returned when nothing was restored.
        Fragment restored = restoredPage(getChildFragmentManager(), 0);
        if (restored instanceof GoodsIntroduceFragment) {
            goodsIntroduceFragment = (GoodsIntroduceFragment) restored;
        }
        restored = restoredPage(getChildFragmentManager(), 1);
        if (restored instanceof GoodsDeclareFragment) {
            goodsDeclareFragment = (GoodsDeclareFragment) restored;
        }
        restored = restoredPage(getChildFragmentManager(), 2);
        if (restored instanceof AfterSaleFragment) {
            afterSaleFragment = (AfterSaleFragment) restored;
        }
        restored = restoredPage(getChildFragmentManager(), 3);
        if (restored instanceof GoodsCommentFragment) {
            goodsCommentFragment = (GoodsCommentFragment) restored;
        }
    }

    /**
     * The page that a FragmentPagerAdapter on R.id.viewPager restored into manager, or null.
     */
    static Fragment restoredPage(FragmentManager manager, int position) {
        // The tag follows FragmentPagerAdapter's default name, "android:switcher:" + container id
        // + ":" + item id, where the item id is the position. Position 2 therefore looks up
        // "android:switcher:" + R.id.viewPager + ":2".
        return manager.findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_detail, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // With four pages, a limit of 4 keeps every other page alive from any selected page, so
        // pages are not torn down when the user switches tabs.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            String names[] = {"商品介绍", "购物须知", "售后服务", "商品评价"};
            // This caches per position. getItem is only reached when the manager holds no fragment
            // under that position's tag.
            Fragment fragments[] = new Fragment[names.length];

            @Override
            public Fragment getItem(int position) {
                if (fragments[position] == null) {
                    // getCount returns 4, so position is always 0 to 3 and every case stores a
                    // fragment.
                    switch (position) {
                        case 0:
                            fragments[position] = goodsIntroduceFragment;
                            break;
                        case 1:
                            fragments[position] = goodsDeclareFragment;
                            break;
                        case 2:
                            fragments[position] = afterSaleFragment;
                            break;
                        case 3:
                            fragments[position] = goodsCommentFragment;
                    }
                }
                return fragments[position];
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
        tabLayout.setupWithViewPager(viewPager);
    }

    GoodsDetailEntity en;

    /**
     * Only the introduction page receives the entity. The other three pages get nothing from here.
     */
    public void setData(GoodsDetailEntity en) {
        this.en = en;
        goodsIntroduceFragment.setDatas(en);
    }
}
