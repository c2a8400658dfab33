/*
 * Property delegate that stores a Boolean in the default shared preferences. Its key is the
 * owner's class name, an underscore and the property name, so every instance of one class shares
 * the same key.
 */
package com.valsarex.app.mall.utils

import android.preference.PreferenceManager
import androidx.core.content.edit

import com.valsarex.app.mall.AppApplication

import kotlin.reflect.KProperty

class BooleanAttr(private val defaultValue: Boolean=false) {
    var value :Boolean?=null
    operator fun getValue(thisRef: Any?, prop: KProperty<*>): Boolean {
        // Preferences are read only on the first get, and later gets return the cached value.
        // defaultValue applies only when the key is absent.
        if (value==null) {
            value = PreferenceManager.getDefaultSharedPreferences(AppApplication.app!!)
                    .getBoolean(thisRef?.javaClass?.name + "_" + prop.name, defaultValue)
        }
        return value!!
    }
    operator fun setValue(thisRef: Any?, prop: KProperty<*>, value: Boolean) {
        this.value=value
        PreferenceManager.getDefaultSharedPreferences(AppApplication.app!!).edit{
            this.putBoolean(thisRef?.javaClass?.name + "_" + prop.name, value)
        }
    }
}
