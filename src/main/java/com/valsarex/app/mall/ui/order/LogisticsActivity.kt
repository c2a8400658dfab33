/*
 * Fetches the logistics companies from the afterLogisticsList API and shows their names in a
 * filterable list. Tapping a row returns that company's name and code to the calling activity and
 * closes the screen. onCreate builds the adapter first and only then starts the request, whose
 * completion handler fills that adapter.
 */
package com.valsarex.app.mall.ui.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ListView
import android.widget.TextView

import com.valsarex.app.mall.R
import com.valsarex.app.mall.base.BaseActivity
import com.valsarex.app.mall.entity.shop.LogisticsCompanyEntity
import com.valsarex.app.mall.http.LoadData
import com.valsarex.app.mall.http.LoadingHelper
import com.zhusx.core.adapter._BaseAdapter
import com.zhusx.core.adapter._BaseFilterAdapter
import com.zhusx.core.network.HttpResult
import com.zhusx.core.network.HttpRequest

class LogisticsActivity : BaseActivity() {
    private lateinit var adapter: _BaseFilterAdapter<LogisticsCompanyEntity.Item>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logistics_select)
        // initView has to run before initRequest because the adapter is lateinit and is read in
        // the completion handler; building it later could throw if a result arrived first.
        initView()
        initRequest()
    }

    private fun  initRequest(){
        val load = LoadData<LogisticsCompanyEntity>(LoadData.Api.afterLogisticsList,this)
        // LoadingHelper is bound to the layout_content container and to this same load object, and
        // only its completion hook is overridden.
        load._setOnLoadingListener(object :LoadingHelper<LogisticsCompanyEntity>(findViewById(R.id.layout_content),load){
            override fun __onComplete(request: HttpRequest<Any>?, result: HttpResult<LogisticsCompanyEntity>) {
                // Replaces the adapter's items with the list from the response.
                adapter._setItemToUpdate(result.data.list)
            }

        })
        load._refreshData()
    }
    private fun initView(){
        // Rows use the platform's one-line layout, and the adapter also receives the list view and
        // the edit_name field.
        adapter=object : _BaseFilterAdapter<LogisticsCompanyEntity.Item>(android.R.layout.simple_list_item_1,findViewById(R.id.listView),findViewById(R.id.edit_name)) {
            override fun bindViewHolder(holder: _BaseAdapter.ViewHolder, position: Int, s : LogisticsCompanyEntity.Item) {
                val text1 = holder?.getView<TextView>(android.R.id.text1)!!
                text1.text=s.name
                holder.rootView.setOnClickListener {
                    // The caller reads the chosen company's name under "extra_String" and its
                    // code under "extra_id", so both keys must stay in step with the callers.
                    setResult(Activity.RESULT_OK, Intent().putExtra("extra_String",s.name).putExtra("extra_id",s.code))
                    finish()
                }
            }
        }
        findViewById<ListView>(R.id.listView).adapter=adapter
    }
}
