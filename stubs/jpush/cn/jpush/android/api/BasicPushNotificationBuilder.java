/*
 * JPush stand-in (stubs/jpush): the notification style the code sets (sound, vibration).
 */
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
