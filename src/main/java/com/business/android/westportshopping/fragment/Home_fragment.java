/*
 * Builds the shop's home screen: a banner carousel, a horizontal column strip, an ad image, a
 * flash-sale row with a countdown, three grid sections and a paged weekly-picks grid. Each section
 * is loaded by its own Runnable on ThreadPool, which posts the raw reply string to the single
 * handler with a distinct what code. The handler parses that reply on the handler's thread and
 * swaps in new lists, adapter contents, titles and visibility. init must bind every view and
 * adapter before getHomeInfo fires the requests, because replies may arrive in any order and each
 * one touches these fields. Pull-down reloads the sections, and pull-up appends the next
 * weekly-picks page using the shared page counter.
 */
package com.business.android.westportshopping.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.business.android.westportshopping.R;
import com.business.android.westportshopping.activity.BuyLimitActivity;
import com.business.android.westportshopping.activity.ProductDetailsActivity;
import com.business.android.westportshopping.activity.SearchActivity;
import com.business.android.westportshopping.activity.SystemMessageActivity;
import com.business.android.westportshopping.activity.WebViewActivity;
import com.business.android.westportshopping.adapter.HomeBannerAdapter;
import com.business.android.westportshopping.adapter.HomeColumnAdapter;
import com.business.android.westportshopping.adapter.HomeEarthAdapter;
import com.business.android.westportshopping.adapter.HomeListViewAdapter;
import com.business.android.westportshopping.adapter.HomeSpikeRecyclerViewAdapter;
import com.business.android.westportshopping.adapter.ImgAdapter;
import com.business.android.westportshopping.adapter.PickWeekAdapter;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.lunbo.ImageCycleView;
import com.business.android.westportshopping.object.Adindex;
import com.business.android.westportshopping.object.AdindexTrade;
import com.business.android.westportshopping.object.HomeObj;
import com.business.android.westportshopping.object.PickWeekGoods;
import com.business.android.westportshopping.object.SpikeGoods;
import com.business.android.westportshopping.util.ClientExam;
import com.business.android.westportshopping.util.CustomToast;
import com.business.android.westportshopping.util.JsonUtil;
import com.business.android.westportshopping.util.MyDialog;
import com.business.android.westportshopping.util.NetUtils;
import com.business.android.westportshopping.util.ThreadPool;
import com.business.android.westportshopping.util.Util;
import com.business.android.westportshopping.view.HomeEarthGridView;
import com.business.android.westportshopping.view.PickWeekGridView;
import com.business.android.westportshopping.zxing.CaptureActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

/**
 * 首页
 */
public class Home_fragment extends Fragment implements View.OnClickListener, ImgAdapter.ImgCallBack, PickWeekAdapter.PickWeekCallBack {
    /**
     * Message what codes that route each background reply to its branch in handler. They must stay
     * distinct from each other and from the literal 4628 that handleMessage uses for the
     * message-count reply.
     */
    private static final int BANNER_JSONPARSE = 257;
    private static final int ACTIVITY_JSONPARSE = 258;
    private static final int DAILYSHOPPING_JSONPARSE = 259;
    private static final int SPIKE_JSONPARSE = 260;
    private static final int PICKWEEK_JSONPARSE = 261;
    private static final int EEARTH_JSONPARSE = 262;
    private static final int COLUMN_JSONPARSE = 263;
    private static final int ADDPICKWEEK_JSONPARSE = 0x1081;
    private static final int GETADINDEX = 0x1082;
    /**
     * Hosts the whole page. It is hidden in favour of unNetwork when there is no connection, and
     * its pull gestures drive both refresh and paging.
     */
    PullToRefreshScrollView scroollView;
    PullToRefreshGridView gv;
    LinearLayout linear_1;
    RelativeLayout unNetwork;

    /**
     * Null until the first COLUMN reply. The adapter is built over this null value, and the
     * handler later supplies a parsed list through refresh.
     */
    List<HomeObj> columnlist;        //横向滑动列表
    ImageCycleView brander;    //轮播信息

    ImageView adindex; //广告元素

    RecyclerView column_rv;      //横向滑动列表
    HomeColumnAdapter HRCVAdapter;
    /**
     * At most one countdown is live: startCDTimer cancels the previous timer before replacing it,
     * and onDestroy cancels the last one.
     */
    private CountDownTimer cdTimer;

    HomeSpikeRecyclerViewAdapter spikeAdapter;
    /**
     * Null until a SPIKE reply is parsed. Item clicks index into this field, so it must match what
     * spikeAdapter was last refreshed with.
     */
    List<SpikeGoods> spikeList;
    TextView spike_title;       //开始限时秒杀横幅
    RecyclerView spike_rv;       //秒杀商品

    TextView earth_title;       //环球精品横幅
    LinearLayout earth_ly;      //环球精品
    HomeEarthGridView earth_gv;     //环球精品
    List<HomeObj> earthlist;        //环球精品
    HomeEarthAdapter earthAdapter;

    TextView hot_title;            //热门活动横幅
    LinearLayout hot_ly;            //热门活动ly
    HomeEarthGridView hotActivityLv;       //热门活动
    List<HomeObj> activitylist;        //热门活动
    HomeListViewAdapter hotActivityAdapter;

    TextView day_title;            //日常购横幅
    LinearLayout day_ly;            //日常购ly
    HomeEarthGridView dailyShopping_lv;   //日常购
    List<HomeObj> dailylist;        //日常购
    HomeListViewAdapter dailyShoppingAdapter;

    TextView pickweek_title;       //每周精选横幅
    LinearLayout pickweek_ly;       //每周精选ly
    PickWeekGridView pickWeed_gv;   //每周精选
    List<PickWeekGoods> pickWeek_list;     //每周精选
    PickWeekAdapter pickWeekAdapter;

    TextView hour;
    TextView minute;
    TextView second;
    TextView msgCount;  //系统消息数目
    LinearLayout flash_sale_layout; //限时秒杀布局
    TextView loadMore;

    Dialog loadDialog;
    HomeBannerAdapter homeBanneradapter;
    /**
     * Banner items parsed with fastjson from the reply's "trade" array. Carousel click positions
     * index into this list, not into bannerList.
     */
    List<HomeObj> list = new ArrayList<>();
    /**
     * Full image URLs for the carousel, rebuilt from list on each banner reply.
     */
    List<String> img = new ArrayList<>();
    /**
     * Banner items parsed by JsonUtil. getClickPosition indexes into this list, and the handler
     * reassigns it on each banner reply.
     */
    List<HomeObj> bannerList = new ArrayList<>();


    /**
     * Null until a GETADINDEX reply is parsed. The ad-image click reads its first trade entry.
     */
    Adindex adindexobj;
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        view = inflater.inflate(R.layout.fragment_home, container, false);
        initAD(view);
        init(view);
        return view;
    }

    //初始化广告轮播
    private void initAD(View v) {
        homeBanneradapter = new HomeBannerAdapter(getContext(), bannerList);
        brander = (ImageCycleView) v.findViewById(R.id.brander);
    }

    /**
     * Binds views, builds each section's adapter and click listener, shows the loading dialog, and
     * only then requests all data. Some lists are still null when their adapters are created.
     */
    private void init(View v) {
        loadMore = (TextView) v.findViewById(R.id.product_loadMore);
        loadMore.setVisibility(View.GONE);
        loadDialog = MyDialog.createLoadingDialog(getContext(), "加载中", true);

        adindex = (ImageView) v.findViewById(R.id.adIndex_img); //广告
        adindex.setOnClickListener(this);

        v.findViewById(R.id.message).setOnClickListener(this);
        v.findViewById(R.id.searchBox).setOnClickListener(this);
        v.findViewById(R.id.richScan).setOnClickListener(this);
        v.findViewById(R.id.reTry).setOnClickListener(this);
        msgCount = (TextView) v.findViewById(R.id.message_count);
        // Hands the handler to Util for the unread-message count. The handler's 4628 branch turns
        // a reply into the badge on msgCount.
        Util.getUserMagesCount(handler);

        scroollView = (PullToRefreshScrollView) v.findViewById(R.id.home_scrollView);
        linear_1 = (LinearLayout) v.findViewById(R.id.linear_1);
        unNetwork = (RelativeLayout) v.findViewById(R.id.unNetwork);

        scroollView.setOnRefreshListener(refreshListener);
        // BOTH enables pull-down, which reloads the sections through GetRefreshTask, and pull-up,
        // which requests the next weekly-picks page.
        scroollView.setMode(PullToRefreshBase.Mode.BOTH);

        // This label applies to the pull-up end only. The pull-down label is replaced with a time
        // stamp after each appended page.
        scroollView.setPullLabel("上拉加载更多", PullToRefreshBase.Mode.PULL_FROM_END);

        //横向滑动列表
        column_rv = (RecyclerView) v.findViewById(R.id.column_rv);
        LinearLayoutManager columnManager = new LinearLayoutManager(getContext());
        columnManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        column_rv.setLayoutManager(columnManager);
        HRCVAdapter = new HomeColumnAdapter(columnlist, getContext());
        // position indexes columnlist. The H5 intent is built from the item's regurl, and the
        // whole HomeObj travels as the "homeObj" extra, as in the other grid sections.
        HRCVAdapter.setOnItemClickLitener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomeObj h = columnlist.get(position);
                Intent i = Util.getH5Intent(getContext(), h.getRegurl());
                i.putExtra("homeObj", h);
                getActivity().startActivity(i);
            }
        });
        column_rv.setAdapter(HRCVAdapter);

        //限时秒杀
        spike_title = (TextView) v.findViewById(R.id.xianshimiaosha);
        flash_sale_layout = (LinearLayout) v.findViewById(R.id.flash_sale_layout);
        hour = (TextView) v.findViewById(R.id.timelimit_hour);
        minute = (TextView) v.findViewById(R.id.timelimit_mill);
        second = (TextView) v.findViewById(R.id.timelimit_sec);
        // spikeList is still null here, so the adapter starts without items until the SPIKE branch
        // calls refresh.
        spikeAdapter = new HomeSpikeRecyclerViewAdapter(spikeList, getContext());
        spike_rv = (RecyclerView) v.findViewById(R.id.spike_rv);
        LinearLayoutManager spikeManager = new LinearLayoutManager(getContext());
        spikeManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        spike_rv.setLayoutManager(spikeManager);
        // A tapped flash-sale item opens BuyLimitActivity, carrying that SpikeGoods as the "spike"
        // extra.
        spikeAdapter.setOnItemClickLitener(new GalleryViewPager.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                SpikeGoods g = spikeList.get(position);
                Intent intent = new Intent(getActivity(), BuyLimitActivity.class);
                intent.putExtra("spike", g);
                startActivity(intent);
            }
        });
        spike_rv.setAdapter(spikeAdapter);


        //环球精品
        earth_title = (TextView) v.findViewById(R.id.earth_title);
        earth_ly = (LinearLayout) v.findViewById(R.id.earth_ly);
        earth_gv = (HomeEarthGridView) v.findViewById(R.id.earth_gv);
        earthAdapter = new HomeEarthAdapter(getContext(), earthlist);
        earth_gv.setAdapter(earthAdapter);
        // A fully transparent selector, so a pressed cell shows no highlight.
        earth_gv.setSelector(new ColorDrawable(0));

        earth_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomeObj h = earthlist.get(position);
                Intent i = Util.getH5Intent(getContext(), h.getRegurl());
                i.putExtra("homeObj", h);
                getActivity().startActivity(i);
            }
        });


        //热门活动
        hot_title = (TextView) v.findViewById(R.id.hot_title);
        hot_ly = (LinearLayout) v.findViewById(R.id.hot_ly);
        hotActivityLv = (HomeEarthGridView) v.findViewById(R.id.hot_activity_lv);
        // Unlike earthlist and columnlist, this list starts out empty rather than null. The
        // handler later replaces the field with each parsed reply.
        activitylist = new ArrayList<>();
        hotActivityAdapter = new HomeListViewAdapter(getContext(), activitylist);
        hotActivityLv.setAdapter(hotActivityAdapter);


        hotActivityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomeObj h = activitylist.get(position);
                Intent i = Util.getH5Intent(getContext(), h.getRegurl());
                i.putExtra("homeObj", h);
                getActivity().startActivity(i);
            }
        });

        //日常购
        day_title = (TextView) v.findViewById(R.id.day_title);
        day_ly = (LinearLayout) v.findViewById(R.id.day_ly);
        dailyShopping_lv = (HomeEarthGridView) v.findViewById(R.id.DailyShopping_lv);
        dailylist = new ArrayList<>();
        dailyShoppingAdapter = new HomeListViewAdapter(getContext(), dailylist);
        dailyShopping_lv.setAdapter(dailyShoppingAdapter);

        dailyShopping_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomeObj h = dailylist.get(position);
                Intent i = Util.getH5Intent(getContext(), h.getRegurl());
                i.putExtra("homeObj", h);
                getActivity().startActivity(i);
            }
        });

        //每周精选
        pickweek_title = (TextView) v.findViewById(R.id.pickweek_title);
        pickweek_ly = (LinearLayout) v.findViewById(R.id.pickweek_ly);
        pickWeed_gv = (PickWeekGridView) v.findViewById(R.id.home_pickWeek_gv);

        // Passing this as the callback routes weekly-pick taps to clickGoods.
        pickWeekAdapter = new PickWeekAdapter(getContext(), pickWeek_list, this);
        pickWeed_gv.setAdapter(pickWeekAdapter);

        // The dialog is dismissed only in the PICKWEEK branch of the handler or in the offline
        // branch of getHomeInfo, so it stays up until the weekly-picks reply arrives, whatever
        // order the other replies come in.
        loadDialog.show();
        getHomeInfo();
    }

    /**
     * When online, shows the content and starts eight requests in parallel, each finishing on its
     * own in the handler. When offline, it swaps in the retry layout, whose reTry button calls
     * this method again.
     */
    private void getHomeInfo() {
        if (NetUtils.isConnectingToInternet(getContext())) {
            scroollView.setVisibility(View.VISIBLE);
            unNetwork.setVisibility(View.GONE);

            getBanner();
            getColumn();
            getAdindex();
            getSpike();
            getEarth();
            getHotActivity();
            getDailyShopping();
            getPickWeek();
        } else {
            loadDialog.dismiss();
            scroollView.setVisibility(View.GONE);
            unNetwork.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 横滑列表
     */
    private void getColumn() {
        // Runs the request off the main thread. The reply string, which may be null, is posted
        // with its what code, and every handler branch except the message-count one skips a null
        // obj.
        ThreadPool.doExe(new Runnable() {
            @Override
            public void run() {
                String result = ClientExam.main(null, null, "http://app.shopping.example/Index/", "Column");
                Message msg = handler.obtainMessage();
                msg.obj = result;
                msg.what = COLUMN_JSONPARSE;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 环球精品
     */
    private void getEarth() {
        ThreadPool.doExe(new Runnable() {
            @Override
            public void run() {
                String result = ClientExam.main(null, null, "http://app.shopping.example/Index/", "Earth");
                Message msg = handler.obtainMessage();
                msg.obj = result;
                msg.what = EEARTH_JSONPARSE;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 每周精选
     */
    private void getPickWeek() {
        ThreadPool.doExe(new Runnable() {
            @Override
            public void run() {
                // ClientExam pairs request parameters by index across the two arrays: index 0
                // gives page=0 and index 1 gives pagecount=10. This first page replaces the weekly
                // list.
                SparseArray<String> key = new SparseArray<>();
                SparseArray<String> value = new SparseArray<>();

                key.put(0, "page");
                value.put(0, "0");
                key.put(1, "pagecount");
                value.put(1, "10");
                String result = ClientExam.main(key, value, "http://app.shopping.example/Index/", "PickWeek");
                Message msg = handler.obtainMessage();
                msg.obj = result;
                msg.what = PICKWEEK_JSONPARSE;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Zero-based index of the latest weekly-picks page requested. Pull-up increments it, an empty
     * page decrements it, and GetRefreshTask resets it to 0.
     */
    int page = 0;

    /**
     * Same request as getPickWeek() but for an arbitrary page, posted as ADDPICKWEEK so the
     * handler appends the items instead of replacing the list.
     */
    private void getPickWeek(final int page) {
        ThreadPool.doExe(new Runnable() {
            @Override
            public void run() {
                SparseArray<String> key = new SparseArray<>();
                SparseArray<String> value = new SparseArray<>();

                key.put(0, "page");
                value.put(0, page + "");
                key.put(1, "pagecount");
                value.put(1, "10");
                String result = ClientExam.main(key, value, "http://app.shopping.example/Index/", "PickWeek");
                Message msg = handler.obtainMessage();
                msg.obj = result;
                msg.what = ADDPICKWEEK_JSONPARSE;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 秒杀
     */
    private void getSpike() {
        ThreadPool.doExe(new Runnable() {
            @Override
            public void run() {
                SparseArray<String> key = new SparseArray<>();
                SparseArray<String> value = new SparseArray<>();

                key.put(0, "page");
                value.put(0, "0");
                key.put(1, "pagecount");
                // The flash-sale row asks for page 0 with at most 4 items.
                value.put(1, "4");
                String result = ClientExam.main(key, value, "http://app.shopping.example/Index/", "Spike");
                Message msg = handler.obtainMessage();
                msg.obj = result;
                msg.what = SPIKE_JSONPARSE;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 日常购
     */
    private void getDailyShopping() {
        ThreadPool.doExe(new Runnable() {
            @Override
            public void run() {
                String result = ClientExam.main(null, null, "http://app.shopping.example/Index/", "DailyShopping");
                Message msg = handler.obtainMessage();
                msg.obj = result;
                msg.what = DAILYSHOPPING_JSONPARSE;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 活动
     */
    private void getHotActivity() {
        ThreadPool.doExe(new Runnable() {
            @Override
            public void run() {
                String result = ClientExam.main(null, null, "http://app.shopping.example/Index/", "Activity");
                Message msg = handler.obtainMessage();
                msg.obj = result;
                msg.what = ACTIVITY_JSONPARSE;
                handler.sendMessage(msg);
            }
        });

    }


    /**
     * 获取广告数据
     */
    private void getBanner() {
        ThreadPool.doExe(new Runnable() {
            @Override
            public void run() {
                String result = ClientExam.main(null, null, "http://app.shopping.example/Index/", "Banner");
                Message msg = handler.obtainMessage();
                msg.obj = result;
                msg.what = BANNER_JSONPARSE;
                handler.sendMessage(msg);
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        //更新消息条数
        Util.getUserMagesCount(handler);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    //倒计时
    private void startCDTimer(long s) {
        if (cdTimer != null) {
            cdTimer.cancel();
        }
        cdTimer = new CountDownTimer(s, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into fields. For 3,725,000 ms: h = 1, min = 62 − 60 =
                // 2, s = 3725 − 3600 − 120 = 5, shown as "01", "02", "05". Hours are not capped,
                // so 100 hours shows "100".
                int h = (int) (millisUntilFinished / 1000 / 60 / 60);
                hour.setText(h + "");
                // Zero-pads by checking the length of the text just set, so only single-digit
                // values gain a leading 0.
                if (hour.getText().toString().length() == 1) {
                    hour.setText("0" + h);
                }
                int min = (int) (millisUntilFinished / 1000 / 60 - h * 60);
                minute.setText(min + "");
                if (minute.getText().toString().length() == 1) {
                    minute.setText("0" + min);
                }
                int s = (int) (millisUntilFinished / 1000 - h * 60 * 60 - min * 60);
                second.setText(s + "");
                if (second.getText().toString().length() == 1) {
                    second.setText("0" + s);
                }

            }

            @Override
            public void onFinish() {

            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchBox:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.richScan:
                Intent intent2 = new Intent(getActivity(), CaptureActivity.class);
                getActivity().startActivity(intent2);
                break;
            case R.id.message:
                Intent intent3 = new Intent(getActivity(), SystemMessageActivity.class);
                getActivity().startActivity(intent3);
                break;
            case R.id.adIndex_img:  //广告元素
                Intent intent4 = new Intent(getActivity(), WebViewActivity.class);
                // Reads the first trade entry of adindexobj, which the GETADINDEX branch fills.
                AdindexTrade ad = adindexobj.trade.get(0);
                intent4.putExtra("regurl", ad.getUrl());

                // Rebuilds a HomeObj from the ad's fields so WebViewActivity gets the same
                // "homeObj" extra the grid sections send. The empty strings fill fields the ad
                // does not supply.
                HomeObj h = new HomeObj(String.valueOf(ad.getId()), ad.getDis_img(), ad.getDis_indexid(), ad.getTitle(), ad.getUrl(), ad.getRelation_id(), "", ad.getRegurl(), "", ad.getRegtitle(), "");
                intent4.putExtra("homeObj", h);
                getActivity().startActivity(intent4);
                break;
            case R.id.reTry:
                // Retry reruns the full load but does not show the loading dialog again.
                getHomeInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void getClickPosition(int position) {
        HomeObj homeObj = bannerList.get(position);
        Intent i = Util.getH5Intent(getContext(), homeObj.getRegurl());
        startActivity(i);
    }

    /**
     * 每周精选商品点击事件
     */
    @Override
    public void clickGoods(int position) {
        PickWeekGoods goods = pickWeek_list.get(position);
        String goods_id = goods.getProduct_id();
        Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
        intent.putExtra("goods_id", goods_id);
        startActivity(intent);
    }


    /**
     * 上下拉刷新监听
     */
    PullToRefreshBase.OnRefreshListener2<ScrollView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            GetRefreshTask task = new GetRefreshTask();
            task.execute();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            page++;
            getPickWeek(page);
        }
    };

    /**
     * doInBackground does no work. The task only moves getRefreshInfo and the page reset into
     * onPostExecute on a later main-thread turn.
     */
    private class GetRefreshTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) { // 执行完刷新数据之后，执行该方法
            super.onPostExecute(result);
            getRefreshInfo();
            // Resets paging because getRefreshInfo's getPickWeek() reloads page 0 and replaces the
            // whole list.
            page = 0;
            loadMore.setText("下拉加载更多");
        }
    }


    /**
     * Same as getHomeInfo except that it skips the banner and the ad image and never touches the
     * loading dialog. The pull indicator is cleared by the PICKWEEK reply.
     */
    private void getRefreshInfo() {
        if (NetUtils.isConnectingToInternet(getContext())) {
            scroollView.setVisibility(View.VISIBLE);
            unNetwork.setVisibility(View.GONE);

            getColumn();
            getSpike();
            getEarth();
            getHotActivity();
            getDailyShopping();
            getPickWeek();
        } else {
            scroollView.setVisibility(View.GONE);
            unNetwork.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        if (cdTimer != null) {
            cdTimer.cancel();
        }
        // The timer is cancelled before the pool is shut down, so no further ticks write to the
        // views.
        ThreadPool.shutdown();
        super.onDestroy();
    }

    // 初始化信息轮播的内容
    public void initCarsuelView(ArrayList<String> imageDescList, List<String> urlList) {
        // 轮播高度
        FrameLayout.LayoutParams cParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ConfigApi.SCREEN_WIDTH / 2);
        brander.setLayoutParams(cParams);
        ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
            @Override
            public void onImageClick(int position, View imageView) {
                // position indexes list, the fastjson-parsed banner items, which also produced the
                // URLs in img.
                Intent i = Util.getH5Intent(getContext(), list.get(position).getRegurl());
                i.putExtra("homeObj", list.get(position));
                startActivity(i);
            }

            @Override
            public void displayImage(String imageURL, final ImageView imageView) {
                // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888 and drops alpha,
                // halving bitmap memory for the banner images.
                Picasso.with(getActivity())
                        .load(imageURL)
                        .config(Bitmap.Config.RGB_565)
                        .into(imageView);
            }
        };

        // Images are set only while the fragment is attached, but the cycle is started either way.
        if (isAdded()) {
            brander.setImageResources(imageDescList, urlList, mAdCycleViewListener);
        }
        brander.startImageCycle();
    }

    // 通过handler处理子线程返回的数据
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BANNER_JSONPARSE:
                    if (msg.obj != null) {
                        // The same payload is parsed twice: bannerList through JsonUtil for
                        // getClickPosition, and list from the "trade" array for the carousel
                        // images and clicks.
                        bannerList = JsonUtil.parseHomeObj((String) msg.obj);
                        try {
                            JSONObject json = new JSONObject((String) msg.obj);
                            list = JSON.parseArray(json.getJSONArray("trade").toString(), HomeObj.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        img.clear();
                        for (int i = 0; i < list.size(); i++) {
                            // Each carousel URL is ConfigApi.GOODS_URL followed by the item's
                            // dis_img path.
                            img.add(ConfigApi.GOODS_URL + list.get(i).getDis_img());
                        }
                        initCarsuelView(null, img);
                    }

                    break;
                case ACTIVITY_JSONPARSE:
                    // The section is made visible before the reply is checked, so a null reply
                    // leaves it showing its previous contents.
                    hot_ly.setVisibility(View.VISIBLE);
                    if (msg.obj != null) {
                        activitylist = JsonUtil.parseHomeObj((String) msg.obj);
                        hotActivityAdapter.refresh(activitylist, 1);
                        if (activitylist != null) {
                            // The section title comes from the first item's getThisTitle, so a
                            // non-null list is assumed to have at least one item.
                            hot_title.setText(activitylist.get(0).getThisTitle());
                        }
                    }
                    break;
                case DAILYSHOPPING_JSONPARSE:
                    day_ly.setVisibility(View.VISIBLE);
                    if (msg.obj != null) {
                        dailylist = JsonUtil.parseHomeObj((String) msg.obj);
                        dailyShoppingAdapter.refresh(dailylist, 1);
                        if (dailylist != null) {
                            day_title.setText(dailylist.get(0).getThisTitle());
                        }
                    }
                    break;
                case SPIKE_JSONPARSE:
                    if (msg.obj != null) {
                        spikeList = JsonUtil.parseSpike((String) msg.obj);
                        // The countdown length comes from the adapter over the new list. The timer
                        // is built and started before the adapter is refreshed.
                        long cdTime = spikeAdapter.getSpikeTime(spikeList);
                        startCDTimer(cdTime);
                        cdTimer.start();
                        spikeAdapter.refresh(spikeList);
                        // A null list hides the whole flash-sale block. Otherwise the banner text
                        // is the top-level "title" field of the raw reply.
                        if (spikeList == null) {
                            flash_sale_layout.setVisibility(View.GONE);
                        } else {
                            try {
                                JSONObject json = new JSONObject(msg.obj.toString());
                                spike_title.setText(json.getString("title"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            flash_sale_layout.setVisibility(View.VISIBLE);
                        }

                    }
                    break;
                case PICKWEEK_JSONPARSE:
                    pickweek_ly.setVisibility(View.VISIBLE);
                    // Ends the pull indicator, since the weekly-picks reply is what every full
                    // load and pull-down reload waits on. The dialog below is dismissed even when
                    // obj is null.
                    scroollView.onRefreshComplete();
                    if (msg.obj != null) {
                        // Replaces the list with page 0 and its title with the first item's title.
                        pickWeek_list = JsonUtil.parsePickWeek((String) msg.obj);
                        if (pickWeek_list != null) {
                            pickweek_title.setText(pickWeek_list.get(0).getThistitle());
                        }
                        pickWeekAdapter.refresh(pickWeek_list);
                    }
                    loadDialog.dismiss();

                    break;
                case EEARTH_JSONPARSE:
                    earth_ly.setVisibility(View.VISIBLE);
                    if (msg.obj != null) {
                        earthlist = JsonUtil.parseHomeObj((String) msg.obj);
                        earthAdapter.refresh(earthlist, 2);
                        if (earthlist != null) {
                            earth_title.setText(earthlist.get(0).getThisTitle());
                        }
                    }
                    break;
                case COLUMN_JSONPARSE:
                    if (msg.obj != null) {
                        columnlist = JsonUtil.parseHomeObj((String) msg.obj);
                        HRCVAdapter.refresh(columnlist);
                    }
                    break;
                case ADDPICKWEEK_JSONPARSE:
                    scroollView.onRefreshComplete();
                    // The pull-down label becomes the time of this page load, formatted as
                    // "HH:mm:ss".
                    String label = "上次刷新: " + DateFormat.format("HH:mm:ss", System.currentTimeMillis()).toString();
                    scroollView.setPullLabel(label,
                            PullToRefreshBase.Mode.PULL_FROM_START);
                    if (msg.obj != null) {
                        List<PickWeekGoods> pw_list = JsonUtil.parsePickWeek((String) msg.obj);
                        // An empty page undoes the pull-up increment, so the next pull-up asks for
                        // the same index again. For example, an empty page 2 resets page to 1, and
                        // the next pull-up requests page 2 again.
                        if (pw_list == null) {
                            loadMore.setText("暂时没有新的推荐商品");
                            CustomToast.showToast(getContext(), "暂时没有新的推荐商品", ConfigApi.TOAST_TIME);
                            page--;
                        } else {
                            if (pw_list != null) {
                                // The list can still be null if the first weekly-picks load
                                // failed, so it is created before appending.
                                if (pickWeek_list == null) {
                                    pickWeek_list = new ArrayList<>();
                                }
                                pickWeek_list.addAll(pw_list);
                                pickWeekAdapter.refresh(pickWeek_list);
                            }
                            loadMore.setText("下拉加载更多");
                        }
                    }
                    break;

                // Unread-message badge: a count above 99 shows "99", for example 150 shows "99".
                // Zero or less hides the badge.
                case 4628:   //系统消息数目
                    if (msg.obj != null) {
                        int count = JsonUtil.pareMsgCount((String) msg.obj);
                        if (count > 0) {
                            if (count > 99) {
                                msgCount.setText("99");
                            } else {
                                msgCount.setText("" + count);
                            }
                            msgCount.setVisibility(View.VISIBLE);
                        } else {
                            msgCount.setVisibility(View.GONE);
                        }
                    }
                    break;
                case GETADINDEX:                           //广告元素
                    if (msg.obj != null) {
                        String adindex_result = (String) msg.obj;
                        if (adindex_result != null) {
                            adindexobj = JSON.parseObject(adindex_result, Adindex.class);
                            // The ad image is shown only for code 10000 with at least one trade
                            // entry. It is sized to the full screen width and one eighth of that
                            // in height, for example 1080 × 135.
                            if (adindex != null && adindexobj.code == 10000 && adindexobj.trade.size() > 0) {

                                AdindexTrade ad = adindexobj.trade.get(0);
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ConfigApi.SCREEN_WIDTH, ConfigApi.SCREEN_WIDTH / 8);
                                adindex.setLayoutParams(lp);
                                // The image URL is ConfigApi.INDEX_URL with "appwap/" removed,
                                // followed by the entry's dis_img path.
                                Picasso.with(getActivity())
                                        .load(ConfigApi.INDEX_URL.replace("appwap/", "") + ad.getDis_img())
                                        .config(Bitmap.Config.RGB_565)
                                        .into(adindex);

                                adindex.setVisibility(View.VISIBLE);
                            } else {
                                adindex.setVisibility(View.GONE);
                            }
                        } else {
                            adindex.setVisibility(View.GONE);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取广告元素
     */
    private void getAdindex() {
        ThreadPool.doExe(new Runnable() {
            @Override
            public void run() {
                String result = ClientExam.main(null, null, "http://app.shopping.example/Index/", "Adindex");
                Message msg = handler.obtainMessage();
                msg.obj = result;
                msg.what = GETADINDEX;
                handler.sendMessage(msg);
            }
        });
    }

}
