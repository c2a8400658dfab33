/*
 * ShareSDK stand-in (stubs/sharesdk): the share service is not rebuilt. initSDK records the call;
 * getPlatform hands out one Platform per name, which keeps what was shared.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    public static boolean inited;
    private static final Map<String, Platform> platforms = new HashMap<>();

    public static void initSDK(Context context) {
        inited = true;
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }
}
