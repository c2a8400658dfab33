/*
 * Wires the find-password screen's views to FindPwdActivity. The constructor looks up five views
 * in the given root and stores four of them in the activity's fields. It routes their clicks and
 * text edits to the activity's onClick and onTextChanged. unbind reverses this by nulling the
 * activity's fields and detaching every listener. It may run only once per binding, because a
 * second call finds target already cleared and throws.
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

public class FindPwdActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses its null value to detect a repeated call.
   */
  private FindPwdActivity target;

  /**
   * Each View field keeps the view that a listener was attached to, so unbind can still detach the
   * listener after the activity's own field is nulled.
   */
  private View getCodeBtnView;

  /**
   * Watchers are stored so unbind can pass the same instances to removeTextChangedListener.
   */
  private TextWatcher phoneTextWatcher;
  private View phoneEditView;
  private TextWatcher codeTextWatcher;
  private View codeEditView;
  private View submitBtnView;
  private View serviceView;

  @UiThread
  public FindPwdActivity_ViewBinding(FindPwdActivity target) {
    // Binds against the window's decor view, so every id below is searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPwdActivity_ViewBinding(final FindPwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at bind time with the description text if the id is absent, instead
    // of leaving a null field.
    view = Utils.findRequiredView(source, R.id.btn_getCode, "field 'getCodeBtn' and method 'onClick'");
    target.getCodeBtn = Utils.castView(view, R.id.btn_getCode, "field 'getCodeBtn'", Button.class);
    getCodeBtnView = view;
    // DebouncingOnClickListener ignores rapid repeated taps, so a fast double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_phone, "field 'editPhone' and method 'onTextChanged'");
    target.editPhone = Utils.castView(view, R.id.edit_phone, "field 'editPhone'", EditText.class);
    phoneEditView = view;
    // Only onTextChanged forwards anything, and both edit fields share the activity's single
    // onTextChanged, so an edit in either field re-runs the same check.
    phoneTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(phoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.edit_code, "field 'editCode' and method 'onTextChanged'");
    target.editCode = Utils.castView(view, R.id.edit_code, "field 'editCode'", EditText.class);
    codeEditView = view;
    codeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(codeTextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'nextBt' and method 'onClick'");
    target.nextBt = Utils.castView(view, R.id.btn_submit, "field 'nextBt'", Button.class);
    submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_service gets a click handler but no field, so unbind detaches its listener but has no
    // activity field to clear.
    view = Utils.findRequiredView(source, R.id.tv_service, "method 'onClick'");
    serviceView = view;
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
    FindPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call hits the check above and throws.
    this.target = null;

    target.getCodeBtn = null;
    target.editPhone = null;
    target.editCode = null;
    target.nextBt = null;

    // Detaching the listeners drops their references to the activity, so the views no longer hold
    // it.
    getCodeBtnView.setOnClickListener(null);
    getCodeBtnView = null;
    ((TextView) phoneEditView).removeTextChangedListener(phoneTextWatcher);
    phoneTextWatcher = null;
    phoneEditView = null;
    ((TextView) codeEditView).removeTextChangedListener(codeTextWatcher);
    codeTextWatcher = null;
    codeEditView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
    serviceView.setOnClickListener(null);
    serviceView = null;
  }
}
