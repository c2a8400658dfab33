/*
 * Runs the after-sales request screen for one order. It loads the order's header and goods by the
 * order number passed in the intent, then collects a return type, contact details, a note,
 * per-item counts and causes, and photo evidence in eight groups. resetUploadPhoto takes the
 * highest cause type across the goods and decides which photo groups appear and which are starred.
 * selectPhoto records the target group, onActivityResult compresses and uploads the picked images
 * off the main thread and adds their server keys to that group, and onClick checks every field in
 * a fixed order, builds the detail and attachment JSON and sends it through submitData.
 */
package com.valsarex.app.mall.ui.order

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.widget.NestedScrollView
import android.view.View
import android.view.ViewGroup

import com.valsarex.app.mall.R
import com.valsarex.app.mall.base.BaseActivity
import com.valsarex.app.mall.entity.shop.AfterOrderCreateEntity
import com.valsarex.app.mall.entity.user.UpLoad
import com.valsarex.app.mall.http.ApiService
import com.valsarex.app.mall.http.JSONResult
import com.valsarex.app.mall.http.LoadData
import com.valsarex.app.mall.http.Retrofits
import com.valsarex.app.mall.http.SimpleLoadListener
import com.valsarex.app.mall.manager.UserManager
import com.valsarex.app.mall.widget.matisse.FrescoEngine
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.debug.LogUtil
import com.zhusx.core.network.HttpResult
import com.zhusx.core.network.HttpRequest
import com.zhusx.core.utils._Permissions
import com.zhusx.core.widget._AlertDialog

import java.io.File
import java.io.IOException

import kotlinx.android.synthetic.main.activity_order_after_sales.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONObject

import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.schedulers.Schedulers

import top.zibin.luban.Luban

/**
 * Registers itself as the click listener only on tv_confirm, so onClick handles that one button.
 */
class AfterSalesCreateActivity : BaseActivity(), View.OnClickListener {

    /**
     * Request code for the Matisse picker; onActivityResult ignores results that carry any other
     * code.
     */
    private val REQUEST_CODE_CHOOSE = 9998
    /**
     * Recomputed by resetUploadPhoto: true when any goods row with a positive after-sales count
     * has is_milk. When false, group 8 is hidden; under cause type 3, onClick then also requires
     * group 8 photos.
     */
    private var is_milk = false

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_after_sales)
        // The intent must carry "extra_id"; the !! throws if it is absent. orderSn must be set
        // here, before initRequest uses it and before onClick sends it as order_sn.
        orderSn = intent?.getStringExtra("extra_id")!!
        // initView assigns the lateinit adapters and scroll listener that initData,
        // resetUploadPhoto and onClick read, so it runs before any data can arrive.
        initView()
        initRequest()
    }

    private lateinit var orderSn: String
    private lateinit var submitData: LoadData<Void>
    private fun initRequest() {
        // The info loader is not kept in a field; AfterOrderCreateHelper receives the activity,
        // the loader and layout_content as its listener, and _refreshData(orderSn) starts the
        // request.
        LoadData<AfterOrderCreateEntity>(LoadData.Api.afterOrderInfo, this@AfterSalesCreateActivity).apply {
            this._setOnLoadingListener(AfterOrderCreateHelper(this@AfterSalesCreateActivity, this, layout_content, this))
        }._refreshData(orderSn)
        // Kept in a field because onClick submits through it and onActivityResult borrows its
        // progress dialog while images upload.
        submitData = LoadData<Void>(LoadData.Api.saveAfterOrder, this@AfterSalesCreateActivity).apply {
            this._setOnLoadingListener(object : SimpleLoadListener<Void>() {
                // Only completion is overridden: it shows the server message, reports RESULT_OK to
                // the caller and closes the screen.
                override fun onLoadComplete(api: LoadData.Api?, request: HttpRequest<Any>, result: HttpResult<Void>) {
                    showToast(result.message)
                    setResult(Activity.RESULT_OK)
                    this@AfterSalesCreateActivity.finish()
                }
            })
        }

    }

    /**
     * Fills the order header from order_info and hands goods_list to goodsAdapter. The amount is
     * hidden only when user_type_id equals "3"; if the user info is null, the ?. chain yields
     * null, which is not "3", so the amount is shown.
     */
    internal fun initData(data: AfterOrderCreateEntity) {
        val info = data.order_info
        tv_status.text = "订单状态: ${info.order_status_name}"
        tv_date.text = "下单时间: ${info.format_date}"
        tv_payType.text = "支付方式: ${info.pay_name}"
        tv_orderSn.text = "订单号: ${info.order_sn}"
        if ("3" != UserManager.getInstance().getUserInfo()?.user_info?.user_type_id) {
            tv_payPrice.text = "支付金额: ¥${info.total_amount}"
        } else
            tv_payPrice.visibility = View.GONE
        goodsAdapter._setItemToUpdate(data.goods_list)
    }

    /**
     * 自动滚动标签
     */
    private var isAutoScroll = false

    private fun initView() {
        // Links the tabs and the three sections both ways: tapping a tab scrolls to the top of
        // layout_1, layout_2 or layout_3, and scrolling moves the selected tab. isAutoScroll keeps
        // the two from driving each other in a loop.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Reselection also scrolls, so tapping the current tab jumps back to the start of its
            // section.
            override fun onTabReselected(tab: TabLayout.Tab) {
                select(tab.position)
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                select(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            private fun select(position: Int) {
                if(isAutoScroll)
                    return
                when (position) {
                    0 -> scrollView.scrollTo(0, layout_1.top)
                    1 -> scrollView.scrollTo(0, layout_2.top)
                    2 -> {
                        // The listener is detached for this jump and reattached afterwards, so the
                        // jump to layout_3.top does not itself run the tab-selection logic.
                        scrollView.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
                        scrollView.scrollTo(0, layout_3.top)
                        scrollView.setOnScrollChangeListener(scrollListener)
                    }
                }
            }
        })

        // Maps scrollY to a section. For example, with layout_2.top = 800 and layout_3.top = 1600,
        // scrollY 1000 selects tab 1 and scrollY 1700 selects tab 2. A tab is selected only when
        // it differs from the current one.
        scrollListener = NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY < layout_2.top) {
                if (tabLayout.selectedTabPosition != 0) {
                    isAutoScroll = true
                    tabLayout.getTabAt(0)?.select()
                }
            } else if (scrollY < layout_3.top) {
                if (tabLayout.selectedTabPosition != 1) {
                    isAutoScroll = true
                    tabLayout.getTabAt(1)?.select()
                }
            } else {
                if (tabLayout.selectedTabPosition != 2) {
                    isAutoScroll = true
                    tabLayout.getTabAt(2)?.select()
                }
            }
            // Cleared after every scroll callback, so later taps by the user scroll normally.
            isAutoScroll = false
        }
        scrollView.setOnScrollChangeListener(scrollListener)

        goodsAdapter = GoodsAdapter(this@AfterSalesCreateActivity, R.layout.item_order_after_sales_goods)
        recyclerView.adapter = goodsAdapter
        // Arguments are the group number (1 to 8, matching layout_photoN, recyclerView_photoN and
        // typeNames), the maximum photo count, and a sample image. The counts 3, 1, 2, 1, 1, 10,
        // 10, 10 match the limits written in the group labels.
        photosAdapter1 = createPhotoAdapter(1, 3, R.mipmap.upload_sample_1)
        photosAdapter2 = createPhotoAdapter(2, 1, R.mipmap.upload_sample_2)
        photosAdapter3 = createPhotoAdapter(3, 2, R.mipmap.upload_sample_3)
        photosAdapter4 = createPhotoAdapter(4, 1, R.mipmap.upload_sample_4)
        photosAdapter5 = createPhotoAdapter(5, 1, R.mipmap.upload_sample_5)
        photosAdapter6 = createPhotoAdapter(6, 10, R.mipmap.upload_sample_6)
        photosAdapter7 = createPhotoAdapter(7, 10, R.mipmap.upload_sample_7)
        photosAdapter8 = createPhotoAdapter(8, 10, R.mipmap.upload_sample_8)

        recyclerView_photo1.adapter = photosAdapter1
        recyclerView_photo2.adapter = photosAdapter2
        recyclerView_photo3.adapter = photosAdapter3
        recyclerView_photo4.adapter = photosAdapter4
        recyclerView_photo5.adapter = photosAdapter5
        recyclerView_photo6.adapter = photosAdapter6
        recyclerView_photo7.adapter = photosAdapter7
        recyclerView_photo8.adapter = photosAdapter8

        tv_confirm.setOnClickListener(this)
    }

    /**
     * Stores the group in selectIndex before opening the picker, because onActivityResult uses it
     * to route the uploads. count becomes Matisse's maxSelectable. The picker opens only after
     * camera and storage permissions are granted.
     */
    internal fun selectPhoto(index: Int, count: Int) {
        selectIndex = index
        _Permissions._requestPermission(this@AfterSalesCreateActivity, arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), object : _Permissions.PermissionRequest {
            override fun allowPermission(vararg strings: String?) {
                Matisse.from(this@AfterSalesCreateActivity)
                        .choose(MimeType.ofImage(), false)
                        .countable(true)
                        .capture(true)
                        .captureStrategy(CaptureStrategy(true, "com.valsarex.app.mall.fileprovider"))
                        .showSingleMediaType(true)
                        .maxSelectable(count)
                        .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.album_item_height) * 2)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(FrescoEngine())
                        .theme(R.style.Matisse_Dracula)
                        .originalEnable(true)
                        .forResult(REQUEST_CODE_CHOOSE)
            }

            // On denial only a toast appears; selectIndex keeps its new value, but no result
            // arrives.
            override fun notAllowedPermission(vararg strings: String?) {
                showToast("请授权app拍照及相册读取权限")
            }

        })
    }

    /**
     * Takes the highest causeType over every goods row, including rows with a count of 0 (the
     * result is -1 for an empty list). It sets is_milk from rows with a positive count, then sets
     * which groups show. For example, rows with causeType 1 and 3 give type 3. A type above 3
     * matches no branch and leaves the earlier visibility as it was.
     */
    internal fun resetUploadPhoto() {
        is_milk = false
        var type = -1
        goodsAdapter.getListData().forEach {
            type = Math.max(it.causeType, type)
            if (it.afterSalesCount > 0 && it.is_milk)
                is_milk = true
        }


        // The labels that start with "*" are exactly the groups onClick requires for the same
        // type: groups 1–5 for type 1, none for type 2, and groups 1–6 plus group 8 (when is_milk)
        // for type 3.
        if (type == -1 || type == 0) {//无需上传图片
            tv_empty.visibility = View.VISIBLE
            layout_photo1.visibility = View.GONE
            layout_photo2.visibility = View.GONE
            layout_photo3.visibility = View.GONE
            layout_photo4.visibility = View.GONE
            layout_photo5.visibility = View.GONE
            layout_photo6.visibility = View.GONE
            layout_photo7.visibility = View.GONE
            layout_photo8.visibility = View.GONE
        } else if (type == 1) {
            tv_empty.visibility = View.GONE
            layout_photo1.visibility = View.VISIBLE
            tv_photo1.text = "*1、快递面单照（最多可提供3张，完整清晰的快递面单图片，运单号等文字信息需清晰可辨识）"
            layout_photo2.visibility = View.VISIBLE
            tv_photo2.text = "*2、包裹箱体照片（仅限1张，包裹整个箱体照，不能是局部图片，至少展示箱体两个面，如箱体受损请图片体现出来）"
            layout_photo3.visibility = View.VISIBLE
            tv_photo3.text = "*3、包裹开箱照（最多可提供2张，呈现整体包裹和内物的开箱照片，可以明显直观显示打包情况）"
            layout_photo4.visibility = View.VISIBLE
            tv_photo4.text = "*4、装箱清单（仅限1张，文字信息需清晰可辨识，如包裹内有装箱清单必须提供）"
            layout_photo5.visibility = View.VISIBLE
            tv_photo5.text = "*5、所有商品和包装箱合照（仅限1张）"

            layout_photo6.visibility = View.GONE
            layout_photo7.visibility = View.GONE
            layout_photo8.visibility = View.GONE
        } else if (type == 2) {
            tv_empty.visibility = View.GONE
            layout_photo1.visibility = View.VISIBLE
            tv_photo1.text = "1、快递面单照（最多可提供3张，完整清晰的快递面单图片，运单号等文字信息需清晰可辨识）"
            layout_photo2.visibility = View.VISIBLE
            tv_photo2.text = "2、包裹箱体照片（仅限1张，包裹整个箱体照，不能是局部图片，至少展示箱体两个面，如箱体受损请图片体现出来）"
            layout_photo3.visibility = View.VISIBLE
            tv_photo3.text = "3、包裹开箱照（最多可提供2张，呈现整体包裹和内物的开箱照片，可以明显直观显示打包情况）"
            layout_photo4.visibility = View.VISIBLE
            tv_photo4.text = "4、装箱清单（仅限1张，文字信息需清晰可辨识，如包裹内有装箱清单必须提供）"
            layout_photo5.visibility = View.VISIBLE
            tv_photo5.text = "5、所有商品和包装箱合照（仅限1张）"
            layout_photo6.visibility = View.VISIBLE
            tv_photo6.text = "6、问题商品细节照（最多可提供10张，若多个破损，需提供破损商品并排图，要求一张图片体现问题商品数量和细节）"
            layout_photo7.visibility = View.VISIBLE
            tv_photo7.text = "7、问题商品溯源码（最多可提供10张）"
            layout_photo8.visibility = View.VISIBLE
            tv_photo8.text = "8、产品条码、批次号和效期处照片（仅限奶粉必须提供，最多可提供10张，如效期和商品条码不在同一面，请分别提供； 如多个破损，请提供合照）"

        } else if (type == 3) {
            tv_empty.visibility = View.GONE
            layout_photo1.visibility = View.VISIBLE
            tv_photo1.text = "*1、快递面单照（最多可提供3张，完整清晰的快递面单图片，运单号等文字信息需清晰可辨识）"
            layout_photo2.visibility = View.VISIBLE
            tv_photo2.text = "*2、包裹箱体照片（仅限1张，包裹整个箱体照，不能是局部图片，至少展示箱体两个面，如箱体受损请图片体现出来）"
            layout_photo3.visibility = View.VISIBLE
            tv_photo3.text = "*3、包裹开箱照（最多可提供2张，呈现整体包裹和内物的开箱照片，可以明显直观显示打包情况）"
            layout_photo4.visibility = View.VISIBLE
            tv_photo4.text = "*4、装箱清单（仅限1张，文字信息需清晰可辨识，如包裹内有装箱清单必须提供）"
            layout_photo5.visibility = View.VISIBLE
            tv_photo5.text = "*5、所有商品和包装箱合照（仅限1张）"
            layout_photo6.visibility = View.VISIBLE
            tv_photo6.text = "*6、问题商品细节照（最多可提供10张，若多个破损，需提供破损商品并排图，要求一张图片体现问题商品数量和细节）"
            layout_photo7.visibility = View.VISIBLE
            tv_photo7.text = "7、问题商品溯源码（最多可提供10张）"
            layout_photo8.visibility = View.VISIBLE
            tv_photo8.text = "*8、产品条码、批次号和效期处照片（仅限奶粉必须提供，最多可提供10张，如效期和商品条码不在同一面，请分别提供； 如多个破损，请提供合照）"
        }
        // Runs after the type branches and hides group 8 for types 2 and 3 as well when no
        // selected row is milk. toJSON then leaves group 8 out of the attachments.
        if (!is_milk)
            layout_photo8.visibility = View.GONE
    }

    private var selectIndex = 0
    /**
     * Handles only successful picker results. Compression and upload run on an io thread, and the
     * uploaded items are delivered on the main thread.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            val result = Matisse.obtainPathResult(data)
            showToast("图片上传中...")
            // Borrows submitData's progress dialog; onNext or onError hides it again.
            submitData.showProgressDialog()
            Observable.just(result)
                    .subscribeOn(Schedulers.io())
                    .map(object : Func1<List<String>, MutableList<UploadItem>> {

                        override fun call(t: List<String>?): MutableList<UploadItem> {
                            val results = arrayListOf<UploadItem>()
                            try {
                                // Luban leaves files under 100 KB uncompressed; an IOException
                                // here skips every upload and is passed on to onError.
                                val list = Luban.with(this@AfterSalesCreateActivity).ignoreBy(100).load(t).get()
                                // Each compressed file is uploaded one at a time with the blocking
                                // execute(). A file whose upload throws IOException, or returns a
                                // null or unsuccessful body, is logged or skipped. So picking 3
                                // images with 1 failure yields 2 items and no error toast.
                                list.forEach {
                                    it?.let {
                                        try {
                                            val item = RequestBody.create(MediaType.parse("image/jpg"), it)
                                            // Sent as the multipart field "images", with the
                                            // file's own name and MIME type image/jpg.
                                            val part = MultipartBody.Part.createFormData("images", it.name, item)
                                            val bean: JSONResult<UpLoad>? = Retrofits.createApi(ApiService.Common::class.java).callUploadImage(part).execute().body()
                                            if (bean != null && bean.isSuccess) {
                                                // The server key stored here is what toJSON later
                                                // sends; the File stays with the item.
                                                results.add(UploadItem(it, bean.data.key))
                                            }
                                        } catch (e: IOException) {
                                            LogUtil.e(e)
                                        }
                                    }
                                }
                            } catch (e: IOException) {
                                throw RuntimeException(e)
                            }
                            return results
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Subscriber<MutableList<UploadItem>>() {

                        // The list, possibly empty, goes to the adapter chosen by selectIndex; a
                        // value outside 1–8 drops it, although the dialog is still hidden.
                        override fun onNext(t: MutableList<UploadItem>) {
                            submitData.hideProgressDialog()
                            when (selectIndex) {
                                1 -> {
                                    photosAdapter1._addItemToUpdate(1, t)
                                }
                                2 -> {
                                    photosAdapter2._addItemToUpdate(1, t)
                                }
                                3 -> {
                                    photosAdapter3._addItemToUpdate(1, t)
                                }
                                4 -> {
                                    photosAdapter4._addItemToUpdate(1, t)
                                }
                                5 -> {
                                    photosAdapter5._addItemToUpdate(1, t)
                                }
                                6 -> {
                                    photosAdapter6._addItemToUpdate(1, t)
                                }
                                7 -> {
                                    photosAdapter7._addItemToUpdate(1, t)
                                }
                                8 -> {
                                    photosAdapter8._addItemToUpdate(1, t)
                                }
                            }
                        }

                        override fun onCompleted() {
                        }

                        // Reached when compression fails (the wrapped IOException) or when
                        // anything else in the map step throws; the whole batch is lost.
                        override fun onError(e: Throwable) {
                            submitData.hideProgressDialog()
                            LogUtil.e(e)
                            showToast("上传失败:" + e.message)
                        }
                    })
        }
    }

    /**
     * Index 0 is empty so that indices match group numbers 1–8; toJSON writes typeNames[index] as
     * "name".
     */
    private val typeNames = arrayOf("", "快递面单照", "包裹箱体照片", "包裹开箱照", "装箱清单", "所有商品和包装箱合照", "问题商品细节照", "问题商品二维码标贴", "产品条码、批次号和效期处照片")


    /**
     * onClick sends a row's cause both as its name and as its 1-based position here. For example,
     * "错发" is at index 3, so type is 4. A name not in the array gives indexOf -1, so type is 0.
     */
    internal val causeNames = arrayOf("客户要求取消", "爆罐/泄露", "变形/破损", "错发", "漏发", "其他")


    /**
     * Kept in a field so the tab-2 jump can detach it and attach the same instance again.
     */
    private lateinit var scrollListener: NestedScrollView.OnScrollChangeListener

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: return type, name,
     * phone, note, goods rows, the photo groups required for the cause type, and, for radio_3, a
     * confirmation dialog before submitting.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            com.business.android.westportshopping.R.id.tv_confirm -> {
                val param = mutableMapOf<String, String>()
                // Each radio button maps to a fixed ret_type code: radio_1 sends "1", radio_2
                // sends "5" and radio_3 sends "2". With nothing checked, the method stops here.
                when (radioGroup.checkedRadioButtonId) {
                    R.id.radio_1 -> {
                        param.put("ret_type", "1")
                    }
                    R.id.radio_2 -> {
                        param.put("ret_type", "5")
                    }
                    R.id.radio_3 -> {
                        param.put("ret_type", "2")
                    }
                    else -> {
                        showToast("请选择退款退货类型")
                        return
                    }
                }
                val name = edit_name.text.toString()
                // Whitespace-only input counts as missing; accepted values are sent untrimmed.
                if (name.isNullOrBlank()) {
                    showToast("请完善联系人姓名")
                    return
                }
                param.put("contacts_name", name)
                val phone = edit_phone.text.toString()
                if (phone.isNullOrBlank()) {
                    showToast("请输入联系电话")
                    return
                }
                param.put("mobile", phone)
                val note = edit_note.text.toString()
                if (note.isNullOrBlank()) {
                    showToast("请输入备注信息")
                    return
                }
                param.put("remark", note)
                val detailArray = JSONArray()
                // count adds up afterSalesCount across rows. type is the maximum causeType over
                // all rows, computed the same way as in resetUploadPhoto, so validation matches
                // the groups on screen.
                var count = 0
                var type = -1
                goodsAdapter.getListData().forEach {
                    type = Math.max(it.causeType, type)
                    count += it.afterSalesCount
                    if (it.afterSalesCount > 0) {
                        // The return inside the inline forEach leaves onClick itself, so the first
                        // row with a count but no cause stops submission.
                        if (it.causeName == null) {
                            showToast("请选择退款原因")
                            return
                        }
                        val json = JSONObject()
                        json.put("goods_sn", it.goods_sn)
                        json.put("goods_code", it.goods_code)
                        json.put("number", it.afterSalesCount)
                        json.put("type", causeNames.indexOf(it.causeName) + 1)
                        json.put("refund_reason", it.causeName)
                        json.put("remark", it.inputDesc)
                        detailArray.put(json)
                    }
                }
                if (count == 0) {
                    showToast("请选择售后商品")
                    return
                }

                if (type == -1) {
                    showToast("请选择退款原因")
                    return
                }

                val attachmentJson = JSONObject()

                // filterNotNull drops the two null entries each adapter was created with, so a
                // group with no uploads gives an empty list and fails the required-photo checks.
                val listPhoto1 = photosAdapter1.getListData().filterNotNull()
                val listPhoto2 = photosAdapter2.getListData().filterNotNull()
                val listPhoto3 = photosAdapter3.getListData().filterNotNull()
                val listPhoto4 = photosAdapter4.getListData().filterNotNull()
                val listPhoto5 = photosAdapter5.getListData().filterNotNull()
                val listPhoto6 = photosAdapter6.getListData().filterNotNull()
                val listPhoto7 = photosAdapter7.getListData().filterNotNull()
                val listPhoto8 = photosAdapter8.getListData().filterNotNull()

                // Type 1 needs groups 1–5. Type 3 needs groups 1–6, plus group 8 when is_milk.
                // Types 0, 2 and anything above 3 need no photos.
                when (type) {
                    0 -> {//无需上传图片

                    }
                    1 -> {

                        if (listPhoto1.isEmpty()) {
                            showToast("请上传快递面单照")
                            return
                        }
                        if (listPhoto2.isEmpty()) {
                            showToast("请上传包裹箱体照片")
                            return
                        }
                        if (listPhoto3.isEmpty()) {
                            showToast("请上传包裹开箱照")
                            return
                        }
                        if (listPhoto4.isEmpty()) {
                            showToast("请上传装箱清单")
                            return
                        }
                        if (listPhoto5.isEmpty()) {
                            showToast("请上传所有商品和包装箱合照")
                            return
                        }
                    }
                    2 -> {
                    }
                    3 -> {
                        if (listPhoto1.isEmpty()) {
                            showToast("请上传快递面单照")
                            return
                        }
                        if (listPhoto2.isEmpty()) {
                            showToast("请上传包裹箱体照片")
                            return
                        }
                        if (listPhoto3.isEmpty()) {
                            showToast("请上传包裹开箱照")
                            return
                        }
                        if (listPhoto4.isEmpty()) {
                            showToast("请上传装箱清单")
                            return
                        }
                        if (listPhoto5.isEmpty()) {
                            showToast("请上传所有商品和包装箱合照")
                            return
                        }
                        if (listPhoto6.isEmpty()) {
                            showToast("请上传问题商品细节照")
                            return
                        }
                        if (is_milk && listPhoto8.isEmpty()) {
                            showToast("奶粉必须提供 产品条码、批次号和效期处照片")
                            return
                        }
                    }
                }

                // Called for all eight groups; only groups that are currently visible write into
                // attachmentJson.
                toJSON(1, listPhoto1, layout_photo1, attachmentJson)
                toJSON(2, listPhoto2, layout_photo2, attachmentJson)
                toJSON(3, listPhoto3, layout_photo3, attachmentJson)
                toJSON(4, listPhoto4, layout_photo4, attachmentJson)
                toJSON(5, listPhoto5, layout_photo5, attachmentJson)
                toJSON(6, listPhoto6, layout_photo6, attachmentJson)
                toJSON(7, listPhoto7, layout_photo7, attachmentJson)
                toJSON(8, listPhoto8, layout_photo8, attachmentJson)

                param.put("order_sn", orderSn)
                param.put("detail", detailArray.toString())
                param.put("attachment_list", attachmentJson.toString())
                // For radio_3, a dialog that cannot be cancelled shows R.string.after_warn, and
                // the request is sent only from its OK button; the other types submit at once.
                if (radioGroup.checkedRadioButtonId == R.id.radio_3) {
                    _AlertDialog.Builder(this@AfterSalesCreateActivity)
                            .setCancelable(false)
                            .setMessage(resources.getText(R.string.after_warn))
                            .setOkButton("提交申请", object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface, which: Int) {
                                    submitData._refreshData(param)
                                    dialog.dismiss()
                                }
                            }).show()
                } else
                    submitData._refreshData(param)


            }
        }
    }

    /**
     * All calls write into one shared object. attachmentN keys add up, but "name" and "type" are
     * overwritten each time. With groups 1–5 visible, the JSON ends with name = typeNames[5], type
     * = 5, and attachment1 to attachment5, each holding its list of upload keys.
     */
    private fun toJSON(index: Int, photo: List<UploadItem>, view: ViewGroup, json: JSONObject) {
        if (view.visibility == View.VISIBLE) {
            json.put("name", typeNames[index])
            json.put("type", index)
            val array = JSONArray()
            photo.forEach {
                array.put(it.key)
            }
            json.put("attachment${index}", array)
        }
    }


    /**
     * 商品列表
     */
    private lateinit var goodsAdapter: _BaseRecyclerAdapter<AfterOrderCreateEntity.Goods>


    /**
     * 照片列表
     */
    private lateinit var photosAdapter1: _BaseRecyclerAdapter<UploadItem>
    /**
     * Adapters 2–8 follow the same pattern as adapter 1: each is attached to recyclerView_photoN
     * in initView and read by onActivityResult and onClick.
     */
    private lateinit var photosAdapter2: _BaseRecyclerAdapter<UploadItem>
    private lateinit var photosAdapter3: _BaseRecyclerAdapter<UploadItem>
    private lateinit var photosAdapter4: _BaseRecyclerAdapter<UploadItem>
    private lateinit var photosAdapter5: _BaseRecyclerAdapter<UploadItem>
    private lateinit var photosAdapter6: _BaseRecyclerAdapter<UploadItem>
    private lateinit var photosAdapter7: _BaseRecyclerAdapter<UploadItem>
    private lateinit var photosAdapter8: _BaseRecyclerAdapter<UploadItem>

    /**
     * Each adapter starts with a list of two nulls; onClick strips them with filterNotNull, so
     * only real uploads count.
     */
    private fun createPhotoAdapter(index: Int, total: Int, res: Int): _BaseRecyclerAdapter<UploadItem> {
        return PhotoUploadAdapter(this@AfterSalesCreateActivity, res, index, total, mutableListOf<UploadItem?>(null, null))
    }

    /**
     * Pairs a compressed local file with the key the upload service returned; as a data class, two
     * items are equal when both the file and the key match.
     */
    data class UploadItem(var file: File, var key: String)
}
