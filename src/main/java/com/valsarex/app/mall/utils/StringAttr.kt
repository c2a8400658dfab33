/*
 * Property delegate that stores a nullable String in the default shared preferences. Its key is
 * the owner's class name, an underscore and the property name, and the value is cached after the
 * first non-null read.
 */
package com.valsarex.app.mall.utils

import android.preference.PreferenceManager
import androidx.core.content.edit

import com.valsarex.app.mall.AppApplication

import kotlin.reflect.KProperty

class StringAttr(private val defaultValue: String?=null) {
    var value :String?=null
    operator fun getValue(thisRef: Any?, prop: KProperty<*>): String? {
        // A stored null or a null default leaves the cache empty, so each get reads the
        // preferences again.
        if (value==null) {
            value = PreferenceManager.getDefaultSharedPreferences(AppApplication.app!!)
                    .getString(thisRef?.javaClass?.name + "_" + prop.name, defaultValue)
        }
        return value
    }
    operator fun setValue(thisRef: Any?, prop: KProperty<*>, value: String?) {
        this.value=value
        PreferenceManager.getDefaultSharedPreferences(AppApplication.app!!).edit {
            this.putString(thisRef?.javaClass?.name + "_" + prop.name, value)
        }
    }
}
