/*
 * Stacks a goods info fragment and a goods detail fragment inside a DragLayout and reacts to drags
 * between them. Dragging to the next page flips the activity's ViewFlipper forward and locks
 * paging on the activity's pager. Dragging back reverses both, and each direction changes the info
 * fragment's bottom hint. setData passes one entity to both children.
 */
package com.valsarex.app.mall.ui.goods;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseFragment;
import com.valsarex.app.mall.entity.goods.GoodsDetailEntity;
import com.valsarex.app.mall.widget.DragLayout;

public class GoodsDetailRootFragment extends BaseFragment {
    @BindView(R.id.dragLayout)
    DragLayout dragLayout;
    GoodsInfoFragment infoFragment = new GoodsInfoFragment();
    GoodsDetailFragment detailFragment = new GoodsDetailFragment();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_info, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // replace puts the two field fragments into their frames each time the view is created.
        // commitAllowingStateLoss does not throw if the host's state has already been saved, but
        // in that case the transaction may be lost on restore.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.frameLayout1, infoFragment)
                .replace(R.id.frameLayout2, detailFragment)
                .commitAllowingStateLoss();

        // onDragNext locks the activity's pager and onDragPre unlocks it, so the pager's state
        // stays right only while the two callbacks alternate. Both cast the host to
        // GoodsDetailActivity.
        dragLayout.setNextPageListener(new DragLayout.ShowNextPageNotifier() {
            @Override
            public void onDragNext() {
                ((GoodsDetailActivity) getActivity()).mViewFlipper.showNext();
                ((GoodsDetailActivity) getActivity()).viewPager.setPagingEnabled(false);
                infoFragment.setBottomHint("继续拖动,返回图文详情");
            }

            @Override
            public void onDragPre() {
                ((GoodsDetailActivity) getActivity()).mViewFlipper.showPrevious();
                ((GoodsDetailActivity) getActivity()).viewPager.setPagingEnabled(true);
                infoFragment.setBottomHint("继续拖动,查看图文详情");
            }
        });

    }


    /**
     * This only delegates to infoFragment, which opens its standard pop-up.
     */
    public void showStandaraPop() {
        infoFragment.showStandardPop();
    }

    GoodsDetailEntity en;

    public void setData(GoodsDetailEntity en) {
        // A null entity is ignored, so both children keep the data they last received.
        if (en == null) {
            return;
        }
        this.en = en;
        detailFragment.setData(en);
        infoFragment.setData(en);
    }
}
