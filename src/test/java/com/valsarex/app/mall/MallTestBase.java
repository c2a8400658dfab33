package com.valsarex.app.mall;

import static org.junit.Assert.fail;

import com.business.android.westportshopping.api.ConfigApi;
import com.valsarex.app.mall.http.Retrofits;
import com.valsarex.app.mall.manager.PreManager;
import com.valsarex.app.mall.manager.UserManager;

import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;

import shopserver.ShopServer;

/** The server stand-in in-process, the app pointed at it, and a bounded wait for the main looper. */
public abstract class MallTestBase {
    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start(0);
        ConfigApi.setServer(server.address());
        // The app's singletons outlive a test: no token and no user carry over.
        Retrofits.TOKEN = null;
        PreManager.getInstance().put(PreManager.KEY.Token, null);
        UserManager.getInstance().exitLogin();
    }

    @After
    public void stopServer() {
        // ButterKnife's click debounce (static) is reset by a posted task: let it run before the next test
        ShadowLooper.idleMainLooper();
        server.stop();
    }

    /** Runs the main looper until the condition holds (at most 5 s). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("condition not met within 5 s");
    }

    /** Runs the main looper for a short while (300 ms) so that pending replies arrive. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Lets the main looper's clock run on by ms. */
    protected static void advance(long ms) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /** A token of its own, logged in as the seeded account, set as the app's token. */
    protected String logIn() throws Exception {
        String token = post("/sites/token", null).getJSONObject("data").getString("token");
        post("/users/login", token, "username", "13800000000", "password", "123456");
        Retrofits.TOKEN = token;
        return token;
    }

    /** A form POST to the server stand-in, as the user with this token. */
    protected JSONObject post(String path, String token, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        Request.Builder request = new Request.Builder().url(server.address() + path).post(form.build());
        if (token != null) request.header("token", token);
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    /** A user's tap; the main looper runs before and after, as ButterKnife's click debounce (static) waits for it. */
    protected static void tap(android.view.View view) {
        ShadowLooper.idleMainLooper();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }
}
