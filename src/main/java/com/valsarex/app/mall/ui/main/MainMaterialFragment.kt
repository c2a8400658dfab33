/*
 * Material home screen that first loads the tab list, then builds a view pager with one
 * ItemFragment per tab, ties it to the TabLayout and offers a popup grid for jumping to any tab.
 * Control runs onViewCreated, then initRequest, then the loading listener, then initView, so
 * nothing tab-related exists until the tab list has loaded. Each ItemFragment holds its tab id,
 * saves it across recreation, and loads that tab's material list only when it first becomes
 * visible, through a RefreshHelper2 bound to its recycler view.
 */
package com.valsarex.app.mall.ui.main

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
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
import com.valsarex.app.mall.ui.material.MaterialAdapter
import com.valsarex.app.mall.ui.material.MaterialSearchActivity
import com.zhusx.core.adapter._BaseAdapter
import com.zhusx.core.network.HttpResult
import com.zhusx.core.network.HttpRequest
import com.zhusx.core.widget.view._RecyclerView
import com.zhusx.core.widget.view._ViewPager

import org.jetbrains.anko.internals.AnkoInternals

class MainMaterialFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_material_home, container, false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view!!.findViewById<TextView>(R.id.tv_title_bar_left).visibility = View.GONE
        initRequest();
    }

    private fun initRequest() {
        val data = LoadData<TabEntity>(LoadData.Api.materialTabList, this);
        // LoadingHelper is tied to layout_content and to the same LoadData, and its completion
        // callback is where initView gets the loaded tabs.
        data._setOnLoadingListener(object : LoadingHelper<TabEntity>(view!!.findViewById<LinearLayout>(R.id.layout_content), data) {
            override fun __onComplete(request: HttpRequest<Any>, result: HttpResult<TabEntity>) {
                initView(result.data);
            }
        })
        // Starts the tab-list load that, through the listener above, ends in initView.
        data._refreshData();
    }

    fun initView(data: TabEntity) {
        view!!.findViewById<TextView>(R.id.tv_title_bar_right).setOnClickListener {
            AnkoInternals.internalStartActivity(requireActivity(), MaterialSearchActivity::class.java, emptyArray());
        }
        view!!.findViewById<_ViewPager>(R.id.viewPager).adapter = object : FragmentPagerAdapter(childFragmentManager) {
            // Cache with one slot per tab, so each position gets at most one ItemFragment from
            // this adapter.
            val fragments = arrayOfNulls<ItemFragment>(data.list.size)

            override fun getItem(position: Int): Fragment {
                // Slots are filled lazily, and the id is set again on every call so the fragment
                // matches the tab at that position; with three tabs, the first getItem(1) creates
                // a fragment and gives it data.list[1].id.
                if (fragments[position] == null) fragments[position] = ItemFragment()
                fragments[position]!!.setId(data.list[position].id)
                return fragments[position]!!
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return data.list[position].name
            }

            override fun getCount(): Int {
                return data.list.size
            }

        }
        // The tabs take their count and titles from the adapter's getCount and getPageTitle.
        view!!.findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(view!!.findViewById<_ViewPager>(R.id.viewPager));
        view!!.findViewById<ImageView>(R.id.iv_more).setOnClickListener {
            val contentView = LayoutInflater.from(it.context).inflate(R.layout.dialog_material_tab_more, null, false)
            // The popup height is the pager height plus the more button's height, so a 1200 px
            // pager with a 100 px button gives 1300 px.
            val window = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, view!!.findViewById<_ViewPager>(R.id.viewPager).height + view!!.findViewById<ImageView>(R.id.iv_more).height)
            contentView.findViewById<GridView>(R.id.gridView).adapter = object : _BaseAdapter<TabEntity.Item>(R.layout.item_list_material_tab, data.list) {
                override fun bindViewHolder(holder: ViewHolder, position: Int, s: TabEntity.Item) {
                    holder.getView<TextView>(R.id.tv_name).text = s.name
                    // Selection is read from the TabLayout at bind time, so the highlighted grid
                    // item is the tab that is current when the popup opens.
                    holder.getView<TextView>(R.id.tv_name).isSelected = position == this@MainMaterialFragment.view!!.findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition
                    holder.getView<View>(R.id.tv_name).setOnClickListener {
                        // Moving the pager also moves the linked TabLayout, and the popup closes
                        // after the jump.
                        this@MainMaterialFragment.view!!.findViewById<_ViewPager>(R.id.viewPager).setCurrentItem(position)
                        window.dismiss()
                    }
                }
            }
            window.animationStyle = R.style.lib_dialog_alpha_anim
            // A tap on this view, outside the grid, closes the popup without changing tabs.
            contentView.findViewById<View>(R.id.view).setOnClickListener {
                window.dismiss()
            }
            // The background is fully transparent; with focusable and outsideTouchable set, a
            // touch outside the popup or the back key dismisses it.
            window.setBackgroundDrawable(ColorDrawable(0x0000))
            window.isFocusable = true
            window.isOutsideTouchable = true
            window.showAsDropDown(view!!.findViewById<ImageView>(R.id.iv_more));
        }
    }

    /**
     * 分支页面每个item的fragment
     */
    class ItemFragment : BaseFragment() {

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return inflater.inflate(R.layout.fragment_material_home, container, false)
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // After recreation the pager's fragment manager can restore this fragment without
            // calling getItem, so the id comes back from the bundle written in
            // onSaveInstanceState.
            if (savedInstanceState != null) id = savedInstanceState.getString("tab_id")
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // initView runs first, so the recycler view already has its adapter when
            // RefreshHelper2 is attached to it in initRequest.
            initView();
            initRequest();
        }

        /**
         * Stays null until setId runs or a saved state is restored, and is passed as is to the
         * list request.
         */
        private var id: String? = null;
        fun getTabId(): String? {
            return id;
        }

        fun setId(id: String?) {
            this.id = id;
        }

        override fun onSaveInstanceState(outState: Bundle) {
            super.onSaveInstanceState(outState)
            outState.putString("tab_id", id)
        }

        private lateinit var listData: LoadData<MaterialListEntity>
        private fun initRequest() {
            listData = LoadData<MaterialListEntity>(LoadData.Api.materialList, this)
            // This only attaches the helper; no request is sent until the fragment first becomes
            // visible.
            listData._setOnLoadingListener(RefreshHelper2(view!!.findViewById<_RecyclerView>(R.id.recyclerView), listData))
        }

        private fun initView() {
            view!!.findViewById<_RecyclerView>(R.id.recyclerView).adapter = MaterialAdapter(getActivity() as BaseActivity, view!!.findViewById<_RecyclerView>(R.id.recyclerView));
        }

        override fun __onFragmentFirstVisible() {
            // Loads this tab's list once, on first visibility; it relies on onViewCreated having
            // set listData, because the lateinit property throws if it is read before that.
            listData._refreshData(id);
        }
    }

}
