/*
 * Builds the order-confirmation screen for a cart, recalculates fees on the server, creates the
 * order and shares its link to WeChat. Three LoadData requests are chained through their
 * listeners. The order-info load fills the view and stores the order in en. That triggers the fee
 * request, and its answer rewrites the price fields. The create request is sent from the share
 * button and afterwards blocks further address or price edits. Fee requests always pass cart id,
 * address id, first shipping provider id and goods amount in that order.
 */
package com.valsarex.app.mall.ui.shop

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

import com.valsarex.app.mall.R
import com.valsarex.app.mall.base.BaseActivity
import com.valsarex.app.mall.entity.user.AddressListEntity
import com.valsarex.app.mall.entity.user.CreateOrder
import com.valsarex.app.mall.entity.user.OrderFee
import com.valsarex.app.mall.entity.user.OrderInfo
import com.valsarex.app.mall.http.LoadData
import com.valsarex.app.mall.http.LoadingHelper
import com.valsarex.app.mall.http.SimpleLoadListener
import com.valsarex.app.mall.manager.UserManager
import com.valsarex.app.mall.widget.FrescoImageView
import com.valsarex.app.mall.widget.ShapeTextView
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpResult
import com.zhusx.core.network.HttpRequest
import com.zhusx.core.utils._Doubles
import com.zhusx.core.utils._EditTexts

import java.util.HashMap

class CheckOrderInfoActivity : BaseActivity(), View.OnClickListener {
	/**
	 * Stays null until the order info carries a non-"0" address or the user picks one; price and
	 * create requests need it.
	 */
	private var address_id : String? = null
	private lateinit var cartId : String
	private lateinit var priceData : LoadData<OrderFee>
	private lateinit var submitData : LoadData<CreateOrder>
	/**
	 * Set in initView before any fee request can be sent, which is why the later force-unwraps
	 * rely on it.
	 */
	private var en : OrderInfo? = null


	override fun onCreate(savedInstanceState : Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_check_order_info)
		// Used as the cart key for the order-info, fee and create requests.
		cartId = intent.getStringExtra("extra_id")
		initRequest()
	}

	/**
	 * Both listeners are attached before the order-info load starts, so they are in place by the
	 * time initView sends the first fee request.
	 */
	private fun initRequest() {
		priceData = LoadData(LoadData.Api.OrderFee2, this)
		priceData._setOnLoadingListener(object : SimpleLoadListener<OrderFee>() {
			override fun onLoadComplete(api: LoadData.Api, request: HttpRequest<Any>, t: HttpResult<OrderFee>) {
				findViewById<TextView>(R.id.tv_totalPrice).text = formatRMB(t.data!!.total_amount)
				findViewById<TextView>(R.id.tv_freight).text = formatRMB(t.data!!.shipping_fee)
				findViewById<TextView>(R.id.tv_tax).text = formatRMB(t.data!!.total_tax_fee)
				findViewById<ShapeTextView>(R.id.tv_edit).hint = t.data!!.total_goods_amount
				// Index 3 matches the goods amount, which every priceData._loadData call in this
				// file passes as its fourth argument. This makes tv_edit show the amount the fee
				// was computed for.
				findViewById<ShapeTextView>(R.id.tv_edit).text = request.requestParam[3].toString()
				// Earnings are the recalculated goods amount minus the order's original total; for
				// example, 120 minus 100 shows 20.
				findViewById<TextView>(R.id.tv_earnings).text = formatRMB(_Doubles.toDouble(t.data!!.total_goods_amount) - _Doubles.toDouble(en!!.total_price))
				if (t.data!!.can_use_mom_inn == 1) {
					findViewById<CheckBox>(R.id.checkStation)!!.visibility = View.VISIBLE
				} else {
					// The box is unchecked before it is hidden, so a hidden box cannot send
					// is_mom_inn "1" in the create request.
					findViewById<CheckBox>(R.id.checkStation)!!.isChecked = false
					findViewById<CheckBox>(R.id.checkStation)!!.visibility = View.GONE
				}
			}

		})

		submitData = LoadData(LoadData.Api.CreateOrder2, this)
		submitData._setOnLoadingListener(object : SimpleLoadListener<CreateOrder>() {
			override fun onLoadComplete(api: LoadData.Api, request: HttpRequest<Any>, t: HttpResult<CreateOrder>) {
				// After the order exists, the option already sent can no longer be changed.
				findViewById<CheckBox>(R.id.checkStation)!!.isEnabled = false
				share(t.data!!.share_url!!)
			}
		})

		val data = LoadData<OrderInfo>(LoadData.Api.OrderInfo, this)
		data._setOnLoadingListener(object : LoadingHelper<OrderInfo>(findViewById<LinearLayout>(R.id.layout_content), data) {
			override fun __onComplete(request: HttpRequest<Any>, data: HttpResult<OrderInfo>) {
				initView(data.data)
			}
		})
		// Starts the chain; initView runs only through the LoadingHelper completion callback.
		data._loadData(cartId)
	}

	private fun share(url : String) {
		val params = Platform.ShareParams()
		params.title = "我帮你挑选了一款商品,赶紧下单支付吧"
		// Uses the first goods entry and whatever total is currently shown, which may come from
		// the latest fee answer.
		params.text = en!!.goods_list!![0].name + " 优惠后总价仅 " + findViewById<TextView>(R.id.tv_totalPrice).text.toString()
		params.site = "西港全球购"
		params.shareType = 4
		params.url = url

		val platform = ShareSDK.getPlatform(Wechat.NAME)
		platform.share(params)
	}

	@SuppressLint("SetTextI18n")
	internal fun initView(en : OrderInfo) {
		this.en = en
		findViewById<TextView>(R.id.tv_select).setOnClickListener(this)
		findViewById<LinearLayout>(R.id.layout_edit).setOnClickListener(this)
		findViewById<TextView>(R.id.tv_share).setOnClickListener(this)
		// An id of "0" is handled the same as having no address.
		if (en.address != null && en.address!!.id != null && "0" != en.address!!.id) {
			address_id = en.address!!.id!!
			findViewById<TextView>(R.id.tv_select).text = en.address!!.real_name + "\n" +
					en.address!!.province_name + " " +
					en.address!!.city_name + " " +
					en.address!!.district_name + " " +
					en.address!!.address
		}

		val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)!!
		recyclerView.adapter = object : _BaseRecyclerAdapter<OrderInfo.GoodsListBean>(R.layout.item_list_self_buy_goods, en.goods_list) {
			override fun bindViewHolder(holder : _ViewHolder, i : Int, s : OrderInfo.GoodsListBean) {
				(holder.getView<View>(com.business.android.westportshopping.R.id.iv_image) as FrescoImageView).setImageURI(s.img_key)
				(holder.getView<View>(com.business.android.westportshopping.R.id.tv_title) as TextView).text = s.name
				(holder.getView<View>(R.id.tv_attr) as TextView).text = "规格: " + s.spec
				(holder.getView<View>(com.business.android.westportshopping.R.id.tv_price) as TextView).text = formatRMB(s.price)
				(holder.getView<View>(com.business.android.westportshopping.R.id.tv_count) as TextView).text = "×" + s.goods_no
			}
		}

		val userInfo = UserManager.getInstance().userInfo!!
		// Only the exact level id "39" shows the earnings row; every other value hides it.
		if ("39" == userInfo.user_info!!.user_level_id) {
			findViewById<LinearLayout>(R.id.layout_earnings).visibility = View.VISIBLE
		} else {
			findViewById<LinearLayout>(R.id.layout_earnings).visibility = View.GONE
		}

		if (en.can_use_mom_inn == 1) {
			findViewById<CheckBox>(R.id.checkStation)!!.visibility = View.VISIBLE
		} else {
			findViewById<CheckBox>(R.id.checkStation)!!.visibility = View.GONE
		}

		findViewById<TextView>(R.id.tv_totalPrice).text = formatRMB(en.total_price)
		// Freight starts at zero until a fee answer replaces it.
		findViewById<TextView>(R.id.tv_freight).text = formatRMB("0")
		findViewById<TextView>(R.id.tv_tax).text = formatRMB(en.total_tax_fee)
		// The first fee request uses the order's own total as the goods amount. It is sent only
		// when a shipping provider and an address are both present.
		if (en.shipping_provider!!.size > 0 && address_id != null) {
			priceData._loadData(cartId, address_id, en.shipping_provider!![0].id, en.total_price)
		}
	}

	override fun onClick(v : View) {
		when (v.id) {
			com.business.android.westportshopping.R.id.tv_select -> {
				// A cached create result means the order is already placed, so all three buttons
				// switch behaviour on this check.
				if (submitData._hasCache()) {
					showToast("订单已创建,修改地址请重新创建订单")
				} else {
					startActivityForResult(Intent(v.context, AddressManagerActivity::class.java).putExtra("extra_Integer", 1), 11)
				}
			}

			com.business.android.westportshopping.R.id.layout_edit -> {
				if (submitData._hasCache()) {
					showToast("订单已创建,改价请重新创建订单")
				} else {
					val context = this
					val view = LayoutInflater.from(context).inflate(R.layout.alert_input, null, false)
					val edit = view.findViewById<EditText>(R.id.edit_value)
					// The hint shows the current order total as a reference amount.
					edit.hint = "" + en!!.total_price
					AlertDialog.Builder(context).setTitle("请输入税前商品价").setPositiveButton("确定", object : DialogInterface.OnClickListener {
						override fun onClick(di : DialogInterface, i : Int) {
							try {
								val s = edit.text
										.toString()
								if (s.toDouble() <= 0) {
									showToast("输入的金额必须大于0")
									return
								}

								if (en!!.shipping_provider!!.size > 0) {
									// tv_edit is not set here; it changes only when the fee answer
									// echoes this amount back.
									priceData._loadData(cartId, address_id, en!!.shipping_provider!![0].id, s)
								}
							} catch (e : Exception) {
								showToast("请输入正确的金额")
							}

						}
					}).setNegativeButton("取消", null).setView(view).create().show()
					_EditTexts._showInputMethod(edit)
				}
			}

			com.business.android.westportshopping.R.id.tv_share -> {
				if (submitData._hasCache()) {
					// Reuses the share link from the cached create result instead of creating a
					// second order.
					share(submitData._getLastData<IHttpResult<CreateOrder>>().data!!.share_url!!)
				} else {
					if (address_id == null) {
						showToast("请选择收货地址")
						return
					}
					// tv_edit is filled only by a fee answer, so empty text means no fee has been
					// computed yet.
					val s = findViewById<ShapeTextView>(R.id.tv_edit).text.toString()
					if (TextUtils.isEmpty(s)) {
						showToast("请输入税前商品价")
						return
					}
					val p = HashMap<String, String>()
					p["cart_id"] = cartId
					if (en!!.shipping_provider!!.size > 0) {
						// Uses the same first shipping provider that the fee requests use.
						p["shipping_id"] = en!!.shipping_provider!![0].id.toString() + ""
					}
					p["address_id"] = address_id!!
					p["platform"] = "4"
					p["coupon_id"] = ""
					p["is_mom_inn"] = if (findViewById<CheckBox>(R.id.checkStation).isChecked) "1" else "0"
					p["is_client_buy"] = "1"
					p["is_advance_compensation"] = "0"
					p["referer"] = "Android"
					p["remarks"] = ""
					// Sends the amount the last fee answer was computed for.
					p["goods_amount"] = s + ""
					submitData._loadData(p)
				}
			}
		}
	}

	override fun onActivityResult(requestCode : Int, resultCode : Int, data : Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// 11 is the request code used when opening AddressManagerActivity from tv_select.
		if (requestCode == 11 && resultCode == RESULT_OK) {
			// If data is null, casting it to the non-null bean type throws.
			val bean = data?.getSerializableExtra("extra_Serializable") as AddressListEntity.ListDataBean
			findViewById<TextView>(R.id.tv_select).text = bean.real_name + "\n" +
					bean.province_name + " " +
					bean.city_name + " " +
					bean.district_name + " " +
					bean.address
			address_id = bean.id
			val s = findViewById<ShapeTextView>(R.id.tv_edit).text.toString()
			// The new address triggers a fee recalculation with the current amount, but only once
			// an amount has been shown.
			if (en!!.shipping_provider!!.size > 0 && !TextUtils.isEmpty(s)) {
				priceData._loadData(cartId, address_id, en!!.shipping_provider!![0].id, s)
			}
		}
	}
}
