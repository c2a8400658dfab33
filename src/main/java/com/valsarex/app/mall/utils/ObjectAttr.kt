/*
 * Property delegate that keeps an object as Gson JSON in the default shared preferences. Its key
 * joins the owner's class name, the property name and a numeric suffix with no separator, and the
 * object is cached after a successful read.
 */
package com.valsarex.app.mall.utils

import android.preference.PreferenceManager
import androidx.core.content.edit

import com.google.gson.Gson
import com.valsarex.app.mall.AppApplication

import kotlin.reflect.KProperty

class ObjectAttr<T>(val clazz: Class<T>) {
    var value :T? = null
    operator fun getValue(thisRef: Any?, prop: KProperty<*>): T? {
        if (value==null){
            value = PreferenceManager.getDefaultSharedPreferences(AppApplication.app!!)
                    .getString(thisRef?.javaClass?.name + prop.name+156,null)?.let {
                        try {
                            Gson().fromJson(it,clazz)
                        }catch (e:Exception){
                            e.printStackTrace()
                            null
                        }
                    }
        }
        return value;
    }
    operator fun setValue(thisRef: Any?, prop: KProperty<*>, value: T) {
        PreferenceManager.getDefaultSharedPreferences(AppApplication.app!!).edit {
            val name1 = thisRef?.javaClass?.name
            // Storing null removes the key, so a later get returns null.
            if (value==null) {
                putString(name1 + prop.name + 156, null)
            }else
                this.putString(name1 + prop.name + 156, Gson().toJson(value))
        }
        this.value=value
    }
}
