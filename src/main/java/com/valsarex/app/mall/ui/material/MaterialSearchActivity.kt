/*
 * Searches materials: the trimmed text from the search box is sent as the argument of a
 * materialSearch request, and RefreshHelper2 and MaterialAdapter show the results in recyclerView.
 * The keyboard search action and the search button both go through refreshData, which checks the
 * input first.
 */
package com.valsarex.app.mall.ui.material

import android.os.Bundle
import android.view.inputmethod.EditorInfo

import com.valsarex.app.mall.R
import com.valsarex.app.mall.base.BaseActivity
import com.valsarex.app.mall.entity.material.MaterialListEntity
import com.valsarex.app.mall.http.LoadData
import com.valsarex.app.mall.http.RefreshHelper2
import com.zhusx.core.utils._EditTexts

import kotlinx.android.synthetic.main.activity_material_search.*

/**
 * 搜索Activity
 */
class MaterialSearchActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_material_search)
        initView()
        initRequest()
    }

    private lateinit var listData: LoadData<MaterialListEntity>

    private fun initRequest() {
        listData = LoadData<MaterialListEntity>(LoadData.Api.materialSearch, this)
        listData._setOnLoadingListener(RefreshHelper2(recyclerView, listData))
    }

    private fun initView() {
        edit_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                refreshData()
            }
            // Returning false leaves the editor action unconsumed, so default handling still runs
            // after the search.
            false
        }
        tv_search.setOnClickListener { refreshData() }
        tv_title_bar_left.setOnClickListener { finish() }
        recyclerView.adapter = MaterialAdapter(this, recyclerView)
    }

    /**
     * 刷新列表
     */
    private fun refreshData() {
        // The text is trimmed, so "  shoe " becomes "shoe". An entry made only of spaces is blank
        // and shows the toast instead of sending a request.
        val key = edit_search.text.toString().trim()
        if (key.isBlank()) {
            showToast("请输入搜索内容")
        } else {
            listData._refreshData(key)
            // The keyboard is hidden only when a request was actually sent.
            _EditTexts._hideInputMethod(edit_search)
        }
    }
}
