/*
 * Binds material list items into a RecyclerView, picking one of three row layouts from each item's
 * resource_type: text with an image grid, video, or link. Each bind fills the shared title,
 * share-count and tag views, then wires the expand, preview, download and share actions for that
 * branch. Holders are recycled, so every branch resets any text limit, image or click listener it
 * may have left from an earlier item. Tapping the goods button sends the item id through
 * checkData, whose listener (registered in init) opens either one goods detail or a goods list,
 * depending on the count returned. The share dialog is created lazily and reused by all rows.
 */
package com.valsarex.app.mall.ui.material

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.valsarex.app.mall.R
import com.valsarex.app.mall.base.BaseActivity
import com.valsarex.app.mall.entity.material.CheckGoodsEntity
import com.valsarex.app.mall.entity.material.MaterialListEntity
import com.valsarex.app.mall.http.LoadData
import com.valsarex.app.mall.http.SimpleLoadListener
import com.valsarex.app.mall.ui.goods.GoodsDetailActivity
import com.valsarex.app.mall.ui.goods.GoodsDetailImgsDisplay
import com.valsarex.app.mall.ui.user.WebViewActivity
import com.valsarex.app.mall.utils.FileUtils
import com.valsarex.app.mall.utils.RequestData
import com.valsarex.app.mall.widget.FrescoImageView
import com.valsarex.app.mall.widget.dialog.MaterialShareDialog
import com.valsarex.app.mall.widget.tag.TagContainerLayout
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import com.zhusx.core.interfaces.IComplete
import com.zhusx.core.network.HttpResult
import com.zhusx.core.network.HttpRequest
import com.zhusx.core.utils._Systems
import com.zhusx.core.utils._Views
import org.jetbrains.anko.startActivity
import java.io.File

/**
 * 素材
 */
class MaterialAdapter(
        val activity: BaseActivity,
        val recyclerView: RecyclerView,
        val isShowGoods: Boolean = true)
    : _BaseRecyclerAdapter<MaterialListEntity.Item>() {

    /**
     * Goods lookup for a material. Its completion listener is attached in init, so every
     * _refreshData call made from a row ends in navigation there.
     */
    private var checkData = LoadData<CheckGoodsEntity>(LoadData.Api.queryMaterialGoods, activity)
    private val dialog by lazy { MaterialShareDialog(activity) }
    /**
     * Share counter request, used by the link rows after a share. It is internal, so code
     * elsewhere in the module can reach the same instance.
     */
    internal val countData: LoadData<Void> by RequestData(LoadData.Api.shareCount)

    override fun bindViewHolder(holder: _ViewHolder, position: Int, s: MaterialListEntity.Item) {
        holder.getView<TextView>(R.id.tv_title).text = s.pub_name
        holder.getView<TextView>(R.id.tv_hot).text = "分享热度:${s.share_total}"
        val tagView = holder.getView<TagContainerLayout>(R.id.tagView)
        tagView.setTags(s.tag_list.map { it.name })
        // The goods button shows only when the adapter allows goods and the item is bound to one
        // ("1"). Both hide paths set GONE explicitly, so a recycled row never keeps a visible
        // button from an earlier item.
        if (isShowGoods) {
            if ("1" == s.is_bind_goods) {
                holder.getView<View>(R.id.tv_goods).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.tv_goods).setOnClickListener {
                    checkData._refreshData(s.id)
                }
            } else {
                holder.getView<View>(R.id.tv_goods).visibility = View.GONE
            }
        } else {
            holder.getView<View>(R.id.tv_goods).visibility = View.GONE
        }
        when (getItemViewType(position)) {
            // Type 0, and any type other than 1 or 2, lands here. This matches getLayoutResource,
            // which also falls back to the home layout for unknown types.
            !in 1..2 -> {  //图文
                val tv_content = holder.getView<TextView>(R.id.tv_content)
                tv_content.text = s.resource_content
                val tv_expand: TextView = holder.getView(R.id.tv_expand)
                // Lifting the limit first lets the line count be measured on the full text, since
                // a recycled holder may still be capped at 3. More than 3 lines collapses the text
                // to 3 and shows the toggle, which reads maxLines to decide whether it is
                // currently folded.
                tv_content.maxLines = Integer.MAX_VALUE
                val isExpand = _Views.getTextViewLine(tv_content, _Views.getWidth(activity)) > 3
                if (isExpand) {
                    tv_expand.visibility = View.VISIBLE
                    tv_content.maxLines = 3
                    tv_expand.text = "全部"
                    tv_expand.setOnClickListener {
                        if (tv_content.maxLines == 3) {
                            tv_content.maxLines = Integer.MAX_VALUE
                            tv_expand.text = "折叠"
                        } else {
                            tv_content.maxLines = 3
                            tv_expand.text = "全部"
                        }
                    }
                } else {
                    tv_expand.visibility = View.GONE
                }
                val list = holder.getView<RecyclerView>(R.id.recyclerView)
                // A fresh grid adapter is built on every bind over this item's resource_urls, and
                // each cell shows the preview image.
                val adapter = object : _BaseRecyclerAdapter<MaterialListEntity.ResourceUrl>(R.layout.item_grid_image, s.resource_urls) {
                    override fun bindViewHolder(vh: _ViewHolder, p: Int, ss: MaterialListEntity.ResourceUrl) {
                        vh.getView<FrescoImageView>(R.id.iv_image).setImageURI(ss.preview)
                        vh.rootView.setOnClickListener {
                            // The viewer gets the full-size url of every image plus the tapped
                            // index p, so tapping cell 2 of 5 (index 1) starts on the second
                            // image.
                            val arr = ArrayList<String>()
                            s.resource_urls.forEach {
                                arr.add(it.url)
                            }
                            val intent = Intent(activity, GoodsDetailImgsDisplay::class.java)
                            intent.putExtra("extra_Integer", p)
                            intent.putStringArrayListExtra("extra_ListSerializable", arr)
                            activity.startActivity(intent)
                        }
                    }
                }
                list.adapter = adapter
                holder.getView<View>(R.id.tv_download).setOnClickListener {
                    // The false here and the true in the video branch are the only difference
                    // between the two download calls. The toast names the folder of the first
                    // downloaded file.
                    FileUtils.downloadToDir(activity, false, s.resource_urls.map { it.url }, object : IComplete<List<File>> {
                        override fun complete(list: List<File>) {
                            activity.showToast("已下载到:${list[0].parentFile.path}")
                        }
                    })
                }
                holder.getView<View>(R.id.tv_share).setOnClickListener {
                    dialog.show(s)
                    // share_total is a string, so the count is parsed, incremented and written
                    // back, e.g. "12" becomes "13" and the label is refreshed. A value that does
                    // not parse is left unchanged and the exception is ignored.
                    try {
                        s.share_total = "${s.share_total.toInt() + 1}"
                        holder.getView<TextView>(R.id.tv_hot).text = "分享热度:${s.share_total}"
                    } catch (e: Exception) {
                    }
                }
            }
            1 -> {  //视频
                val tv_content = holder.getView<TextView>(R.id.tv_content)
                tv_content.text = s.resource_content
                val tv_expand: TextView = holder.getView(R.id.tv_expand)
                // Same measure-then-collapse logic as the text branch.
                tv_content.maxLines = Integer.MAX_VALUE
                val isExpand = _Views.getTextViewLine(tv_content, _Views.getWidth(activity)) > 3
                if (isExpand) {
                    tv_expand.visibility = View.VISIBLE
                    tv_content.maxLines = 3
                    tv_expand.text = "全部"
                    tv_expand.setOnClickListener {
                        if (tv_content.maxLines == 3) {
                            tv_content.maxLines = Integer.MAX_VALUE
                            tv_expand.text = "折叠"
                        } else {
                            tv_content.maxLines = 3
                            tv_expand.text = "全部"
                        }
                    }
                } else {
                    tv_expand.visibility = View.GONE
                }
                // Only the first url is used: its preview becomes the cover and its url goes to
                // the player. With no urls, the cover is cleared and the click removed, so a
                // reused row does not play another item's video.
                if (s.resource_urls?.isNotEmpty() == true) {
                    holder.getView<FrescoImageView>(R.id.iv_image).setImageURI(s.resource_urls[0].preview)
                    holder.getView<View>(R.id.layout_video).setOnClickListener {
                        it.context.startActivity<VideoPlayActivity>("extra_id" to s.resource_urls[0].url)
                    }
                } else {
                    holder.getView<FrescoImageView>(R.id.iv_image).setImageURI("")
                    holder.getView<View>(R.id.layout_video).setOnClickListener(null)
                }
                holder.getView<View>(R.id.tv_download).setOnClickListener {
                    FileUtils.downloadToDir(activity, true, s.resource_urls.map { it.url }, object : IComplete<List<File>> {
                        override fun complete(list: List<File>) {
                            activity.showToast("已下载到:${list[0].parentFile.path}")
                        }
                    })
                }
                holder.getView<View>(R.id.tv_share).setOnClickListener {
                    dialog.show(s)
                    try {
                        s.share_total = "${s.share_total.toInt() + 1}"
                        holder.getView<TextView>(R.id.tv_hot).text = "分享热度:${s.share_total}"
                    } catch (e: Exception) {
                    }
                }
            }
            2 -> {  //链接
                holder.getView<TextView>(R.id.tv_content).text = s.resource_content
                //URL对象
                val url = s.resource_urls?.firstOrNull()
                if (url != null) {
                    //副标题
                    holder.getView<TextView>(R.id.tv_subTitle).text = url.title

                    holder.getView<FrescoImageView>(R.id.iv_image).setImageURI(url.preview)
                    holder.getView<View>(R.id.tv_share).setOnClickListener {
                        // On share, the text is copied first, then the platform share opens with
                        // the link, the local count is bumped, and the share is reported through
                        // countData. Unlike the other two branches, this one calls countData
                        // itself.
                        _Systems.copy(it.context, s.resource_content) //复制文案
                        activity.showShare(url.title, url.url, s.resource_content, url.preview)
                        try {
                            s.share_total = "${s.share_total.toInt() + 1}"
                            holder.getView<TextView>(R.id.tv_hot).text = "分享热度:${s.share_total}"
                        } catch (e: Exception) {
                        }
                        countData._refreshData(s.id)
                    }
                    holder.getView<View>(R.id.layout_content).setOnClickListener {
                        activity.startActivity<WebViewActivity>("extra_String" to url.title, "extra_id" to url.url)
                    }
                } else {
                    // Without a url object, every field and click is reset, so a recycled row
                    // shows nothing stale and cannot share or open an earlier link.
                    holder.getView<TextView>(R.id.tv_subTitle).text = ""
                    holder.getView<FrescoImageView>(R.id.iv_image).setImageURI("")
                    holder.getView<View>(R.id.tv_share).setOnClickListener(null)
                    holder.getView<View>(R.id.layout_content).setOnClickListener(null)
                }
            }
        }
    }

    init {
        // request.requestParam[0] is the id passed to checkData._refreshData from the row, so it
        // is forwarded to the goods list. A goods_num of "1" opens that single goods by goods_sn;
        // any other count, such as "3", opens the list.
        checkData._setOnLoadingListener(object : SimpleLoadListener<CheckGoodsEntity>() {
            override fun onLoadComplete(api: LoadData.Api?, request: HttpRequest<Any>, result: HttpResult<CheckGoodsEntity>) {
                if (result.getData().goods_num.toInt() == 1) {
                    activity.startActivity<GoodsDetailActivity>("extra_String" to result.getData().goods_sn)
                } else {
                    activity.startActivity<MaterialGoodsActivity>("extra_id" to request.requestParam[0] as String)
                }
            }
        })
    }

    /**
     * 类型
     */
    override fun __getItemViewType(position: Int): Int {
        // resource_type "1", "2" and "4" map to types 0, 1 and 2. A null becomes "" and, like any
        // other value, falls through to the base type. Example: "4" gives 2, which
        // getLayoutResource turns into the link layout.
        return when (getItem(position).resource_type ?: "") {
            "1" -> 0
            "2" -> 1
            "4" -> 2
            else -> super.__getItemViewType(position)
        }
    }

    /**
     * Layout shown when there are no items.
     */
    override fun getEmptyLayoutResource(): Int {
        return R.layout.layout_empty
    }

    override fun getLayoutResource(viewType: Int): Int {
        return when (viewType) {
            0 -> R.layout.item_list_material_home
            1 -> R.layout.item_list_material_video
            2 -> R.layout.item_list_material_link
            else -> R.layout.item_list_material_home
        }
    }
}
