/*
 * Connects ModifyPwdActivity's fields and handlers to its layout for ButterKnife. The constructor
 * looks up the three password EditTexts and the confirm button, writes them into the activity,
 * attaches a TextWatcher to each field and a click listener to the button. Every view and watcher
 * is kept so unbind can detach exactly those listeners and clear the activity's references.
 */
package com.valsarex.app.mall.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsarex.app.mall.R;

public class ModifyPwdActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind sees null and throws.
   */
  private ModifyPwdActivity target;

  private View view2131230830;
  private TextWatcher view2131230830TextWatcher;
  private View view2131230829;
  private TextWatcher view2131230829TextWatcher;
  private View view2131230828;
  private TextWatcher view2131230828TextWatcher;
  private View view2131230769;

  @UiThread
  public ModifyPwdActivity_ViewBinding(ModifyPwdActivity target) {
    // With no explicit root, views are searched under the window's decor view, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPwdActivity_ViewBinding(final ModifyPwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the quoted text names the field and method
    // in that error; castView then rejects a view that is not an EditText.
    view = Utils.findRequiredView(source, R.id.edt_modify_pwd_original, "field 'originalPwd' and method 'onTextChanged'");
    target.originalPwd = Utils.castView(view, R.id.edt_modify_pwd_original, "field 'originalPwd'", EditText.class);
    view2131230830 = view;
    // Only onTextChanged forwards to the activity, so the button state is recomputed on every
    // keystroke; the before and after callbacks do nothing.
    view2131230830TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131230830TextWatcher);
    view = Utils.findRequiredView(source, R.id.edt_modify_pwd_new, "field 'newPwd' and method 'onTextChanged'");
    target.newPwd = Utils.castView(view, R.id.edt_modify_pwd_new, "field 'newPwd'", EditText.class);
    view2131230829 = view;
    view2131230829TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131230829TextWatcher);
    view = Utils.findRequiredView(source, R.id.edt_modify_pwd_confirm, "field 'confirmPwd' and method 'onTextChanged'");
    target.confirmPwd = Utils.castView(view, R.id.edt_modify_pwd_confirm, "field 'confirmPwd'", EditText.class);
    view2131230828 = view;
    view2131230828TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131230828TextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_modify_pwd_confirm, "field 'confirmBt' and method 'onClick'");
    target.confirmBt = Utils.castView(view, R.id.btn_modify_pwd_confirm, "field 'confirmBt'", Button.class);
    view2131230769 = view;
    // The debouncing listener drops repeat taps in quick succession before calling the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPwdActivity target = this.target;
    // Clearing target before the fields makes a repeated unbind fail fast instead of touching
    // views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the activity's views be collected after it is destroyed.
    target.originalPwd = null;
    target.newPwd = null;
    target.confirmPwd = null;
    target.confirmBt = null;

    ((TextView) view2131230830).removeTextChangedListener(view2131230830TextWatcher);
    view2131230830TextWatcher = null;
    view2131230830 = null;
    ((TextView) view2131230829).removeTextChangedListener(view2131230829TextWatcher);
    view2131230829TextWatcher = null;
    view2131230829 = null;
    ((TextView) view2131230828).removeTextChangedListener(view2131230828TextWatcher);
    view2131230828TextWatcher = null;
    view2131230828 = null;
    // The button got only a click listener, so setting null is enough to detach it.
    view2131230769.setOnClickListener(null);
    view2131230769 = null;
  }
}
