/*
 * JPush stand-in (stubs/jpush): the push service is not rebuilt. These are the members the code calls;
 * they keep the settings given (alias, silence time, builders) so the code runs, and send nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class JPushInterface {

    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    /** The alias last set (the push target of this device). */
    public static volatile String alias;
    public static boolean debugMode;
    public static boolean inited;
    public static int[] silenceTime;
    public static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<>();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        inited = true;
    }

    public static void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        silenceTime = new int[]{startHour, startMinute, endHour, endMinute};
    }

    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
        builders.put(id, builder);
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        if (callback != null) {
            callback.gotResult(0, alias, null);
        }
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** Called back with the result of setAlias (0: set). */
    public interface TagAliasCallback {
        void gotResult(int code, String alias, Set<String> tags);
    }
}
