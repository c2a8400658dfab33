/*
 * Binds the splash screen's countdown text and animation view to its fields, using the window's
 * decor view as the root when no root is given. Unbind nulls both fields and may run only once.
 */
package com.valsarex.app.mall.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsarex.app.mall.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target) {
        // The decor view covers the whole window, so ids set by setContentView can be found under
        // it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        target.infoTv = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'infoTv'", TextView.class);
        // animView is bound as a plain View, so no type cast or type check applies.
        target.animView = Utils.findRequiredView(source, R.id.view_anim, "field 'animView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashActivity target = this.target;
        // Once target is null, the bindings count as cleared and a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.infoTv = null;
        target.animView = null;
    }
}
