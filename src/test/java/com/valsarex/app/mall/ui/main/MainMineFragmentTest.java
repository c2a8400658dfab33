/*
 * Checks the "mine" page of MainActivity when logged out and when logged in. Logged out, the login
 * panel shows and every entry in GATED, plus the login button, leads to LoginActivity; the
 * register button leads to RegisterActivity. Logged in, the user panel shows the profile fields
 * and each entry starts its own screen. Order entries also pass their tab index. Both tests reach
 * the page through openMine. Each tap goes through click, which keeps the started intent in
 * lastIntent so later asserts can read its extras.
 */
package com.valsarex.app.mall.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valsarex.app.mall.MallTestBase;
import com.valsarex.app.mall.R;
import com.valsarex.app.mall.manager.UserManager;
import com.valsarex.app.mall.ui.shop.AddressManagerActivity;
import com.valsarex.app.mall.ui.user.FollowGoodsActivity;
import com.valsarex.app.mall.ui.user.LoginActivity;
import com.valsarex.app.mall.ui.user.MyCouponActivity;
import com.valsarex.app.mall.ui.user.OnLineServiceActivity;
import com.valsarex.app.mall.ui.user.OrderListActivity;
import com.valsarex.app.mall.ui.user.RegisterActivity;
import com.valsarex.app.mall.ui.user.SettingActivity;
import com.valsarex.app.mall.ui.user.UserInfoActivity;
import com.valsarex.app.mall.ui.user.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainMineFragmentTest extends MallTestBase {

    /** The ids MainMineFragment names as numbers in its @OnClick: the login-gated ones first. */
    static final int[] GATED = {2131231108, 2131230907, 2131231181, 2131231021, 2131231022, 2131231020, 2131231023,
            2131231105, 2131231121, 2131231138};

    /**
     * Runs without logIn, so the fragment starts in its logged-out state.
     */
    @Test
    public void loggedOutOffersLoginAndRegisterAndGatesEntries() throws Exception {
        MainActivity main = openMine();
        View mine = main.fragments[3].getView();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.layout_login).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.layout_logined).getVisibility());
        // Each gated entry, tapped while logged out, starts LoginActivity instead of its own
        // screen.
        for (int id : GATED) {
            assertEquals(LoginActivity.class, click(main, id));
        }
        // The login and register buttons of the logged-out panel are not in GATED and open their
        // own screens.
        assertEquals(LoginActivity.class, click(main, 2131231159));
        assertEquals(RegisterActivity.class, click(main, 2131231202));
    }

    @Test
    public void loggedInShowsTheUserAndEachEntryOpensItsScreen() throws Exception {
        logIn();
        MainActivity main = openMine();
        // The user panel is read only after UserManager reports a login, so the asserts do not
        // race the fragment's switch between panels.
        waitUntil(() -> UserManager.getInstance().isLogin());
        View mine = main.fragments[3].getView();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.layout_logined).getVisibility());
        assertEquals("测试用户", text(mine, R.id.tv_name));
        assertEquals("铜牌会员", text(mine, R.id.tv_user_level_name));
        assertEquals("会员卡号：M0000001", text(mine, R.id.tv_num));
        assertEquals("0", text(mine, R.id.tv_pay_no));

        assertEquals(UserInfoActivity.class, click(main, 2131230907));
        assertEquals(AddressManagerActivity.class, click(main, 2131231105));
        assertEquals(MyCouponActivity.class, click(main, 2131231121));
        assertEquals(FollowGoodsActivity.class, click(main, 2131231138));
        assertEquals(OnLineServiceActivity.class, click(main, 2131231208));
        assertEquals(WebViewActivity.class, click(main, 2131231143));
        assertEquals(SettingActivity.class, click(main, 2131230897));
        // The five order entries, in the order of the tabs they open: entry i must pass i as
        // extra_Integer; for example the third id must send 2. The default of -1 makes a missing
        // extra fail.
        int[] orders = {2131231181, 2131231021, 2131231022, 2131231020, 2131231023};
        for (int tab = 0; tab < orders.length; tab++) {
            assertEquals(OrderListActivity.class, click(main, orders[tab]));
            assertEquals(tab, lastIntent.getIntExtra("extra_Integer", -1));
        }
        // Balance and nearby do nothing; the hotline asks before dialling.
        assertNull(click(main, 2131231108));
        assertNull(click(main, 2131231171));
        assertNull(click(main, 2131231224));
        // The hotline tap shows a dialog whose message is the number, and starts no dialler yet.
        assertEquals("400-000-0000", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * Builds MainActivity, taps the mine radio button and waits until the fourth fragment exists
     * and has a view; every lookup in the tests goes through that view or the activity.
     */
    private MainActivity openMine() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rbtn_mine).performClick();
        waitUntil(() -> main.fragments[3] != null && main.fragments[3].getView() != null);
        return main;
    }

    /**
     * Intent started by the last click, or null when it started none; kept so the order loop can
     * check its extra.
     */
    Intent lastIntent;

    /**
     * Taps the view with id, then drains the main looper and pops the next started intent. It
     * returns that intent's target class, or null when nothing started.
     */
    private Class<?> click(Activity main, int id) throws ClassNotFoundException {
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(); // ButterKnife takes clicks again once its posted reset has run
        lastIntent = shadowOf(main).getNextStartedActivity();
        // The class is loaded by name so asserts can compare it with the activity class literal.
        return lastIntent == null ? null : Class.forName(lastIntent.getComponent().getClassName());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
