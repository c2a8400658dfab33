/*
 * Drives an auto-scrolling image banner. setViewPagerByWeb loads one ImageView per HomeObj image
 * through Picasso, adds a matching row of indicator dots to group, installs an ImgAdapter, starts
 * a timer and attaches a touch listener. A single-thread scheduler posts WHAT every three seconds,
 * and handler moves the pager one page forward while isCurrent is true. Touching or dragging stops
 * the timer, and releasing or settling starts it again. Dot selection and click positions take the
 * pager index modulo the image count, because the pager starts at an index equal to that count.
 */
package com.business.android.westportshopping.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.adapter.ImgAdapter;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.object.HomeObj;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * @Description:轮播的viewpager
 */
public class ViewPagerUtil implements ViewPager.OnPageChangeListener {
    Context context;
    ViewGroup group;
    /**
     * 图片列表
     */
    private List<ImageView> mImageViews;
    private List<ImageView> tips;

    private int[] imgIdArray;
    private List<HomeObj> url;
    /**
     * Message code that the timer posts and handler checks before advancing a page.
     */
    private static final int WHAT = 10111111;

    /**
     * 是否正在播放
     */
    boolean isPlay = false;
    private ViewPager viewPager;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * When false, the timer still ticks but handler ignores each tick, so the page stays put.
     */
    boolean isCurrent;
    private ImgAdapter.ImgCallBack back;

    /**
     * 构造方法
     */
    public ViewPagerUtil(Context context, ViewGroup group, ViewPager viewpager, boolean isCurrent, ImgAdapter.ImgCallBack back) {
        this.context = context;
        this.group = group;
        this.viewPager = viewpager;
        this.isCurrent = isCurrent;
        this.back = back;
    }

    /**
     * Only this constructor sets url; with the first one url stays null, so startPlayAD does
     * nothing and addmImageViewsByWeb shows a toast.
     */
    public ViewPagerUtil(Context context, ViewGroup group, ViewPager viewpager, List<HomeObj> bannerList, boolean isCurrent, ImgAdapter.ImgCallBack back) {
        this.context = context;
        this.group = group;
        this.viewPager = viewpager;
        this.url = bannerList;
        this.isCurrent = isCurrent;
        this.back = back;

    }

    /**
     * Order matters: mImageViews must be built before addTips and viewPagerSetAdapter, which both
     * read it.
     */
    public void setViewPagerByWeb() {
        addmImageViewsByWeb();
        addTips();
        viewPagerSetAdapter();
        startPlayAD();
        viewPager.setOnTouchListener(touchListener);
    }


    public void startPlayAD() {
        // Needs at least two banners. Each call creates a new executor and overwrites the field,
        // so an earlier executor that was never shut down keeps posting ticks.
        if (url != null && url.size() > 1) {
            isPlay = true;
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            scheduledExecutorService.scheduleWithFixedDelay
                    (new ViewPagerTask(), 3, 3, TimeUnit.SECONDS);

        }

    }

    public void stopPlayAD() {

        isPlay = false;
        if (scheduledExecutorService != null) {
            // shutdown stops later runs of the fixed-delay task; isPlay is cleared even when no
            // executor exists.
            scheduledExecutorService.shutdown();
        }
    }

    private void addmImageViewsByWeb() {
        mImageViews = new ArrayList<ImageView>();
        if (url != null) {

            for (int i = 0; i < url.size(); i++) {
                if (context != null) {
                    ImageView imageView = new ImageView(context);
                    // Picasso loads GOODS_URL plus the image path asynchronously; RGB_565 uses two
                    // bytes per pixel instead of four.
                    Picasso.with(context).load(ConfigApi.GOODS_URL + url.get(i).getDis_img()).config(Bitmap.Config.RGB_565).into(imageView);

                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    mImageViews.add(imageView);

                }
            }
        } else {
            Toast.makeText(context, "图片地址为空", Toast.LENGTH_SHORT).show();
        }
    }

    private void viewPagerSetAdapter() {
        viewPager.setAdapter(new ImgAdapter(mImageViews, back));
        viewPager.setOnPageChangeListener(this);
        // Starts at the index equal to the image count: with 4 images, item 4 maps to dot 4 % 4 =
        // 0, the dot addTips already marked selected.
        viewPager.setCurrentItem(mImageViews.size());
    }

    private void addTips() {
        tips = new ArrayList<ImageView>();
        for (int i = 0; i < mImageViews.size(); i++) {
            ImageView imageView = new ImageView(context);

            tips.add(imageView);

            if (i == 0) {
                tips.get(i)
                        .setBackgroundResource(R.drawable.ic_focus_select);
            } else {
                tips.get(i).setBackgroundResource(R.drawable.ic_focus);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));

            // Margins are set in raw pixels, five on each side of every dot.
            layoutParams.leftMargin = 5;

            layoutParams.rightMargin = 5;

            group.addView(imageView, layoutParams);
        }
    }


    /**
     * Builds the page views from local drawable ids in imgIdArray instead of remote images.
     */
    private void addmImageViews() {
        mImageViews = new ArrayList<ImageView>();
        for (int i = 0; i < imgIdArray.length; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(imgIdArray[i]);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mImageViews.add(imageView);
        }

    }

    private class ViewPagerTask implements Runnable {
        public void run() {
            handler.sendEmptyMessage(WHAT);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so page
     * changes run there and not on the scheduler thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isCurrent) {
                if (msg.what == WHAT) {
                    int pos = viewPager.getCurrentItem() + 1;
                    viewPager.setCurrentItem(pos);
                }
            }
        }

        ;
    };

    /**
     * Position and time of the last press and release, compared to tell a tap from a swipe.
     */
    float down_y = 0f, down_x = 0f, up_y = 0f, up_x = 0f;
    long down = 0l, up = 0l;

    View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                stopPlayAD();
                down = Calendar.getInstance().getTimeInMillis();
                down_x = event.getX();
                down_y = event.getY();
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                startPlayAD();
                up = Calendar.getInstance().getTimeInMillis();
                up_x = event.getX();
                up_y = event.getY();
                // 没有移动且按下时间很短时才算点击
                if (down_x - up_x == 0 && down_y - up_y == 0 && up - down <= 100) {
                    // Reports the real banner index: pager item 9 with 4 banners gives 9 % 4 = 1.
                    back.getClickPosition(viewPager.getCurrentItem() % url.size());
                }
            }

            // Returning false leaves the event to the ViewPager, so swiping still works.
            return false;
        }
    };


    @Override
    public void onPageScrollStateChanged(int arg0) {
        // State 1 is dragging and 0 is idle in ViewPager's scroll states; at idle the timer is
        // stopped before it is started, so a fresh three-second delay begins and no second
        // executor runs alongside.
        if (arg0 == 1) {
            stopPlayAD();
        }
        if (arg0 == 0) {
            stopPlayAD();
            startPlayAD();
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        if (mImageViews.size() > 0) {
            // The size check avoids a division by zero when no image views were built.
            setImageBackground(arg0 % mImageViews.size());
        }
    }

    private void setImageBackground(int selectItems) {

        for (int i = 0; i < tips.size(); i++) {
            if (i == selectItems) {

                tips.get(i).setBackgroundResource(R.drawable.ic_focus_select);
            } else {
                tips.get(i).setBackgroundResource(R.drawable.ic_focus);
            }
        }

    }
}
