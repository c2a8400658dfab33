/*
 * Connects MainActivity to its layout by finding the radio group and four tab buttons, forwarding
 * each button's checked-state changes to OnCheckedChanged, and undoing all of it in unbind.
 */
package com.valsarex.app.mall.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsarex.app.mall.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View rbtnHomeView;

  private View rbtnCategoryView;

  private View rbtnShopView;

  private View rbtnMineView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // With no explicit source the window's decor view is searched, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field or method, when an id is missing from the layout.
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'mRadioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.rbtn_home, "method 'OnCheckedChanged'");
    // Each button is kept in a field so unbind can remove the listener attached here.
    rbtnHomeView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Fires for both checking and unchecking; the activity ignores the unchecked calls.
        target.OnCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtn_category, "method 'OnCheckedChanged'");
    rbtnCategoryView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtn_shop, "method 'OnCheckedChanged'");
    rbtnShopView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtn_mine, "method 'OnCheckedChanged'");
    rbtnMineView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnCheckedChanged(p0, p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadioGroup = null;

    ((CompoundButton) rbtnHomeView).setOnCheckedChangeListener(null);
    rbtnHomeView = null;
    ((CompoundButton) rbtnCategoryView).setOnCheckedChangeListener(null);
    rbtnCategoryView = null;
    ((CompoundButton) rbtnShopView).setOnCheckedChangeListener(null);
    rbtnShopView = null;
    ((CompoundButton) rbtnMineView).setOnCheckedChangeListener(null);
    rbtnMineView = null;
  }
}
