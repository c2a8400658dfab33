/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.app;

import android.content.Context;
import android.content.SharedPreferences;

/** String preferences in the named store, keyed by the enum constant's toString(). */
public abstract class Lib_BaseSharePrefereces<K extends Enum<K>> {

    private final SharedPreferences preferences;

    public Lib_BaseSharePrefereces(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String get(K key, String defValue) {
        return preferences.getString(key.toString(), defValue);
    }

    public void put(K key, String value) {
        preferences.edit().putString(key.toString(), value).apply();
    }
}
