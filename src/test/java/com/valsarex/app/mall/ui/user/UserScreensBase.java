package com.valsarex.app.mall.ui.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valsarex.app.mall.MallTestBase;
import com.valsarex.app.mall.R;
import com.valsarex.app.mall.http.Retrofits;
import com.valsarex.app.mall.manager.UserManager;
import com.valsarex.app.mall.ui.main.MainActivity;

import org.robolectric.Robolectric;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** What the user-screen tests do: type, tap, read, and see where a tap led. */
abstract class UserScreensBase extends MallTestBase {

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Taps a view; ButterKnife takes the next tap once its posted reset has run. */
    static void tap(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static void waitToast(String message) throws Exception {
        waitUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The program's main screen on its mine tab, the user (if any) loaded. */
    MainActivity openMine() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (Retrofits.TOKEN != null) waitUntil(() -> UserManager.getInstance().isLogin());
        tap(main, R.id.rbtn_mine);
        waitUntil(() -> main.findViewById(R.id.img_user_main_setting) != null);
        return main;
    }

    static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}
