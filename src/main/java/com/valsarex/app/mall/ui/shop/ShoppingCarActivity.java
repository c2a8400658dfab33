/*
 * Hosts the shopping-cart fragment as a standalone screen: onCreate builds a full-screen
 * FrameLayout in code, gives it the layout_content id, and places a new MainShoppingCarFragment
 * into it.
 */
package com.valsarex.app.mall.ui.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseActivity;
import com.valsarex.app.mall.ui.main.MainShoppingCarFragment;

public class ShoppingCarActivity extends BaseActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //布局
        FrameLayout contentLayout = new FrameLayout(this);
        // The id is needed because the fragment transaction below finds its container by this id.
        contentLayout.setId(R.id.layout_content);
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        setContentView(contentLayout);
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, new MainShoppingCarFragment()).commitAllowingStateLoss();
    }
}
