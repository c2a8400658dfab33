/*
 * Checks SplashActivity's token handling and timing. On a first run it fetches a token into
 * Retrofits.TOKEN and keeps it in PreManager, counts down once a second and starts MainActivity
 * after 5 s. A second run reuses the kept token and leaves after 3 s. The second half relies on
 * the token kept by the first half, so the order of the two halves matters.
 */
package com.valsarex.app.mall.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.valsarex.app.mall.MallTestBase;
import com.valsarex.app.mall.R;
import com.valsarex.app.mall.http.Retrofits;
import com.valsarex.app.mall.manager.PreManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends MallTestBase {

    @Test
    public void firstRunGetsAndKeepsATokenThenOpensMainLaterRunsReuseIt() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The static TOKEN is set once the token request returns, so the test waits on it.
        waitUntil(() -> Retrofits.TOKEN != null);
        String token = Retrofits.TOKEN;
        assertEquals(token, PreManager.getInstance().get(PreManager.KEY.Token, (String) null));

        TextView info = (TextView) splash.findViewById(R.id.tv_info);
        // Two one-second steps: the countdown text must drop by exactly one between them.
        advance(1000);
        int left = Integer.parseInt(info.getText().toString());
        advance(1000);
        assertEquals(left - 1, Integer.parseInt(info.getText().toString()));
        // Without a kept token the splash lasts 5 s.
        advance(1100);
        // At 3100 ms in (1000 + 1000 + 1100) nothing has started; 2000 ms later, at 5100 ms,
        // MainActivity has.
        assertNull(shadowOf(splash).getNextStartedActivity());
        advance(2000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // A later run: the kept token is used, no new one is asked for, and the splash lasts 3 s.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 3100 ms is past the 3 s splash of a run with a kept token.
        advance(3100);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // TOKEN still equals the first token, so no new one was fetched.
        assertEquals(token, Retrofits.TOKEN);
    }
}
