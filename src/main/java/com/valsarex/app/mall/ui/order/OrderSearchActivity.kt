/*
 * Provides an order search screen: the user picks a search type (order or goods) from a popup
 * menu, types a query, and sees matching orders in a list. onCreate runs initView, which wires the
 * listeners, popup menu and list adapter, and then initRequest, which creates listData for the
 * OrderSearchList API and registers a RefreshHelper2 bound to recyclerView as its loading
 * listener. Submitting through the keyboard's search action or the search button calls search,
 * which passes the current searchType and text to listData._refreshData. The adapter reads goods
 * through listData, so binding depends on initRequest having assigned it.
 */
package com.valsarex.app.mall.ui.order

import com.valsarex.app.mall.ui.user.OrderListActivity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.PopupMenu

import com.valsarex.app.mall.R
import com.valsarex.app.mall.base.BaseActivity
import com.valsarex.app.mall.entity.user.OrderListEntity
import com.valsarex.app.mall.http.LoadData
import com.valsarex.app.mall.http.RefreshHelper2
import com.valsarex.app.mall.widget.FrescoImageView
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import com.zhusx.core.utils._EditTexts
import com.zhusx.core.utils._Lists

import kotlinx.android.synthetic.main.activity_order_search.*
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals

class OrderSearchActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_search)
        initView()
        initRequest()
    }

    private fun initRequest() {
        // listData is lateinit and the adapter's bindViewHolder reads it, so this must run before
        // any row is bound; onCreate calls it right after initView.
        listData = LoadData(LoadData.Api.OrderSearchList, this)
        listData._setOnLoadingListener(RefreshHelper2(recyclerView, listData))
    }

    private lateinit var popupMenu: PopupMenu
    /**
     * Passed as the first argument of _refreshData; only the popup menu changes it, to "order" for
     * item 0 or "goods" for item 1.
     */
    private var searchType: String = "order"
    private lateinit var listData: LoadData<OrderListEntity>

    private fun initView() {
        tv_type.setOnClickListener(this)
        tv_search.setOnClickListener(this)
        // Only IME_ACTION_SEARCH is handled, and the text is trimmed first, so "  123 " searches
        // "123" while whitespace alone shows the toast. Every path returns false, leaving the
        // event to default editor handling.
        edit_search.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    if (TextUtils.isEmpty(edit_search.text.toString().trim())) {
                        showToast("请输入搜索内容")
                        return@setOnEditorActionListener false
                    } else {
                        search(edit_search.text.toString().trim())
                    }
                }
            }
            false
        }
        // Anchored to tv_type; the item ids 0 and 1 added here are the cases matched in the click
        // listener below.
        popupMenu = PopupMenu(this, tv_type)
        popupMenu.menu.add(0, 0, 0, "订单")
        popupMenu.menu.add(0, 1, 0, "商品")
        // Each choice updates the label, the hint and searchType together and returns true. It
        // does not rerun the search, so the new type applies from the next submit.
        popupMenu.setOnMenuItemClickListener {
            when (it.itemId) {
                0 -> {
                    tv_type.text = "订单▼"
                    edit_search.hint = "订单号/手机号码/收货人"
                    searchType = "order"
                    true
                }
                1 -> {
                    tv_type.text = "商品▼"
                    edit_search.hint = "商品货号/商品名称"
                    searchType = "goods"
                    true
                }
                else -> {
                    true
                }
            }

        }
        // Adds a 10dp gap below every row and none on the other sides.
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
                outRect.set(0, 0, 0, dip(10))
            }
        })
        recyclerView.adapter = object : _BaseRecyclerAdapter<OrderListEntity.OrderListBean>() {

            // View type 0 is the single-goods layout; any other type uses the layout with the
            // horizontal goods list (R.id.horizontal).
            override fun getLayoutResource(viewType: Int): Int {
                when (viewType) {
                    0 -> {
                        return R.layout.item_list_user_order
                    }
                    else -> {
                        return R.layout.item_list_user_order2
                    }
                }
            }

            // Exactly one goods entry gives type 0; zero or several give 1. For example, an order
            // with 3 goods gets type 1 and takes the horizontal-list branch when bound.
            override fun getItemViewType(position: Int): Int {
                val o: OrderListEntity.OrderListBean = getItem(position)
                if (_Lists.size(o.order_goods) == 1) {
                    return 0
                } else {
                    return 1
                }
            }

            override fun bindViewHolder(viewHolder: _ViewHolder, i: Int, bean: OrderListEntity.OrderListBean) {
                viewHolder.setText(R.id.tv_status, bean.order_status_name)
                viewHolder.setText(R.id.tv_order_type_value, bean.order_type_value)
                viewHolder.setText(R.id.tv_order, bean.order_sn)
                viewHolder.setText(R.id.tv_price, formatRMB(bean.total_amount))
                // Visibility is set in both branches because recycled holders keep the state of
                // the last order bound to them.
                if (bean.can_refund == 1) {
                    viewHolder.getView<View>(R.id.tv_after).visibility = View.VISIBLE
                } else {
                    viewHolder.getView<View>(R.id.tv_after).visibility = View.GONE
                }
                // The status name string picks the submit button's text and visibility, the
                // comment button's visibility and the label after the goods count. tv_cancel is
                // hidden in every branch. In "待付款", is_client_buy 0 shows "立即付款" and any other
                // value shows "分享".
                when (bean.order_status_name) {
                    "待付款" -> {
                        if (bean.is_client_buy == 0) {
                            viewHolder.setText(R.id.tv_submit, "立即付款")
                        } else {
                            viewHolder.setText(R.id.tv_submit, "分享")
                        }
                        viewHolder.getView<View>(R.id.tv_submit).visibility = View.VISIBLE
                        viewHolder.getView<View>(R.id.tv_cancel).visibility = View.GONE
                        viewHolder.getView<View>(R.id.tv_comment).visibility = View.GONE
                        viewHolder.setText(R.id.tv_count, "共${bean.order_goods_count}件商品 需支付")
                    }
                    "待收货" -> {
                        viewHolder.setText(R.id.tv_submit, "确认收货")
                        viewHolder.getView<View>(R.id.tv_submit).visibility = View.VISIBLE
                        viewHolder.getView<View>(R.id.tv_cancel).visibility = View.GONE
                        viewHolder.getView<View>(R.id.tv_comment).visibility = View.GONE
                        viewHolder.setText(R.id.tv_count, "共${bean.order_goods_count}件商品 实付款")

                    }
                    "待发货" -> {
                        viewHolder.getView<View>(R.id.tv_submit).visibility = View.GONE
                        viewHolder.getView<View>(R.id.tv_cancel).visibility = View.GONE
                        viewHolder.getView<View>(R.id.tv_comment).visibility = View.GONE
                        viewHolder.setText(R.id.tv_count, "共${bean.order_goods_count}件商品 实付款")
                    }
                    "已完成" -> {
                        viewHolder.getView<View>(R.id.tv_submit).visibility = View.GONE
                        viewHolder.getView<View>(R.id.tv_cancel).visibility = View.GONE
                        viewHolder.getView<View>(R.id.tv_comment).visibility = View.VISIBLE
                        viewHolder.setText(R.id.tv_count, "共${bean.order_goods_count}件商品 实付款")
                    }
                    "已取消" -> {
                        viewHolder.getView<View>(R.id.tv_submit).visibility = View.GONE
                        viewHolder.getView<View>(R.id.tv_cancel).visibility = View.GONE
                        viewHolder.getView<View>(R.id.tv_comment).visibility = View.GONE
                        viewHolder.setText(R.id.tv_count, "共${bean.order_goods_count}件商品 金额")
                    }
                    "已退款" -> {
                        viewHolder.getView<View>(R.id.tv_submit).visibility = View.GONE
                        viewHolder.getView<View>(R.id.tv_cancel).visibility = View.GONE
                        viewHolder.getView<View>(R.id.tv_comment).visibility = View.GONE
                        viewHolder.setText(R.id.tv_count, "共${bean.order_goods_count}件商品 实付款")
                    }
                    else -> {
                        viewHolder.getView<View>(R.id.tv_submit).visibility = View.GONE
                        viewHolder.getView<View>(R.id.tv_cancel).visibility = View.GONE
                        viewHolder.getView<View>(R.id.tv_comment).visibility = View.GONE
                        viewHolder.setText(R.id.tv_count, "共${bean.order_goods_count}件商品 需支付")

                    }
                }



                // A single item shows its image and name; several items are shown in a horizontal list
                if (_Lists.size(listData[i].order_goods) == 1) {
                    // Only the first entry is used; the type check above ensures the list has
                    // exactly one.
                    val orderGoodsBean = bean.order_goods[0]
                    val imageView = viewHolder.getView<FrescoImageView>(R.id.iv_image)
                    imageView.setImageURI(bean.order_goods[0].goods_img)
                    viewHolder.setText(R.id.tv_name, orderGoodsBean.goods_name)
                } else {
                    // A new layout manager and adapter are set on every bind, so a recycled row
                    // shows the goods of the order now bound rather than the previous one.
                    val recyclerView: RecyclerView = viewHolder.getView(R.id.horizontal)
                    recyclerView.layoutManager = LinearLayoutManager(viewHolder.rootView.context, LinearLayoutManager.HORIZONTAL, false)
                    val data = listData[i].order_goods
                    val itemAdapter = object : _BaseRecyclerAdapter<OrderListEntity.OrderListBean.OrderGoodsBean>(R.layout.item_list_user_order_goods, data) {
                        override fun bindViewHolder(viewHolder: _ViewHolder, i: Int, goodsBean: OrderListEntity.OrderListBean.OrderGoodsBean) {
                            viewHolder.getView<FrescoImageView>(R.id.iv_image).setImageURI(goodsBean.goods_img)
                            // Tapping a goods thumbnail opens the order detail with a plain
                            // startActivity, while tapping the row uses startActivityForResult.
                            viewHolder.rootView.setOnClickListener {
                                startActivity(Intent(it.context, OrderDetailActivity::class.java).putExtra("extra_id", bean.order_sn))
                            }
                        }
                    }
                    recyclerView.adapter = itemAdapter

                }
                viewHolder.getView<View>(R.id.tv_after).setOnClickListener {
                    // This reuses OrderFragment's request code and passes order_sn under
                    // "extra_id".
                    AnkoInternals.internalStartActivityForResult(this@OrderSearchActivity, AfterSalesCreateActivity::class.java, OrderListActivity.OrderFragment.REQUEST_ID, arrayOf("extra_id" to bean.order_sn))
                }
                // Opens the same detail screen as the thumbnails, keyed by order_sn under
                // "extra_id", but expects a result under OrderFragment's request code.
                viewHolder.rootView.setOnClickListener {
                    AnkoInternals.internalStartActivityForResult(this@OrderSearchActivity, OrderDetailActivity::class.java, OrderListActivity.OrderFragment.REQUEST_ID, arrayOf("extra_id" to bean.order_sn))
                }
            }
        }
    }

    /**
     * Handles the two views registered in initView; other ids are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_search -> {
                // Unlike the keyboard path, this text is not trimmed, so a query of spaces passes
                // the empty check and is sent as typed.
                val searchText = edit_search.text.toString()
                if (searchText.isEmpty()) {
                    showToast("请输入搜索内容")
                    return
                }
                search(searchText)
            }
            R.id.tv_type -> {
                popupMenu.show()
            }
            else -> {
            }
        }
    }

    private fun search(searchText: String) {
        // Called from both submit paths with already checked text. The keyboard is hidden after
        // the refresh is requested.
        listData._refreshData(searchType, searchText)
        _EditTexts._hideInputMethod(edit_search)
    }
}
