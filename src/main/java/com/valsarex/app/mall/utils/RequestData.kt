/*
 * Property delegate that lazily builds one LoadData for the given api. It uses the activity-aware
 * or fragment-aware constructor when the owner is one of those, and it passes each completed
 * result to the callback, which does nothing by default.
 */
package com.valsarex.app.mall.utils

import com.valsarex.app.mall.base.BaseActivity
import com.valsarex.app.mall.base.BaseFragment
import com.valsarex.app.mall.http.LoadData
import com.valsarex.app.mall.http.SimpleLoadListener
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpResult
import com.zhusx.core.network.HttpRequest

import kotlin.reflect.KProperty

class RequestData<T>(val api:LoadData.Api, private val hello: (IHttpResult<T>)->Unit={}){
    var loadData:LoadData<T>?=null
    operator fun getValue(thisRef: Any?, prop: KProperty<*>):LoadData<T>{
        if (loadData==null){
            loadData= when(thisRef){
                is BaseActivity-> LoadData(api,thisRef)
                is BaseFragment-> LoadData(api,thisRef)
                else-> LoadData(api)
            }
            // The listener is attached once, when the object is created, so later gets return the
            // same configured instance.
            loadData!!._setOnLoadingListener(object : SimpleLoadListener<T>(){
                override fun onLoadComplete(api: LoadData.Api, request: HttpRequest<Any>, result: HttpResult<T>) {
                    hello.invoke(result)
                }
            })
        }
        return loadData!!
    }
}
