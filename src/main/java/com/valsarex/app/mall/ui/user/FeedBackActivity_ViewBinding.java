/*
 * Connects FeedBackActivity to its layout. The constructor finds the feedback text box and
 * attaches a TextWatcher that forwards each onTextChanged to target.onTextChanged. It then finds
 * the feedback button and routes its clicks to target.onClick through a debouncing listener.
 * unbind reverses both attachments once and clears the activity's fields.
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

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  private View view2131230826;

  /**
   * Held so unbind can remove exactly the watcher that was added.
   */
  private TextWatcher view2131230826TextWatcher;

  private View view2131230767;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.edt_feedback, "field 'contentEdt' and method 'onTextChanged'");
    target.contentEdt = Utils.castView(view, R.id.edt_feedback, "field 'contentEdt'", EditText.class);
    view2131230826 = view;
    // Only onTextChanged is forwarded; the before and after callbacks are left empty, so the
    // activity gets one call per edit.
    view2131230826TextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(view2131230826TextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_feedback, "field 'confirmBt' and method 'onClick'");
    target.confirmBt = Utils.castView(view, R.id.btn_feedback, "field 'confirmBt'", Button.class);
    view2131230767 = view;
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
    FeedBackActivity target = this.target;
    // A repeat call throws because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentEdt = null;
    target.confirmBt = null;

    ((TextView) view2131230826).removeTextChangedListener(view2131230826TextWatcher);
    view2131230826TextWatcher = null;
    view2131230826 = null;
    view2131230767.setOnClickListener(null);
    view2131230767 = null;
  }
}
