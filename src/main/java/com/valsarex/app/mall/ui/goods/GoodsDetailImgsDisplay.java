/*
 * Shows a swipeable full-screen image gallery. onCreate turns the serialized list extra into album
 * beans, feeds them to a pager adapter whose pages are image views, and keeps an "n/N" label in
 * step with the selected page. onclick handles back and saves the image on the current page
 * through FileUtils. The albums list is shared by the adapter, the page listener and the download
 * handler.
 */
package com.valsarex.app.mall.ui.goods;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseActivity;
import com.valsarex.app.mall.entity.goods.GoodsDetailEntity;
import com.valsarex.app.mall.utils.FileUtils;
import com.valsarex.app.mall.widget.FrescoImageView;
import com.valsarex.app.mall.widget.ScrollViewPager;
import com.zhusx.core.adapter.Lib_BasePagerAdapter;
import com.zhusx.core.interfaces.IComplete;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Full-screen gallery of a goods' album or of image URLs ("extra_ListSerializable", starting at "extra_Integer"),
 * with an "n/N" indicator, back, and download of the current image.
 */
public class GoodsDetailImgsDisplay extends BaseActivity {

    ScrollViewPager viewPager;
    TextView tvIndicate;
    List<GoodsDetailEntity.AlbumsBean> albums;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_goods_imgs);
        ButterKnife.bind(this);
        // A goods album, or (the Kotlin screens: materials, after-sales photos) a list of image URLs.
        albums = new ArrayList<>();
        // The extra may hold album beans or plain URL strings. Each string is wrapped in a new
        // bean with only img_url set, so later code reads a single type; any other element type
        // fails the cast.
        for (Object item : (List<?>) getIntent().getSerializableExtra(_EXTRA_ListSerializable)) {
            if (item instanceof String) {
                GoodsDetailEntity.AlbumsBean album = new GoodsDetailEntity.AlbumsBean();
                album.img_url = (String) item;
                item = album;
            }
            albums.add((GoodsDetailEntity.AlbumsBean) item);
        }
        viewPager.setAdapter(new Lib_BasePagerAdapter<GoodsDetailEntity.AlbumsBean>(albums) {
            @Override
            public View getView(LayoutInflater inflater, int position, GoodsDetailEntity.AlbumsBean item, View convertView, ViewGroup parent) {
                // A recycled page view is reused and only its image URI is reset; a new
                // FrescoImageView is made when none is given.
                FrescoImageView imageView = convertView == null ? new FrescoImageView(inflater.getContext()) : (FrescoImageView) convertView;
                imageView.setImageURI(item.img_url);
                return imageView;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so selecting page 0 of 5 shows "1/5".
                tvIndicate.setText((position + 1) + "/" + albums.size());
            }
        });
        // The start index defaults to 0. Selecting item 0 does not change the page, so no
        // onPageSelected arrives, and the label is therefore set directly below.
        int index = getIntent().getIntExtra(_EXTRA_Integer, 0);
        viewPager.setCurrentItem(index);
        tvIndicate.setText((index + 1) + "/" + albums.size());
    }

    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_download:
                // Only the current page's URL is passed, as a one-element list. The callback
                // treats an empty file list as failure and otherwise reports the folder of the
                // first saved file.
                FileUtils.downloadToDir(this, false, Collections.singletonList(albums.get(viewPager.getCurrentItem()).img_url), new IComplete<List<File>>() {
                    @Override
                    public void complete(List<File> files) {
                        showToast(files.isEmpty() ? "下载失败" : "已保存到 " + files.get(0).getParent());
                    }
                });
                break;
        }
    }
}
