/*
 * Shows the detail of one after-sales request. onCreate reads the request id from the launching
 * intent, and initRequest fetches the detail through LoadData, using a LoadingHelper bound to the
 * content scroll view. On success the callback passes the parsed entity to initData, which fills
 * the order header, refund, logistics and message views and builds the goods list. initData then
 * calls showPhoto once per attachment group. showPhoto sets hasAttachment as a side effect, so the
 * whole attachment section is hidden only after all eight calls have run.
 */
package com.valsarex.app.mall.ui.order

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.valsarex.app.mall.R
import com.valsarex.app.mall.base.BaseActivity
import com.valsarex.app.mall.entity.shop.AfterOrderDetailEntity
import com.valsarex.app.mall.http.LoadData
import com.valsarex.app.mall.http.LoadingHelper
import com.valsarex.app.mall.manager.UserManager
import com.valsarex.app.mall.ui.goods.GoodsDetailImgsDisplay
import com.valsarex.app.mall.widget.FrescoImageView
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import com.zhusx.core.network.HttpResult
import com.zhusx.core.network.HttpRequest
import com.zhusx.core.utils._Doubles
import com.zhusx.core.utils._Span

class AfterSalesDetailActivity : BaseActivity() {

    /**
     * Set once in onCreate from the "extra_id" extra and sent as the only argument of the detail
     * request.
     */
    private lateinit var id: String
    /**
     * Starts false and is only ever set to true, by showPhoto when a group is non-empty. It is
     * never reset, so a second initData run would keep an earlier true.
     */
    private var hasAttachment: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_after_sales)
        // A missing "extra_id" extra fails here with a NullPointerException before any request
        // is sent.
        id = intent?.getStringExtra("extra_id")!!
        // Runs after setContentView because initRequest looks up layout_content in the inflated
        // layout.
        initRequest()
    }

    private fun initRequest() {
        val data = LoadData<AfterOrderDetailEntity>(LoadData.Api.afterOrderDetail, this)
        // Only __onComplete is overridden, so initData is reached only through the completion
        // path. The helper is handed the scroll view that wraps all fields filled below.
        data._setOnLoadingListener(object : LoadingHelper<AfterOrderDetailEntity>(findViewById<NestedScrollView>(R.id.layout_content), data) {
            override fun __onComplete(request: HttpRequest<Any>?, result: HttpResult<AfterOrderDetailEntity>) {
                initData(result.data)
            }
        })
        data._refreshData(id)
    }

    /**
     * Several TextViews are filled with append rather than assignment, so their text accumulates.
     * The layout assumes this runs once per inflation.
     */
    fun initData(data: AfterOrderDetailEntity) {
        val orderInfo = data.order_info
        findViewById<TextView>(R.id.tv_orderSn).text = "订单号: " + orderInfo.order_sub_no
        findViewById<TextView>(R.id.tv_status).text = "订单状态: " + orderInfo.format_order_status
        findViewById<TextView>(R.id.tv_payType).text = "支付方式: " + orderInfo.format_pay_type
        val userInfo = UserManager.getInstance().getUserInfo()
        val userTypeId = userInfo?.user_info?.user_type_id
        if ("3" != userTypeId) {
            findViewById<TextView>(R.id.tv_payPrice).text = "支付金额: ¥" + orderInfo.order_amount
        } else {
            findViewById<TextView>(R.id.tv_payPrice).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_date).text = "下单时间: " + orderInfo.format_order_time

        val refundInfo = data.refund_info
        // A null ret_type becomes "" and, like any unlisted code, leaves tv_afterStatus with its
        // layout text.
        when (refundInfo.ret_type ?: "") {
            "1" -> findViewById<TextView>(R.id.tv_afterStatus).text = "仅退款"
            "2" -> findViewById<TextView>(R.id.tv_afterStatus).text = "退款退货"
            "5" -> findViewById<TextView>(R.id.tv_afterStatus).text = "折扣补偿"
        }
        // The return address appears only for bill_status "40" with a non-blank address. Otherwise
        // layout_address keeps the visibility set in the layout.
        if (refundInfo.bill_status == "40") {
            val address = refundInfo.return_goods_address
            if (!address.isNullOrBlank()) {
                findViewById<View>(R.id.layout_address).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_refundAddress).text = refundInfo.return_goods_address
            }
        }
        //客服备注
        if ("10" != refundInfo.bill_status) {
            // Shown for every bill_status except "10". Because it is appended first, it sits above
            // the refund amount and contact lines in tv_billMessage.
            val reception_remark = data.refund_info.reception_remark
            if (!reception_remark.isNullOrBlank()) {
                findViewById<TextView>(R.id.tv_billMessage).append("客服备注:  " + data.refund_info.reception_remark + "\n")
            }
        }

        findViewById<TextView>(R.id.tv_billStatus).text = refundInfo.format_bill_status
        val return_goods_logistics_company_name = refundInfo.return_goods_logistics_company_name
        // The logistics block is opened only when a company name is present. Waybill, freight and
        // waybill photo are then written without their own checks.
        if (!return_goods_logistics_company_name.isNullOrBlank()) {
            findViewById<LinearLayout>(R.id.layout_logistics).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_logisticsInfo).append("物流公司:  " + refundInfo.return_goods_logistics_company_name + "\n")
            findViewById<TextView>(R.id.tv_logisticsInfo).append("快递单号:  " + refundInfo.return_goods_waybill + "\n")
            findViewById<TextView>(R.id.tv_logisticsInfo).append("运费:  " + refundInfo.return_goods_freight + "\n")
            val ali_pay_account = refundInfo.ali_pay_account
            // The Alipay lines live inside the logistics branch, so an account is never shown when
            // there is no logistics company.
            if (!ali_pay_account.isNullOrBlank()) {
                findViewById<TextView>(R.id.tv_logisticsInfo).append("支付宝账号:  " + refundInfo.ali_pay_account + "\n")
                findViewById<TextView>(R.id.tv_logisticsInfo).append("支付宝名称:  " + refundInfo.ali_pay_name + "\n")
            }
            findViewById<FrescoImageView>(R.id.iv_image).setImageURI(refundInfo.return_goods_waybill_pic_url)
        }
        if ("3" != UserManager.getInstance().getUserInfo()?.user_info?.user_type_id) {
            val format_refund_sum = data.refund_info.format_refund_sum
            // The amount must be non-blank and parse to more than zero. For example, "0.00" is
            // skipped, while "12.50" is appended as a red-colored span.
            if (!format_refund_sum.isNullOrBlank() && _Doubles.toDouble(data.refund_info.format_refund_sum) > 0) {
                findViewById<TextView>(R.id.tv_billMessage).append(_Span.newSpan("退款金额:  ").append(data.refund_info.format_refund_sum + "\n").setTextColor(Color.RED).build())
            }
        }
        // These five lines are appended for every request. The last has no trailing newline, so it
        // ends the message block.
        findViewById<TextView>(R.id.tv_billMessage).append("联系人:  " + data.refund_work.contacts_name + "\n")
        findViewById<TextView>(R.id.tv_billMessage).append("联系电话:  " + data.refund_work.tel + "\n")
        findViewById<TextView>(R.id.tv_billMessage).append("申请编号:  " + data.refund_work.ret_next_work_bill_no + "\n")
        findViewById<TextView>(R.id.tv_billMessage).append("申请时间:  " + data.refund_info.format_create_time + "\n")
        findViewById<TextView>(R.id.tv_billMessage).append("备注:  " + data.refund_work.remark)

        // The goods adapter captures data, so each row reads bill_status from the same entity
        // passed to initData.
        findViewById<RecyclerView>(R.id.recyclerViewGoods).adapter = object : _BaseRecyclerAdapter<AfterOrderDetailEntity.RefundDetail>(R.layout.item_order_after_goods, data.refund_detail) {
            override fun bindViewHolder(holder: _ViewHolder, position: Int, s: AfterOrderDetailEntity.RefundDetail) {
                holder.getView<TextView>(R.id.tv_name).text = s.goods_name
                holder.getView<TextView>(R.id.tv_count).text = "问题数量：x" + s.wrong_num
                holder.getView<FrescoImageView>(R.id.iv_image).setImageURI(s.thumbnail_url)
                holder.getView<TextView>(R.id.edit_desc).text = s.refund_remark
                holder.getView<TextView>(R.id.tv_cause).text = s.refund_reason
                val billStatus = data.refund_info.bill_status
                // For statuses 40, 50 and 90, a second line with the handled count is added, and a
                // null refund_num prints "0". For example, wrong_num 2 with refund_num null gives
                // "问题数量：x2" followed by "客服处理数量：x0".
                if (billStatus == "40" || billStatus == "50" || billStatus == "90") {
                    val tvCount = holder.getView<TextView>(R.id.tv_count)
                    tvCount.append("\n客服处理数量：x" + (s.refund_num ?: "0"))
                }
            }
        }

        // Each of the eight groups is hidden or shown on its own. Any non-empty group marks
        // hasAttachment.
        showPhoto(findViewById(R.id.recyclerView_photo1), findViewById(R.id.layout_photo1), data.attachment_list.attachment1)
        showPhoto(findViewById(R.id.recyclerView_photo2), findViewById(R.id.layout_photo2), data.attachment_list.attachment2)
        showPhoto(findViewById(R.id.recyclerView_photo3), findViewById(R.id.layout_photo3), data.attachment_list.attachment3)
        showPhoto(findViewById(R.id.recyclerView_photo4), findViewById(R.id.layout_photo4), data.attachment_list.attachment4)
        showPhoto(findViewById(R.id.recyclerView_photo5), findViewById(R.id.layout_photo5), data.attachment_list.attachment5)
        showPhoto(findViewById(R.id.recyclerView_photo6), findViewById(R.id.layout_photo6), data.attachment_list.attachment6)
        showPhoto(findViewById(R.id.recyclerView_photo7), findViewById(R.id.layout_photo7), data.attachment_list.attachment7)
        showPhoto(findViewById(R.id.recyclerView_photo8), findViewById(R.id.layout_photo8), data.attachment_list.attachment8)

        // This check must follow all eight showPhoto calls, because any one of them may set the
        // flag.
        if (!hasAttachment) {
            findViewById<View>(R.id.layout_attachment).visibility = View.GONE
        }
    }

    /**
     * A null or empty list hides the group's container view and leaves the RecyclerView without an
     * adapter.
     */
    private fun showPhoto(recyclerView: RecyclerView, view: View, list: List<AfterOrderDetailEntity.AttachmentPhoto>?) {
        if (list.isNullOrEmpty()) {
            view.visibility = View.GONE
            return
        }
        hasAttachment = true
        recyclerView.adapter = object : _BaseRecyclerAdapter<AfterOrderDetailEntity.AttachmentPhoto>(R.layout.item_grid_upload_image, list) {
            override fun bindViewHolder(holder: _ViewHolder, position: Int, s: AfterOrderDetailEntity.AttachmentPhoto) {
                // The grid item layout carries a close button, which is hidden because these
                // photos are display-only.
                holder.getView<View>(R.id.iv_close).visibility = View.GONE
                holder.getView<FrescoImageView>(R.id.iv_image).setImageURI(s.thumbnail_url)
                holder.rootView.setOnClickListener {
                    // The grid shows thumbnail_url, but a tap opens the viewer with a one-item
                    // list holding original_url under "extra_ListSerializable".
                    val list = ArrayList<String>()
                    list.add(s.original_url)
                    startActivity(Intent(this@AfterSalesDetailActivity, GoodsDetailImgsDisplay::class.java).putStringArrayListExtra("extra_ListSerializable", list))
                }
            }
        }
    }


}
