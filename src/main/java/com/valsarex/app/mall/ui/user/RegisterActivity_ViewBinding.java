/*
 * Connects a RegisterActivity's three input fields and three tappable views to its fields and
 * handlers, and undoes this on unbind. Every change to the phone, code or password text calls
 * target.onTextChanged(). Taps on the get-code button, the submit button and the protocol view all
 * go to target.onClick with the tapped view, so the activity tells them apart by id. The binding
 * keeps each view and watcher so that unbind can detach exactly what it attached.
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

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * Each view is kept here, next to its watcher where it has one, so unbind can still reach it
   * after the target's fields are nulled.
   */
  private View phoneEditView;
  private TextWatcher phoneTextWatcher;
  private View codeEditView;
  private TextWatcher codeTextWatcher;
  private View pwdEditView;
  private TextWatcher pwdTextWatcher;
  private View getCodeView;
  private View submitView;
  private View protocolView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the source, so a layout that drops one of
    // these views fails at bind time.
    view = Utils.findRequiredView(source, R.id.edit_phone, "field 'editPhone' and method 'onTextChanged'");
    target.editPhone = Utils.castView(view, R.id.edit_phone, "field 'editPhone'", EditText.class);
    phoneEditView = view;
    // Each field gets its own watcher instance, so each can be removed from its own view.
    phoneTextWatcher = watcher(target);
    ((TextView) view).addTextChangedListener(phoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.edit_code, "field 'editCode' and method 'onTextChanged'");
    target.editCode = Utils.castView(view, R.id.edit_code, "field 'editCode'", EditText.class);
    codeEditView = view;
    codeTextWatcher = watcher(target);
    ((TextView) view).addTextChangedListener(codeTextWatcher);
    view = Utils.findRequiredView(source, R.id.edit_pwd, "field 'editPwd' and method 'onTextChanged'");
    target.editPwd = Utils.castView(view, R.id.edit_pwd, "field 'editPwd'", EditText.class);
    pwdEditView = view;
    pwdTextWatcher = watcher(target);
    ((TextView) view).addTextChangedListener(pwdTextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_getCode, "field 'getCodeBtn' and method 'onClick'");
    target.getCodeBtn = Utils.castView(view, R.id.btn_getCode, "field 'getCodeBtn'", Button.class);
    getCodeView = view;
    // DebouncingOnClickListener is ButterKnife's click wrapper that ignores rapid repeated taps
    // before forwarding.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'registerBt' and method 'onClick'");
    target.registerBt = Utils.castView(view, R.id.tv_submit, "field 'registerBt'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The protocol view only gets a click handler; no field in the activity holds it.
    view = Utils.findRequiredView(source, R.id.tv_protocol, "method 'onClick'");
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only onTextChanged forwards, and it passes no text, so the activity must read the fields
   * itself; the before and after callbacks do nothing.
   */
  private static TextWatcher watcher(final RegisterActivity target) {
    return new TextWatcher() {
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
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind throw above.
    this.target = null;

    target.editPhone = null;
    target.editCode = null;
    target.editPwd = null;
    target.getCodeBtn = null;
    target.registerBt = null;

    ((TextView) phoneEditView).removeTextChangedListener(phoneTextWatcher);
    // Watchers are removed through the stored views, not through the target's fields, which were
    // nulled just above.
    phoneTextWatcher = null;
    phoneEditView = null;
    ((TextView) codeEditView).removeTextChangedListener(codeTextWatcher);
    codeTextWatcher = null;
    codeEditView = null;
    ((TextView) pwdEditView).removeTextChangedListener(pwdTextWatcher);
    pwdTextWatcher = null;
    pwdEditView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
  }
}
