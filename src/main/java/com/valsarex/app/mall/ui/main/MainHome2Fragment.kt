/*
 * A home-page fragment that loads one home-page payload, builds its sections from it, then fills
 * two scrollable lists in stages. When the view is created it registers with EventBus and sets up
 * four LoadData requests. It then starts a pull-to-refresh whose completion calls initData.
 * initData stores the payload in data and starts the block chain: each block response calls
 * loadBlock, which picks the next block or the recommended goods by page number. A QR scan, gated
 * by the camera permission, sends its result to a keyword search, a goods detail or a web view.
 */
package com.valsarex.app.mall.ui.main

import com.valsarex.app.mall.base.BaseActivity
import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.TextView

import com.valsarex.app.mall.R
import com.valsarex.app.mall.base.BaseFragment
import com.valsarex.app.mall.entity.category.CategoryListEntity
import com.valsarex.app.mall.entity.category.HomeBlockEntity
import com.valsarex.app.mall.entity.category.HomeGoodsEntity
import com.valsarex.app.mall.entity.category.HomePageV2Entity
import com.valsarex.app.mall.http.LoadData
import com.valsarex.app.mall.http.SimpleLoadListener
import com.valsarex.app.mall.manager.UserManager
import com.valsarex.app.mall.ui.goods.CategoryActivity
import com.valsarex.app.mall.ui.goods.GoodsDetailActivity
import com.valsarex.app.mall.ui.goods.SearchActivity
import com.valsarex.app.mall.ui.user.LoginActivity
import com.valsarex.app.mall.ui.user.WebViewActivity
import com.valsarex.app.mall.widget.FrescoImageView
import com.valsarex.app.mall.zxing.CaptureActivity
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.network.HttpResult
import com.zhusx.core.network.HttpRequest
import com.zhusx.core.utils._Lists
import com.zhusx.core.utils._Strings

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrUIHandler
import `in`.srain.cube.views.ptr.indicator.PtrIndicator

import java.net.URI

import kotlinx.android.synthetic.main.fragment_home_2.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.dip
import org.jetbrains.anko.support.v4.startActivity

class MainHome2Fragment: BaseFragment(), View.OnClickListener {

    /**
     * Latest home-page payload, set in initData; loadBlock does nothing while it is null, so no
     * block can load before the first home-page response.
     */
    private var data: HomePageV2Entity? = null
    /**
     * Request code passed to the scanner activity and checked again in onActivityResult.
     */
    private val ZXING_REQUEST_ID = 11
    /**
     * Request code for the camera permission prompt, matched in onRequestPermissionsResult.
     */
    private val CAMERA_REQUEST_ID = 21

    private lateinit var loadData : LoadData<HomePageV2Entity>
    private lateinit var searchData : LoadData<CategoryListEntity>
    private lateinit var blockData : LoadData<HomeBlockEntity>
    private lateinit var goodsData : LoadData<List<HomeGoodsEntity>>

    /**
     * Assigned in initData, before the block and goods requests that update these adapters are
     * started there.
     */
    private lateinit var blockAdapter: _BaseRecyclerAdapter<HomeBlockEntity>
    private lateinit var goodsAdapter: _BaseRecyclerAdapter<HomeGoodsEntity>

    private var adDialog: Dialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view can be rebuilt while the fragment instance lives on, so registering twice is
        // avoided; unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // initRequest must run first, because initView calls autoRefresh and sets listeners that
        // use the lateinit loaders.
        initRequest()
        initView()
    }

    private fun initView(){
        tv_login.setOnClickListener { startActivity<LoginActivity>() }

        // 400dp in pixels; with density 2 that is 800px, so the title bar alpha goes from 0 to 1
        // over the first 800px of scrolling.
        val currentHeaderHeight = requireActivity().dip(400f)
        // Captured once here, so later offsets are measured from the scroll position at setup
        // time.
        val startY = scrollView.scrollY
        scrollView.setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if(scrollY - startY <= currentHeaderHeight ) {
                // Alpha is the scrolled distance as a fraction of the header height; for example,
                // 200px of 800px gives 0.25.
                layout_title_bar.setAlpha((scrollY - startY) * 1.0f / currentHeaderHeight)
            }

            if (scrollY - startY > currentHeaderHeight ) {
                // Past the header the bar stays fully opaque, so the alpha never exceeds 1.
                layout_title_bar.setAlpha(1f)
            }

            val viewHeight = scrollView.getChildAt(0).height
            // The bottom is reached when the scroll offset equals the content height minus the
            // visible height; only this exact value triggers the next block load.
            if (viewHeight - scrollView.height == scrollY) {
                //scrollView滑到底部了
                if (!blockData._isLoading()) {
                    // Scrolling stops adding blocks at page 5 or higher; pages 0 to 4 are the
                    // block categories in loadBlock.
                    if (blockData._getRequestParams().currentPage >= 5) {
                        return@setOnScrollChangeListener
                    }
                    loadBlock(blockData._getRequestParams().currentPage)
                }
            }
        }

        ptr_frameLayout.setPtrHandler(object : PtrDefaultHandler(){
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // A pull-down reloads the home page, and its completion rebuilds every section
                // through initData.
                loadData._refreshData()
            }
        })
        ptr_frameLayout.addPtrUIHandler(object : PtrUIHandler{
            override fun onUIReset(frame: PtrFrameLayout) {
                // After the refresh header resets, the top layout fades back in over 300ms.
                val alphaAnimation = AlphaAnimation(0f, 1f)
                alphaAnimation.duration = 300
                topLayout!!.animation = alphaAnimation
                topLayout!!.visibility = View.VISIBLE
            }

            override fun onUIRefreshBegin(frame: PtrFrameLayout) {
            }

            override fun onUIPositionChange(frame: PtrFrameLayout, isUnderTouch: Boolean, status: Byte, ptrIndicator: PtrIndicator) {

            }

            override fun onUIRefreshComplete(frame: PtrFrameLayout) {

            }

            override fun onUIRefreshPrepare(frame: PtrFrameLayout) {
                // The top layout fades out and is removed from layout when a pull begins, so it
                // does not overlap the refresh header.
                val alphaAnimation = AlphaAnimation(1f, 0f)
                alphaAnimation.duration = 300
                topLayout!!.animation = alphaAnimation
                topLayout!!.visibility = View.GONE
            }
        })
        // Starts the first home-page load without a user gesture; the listeners above handle its
        // result.
        ptr_frameLayout.autoRefresh()

        tv_zxing.setOnClickListener(this)
    }

    private fun initRequest(){

        //首页接口
        loadData = LoadData(LoadData.Api.HomePage2, this)
        loadData._setOnLoadingListener(object : SimpleLoadListener<HomePageV2Entity>(){
            override fun onLoadError(api: LoadData.Api, request: HttpRequest<Any>, t: HttpResult<HomePageV2Entity>?, isApiError: Boolean, errorMessage: String) {
               // The spinner is stopped only for refresh-type requests, so a failed pull does not
               // leave the header stuck open.
               if (request.isRefresh){
                   ptr_frameLayout?.refreshComplete()
               }
            }

            override fun onLoadComplete(api: LoadData.Api, request: HttpRequest<Any>, result: HttpResult<HomePageV2Entity>) {
                if (request.isRefresh){
                    ptr_frameLayout?.refreshComplete()
                }
                // A successful response without data throws here instead of reaching initData.
                initData(result.data!!)
            }
        })
        //搜索接口
        searchData = LoadData(LoadData.Api.SearchResult, this)
        searchData._setOnLoadingListener(object : SimpleLoadListener<CategoryListEntity>(){
            override fun onLoadComplete(api: LoadData.Api, request: HttpRequest<Any>, t: HttpResult<CategoryListEntity>) {
                // No results shows a toast. Exactly one result opens its detail by goods_sn.
                // Several results open the category list with "keywords=" plus the keywords value
                // of the first request parameter.
                if(_Lists.isEmpty(t.data.listData)){
                    (activity as BaseActivity).showToast("没有搜索到结果")
                    return
                }
                if (_Lists.size(t.data.listData) == 1){
                    startActivity(Intent(activity, GoodsDetailActivity::class.java)
                            .putExtra("extra_String", t.data.listData[0].goods_sn))
                }else{
                    startActivity<CategoryActivity>(
                            "extra_String" to "keywords=" + (request.requestParam[0] as Map<*, *>)["keywords"].toString())
                }
            }
        })
        //block接口
        blockData = LoadData(LoadData.Api.homeBlock, this)
        blockData._setOnLoadingListener(object : SimpleLoadListener<HomeBlockEntity>(){
            override fun onLoadComplete(api: LoadData.Api?, request: HttpRequest<Any>, result: HttpResult<HomeBlockEntity>) {
                // A refresh replaces the block list and a normal load appends to it, so blocks
                // build up page by page.
                if (request.isRefresh) {
                    blockAdapter?._setItemToUpdate(result.data)
                }else{
                    blockAdapter?._addItemToUpdate(result.data)
                }
                // Each finished block request asks loadBlock for the next one with the page this
                // request reports, so blocks load one after another with no scrolling needed.
                loadBlock(request.currentPage)
            }
        })
        //首页推荐商品接口
        goodsData = LoadData(LoadData.Api.homeGoods, this)
        goodsData._setOnLoadingListener(object : SimpleLoadListener<List<HomeGoodsEntity>>(){
            override fun onLoadComplete(api: LoadData.Api?, request: HttpRequest<Any>, result: HttpResult<List<HomeGoodsEntity>>) {
                // The goods section is shown first and hidden only when a refresh returns null or
                // an empty list; appended pages never hide it.
                layout_goods.visibility = View.VISIBLE
                if (request.isRefresh){
                    if(result.data == null || result.data.isEmpty()){
                        layout_goods.visibility = View.GONE
                    }
                    goodsAdapter?._setItemToUpdate(result.data)
                }else{
                    goodsAdapter?._addItemToUpdate(result.data)
                }
            }
        })
    }

    /**
     * Binds every section of the payload to its views, hiding each optional section when its part
     * is null. Running it again re-creates the adapters, and the last step refreshes blockData
     * with the food block to start the block chain.
     */
    private fun initData(safeData: HomePageV2Entity){
        data = safeData
        // The background image is optional, and the previous image stays in place when it is
        // absent.
        if (safeData.ad_list.bg_img != null) {
            iv_topBg.setImageURI(safeData.ad_list.bg_img.content)
        }

        tv_search.setOnClickListener { startActivity<SearchActivity>() }

        //标签
        layout_tag.visibility = View.VISIBLE
        // The visibility is set again here, and the final state depends only on whether keywords
        // is null.
        if (safeData.ad_list.keywords != null) {
            layout_tag.visibility = View.VISIBLE
            recyclerViewTag.adapter = HomeKeywordAdapter(this, safeData, R.layout.item_home_tag, safeData.ad_list.keywords)
        }else{
            layout_tag.visibility = View.GONE
        }

        //轮播广告
        viewPager.adapter = HomeBannerAdapter(this, safeData, R.layout.item_pager_image,safeData.ad_list.swiper)

        //头部广告banner01
        if (safeData.ad_list.banner01 != null){
            // The banner opens its link through startActivityForUrl, which decides between goods
            // detail, category list and web view.
            iv_banner.visibility = View.VISIBLE
            iv_banner.setImageURI(safeData.ad_list.banner01.content)
            iv_banner.setOnClickListener { startActivityForUrl(safeData.ad_list.banner01.url)}
        }else{
            iv_banner.visibility = View.GONE
        }

        //商分类列表广告区域
        recyclerViewCategory.adapter = HomeIconAdapter(this, safeData, R.layout.item_home_category, safeData.page_icon)
        //公告消息
        if (safeData.ad_list.announcement != null) {
            tv_message.visibility = View.VISIBLE
            tv_message.text = safeData.ad_list.announcement.content
            tv_message.setOnClickListener { startActivityForUrl(safeData.ad_list.announcement.url)  }
        }else{
            tv_message.visibility = View.GONE
        }

        //广告banner02
        loadItem(safeData.ad_list.banner02, iv_banner2, 0, InitDataBanner2Binder(this))

        //运营位图片
        loadItem(safeData.ad_list.meeting, iv_image1, 0, InitDataImage1Binder(this))
        // The three meeting images show the first three entries; a view with no matching entry is
        // hidden by loadItem.
        loadItem(safeData.ad_list.meeting, iv_image2, 1, InitDataImage2Binder(this))
        loadItem(safeData.ad_list.meeting, iv_image3, 2, MainHome2FragmentInitData10(this))

        //专场区域
        recyclerViewTopicH.adapter = MainHome2FragmentInitData11(this, safeData, R.layout.item_home_topic_h, safeData.ad_list.topic10)
        recyclerViewTopic.adapter = MainHome2FragmentInitData12(this, safeData, R.layout.item_home_topic, safeData.ad_list.topic6)

        //新品上架模块
        if (safeData.ad_list.new_goods != null){
            layout_new.visibility = View.VISIBLE
            iv_newImage.setImageURI(safeData.ad_list.new_goods.photo.content)
            // The new-goods tiles follow the same rule: with two goods, the third tile is hidden.
            loadItem(safeData.ad_list.new_goods.goods, layout_newGoods1, 0, MainHome2FragmentInitData13(this))
            loadItem(safeData.ad_list.new_goods.goods, layout_newGoods2, 1, MainHome2FragmentInitData14(this))
            loadItem(safeData.ad_list.new_goods.goods, layout_newGoods3, 2, MainHome2FragmentInitData15(this))
        }else {
            layout_new.visibility = View.GONE
        }

        //限时抢购
        if (!safeData.ad_list.best_goods.goods.isNullOrEmpty()) {
            layout_rush.visibility = View.VISIBLE
            recyclerViewRush.adapter = MainHome2FragmentInitData16(this, safeData, R.layout.item_home_goods, safeData.ad_list.best_goods.goods)
        }else {
            layout_rush.visibility = View.GONE
        }

        //商品区域
        blockAdapter = HomeBlockAdapter(this, R.layout.item_home_topic_v)
        // Disabling vertical scrolling leaves all scrolling to the outer NestedScrollView, whose
        // bottom detection drives block paging.
        recyclerViewTopicV.layoutManager = object : LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean = false
        }
        recyclerViewTopicV.adapter = blockAdapter
        //商品推荐列表
        goodsAdapter = HomeGoodsAdapter(this, R.layout.item_home_goods_recommend)
        // A two-column grid with scrolling disabled for the same reason as the block list.
        recyclerViewGoods.layoutManager = object : GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean = false
        }
        recyclerViewGoods.adapter = goodsAdapter

        //浮标
        if(safeData.ad_list.float != null){
            iv_float.setImageURI(safeData.ad_list.float.content)
            iv_float.setOnClickListener { startActivityForUrl(safeData.ad_list.float.url) }
            // Closing hides the float only until the next initData, which makes it visible again
            // when the payload still has one.
            iv_close.setOnClickListener { layout_float.visibility = View.GONE }
            layout_float.visibility = View.VISIBLE
        }else {
            layout_float.visibility = View.GONE
        }

        //底部浮窗广告
        if (safeData.ad_list.footer != null){
            layout_footer.visibility = View.VISIBLE
            iv_footer.setImageURI(safeData.ad_list.footer.content)
            iv_footer.setOnClickListener { startActivityForUrl(safeData.ad_list.footer.url) }
            // Like the float, the footer reappears after a later refresh when the payload still
            // includes it.
            iv_footerClose.setOnClickListener { layout_footer.visibility = View.GONE }
        }else {
            layout_footer.visibility = View.GONE
        }

        //弹窗广告
        if (safeData.ad_list.window != null){
            // The dialog is built only once per fragment instance, so later refreshes with a
            // window ad neither show it again nor change its image.
            if (adDialog == null) {
                adDialog = Dialog(activity!!)
                adDialog!!.setContentView(R.layout.dialog_ad)
                adDialog!!.setCanceledOnTouchOutside(false)
                // A zero color draws a fully transparent background behind the ad layout.
                adDialog!!.window.setBackgroundDrawable(ColorDrawable(0))
                adDialog!!.findViewById<FrescoImageView>(R.id.iv_image).let {
                    it.setImageURI(safeData.ad_list.window.content)
                    // Tapping the ad opens its link and then dismisses the dialog; outside touches
                    // cannot dismiss it.
                    it.setOnClickListener { startActivityForUrl(safeData.ad_list.window.url)
                        adDialog?.dismiss()
                    }
                }
                adDialog!!.findViewById<View>(R.id.iv_close).setOnClickListener {
                    adDialog?.dismiss()
                }
                adDialog!!.show()
            }
        }

        //加载美食栏目
        blockData._refreshData(safeData.ad_block.food.id, safeData.ad_block.food.ad_place_id)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked, which matches the single permission requested in
        // onClick.
        if (CAMERA_REQUEST_ID == requestCode && grantResults.isNotEmpty()){
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(Intent(activity, CaptureActivity::class.java), ZXING_REQUEST_ID)
            }else {
                (activity as BaseActivity).showToast("请在设置中允许相机使用权限")
                val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.parse("package:" + activity!!.packageName)
                startActivity(intent)
            }
        }
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.tv_zxing->{
                // With the permission already granted the scanner opens at once; otherwise the
                // flow continues in onRequestPermissionsResult.
                if (ActivityCompat.checkSelfPermission(activity!!, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(Intent(v.context, CaptureActivity::class.java), ZXING_REQUEST_ID)
                }else {
                    requestPermissions(arrayOf(Manifest.permission.CAMERA), CAMERA_REQUEST_ID)
                }
            }
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ZXING_REQUEST_ID && resultCode == Activity.RESULT_OK){
            // The scanned text arrives under "extra_String". A null or empty code ends here.
            val code = data!!.getStringExtra("extra_String")
            if(TextUtils.isEmpty(code)){
                return
            }
            when{
                // A purely numeric code is sent as a keyword search; the search listener then
                // chooses toast, detail or category list by result count.
                _Strings.isNumber(code)-> {
                    val param = mutableMapOf<String, Any?>()
                    param.put("keywords", code)
                    searchData._refreshData(param)
                }
                code.startsWith("http://m.store.example/goods/") || code.startsWith("https://m.store.example/goods/")->{
                    val temp = code.indexOf(".html")
                    // Codes without ".html" are ignored.
                    if(temp != -1) {
                        // The id lies between the last slash before ".html" and ".html"; for a
                        // code ending in /goods/123.html it is 123.
                        val goodId = code.substring(code.lastIndexOf("/", temp) + 1, temp)
                        startActivity<GoodsDetailActivity>(
                                "extra_String" to goodId)
                    }
                }
                code.startsWith("http://m.mall.example/goods-")->{
                    val temp = code.indexOf(".html")
                    if(temp != -1) {
                        // The id starts after the first hyphen in the whole code; for a code
                        // ending in goods-456.html it is 456.
                        val goodId = code.substring(code.indexOf("-") + 1, temp)
                        startActivity<GoodsDetailActivity>(
                                "extra_String" to goodId)
                    }
                }
                code.startsWith("http://www.mall.example/wms/")->{
                    // Matching page codes open in the web view with the full scanned text; codes
                    // that match no branch are ignored.
                    startActivity<WebViewActivity>(
                            "extra_id" to code)
                }
                code.startsWith("http://m.store.example/wms") || code.startsWith("https://m.store.example/wms")->{
                    startActivity<WebViewActivity>(
                        "extra_id" to code)
                }
            }
        }
    }

    /**
     * Shows the view and passes it element index of the list, or hides the view when the list is
     * null or too short; for example, index 2 in a two-item list hides it.
     */
    fun <T> loadItem(list: List<T>?, view: View, index: Int, action: ((T) -> Unit)){
        if(list == null) {
            view.visibility = View.GONE
            return
        }
        if (list.size <= index ){
            view.visibility = View.GONE
        }else{
            view.visibility = View.VISIBLE
            action(list[index])
        }
    }

    //请求列表数据
    private fun loadBlock(currentPage: Int){
        // Chained calls can arrive while no payload is stored; they are dropped.
        if (data == null){
            return
        }
        val temp = data!!
        // Pages 0 to 4 choose the food, products, mother, beauty and health blocks, and page 5
        // refreshes the recommended goods.
        when(currentPage){
            0-> {
                blockData._loadData(temp.ad_block.food.id, temp.ad_block.food.ad_place_id)
                return
            }
            1-> {
                blockData._loadData(temp.ad_block.products.id, temp.ad_block.products.ad_place_id)
                return
            }
            2-> {
                blockData._loadData(temp.ad_block.mother.id, temp.ad_block.mother.ad_place_id)
                return
            }
            3-> {
                blockData._loadData(temp.ad_block.beauty.id, temp.ad_block.beauty.ad_place_id)
                return
            }
            4-> {
                blockData._loadData(temp.ad_block.health.id, temp.ad_block.health.ad_place_id)
                return
            }
            5->{
                goodsData._refreshData(temp.ad_recommend.ad_place_id)
            }
            else ->{
                // Past page 5, the recommended goods are requested only when goodsData holds no
                // cached result, which keeps the chain from refetching them.
                if (!goodsData._hasCache()) {
                    goodsData._refreshData(temp.ad_recommend.ad_place_id)
                }
                return
            }
        }
    }

    /**
     * @method 打开相应页面路由链接点击
     */
    fun startActivityForUrl(url: String?) {
        // A null link does nothing, and so does a link that has no host.
        if (url == null) return
        try {
            val uri = URI(url)
            uri.host ?: return
            //路由跳转
            if (uri.path.startsWith("/goods/")) {
                // All occurrences of "/goods/" are removed from the path, so "/goods/88" opens
                // detail 88.
                startActivity<GoodsDetailActivity>("extra_String" to uri.path.replace("/goods/", ""))
            } else if (uri.query != null) {
                // Links with a query open the category list only for the two search paths, passing
                // the raw query; other paths with a query do nothing.
                when(uri.path){
                    "/search/list" ,"/category/list" ->{
                        //搜索跳转
                        startActivity<CategoryActivity>("extra_String" to uri.query)
                    }
                }
            } else {
                // Links with no query whose path is not a goods path open in the web view with the
                // full URL.
                startActivity<WebViewActivity>("extra_id" to url)
            }
        }catch (e: Exception){
            // Parse errors are printed and nothing opens.
            e.printStackTrace()
        }
    }

    /**
     * Any String posted on the default EventBus triggers this method; the string itself is never
     * read.
     */
    @Subscribe
    fun userChange(nofity: String) {
        // When logged in, the label shows a greeting with the nickname and the click is removed;
        // when logged out, the label opens the login screen.
        if (UserManager.getInstance().isLogin()){
            tv_login.text = "您好," + UserManager.getInstance().getUserInfo()?.user_info?.nickname
            tv_login.setOnClickListener(null)
        } else {
            tv_login.text = "登录"
            tv_login.setOnClickListener {
                startActivity<LoginActivity>()
            }
        }
    }

    override fun onDestroy() {
        // The ad dialog is dismissed before the EventBus registration is dropped.
        adDialog?.dismiss()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
