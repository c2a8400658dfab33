/*
 * Lists the goods linked to one material, read from the required "extra_id" extra. An inline
 * adapter binds each row's name, price, optional trade mode, tag, brand image and stock badge. A
 * tap on a row opens GoodsDetailActivity for that row's goods_sn. The request is handed to
 * RefreshHelper2 with the same RecyclerView, and this activity writes no completion handler of its
 * own.
 */
package com.valsarex.app.mall.ui.material

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View

import com.valsarex.app.mall.R
import com.valsarex.app.mall.base.BaseActivity
import com.valsarex.app.mall.entity.material.MaterialGoodsEntity
import com.valsarex.app.mall.http.LoadData
import com.valsarex.app.mall.http.RefreshHelper2
import com.valsarex.app.mall.ui.goods.GoodsDetailActivity
import com.valsarex.app.mall.widget.FrescoImageView
import com.valsarex.app.mall.widget.ShapeTextView
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder

import org.jetbrains.anko.startActivity

class MaterialGoodsActivity : BaseActivity() {
    private lateinit var id: String
    private lateinit var adapter: _BaseRecyclerAdapter<MaterialGoodsEntity.Item>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_material_goods)
        // The !! throws if the intent or the extra is missing, so the activity cannot start
        // without an id.
        id = intent?.getStringExtra("extra_id")!!
        initView()
        initRequest()
    }

    private fun initRequest() {
        val data = LoadData<MaterialGoodsEntity>(LoadData.Api.materialGoodsList, this)
        // RefreshHelper2 is given the RecyclerView and the loader. No code in this class copies
        // the results into the adapter.
        data._setOnLoadingListener(RefreshHelper2(findViewById<RecyclerView>(R.id.recyclerView), data))
        data._refreshData(id)
    }

    private fun initView() {

        adapter = object : _BaseRecyclerAdapter<MaterialGoodsEntity.Item>(R.layout.item_list_goods) {
            override fun bindViewHolder(holder: _ViewHolder, position: Int, s: MaterialGoodsEntity.Item) {
                holder.setText(R.id.tv_name, s.name)
                holder.setText(R.id.tv_price, formatRMB(s.price))
                // TextUtils.isEmpty hides only null or "", so a whitespace-only trade mode is
                // still shown. The tag check below uses isNullOrBlank, which also hides "  ".
                if (!TextUtils.isEmpty(s.trade_mode_str)) {
                    holder.setText(R.id.tv_trade_mode, s.trade_mode_str)
                    // Rows are recycled, so both branches set the visibility. Otherwise a reused
                    // view would keep the previous row's state.
                    holder.getView<View>(R.id.tv_trade_mode).visibility = View.VISIBLE
                } else {
                    holder.getView<View>(R.id.tv_trade_mode).visibility = View.GONE
                }

                if (!s.tag_name.isNullOrBlank()){
                    holder.setText(R.id.tv_tag,s.tag_name)
                    holder.getView<View>(R.id.tv_tag).visibility = View.VISIBLE
                }else{
                    holder.getView<View>(R.id.tv_tag).visibility = View.GONE
                }


                holder.getView<FrescoImageView>(R.id.iv_image).setImageURI(s.goods_img_src)
                if (TextUtils.isEmpty(s.brand_img_src)) {
                    holder.getView<View>(R.id.iv_brand).visibility = View.GONE
                } else {
                    holder.getView<View>(R.id.iv_brand).visibility = View.VISIBLE
                    holder.getView<FrescoImageView>(R.id.iv_brand).setImageURI(s.brand_img_src)
                }
                // Badge rules: if the item is not on sale it shows "已下架". If it is on sale with
                // goods_number <= 0 it shows "补货中". With goods_number 3, a limit_number of 5 also
                // shows "补货中" because 5 > 3. A limit_number of 2 or -1 hides the badge.
                val check = holder.getView<ShapeTextView>(R.id.tv_replenish)
                // Putting the literal first keeps the compare null-safe. Any value other than "1",
                // including null, counts as not on sale.
                if ("1" == s.is_on_sale) {
                    if (s.goods_number <= 0) {
                        check.visibility = View.VISIBLE
                        check.text = "补货中"
                    } else {
                        if (s.limit_number != -1 && s.limit_number > s.goods_number) {
                            check.visibility = View.VISIBLE
                            check.text = "补货中"
                        } else {
                            check.visibility = View.GONE
                        }
                    }
                } else {
                    check.visibility = View.VISIBLE
                    check.text = "已下架"
                }
                // The listener is set again on each bind and captures this row's s, so a recycled
                // view opens the right item.
                holder.rootView.setOnClickListener {
                    this@MaterialGoodsActivity.startActivity<GoodsDetailActivity>("extra_String" to s.goods_sn)
                }
            }


        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

}
