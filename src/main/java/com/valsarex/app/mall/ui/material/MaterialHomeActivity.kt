/*
 * Loads the material tab list and only then builds the screen: a ViewPager with one ItemFragment
 * per tab, linked to a TabLayout, plus a drop-down grid of every tab that jumps to the chosen
 * page. Each ItemFragment receives its tab id from the pager adapter and keeps it across
 * re-creation through a saved bundle key. Each fragment sets up its own list request when its view
 * is created but sends it, with its tab id, only in __onFragmentFirstVisible. The pager, tabs and
 * popup all read the same tab result, so initView must run after that request completes.
 */
package com.valsarex.app.mall.ui.material

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.PopupWindow
import android.widget.TextView

import com.valsarex.app.mall.R
import com.valsarex.app.mall.base.BaseActivity
import com.valsarex.app.mall.base.BaseFragment
import com.valsarex.app.mall.entity.material.MaterialListEntity
import com.valsarex.app.mall.entity.material.TabEntity
import com.valsarex.app.mall.http.LoadData
import com.valsarex.app.mall.http.LoadingHelper
import com.valsarex.app.mall.http.RefreshHelper2
import com.zhusx.core.adapter._BaseAdapter
import com.zhusx.core.network.HttpResult
import com.zhusx.core.network.HttpRequest

import kotlinx.android.synthetic.main.activity_material_home.*
import kotlinx.android.synthetic.main.fragment_material_home.*
import org.jetbrains.anko.startActivity

/**
 * 素材首页
 */
class MaterialHomeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_material_home)
        initRequest()
    }

    private fun initRequest() {
        val data = LoadData<TabEntity>(LoadData.Api.materialTabList, this)
        // Only __onComplete is overridden, so the views are bound only once the tab list has
        // arrived; LoadingHelper is given layout_content as its container.
        data._setOnLoadingListener(object : LoadingHelper<TabEntity>(layout_content, data) {
            override fun __onComplete(request: HttpRequest<Any>, result: HttpResult<TabEntity>) {
                initView(result.data)
            }
        })
        data._refreshData()
    }

    internal fun initView(data: TabEntity) {
        tv_title_bar_right.setOnClickListener { startActivity<MaterialSearchActivity>() }

        //绑定ViewPager
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            // Fragment cache sized to the tab count; its slots are filled lazily in getItem.
            val fragments = arrayOfNulls<ItemFragment>(data.list.size)
            override fun getItem(position: Int): Fragment {
                // Reuses the cached fragment for this position or creates one. The id is written
                // on every call, so it matches data.list at that position.
                fragments[position] = fragments[position] ?: ItemFragment()
                fragments[position]!!.id = data.list[position].id
                return fragments[position]!!
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return data.list[position].name
            }

            override fun getCount(): Int {
                return data.list.size
            }
        }
        //绑定TabLayout
        tabLayout.setupWithViewPager(viewPager)


        //绑定标签下拉显示数据
        iv_more.setOnClickListener {
            val view = LayoutInflater.from(it.context).inflate(R.layout.dialog_material_tab_more, null, false)
            // The popup height is the pager height plus the button height, for example 1200 + 96 =
            // 1296 px.
            val window = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, viewPager.height + iv_more.height)
            //填充列表数据
            view.findViewById<GridView>(R.id.gridView).adapter = object : _BaseAdapter<TabEntity.Item>(R.layout.item_list_material_tab, data.list) {
                override fun bindViewHolder(holder: _BaseAdapter.ViewHolder, position: Int, s: TabEntity.Item) {
                    holder.getView<TextView>(R.id.tv_name).text = s.name
                    // The cell whose index equals the selected tab is highlighted. Tapping any
                    // cell moves the pager to that index and closes the popup.
                    holder.getView<TextView>(R.id.tv_name).isSelected = position == tabLayout.selectedTabPosition
                    holder.getView<TextView>(R.id.tv_name).setOnClickListener {
                        viewPager.currentItem = position
                        window.dismiss()
                    }
                }
            }

            window.animationStyle = R.style.lib_dialog_alpha_anim
            // Tapping the view with id "view" in the popup layout also closes it.
            view.findViewById<View>(R.id.view).setOnClickListener { window.dismiss() }
            // A transparent background together with focusable and outside-touchable lets a touch
            // outside the popup dismiss it.
            window.setBackgroundDrawable(ColorDrawable(0))
            window.isFocusable = true
            window.isOutsideTouchable = true
            window.showAsDropDown(iv_more)
        }

    }


    /**
     * 素材列表页
     */
    class ItemFragment : BaseFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return inflater.inflate(R.layout.fragment_material_home, container, false)
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // A fragment restored by the FragmentManager can be reused without passing through
            // getItem again, so its id is read back from "tab_id", which onSaveInstanceState
            // writes.
            if (savedInstanceState != null) id = savedInstanceState.getString("tab_id")
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            initView()
            initRequest()
        }

        private fun initRequest() {
            listData = LoadData<MaterialListEntity>(LoadData.Api.materialList, this)
            // This only binds recyclerView and listData together; no request is sent here.
            listData._setOnLoadingListener(RefreshHelper2(recyclerView, listData))
        }

        private fun initView() {
            recyclerView.adapter = MaterialAdapter(activity as BaseActivity, recyclerView)
        }

        var id: String? = null

        override fun onSaveInstanceState(outState: Bundle) {
            super.onSaveInstanceState(outState)
            outState.putString("tab_id", id)
        }

        private lateinit var listData: LoadData<MaterialListEntity>

        /**
         * Sends this tab's first list request with id as its argument. It relies on listData
         * having been set in onViewCreated.
         */
        override fun __onFragmentFirstVisible() {
            //刷新数据
            listData._refreshData(id)
        }
    }


}
