/*
 * Loads the data for the after-sales creation screen and passes the result to it: a
 * SimpleLoadingHelper subclass whose completion callback hands the entity straight to the
 * activity's initData.
 */
package com.valsarex.app.mall.ui.order

import android.view.View
import com.valsarex.app.mall.entity.shop.AfterOrderCreateEntity
import com.valsarex.app.mall.http.LoadData
import com.zhusx.core.network.HttpResult
import com.zhusx.core.network.HttpRequest
import com.zhusx.core.network.SimpleLoadingHelper
import com.zhusx.core.network._BaseRequestData

internal class AfterOrderCreateHelper(private val activity: AfterSalesCreateActivity, private val loadData: LoadData<AfterOrderCreateEntity>, parent: View, data: _BaseRequestData) : SimpleLoadingHelper<LoadData.Api, AfterOrderCreateEntity>(parent, data) {
    /**
     * Hands result.data to the activity as it is, so initData receives whatever the response
     * carried.
     */
    override fun __onComplete(request: HttpRequest<Any>?, result: HttpResult<AfterOrderCreateEntity>) {
        activity.initData(result.data)
    }

}
