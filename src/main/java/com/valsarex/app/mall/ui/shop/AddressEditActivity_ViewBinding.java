/*
 * Connects AddressEditActivity to its layout: it finds each view by id, stores it in the matching
 * field, and sends taps on the region text, both images and the submit button to the activity's
 * onClick. The views it keeps let unbind remove those listeners and clear every field; calling
 * unbind a second time throws.
 */
package com.valsarex.app.mall.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.widget.FrescoImageView;

public class AddressEditActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null marks the bindings as cleared.
     */
    private AddressEditActivity target;

    /**
     * Kept only so unbind can remove the click listeners these views were given.
     */
    private View tvAddressView;
    private View ivUploadView;
    private View ivUpload1View;
    private View saveBtnView;

    @UiThread
    public AddressEditActivity_ViewBinding(AddressEditActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddressEditActivity_ViewBinding(final AddressEditActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field in the error raised when the view is missing or
        // has the wrong type.
        target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
        target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
        // One lookup provides both the field value and the view that gets the click listener.
        view = Utils.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'onClick'");
        target.tvAddress = Utils.castView(view, R.id.tv_address, "field 'tvAddress'", TextView.class);
        tvAddressView = view;
        // The debouncing listener filters rapid repeat taps, then sends the click to the
        // activity's shared onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.editAddress = Utils.findRequiredViewAsType(source, R.id.edit_address, "field 'editAddress'", EditText.class);
        target.editId = Utils.findRequiredViewAsType(source, R.id.edit_id, "field 'editId'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_upload, "field 'ivUpload' and method 'onClick'");
        target.ivUpload = Utils.castView(view, R.id.iv_upload, "field 'ivUpload'", FrescoImageView.class);
        ivUploadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_upload1, "field 'ivUpload1' and method 'onClick'");
        target.ivUpload1 = Utils.castView(view, R.id.iv_upload1, "field 'ivUpload1'", FrescoImageView.class);
        ivUpload1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Bound with no listener; the activity reads its checked state only on submit.
        target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'saveBtn' and method 'onClick'");
        target.saveBtn = Utils.castView(view, R.id.btn_submit, "field 'saveBtn'", Button.class);
        saveBtnView = view;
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
        // The target is read into a local and the field cleared first, so a repeated call fails
        // the null check.
        AddressEditActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.editName = null;
        target.editPhone = null;
        target.tvAddress = null;
        target.editAddress = null;
        target.editId = null;
        target.ivUpload = null;
        target.ivUpload1 = null;
        target.checkbox = null;
        target.saveBtn = null;

        // Removing the listeners drops the views' references back to the activity through the
        // anonymous classes.
        tvAddressView.setOnClickListener(null);
        tvAddressView = null;
        ivUploadView.setOnClickListener(null);
        ivUploadView = null;
        ivUpload1View.setOnClickListener(null);
        ivUpload1View = null;
        saveBtnView.setOnClickListener(null);
        saveBtnView = null;
    }
}
