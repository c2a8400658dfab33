/*
 * A bottom-aligned, full-width sheet that lets the user take a photo or pick one from the gallery
 * through Lib_SelectPhotoHelper, or cancel. The host activity must forward its activity results to
 * _onActivityResult, which closes the dialog and hands a file to the caller's listener. Without
 * cropping, the chosen image is re-decoded into a new JPEG file in the external cache. With
 * cropping, the helper's file is passed on as is.
 */
package com.valsarex.app.mall.widget.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseActivity;
import com.zhusx.core.helper.Lib_SelectPhotoHelper;
import com.zhusx.core.utils._Bitmaps;
import com.zhusx.core.utils._Files;
import com.zhusx.core.utils._Views;

import java.io.File;

public class SelectPhotoDialog extends Dialog implements View.OnClickListener {

    /**
     * Decides both which helper constructor is used and whether the result is re-encoded.
     */
    private boolean isClop;
    private Lib_SelectPhotoHelper manager;
    private BaseActivity activity;

    public SelectPhotoDialog(BaseActivity activity, boolean isClop) {
        super(activity, R.style.lib_dialog_NoTitle);
        this.isClop = isClop;
        this.activity = activity;

        // 选择照片管理器
        if (isClop) {
            this.manager = new Lib_SelectPhotoHelper(activity, 120, 120);

        } else {
            this.manager = new Lib_SelectPhotoHelper(activity);
        }

        getWindow().setGravity(Gravity.BOTTOM);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_select_photo);
        findViewById(android.R.id.button1).setOnClickListener(this);
        findViewById(android.R.id.button2).setOnClickListener(this);
        findViewById(android.R.id.button3).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case android.R.id.button1:// 拍照获取
                manager._startTakePhoto(activity);
                break;
            case android.R.id.button2:// 相册选取
                manager._startSelectPhoto(activity);
                break;

            case android.R.id.button3:// 取消
                cancel();
                break;
        }
    }

    /**
     * 在Activity进行回调
     */
    public void _onActivityResult(int requestCode, int resultCode, Intent data, final onDataListener listener) {
        // The caller's listener is reached only from the helper's onPhoto callback, and the dialog
        // is cancelled first in either mode.
        manager._onActivityResult(requestCode, resultCode, data, new Lib_SelectPhotoHelper.onDataListener() {

            @Override
            public void onPhoto(File photo) {
                cancel();

                // 照片
                if (!isClop) {
                    // The file is named by the current time in milliseconds, so each result gets a
                    // new file.
                    File file = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
                    Bitmap bitmap = _Bitmaps.decodeBitmap(photo.getPath(), 320, 480, 30);
                    _Files.saveToFile(bitmap, file.getPath());

                    // The bitmap is released once saved, since only the file goes on to the
                    // listener.
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }

                    listener.onPhoto(file);
                } else {
                    listener.onPhoto(photo);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The width is set after super.show so it applies to the shown window, stretching the
        // sheet to the width _Views.getWidth reports for the activity.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = _Views.getWidth(activity);
        getWindow().setAttributes(params);
    }

    public interface onDataListener {
        void onPhoto(File photo);
    }
}
