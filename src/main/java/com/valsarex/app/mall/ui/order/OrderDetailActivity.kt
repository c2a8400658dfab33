/*
 * Shows one shop order fetched by the id passed in the launching intent, and runs the actions that
 * order's state allows. onCreate wires the click handlers and then builds four LoadData requests.
 * Only the order-detail request starts right away. Its result goes through initData, which fills
 * the screen, picks the visible buttons from the status name, may start a payment countdown and
 * may fire the logistics request. The loaded entity is kept in a field so the click handler and
 * onActivityResult can reuse it. Cancel, confirm, after-sales and comment results flow back by
 * finishing with RESULT_OK or by updating one list row.
 */
package com.valsarex.app.mall.ui.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v4.widget.NestedScrollView
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.TextView

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

import com.valsarex.app.mall.R
import com.valsarex.app.mall.base.BaseActivity
import com.valsarex.app.mall.base.BaseListAdapter
import com.valsarex.app.mall.entity.user.LogisticsDetail
import com.valsarex.app.mall.entity.user.OrderDetailEntity
import com.valsarex.app.mall.http.LoadData
import com.valsarex.app.mall.http.LoadingHelper
import com.valsarex.app.mall.http.SimpleLoadListener
import com.valsarex.app.mall.ui.goods.GoodsDetailActivity
import com.valsarex.app.mall.ui.shop.PayActivity
import com.valsarex.app.mall.ui.user.LogisticsDetailActivity
import com.valsarex.app.mall.ui.user.MyCommentActivity
import com.valsarex.app.mall.widget.FrescoImageView
import com.valsarex.app.mall.widget.ShapeTextView
import com.zhusx.core.adapter._BaseAdapter
import com.zhusx.core.network.HttpResult
import com.zhusx.core.network.HttpRequest
import com.zhusx.core.utils._Lists
import com.zhusx.core.utils._Strings
import com.zhusx.core.widget.view._ListView

import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

import org.jetbrains.anko.internals.AnkoInternals

class OrderDetailActivity : BaseActivity(), View.OnClickListener {
    companion object {
        /**
         * Request code for launching the comment screen; onActivityResult compares against it to
         * route the returned row position.
         */
        var SEND_COMENT_REQUEST_CODE = 0x000003E7
    }

    /**
     * Detail request; its completion is what first assigns en and adapter.
     */
    private lateinit var loadData: LoadData<OrderDetailEntity>
    private lateinit var cancelOrder: LoadData<Void>
    private lateinit var confirmOrder: LoadData<Void>
    private lateinit var logisticsData: LoadData<LogisticsDetail>
    /**
     * Assigned only inside initData, so it exists only after the detail load succeeds.
     */
    private lateinit var adapter: BaseListAdapter<OrderDetailEntity.EmptyBean>
    /**
     * Set once the detail response arrives; onClick and the share code read order numbers,
     * logistics and goods from it.
     */
    private lateinit var en: OrderDetailEntity
    /**
     * Non-null only while a pending-payment countdown runs; cleared in onFinish and cancelled in
     * onDestroy.
     */
    var timer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_order_detail)
        // Click listeners are attached before any data exists; the handlers read en, which is
        // filled later by initData.
        initView()
        // Starts the only automatic network call; the other requests wait for data or clicks.
        initRequest()
    }

    private fun initRequest() {
        loadData = LoadData(LoadData.Api.OrderDetail, this)
        // LoadingHelper is bound to the scroll container, so loading and error states are
        // presented over the whole content area.
        loadData._setOnLoadingListener(object : LoadingHelper<OrderDetailEntity>(findViewById<NestedScrollView>(R.id.layout_content), loadData) {
            override fun __onComplete(request: HttpRequest<Any>, data: HttpResult<OrderDetailEntity>) {
                initData(data.getData())
            }
        })
        cancelOrder = LoadData(LoadData.Api.CancelOrder, this)
        // A completed cancel shows the server message, reports RESULT_OK to the caller and closes
        // this screen.
        cancelOrder._setOnLoadingListener(object : SimpleLoadListener<Void>() {
            override fun onLoadComplete(api: LoadData.Api, request: HttpRequest<Any>, t: HttpResult<Void>) {
                showToast(t.message)
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
        confirmOrder = LoadData(LoadData.Api.ConfirmOrder, this)
        // Confirming receipt ends the same way as cancelling: toast, RESULT_OK, finish.
        confirmOrder._setOnLoadingListener(object : SimpleLoadListener<Void>() {
            override fun onLoadComplete(api: LoadData.Api, request: HttpRequest<Any>, t: HttpResult<Void>) {
                showToast(t.message)
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
        logisticsData = LoadData(LoadData.Api.LogisticsDetail, this)
        logisticsData._setOnLoadingListener(object : SimpleLoadListener<LogisticsDetail>() {
            override fun onLoadComplete(api: LoadData.Api, request: HttpRequest<Any>, t: HttpResult<LogisticsDetail>) {
                // Only the first track entry is shown as the latest update; an empty track list
                // leaves the logistics row hidden.
                if (!_Lists.isEmpty(t.data.track)) {
                    findViewById<LinearLayout>(R.id.layout_logistics).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_logistics_title).text = t.data.track[0].text
                    findViewById<TextView>(R.id.tv_logistics_date).text = t.data.track[0].time
                }
            }
        })
        // The order id comes from the "extra_id" intent extra.
        loadData._loadData(intent.getStringExtra("extra_id"))
    }

    private fun initView() {
        findViewById<ShapeTextView>(R.id.tv_afterSales).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_logistics).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_submit).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_cancle).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_pay).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_resetBuy).setOnClickListener(this)
    }

    /**
     * Called once per successful detail load; it fills text, chooses buttons by status, and builds
     * the goods list.
     */
    private fun initData(en: OrderDetailEntity) {
        this.en = en
        findViewById<TextView>(R.id.tv_num).text = en.order.order_sn
        findViewById<TextView>(R.id.tv_name).text = en.order.consignee
        findViewById<TextView>(R.id.tv_address).text = en.order.address
        // The phone number goes through _Strings.hideMiddleText with 3 and 3 before display.
        findViewById<TextView>(R.id.tv_phone).text = _Strings.hideMiddleText(en.order.mobile, 3, 3)
        findViewById<TextView>(R.id.tv_totalPrice).text = formatRMB(en.order.goods_amount)
        findViewById<TextView>(R.id.tv_taxes).text = formatRMB(en.order.tax_fee)
        findViewById<TextView>(R.id.tv_freight).text = formatRMB(en.order.shipping_fee)
        findViewById<TextView>(R.id.tv_discount).text = formatRMB(en.order.discount_money)
        findViewById<TextView>(R.id.tv_price).text = formatRMB(en.order.total_amount)
        // created_at holds seconds; appending "000" as text turns it into milliseconds for Date,
        // e.g. 12 becomes 12000.
        findViewById<TextView>(R.id.tv_date).text = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(("${en.order.created_at}000").toLong()))

        // A value of 1 turns the pay button into a share button; onClick checks the same field to
        // pick between PayActivity and sharing.
        if (en.is_client_buy == 1) {
            findViewById<TextView>(R.id.btn_pay).text = "分享"
        } else {
            findViewById<TextView>(R.id.btn_pay).text = "去支付"
        }

        if (en.can_refund == 1) {
            findViewById<ShapeTextView>(R.id.tv_afterSales).visibility = View.VISIBLE
        } else {
            findViewById<ShapeTextView>(R.id.tv_afterSales).visibility = View.GONE
        }

        // The server's status name is shown first; the pending-payment branch below replaces it
        // with its own wording.
        findViewById<TextView>(R.id.tv_status).text = en.order.order_status_name
        //0完税，1保税，2保税直邮，3快件直邮，4转口贸易
        when (en.order.order_type) {
            "0" -> {
                findViewById<ShapeTextView>(R.id.tv_order_type).text = "完税"
            }
            "1" -> {
                findViewById<ShapeTextView>(R.id.tv_order_type).text = "保税"
            }
            "2" -> {
                findViewById<ShapeTextView>(R.id.tv_order_type).text = "保税直邮"
            }
            "3" -> {
                findViewById<ShapeTextView>(R.id.tv_order_type).text = "快件直邮"
            }
            "4" -> {
                findViewById<ShapeTextView>(R.id.tv_order_type).text = "转口贸易"
            }
        }

        // Buttons and price labels depend on an exact match with the server's display name; a name
        // that matches no branch leaves the layout defaults.
        when (en.order.order_status_name) {
            "待付款" -> {
                findViewById<TextView>(R.id.tv_priceName).text = "需付款:"
                findViewById<TextView>(R.id.btn_pay).visibility = View.VISIBLE
                findViewById<TextView>(R.id.btn_cancle).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_status).text = "等待付款"
                // The countdown starts only when more than 2 seconds remain.
                if (en.order.remain_at > 2) {
                    findViewById<LinearLayout>(R.id.layout_pay_date).visibility = View.VISIBLE
                    // remain_at is in seconds, e.g. 5400 gives 5400/3600 = 1 hour and
                    // (5400%3600)/60 = 30 minutes.
                    findViewById<TextView>(R.id.tv_pay_time).text = String.format("%s小时%s分钟", (en.order.remain_at / 3600), (en.order.remain_at % 3600) / 60)
                    // Converts seconds to milliseconds and ticks once a minute, so the label moves
                    // in whole-minute steps.
                    timer = object : CountDownTimer((en.order.remain_at * 1000).toLong(), 60000) {
                        override fun onFinish() {
                            findViewById<LinearLayout>(R.id.layout_pay_date).visibility = View.GONE
                            // Clearing the field keeps onDestroy from cancelling a timer that has
                            // already finished.
                            timer = null
                        }

                        override fun onTick(millisUntilFinished: Long) {
                            // Uses the same hours/minutes split as the first label, recomputed
                            // from the remaining milliseconds.
                            var time = (millisUntilFinished / 1000).toInt()
                            findViewById<TextView>(R.id.tv_pay_time).text = String.format("%s小时%s分钟", (time / 3600), (time % 3600) / 60)
                        }
                    }
                    timer?.start()
                }
            }
            "待收货" -> {
                findViewById<TextView>(R.id.tv_priceName).text = "实付款:"
                // shipping_status is compared as text; state 0 changes nothing, 1 adds the confirm
                // button and loads logistics, 2 only loads logistics.
                when (en.order.shipping_status.toString()) {
                    "0" -> {

                    }
                    "1" -> {
                        findViewById<TextView>(R.id.btn_submit).visibility = View.VISIBLE
                        if (!_Lists.isEmpty(en.order_logistics) && !TextUtils.isEmpty(en.order_logistics[0].tracking_no)) {
                            // The logistics query is sent only when a first logistics entry with a
                            // non-empty tracking number exists.
                            logisticsData._loadData(en.order_sn, en.order_logistics[0].tracking_no)
                        }
                    }
                    "2" -> {
                        if (!_Lists.isEmpty(en.order_logistics) && !TextUtils.isEmpty(en.order_logistics[0].tracking_no)) {
                            logisticsData._loadData(en.order_sn, en.order_logistics[0].tracking_no)
                        }
                    }
                }
            }
            "待发货" -> {
                findViewById<TextView>(R.id.tv_priceName).text = "实付款:"
            }
            "已完成" -> {
                findViewById<TextView>(R.id.tv_priceName).text = "实付款:"
                // Buying again is offered only when the order holds exactly one goods item, since
                // the click handler opens the first item.
                if (_Lists.size(en.new_goods_data) == 1) {
                    findViewById<TextView>(R.id.btn_resetBuy).visibility = View.VISIBLE
                }
                // Completed orders also show the latest tracking line when a tracking number
                // exists.
                if (!_Lists.isEmpty(en.order_logistics) && !TextUtils.isEmpty(en.order_logistics[0].tracking_no)) {
                    logisticsData._loadData(en.order_sn, en.order_logistics[0].tracking_no)
                }
            }
            "已退款" -> {
                findViewById<TextView>(R.id.tv_priceName).text = "实付款:"
            }
            "已取消" -> {
                findViewById<TextView>(R.id.tv_priceName).text = "金额:"
            }
        }

        // Rows come from new_goods_data; each row opens goods detail on tap and offers a comment
        // action when the order is completed.
        adapter = object : BaseListAdapter<OrderDetailEntity.EmptyBean>(R.layout.item_list_order_goods, en.new_goods_data) {
            override fun bindViewHolder(viewHolder: _BaseAdapter.ViewHolder, i: Int, s: OrderDetailEntity.EmptyBean) {
                (viewHolder.getView<View>(R.id.iv_image) as FrescoImageView).setImageURI(s.goods_img)
                viewHolder.setText(R.id.tv_name, s.goods_name)
                viewHolder.setText(R.id.tv_description, String.format("数量 : %s  规格 : %s", s.number, s.goods_spec))
                viewHolder.setText(R.id.tv_price, formatRMB(s.final_price))
                viewHolder.rootView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(it: View) {
                        this@OrderDetailActivity.startActivity(Intent(it.context, GoodsDetailActivity::class.java).putExtra("extra_String", s.goods_sn))
                    }
                })

                // Comment visibility is set in both branches because list rows are recycled and
                // may hold an earlier visibility.
                if (en.order.order_status_name == "已完成") {
                    viewHolder.getView<View>(R.id.tv_comment).visibility = View.VISIBLE
                } else {
                    viewHolder.getView<View>(R.id.tv_comment).visibility = View.GONE
                }

                // The label switches between viewing an existing comment and writing a new one,
                // based on the item's commented flag.
                viewHolder.setText(R.id.tv_comment, if (s.commented == 1) "查看点评" else "我要点评")
                viewHolder.getView<View>(R.id.tv_comment).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The row position i travels with the request so onActivityResult can mark
                        // that same item as commented.
                        MyCommentActivity.goToMyCommentActivityForResult(this@OrderDetailActivity, en.order, s, SEND_COMENT_REQUEST_CODE, i)
                    }
                })
            }
        }

        // The cast bridges the custom adapter type to what _ListView.adapter expects.
        findViewById<_ListView>(R.id.listView).adapter = adapter as ListAdapter
    }

    /**
     * Every branch reads en, so these actions depend on the detail load having finished.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_afterSales -> {
                // Request code 55 makes onActivityResult finish this screen with RESULT_OK after a
                // successful after-sales request.
                AnkoInternals.internalStartActivityForResult(this, AfterSalesCreateActivity::class.java, 55, arrayOf("extra_id" to en.order_sn))
            }
            R.id.layout_logistics -> {
                // The row opens the full logistics page only when at least one logistics entry
                // exists; the first entry's tracking number is passed.
                if (!_Lists.isEmpty(en.order_logistics)) {
                    startActivity(Intent(v.context, LogisticsDetailActivity::class.java).putExtra("extra_String", en.order_logistics[0].tracking_no).putExtra("extra_id", en.order.order_sn))
                }
            }
            R.id.btn_submit -> {
                confirmOrder._loadData(en.order_sn)
            }
            R.id.btn_cancle -> {
                cancelOrder._loadData(en.order.order_sn)
            }
            R.id.btn_resetBuy -> {
                // Opens the first goods item, which matches the single-item check that shows this
                // button.
                AnkoInternals.internalStartActivity(this, GoodsDetailActivity::class.java, arrayOf("extra_String" to en.new_goods_data[0].goods_sn))
            }
            R.id.btn_pay -> {
                // is_client_buy 0 means normal payment; any other value leads to the share flow.
                if (en.is_client_buy == 0) {
                    startActivity(Intent(v.context, PayActivity::class.java).putExtra("extra_id", en.order_sn))
                } else {
                    // Sharing stops with a toast when no share url came back with the order.
                    if (TextUtils.isEmpty(en.share_url)) {
                        showToast("分享url未获取成功")
                        return
                    }
                    var mShareParam = Platform.ShareParams()
                    mShareParam.setTitle("我帮你挑选了一款商品,赶紧下单支付吧")
                    // The description text is set only when there is at least one goods item to
                    // name.
                    if (en.new_goods_data.size > 0) {
                        var str = "${en.new_goods_data[0].goods_name} 优惠后总价仅 ${formatRMB(en.order.goods_amount)}"
                        mShareParam.setText(str)
                    }
                    mShareParam.setSite("示例商城")
                    mShareParam.setShareType(Platform.SHARE_WEBPAGE)
                    mShareParam.setUrl(en.share_url)
                    // Shares a web-page card through the WeChat friends platform of ShareSDK.
                    val wechatFriend = ShareSDK.getPlatform(Wechat.NAME)
                    wechatFriend.setPlatformActionListener(object : PlatformActionListener {
                        override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {

                        }

                        // Cancelling the share closes this screen; completion and errors are left
                        // without handling.
                        override fun onCancel(platform: Platform, i: Int) {
                            finish()
                        }

                        override fun onError(platform: Platform, i: Int, throwable: Throwable) {

                        }
                    })
                    wechatFriend.share(mShareParam)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a running countdown so its callbacks do not touch views after the activity is
        // destroyed.
        timer?.cancel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SEND_COMENT_REQUEST_CODE) {
                // The returned "extra_Integer" is the list position passed as i to
                // MyCommentActivity. It falls back to 0 when no data or extra comes back.
                var item = adapter.getItem(data?.getIntExtra("extra_Integer", 0) ?: 0)
                // Marks the row as commented so its label changes without reloading the order.
                item.commented = 1
                adapter._setItemToUpdate(item)
            } else if (requestCode == 55) {
                // After a successful after-sales request, the result is passed to this screen's
                // caller and the screen closes.
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

}
