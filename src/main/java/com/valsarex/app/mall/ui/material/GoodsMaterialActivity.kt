/*
 * Shows the materials for one goods item in a RecyclerView. onCreate reads the item's id, builds
 * the adapter, then starts the request. When the request completes, the loader's listener replaces
 * the adapter's items with the returned list. The adapter must exist before the request starts,
 * because the completion callback writes into the lateinit adapter field.
 */
package com.valsarex.app.mall.ui.material

import android.os.Bundle
import android.support.v7.widget.RecyclerView

import com.valsarex.app.mall.R
import com.valsarex.app.mall.base.BaseActivity
import com.valsarex.app.mall.entity.material.GoodsMaterialEntity
import com.valsarex.app.mall.entity.material.MaterialListEntity
import com.valsarex.app.mall.http.LoadData
import com.valsarex.app.mall.http.LoadingHelper
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.network.HttpResult
import com.zhusx.core.network.HttpRequest

class GoodsMaterialActivity : BaseActivity() {
    private lateinit var listData: LoadData<GoodsMaterialEntity>
    private lateinit var adapter: _BaseRecyclerAdapter<MaterialListEntity.Item>
    private lateinit var goodsSn: String


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_material)
        // The "extra_id" extra is required. The !! throws if it is missing, and its value is
        // the argument of the first request.
        goodsSn = intent?.getStringExtra("extra_id")!!

        // initView must run before initRequest so that the adapter is set when the completion
        // callback fires.
        initView()
        initRequest()

    }

    private fun initRequest() {
        listData = LoadData(LoadData.Api.goodsMaterial, this)
        // The helper shares the RecyclerView and the loader. Only __onComplete is overridden here,
        // which copies result.getData().list into the adapter.
        listData._setOnLoadingListener(object : LoadingHelper<GoodsMaterialEntity>(findViewById<RecyclerView>(R.id.recyclerView), listData) {
            override fun __onComplete(request: HttpRequest<Any>?, result: HttpResult<GoodsMaterialEntity>) {
                adapter._setItemToUpdate(result.getData().list)
            }
        })

        listData._refreshData(goodsSn)
    }

    private fun initView() {
        adapter = MaterialAdapter(this, findViewById<RecyclerView>(R.id.recyclerView), false)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }
}
