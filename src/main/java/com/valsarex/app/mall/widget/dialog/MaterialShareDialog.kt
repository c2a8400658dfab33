package com.valsarex.app.mall.widget.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.moments.WechatMoments
import com.valsarex.app.mall.R
import com.valsarex.app.mall.entity.material.MaterialListEntity
import com.valsarex.app.mall.http.LoadData
import com.valsarex.app.mall.utils.FileUtils
import com.valsarex.app.mall.utils.RequestData
import com.zhusx.core.interfaces.IComplete
import com.zhusx.core.utils._Systems
import com.zhusx.core.utils._Views
import com.zhusx.core.widget.view._TextView
import java.io.File

class MaterialShareDialog(context: Context) : Dialog(context, R.style.lib_dialog_NoTitle) {

    /**
     * Request delegate bound to the share-count API; it is refreshed with the item id on every
     * show(item), and its response is not read here.
     */
    private val countData by RequestData<Void>(LoadData.Api.shareCount);

    init {
        // Bottom gravity makes the dialog sit like a sheet; its width is set later, once it is
        // showing.
        window!!.run {
            setGravity(Gravity.BOTTOM)
        }
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_material_share, null, false))
        // Closing here dismisses without sharing or opening WeChat.
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
    }

    fun show(s: MaterialListEntity.Item) {
        countData._refreshData(s.id)
        _Systems.copy(context, s.resource_content)
        // Type "2" gets the video wording; for other types the wording depends on whether the item
        // has any image URLs.
        if (s.resource_type == "2") {
            findViewById<TextView>(R.id.tv_title).text = "素材文案已复制"
            findViewById<TextView>(R.id.tv_desc).text = "打开微信前往朋友圈选择视频进行分享"
        } else {
            if (s.resource_urls.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_title).text = "素材文案已复制"
                findViewById<TextView>(R.id.tv_desc).text = "打开微信前往朋友圈进行分享"
            } else {
                findViewById<TextView>(R.id.tv_title).text = "素材文案已复制,图片已保存至手机相册"
                findViewById<TextView>(R.id.tv_desc).text = "打开微信前往朋友圈选择图片进行分享"
            }
        }
        // The file list handed to complete, not the URL list, decides below between a text share,
        // a single-image share or just opening WeChat.
        FileUtils.downloadToDir(
            context,
            false,
            s.resource_urls.map { it.url },
            object : IComplete<List<File>> {
                override fun complete(list: List<File>) {
                    show()
                    // Width is set to _Views.getWidth(context) after show(), making the sheet span
                    // that width.
                    window!!.attributes = window!!.attributes.also {
                        it.width = _Views.getWidth(context)
                    }
                    // The listener is attached on each completed download, so it always captures
                    // the current item and file list.
                    findViewById<_TextView>(R.id.tv_share).setOnClickListener {
                        try {
                            if (s.resource_type == "2") {
                                context.startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("weixin://")
                                    )
                                )
                            } else {
                                // With no downloaded files, a text share is sent, carrying
                                // pub_name as the title and the content as the text.
                                if (list.isNullOrEmpty()) {
                                    val sp = Platform.ShareParams();
                                    sp.shareType = Platform.SHARE_TEXT
                                    sp.title = s.pub_name;
                                    sp.text = s.resource_content
                                    ShareSDK.getPlatform(WechatMoments.NAME).share(sp)
                                } else {
                                    // Two or more files are not passed to ShareSDK; WeChat is
                                    // opened so the user can pick the images saved to the album,
                                    // as the labels say.
                                    if (list.size > 1) {
                                        context.startActivity(
                                            Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("weixin://")
                                            )
                                        )
                                    } else {
                                        // Exactly one file is shared as an image from its local
                                        // path, titled with pub_name.
                                        val sp = Platform.ShareParams();
                                        sp.setTitle(s.pub_name);
                                        sp.setShareType(Platform.SHARE_IMAGE);
                                        sp.setImagePath(list.get(0).path);
                                        ShareSDK.getPlatform(WechatMoments.NAME).share(sp);
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // Any exception from launching WeChat or sharing shows this toast; the
                            // dialog is dismissed either way.
                            Toast.makeText(context, "无法跳转到微信，请检查您是否安装了微信！", Toast.LENGTH_SHORT).show()
                        }
                        dismiss()
                    }
                }
            })
    }
}
