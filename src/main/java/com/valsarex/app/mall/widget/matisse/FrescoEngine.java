/*
 * Sends the Matisse photo picker's image loads to Fresco when the target is a SimpleDraweeView,
 * and to the platform's ImageView loader otherwise.
 */
package com.valsarex.app.mall.widget.matisse;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * The photo picker's images drawn through Fresco (a FrescoImageView is a SimpleDraweeView).
 */
public class FrescoEngine implements ImageEngine {

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // A FrescoImageView passes this check, because it is a SimpleDraweeView.
        if (imageView instanceof SimpleDraweeView) {
            ((SimpleDraweeView) imageView).setImageURI(uri);
        } else {
            imageView.setImageURI(uri);
        }
    }
}
