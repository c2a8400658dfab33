/*
 * Shows a searchable, sortable and filterable product list backed by a remote search endpoint,
 * with pull-down reload and pull-up paging. The first page comes from getProduct, which posts the
 * raw JSON to the handler; the handler parses products, brands and categories from that one
 * response and refreshes both the list and the filter popup. Later pages come from the GetProduct
 * task, which appends to the adapter and tracks the page number. The sort radio buttons, the
 * filter popup and the intent extras all feed the shared fields keys, brand, category, volume and
 * pricesort, which every request reads.
 */
package com.business.android.westportshopping.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.adapter.FiterAdapter;
import com.business.android.westportshopping.adapter.SearchProductAdapter;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.app.BaseActivity;
import com.business.android.westportshopping.object.BrandList;
import com.business.android.westportshopping.object.CardList;
import com.business.android.westportshopping.object.Fiter;
import com.business.android.westportshopping.object.Search;
import com.business.android.westportshopping.util.ClientExam;
import com.business.android.westportshopping.util.CustomToast;
import com.business.android.westportshopping.util.JsonUtil;
import com.business.android.westportshopping.util.MyDialog;
import com.business.android.westportshopping.util.NetUtils;
import com.business.android.westportshopping.util.ThreadPool;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ClassifyActivity extends BaseActivity implements View.OnClickListener,
        FiterAdapter.TagCallBack {
    /**
     * Message code that marks a first-page search result for the handler.
     */
    private static final int GETPRODUCT = 0x7010;

    PullToRefreshListView product_lv;

    Button richscan;

    LinearLayout searchInfo;

    RelativeLayout search_empty;

    Dialog load;

    RadioGroup rdgp;

    SearchProductAdapter spAdapter;

    ImageButton clearEdit;

    List<Search> searchlist;

    /**
     * Sort codes sent to the server: both start at "0", a toggle sets its own code to "1" or "2",
     * and activating one sort sets the other to "" or "0".
     */
    String volume = "0"; // 销量排行

    String pricesort = "0"; // 价格排行

    /**
     * Last page number requested by load-more; getProduct resets it to 0 and each GetProduct run
     * first increments it.
     */
    int page = 0;

    /**
     * Page size sent as pagecount on every request.
     */
    private final int PAGE_COUNTS = 10;

    PopupWindow pop;

    /**
     * Filter values sent to the server: "" when the intent extra is absent, "0" after "全部" is
     * chosen, otherwise the id of the chosen entry.
     */
    String brand;

    String category;

    FiterAdapter fiterAdapter;

    ListView fiter_lv;

    List<Fiter> fiterList;

    /**
     * Lists parsed from the latest first-page response; their indexes are one below the matching
     * filter rows, because the row list starts with "全部".
     */
    List<BrandList> brandList;

    List<CardList> cardList;

    String keys;

    /**
     * Runs on the main thread and handles only the first-page responses produced by getProduct; a
     * null result leaves list contents and visibility unchanged.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GETPRODUCT:
                    product_lv.onRefreshComplete();
                    load.dismiss();
                    String label = "上次刷新: "
                            + DateFormat.format("HH:mm:ss",
                                    System.currentTimeMillis()).toString();
                    product_lv.getLoadingLayoutProxy()
                            .setLastUpdatedLabel(label);
                    if (msg.obj != null) {
                        // The same JSON string is parsed three times, because one response carries
                        // the products as well as the brand and category options.
                        searchlist = JsonUtil.parseSearchProduct(msg.obj
                                .toString());
                        brandList = JsonUtil.parseBrand(msg.obj.toString());
                        cardList = JsonUtil.parseCard(msg.obj.toString());
                        // 更新筛选数据
                        setBrandAndCard();

                        // An empty or unparsable product list swaps the list for the empty-state
                        // view; otherwise the adapter is replaced, not appended to.
                        if (searchlist == null || searchlist.size() == 0) {
                            search_empty.setVisibility(View.VISIBLE);
                            product_lv.setVisibility(View.GONE);
                        } else {
                            search_empty.setVisibility(View.GONE);
                            product_lv.setVisibility(View.VISIBLE);
                            spAdapter.refresh(searchlist);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.product_layout2);
        initView();
        initEvent();
        initData();
    }

    private void initData() {
        Intent data = getIntent();
        keys = data.getStringExtra("keywords");
        brand = data.getStringExtra("brand");
        category = data.getStringExtra("category");

        if (keys == null) {
            keys = "";
        }
        if (brand == null) {
            brand = "";
        }
        if (category == null) {
            category = "";
        }
        load.show();
        // The initial fetch passes empty sort codes, and the result reaches the handler only after
        // initData returns, so setPopuWindow has already created fiterAdapter by then.
        getProduct(keys, brand, category, "", "", "", "", "");

        rdgp.setOnCheckedChangeListener(checkedChangeListener);
        // 设置筛选侧边栏listview
        setPopuWindow();

        searchInfo.setOnClickListener(this);
    }

    /**
     * Builds the list adapter before any data arrives (searchlist is still null) and enables
     * pulling from both ends: pulling down reloads page 0, pulling up loads the next page.
     */
    private void initEvent() {
        spAdapter = new SearchProductAdapter(this, searchlist);
        product_lv.setAdapter(spAdapter);
        product_lv.setMode(PullToRefreshBase.Mode.BOTH);
        product_lv.setPullLabel("上拉加载", PullToRefreshBase.Mode.PULL_FROM_END);
        product_lv.setOnItemClickListener(itemClickListener);
        product_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads the first page with the current volume and pricesort.
                getProduct(keys, brand, category, "", "", "", volume, pricesort);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy().setRefreshingLabel("上拉加载");
                new GetProduct().execute();
            }
        });
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.richScan).setOnClickListener(this);
        findViewById(R.id.product_goTop).setOnClickListener(this);
        findViewById(R.id.rdbtn_4).setOnClickListener(this);
        findViewById(R.id.rdbtn_2).setOnClickListener(this);
        findViewById(R.id.rdbtn_3).setOnClickListener(this);
        load = MyDialog.createLoadingDialog(this, "", true);
        search_empty = (RelativeLayout) findViewById(R.id.search_empty);
        richscan = (Button) findViewById(R.id.richScan);
        product_lv = (PullToRefreshListView) findViewById(R.id.product_lv);
        searchInfo = (LinearLayout) findViewById(R.id.searchBox);
        rdgp = (RadioGroup) findViewById(R.id.product_rdgp);
    }

    /**
     * Builds the filter side panel at three quarters of the screen width and full screen height,
     * first with only "全部" in each group; setBrandAndCard later fills in the real options.
     */
    private void setPopuWindow() {
        View view = getLayoutInflater().inflate(R.layout.filter_layout, null);// 筛选侧边栏布局
        pop = new PopupWindow(view, ConfigApi.SCREEN_WIDTH / 4 * 3,
                ConfigApi.SCREEN_HEIGHT);
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.common_ic_pop_more));
        pop.setAnimationStyle(R.style.AnimationRightFade);

        view.findViewById(R.id.fiter_clear).setOnClickListener(this);
        view.findViewById(R.id.fiter_submint).setOnClickListener(this);
        fiter_lv = (ListView) view.findViewById(R.id.fiter_lv);
        // A local list used only to seed the adapter; the field of the same name is assigned in
        // setBrandAndCard.
        List<Fiter> fiterList = new ArrayList<Fiter>();
        List<String> brand = new ArrayList<String>();
        brand.add("全部");

        List<String> card = new ArrayList<String>();
        card.add("全部");

        fiterList.add(new Fiter("品牌", brand));
        fiterList.add(new Fiter("类别", card));
        fiterAdapter = new FiterAdapter(this, fiterList, this);
        fiter_lv.setAdapter(fiterAdapter);
    }

    /**
     * Every call fetches the first page only and restarts paging at 0.
     */
    private void getProduct(final String keys, final String brand,
            final String category, final String min_price,
            final String max_price, final String goods_type,
            final String volume, final String pricesort) {

        // When offline, the loading dialog is dismissed and the empty view is shown.
        if (!NetUtils.isConnectingToInternet(this)) {
            load.dismiss();
            search_empty.setVisibility(View.VISIBLE);
            product_lv.setVisibility(View.GONE);
        }
        // Resetting page here makes the next pull-up request page 1.
        page = 0;
        ThreadPool.doExe(new Runnable() {
            @Override
            public void run() {
                // Two SparseArrays indexed 0 to 9 pair each parameter name with its value at the
                // same index, for ClientExam.main.
                SparseArray<String> key = new SparseArray<String>();
                SparseArray<String> value = new SparseArray<String>();
                key.put(0, "keywords");
                value.put(0, keys);
                key.put(1, "brand");
                value.put(1, brand);
                key.put(2, "category");
                value.put(2, category);
                key.put(3, "min_price");
                value.put(3, min_price);
                key.put(4, "max_price");
                value.put(4, max_price);
                key.put(5, "goods_type");
                value.put(5, goods_type);
                key.put(6, "volume");
                value.put(6, volume);
                key.put(7, "pricesort");
                value.put(7, pricesort);
                key.put(8, "page");
                value.put(8, "0");
                key.put(9, "pagecount");
                value.put(9, PAGE_COUNTS + "");
                String result = ClientExam.main(key, value,
                        "http://app.shop.example/List/", "search");

                // The worker thread hands the raw response to the handler, so parsing and view
                // updates happen on the UI thread.
                Message msg = handler.obtainMessage();
                msg.obj = result;
                msg.what = GETPRODUCT;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:// 返回
                finish();
                break;
            case R.id.searchBox: // 搜索框，进入新的搜索界面
                startActivity(new Intent(this,
                        com.business.android.westportshopping.activity.SearchActivity.class));
                break;
            case R.id.richScan:// 二维码扫描
                startActivity(new Intent(this,
                        com.business.android.westportshopping.zxing.CaptureActivity.class));
                break;
            case R.id.product_goTop:// 返回顶部
                product_lv.getRefreshableView().setSelectionFromTop(0, 0);
                break;
            case R.id.fiter_clear:// 清除
                // Clears the popup's selections.
                fiterAdapter.chear();
                break;
            case R.id.fiter_submint:// 确定
                // Confirming the filter is what triggers a fetch; getChoose only stores the chosen
                // brand and category.
                pop.dismiss();
                getProduct(keys, brand, category, "", "", "", volume,
                        pricesort);
                break;
            case R.id.rdbtn_2:// 价格排行
                RadioButton rdbtn_2 = (RadioButton) rdgp.getChildAt(1);
                // Cycles the price sort: "0" or "1" becomes "2" (label ↓), and "2" or "" becomes
                // "1" (label ↑). Starting from the default "0", taps give "2", "1", "2", and so
                // on.
                if (!pricesort.equals("") && !pricesort.equals("2")) {
                    rdbtn_2.setText("价格↓");
                    pricesort = "2";
                } else {
                    rdbtn_2.setText("价格↑");
                    pricesort = "1";
                }

                // Price and sales sorts are exclusive, so the sales code is blanked.
                volume = "";

                getProduct(keys, brand, category, "", "", "", volume,
                        pricesort);

                break;
            case R.id.rdbtn_3:// 销量排行
                RadioButton rdbtn_3 = (RadioButton) rdgp.getChildAt(2);
                // Same cycle as the price button, applied to volume, with pricesort blanked
                // afterwards.
                if (!volume.equals("") && !volume.equals("2")) {
                    rdbtn_3.setText("销量↓");
                    volume = "2";
                } else {
                    rdbtn_3.setText("销量↑");
                    volume = "1";
                }

                pricesort = "";

                getProduct(keys, brand, category, "", "", "", volume,
                        pricesort);
                break;
            case R.id.rdbtn_4:// 筛选标签
                // Opens the filter panel against the right edge.
                pop.showAtLocation(v, Gravity.RIGHT, 0,
                        ConfigApi.SCREEN_WIDTH / 4 * 3);

                break;
            default:
                break;
        }
    }

    /**
     * Loads the next page in the background and appends it; it reads the current filter and sort
     * fields when it runs rather than capturing them.
     */
    private class GetProduct extends AsyncTask<Void, Void, List<Search>> {
        @Override
        protected List<Search> doInBackground(Void... params) {
            SparseArray<String> key = new SparseArray<String>();
            SparseArray<String> value = new SparseArray<String>();
            key.put(0, "keywords");
            value.put(0, keys);
            key.put(1, "brand");
            value.put(1, ClassifyActivity.this.brand);
            key.put(2, "category");
            value.put(2, ClassifyActivity.this.category);
            key.put(3, "min_price");
            value.put(3, "");
            key.put(4, "max_price");
            value.put(4, "");
            key.put(5, "goods_type");
            value.put(5, "");
            key.put(6, "page");
            // Pre-increment: right after a reset (page 0) this requests page 1, and page is
            // updated before the request is sent.
            value.put(6, "" + (++page));
            key.put(7, "pagecount");
            value.put(7, PAGE_COUNTS + "");
            key.put(8, "volume");
            value.put(8, volume);
            key.put(9, "pricesort");
            value.put(9, pricesort);
            String result = ClientExam.main(key, value, "http://app.shop.example/List/",
                    "search");

            List<Search> pro = JsonUtil.parseSearchProduct(result);
            return pro;

        }

        @Override
        protected void onPostExecute(List<Search> result) {
            super.onPostExecute(result);
            product_lv.onRefreshComplete();

            // A null or empty page undoes the increment, so the next pull-up asks for the same
            // page again. For example, page 3 returns nothing, page goes back to 2, and the next
            // pull requests 3 again.
            if (null == result) {
                page--;
                CustomToast.showToast(ClassifyActivity.this, "只有这些了",
                        ConfigApi.TOAST_TIME);
            } else if (result.size() < 1) {
                page--;
                CustomToast.showToast(ClassifyActivity.this, "只有这些了",
                        ConfigApi.TOAST_TIME);
            } else {
                spAdapter.addNewProduct(result);
            }
        }
    }

    /**
     * Keeps the button labels and the other sort code in step with the checked button; only the
     * default button fetches here, while the price and sales buttons fetch from onClick.
     */
    RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            RadioButton rdbtn_2 = (RadioButton) group.getChildAt(1);
            RadioButton rdbtn_3 = (RadioButton) group.getChildAt(2);
            switch (checkedId) {
                case R.id.rdbtn_1:// 默认排行
                    rdbtn_2.setText("价格↑");
                    rdbtn_3.setText("销量↑");
                    volume = "0";
                    pricesort = "0";
                    getProduct(keys, brand, category, "", "", "", volume,
                            pricesort);
                    break;
                case R.id.rdbtn_2:
                    rdbtn_3.setText("销量↑");
                    volume = "0";
                    break;
                case R.id.rdbtn_3:
                    rdbtn_2.setText("价格↑");
                    pricesort = "0";
                    break;
            }
            // Shows the loading dialog for every change, including price and sales; the handler
            // dismisses it when a first-page response arrives.
            load.show();
        }
    };

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            Intent data = new Intent(ClassifyActivity.this,
                    ProductDetailsActivity.class);
            // The clicked position is shifted down by one before indexing, to line up with the
            // product entries.
            Search goods = ClassifyActivity.this.searchlist.get(position - 1);
            data.putExtra("goods_id", "" + goods.getGoods_id());
            // Passes the promotion end time multiplied by 1000.
            data.putExtra("endtime", goods.getPromote_end_date().getTime() * 1000);
            startActivity(data);
        }
    };

    @Override
    public void getChoose(int title_position, int value_position) {
        switch (title_position) {
            case 0:
                // 品牌
                if (value_position >= 0) {
                    // Row 0 is the "全部" entry that BrandToString prepends.
                    if (value_position == 0) {
                        brand = "0";// 全部
                    } else {
                        brand = brandList.get(value_position - 1).getBrand_id()
                                + "";
                    }
                } else {
                    brand = "0";
                }
                break;
            case 1:
                // 类别
                if (value_position >= 0) {
                    // Row 0 is the "全部" entry that CardToString prepends.
                    if (value_position == 0) {
                        category = "0";// 全部
                    } else {
                        category = cardList.get(value_position - 1).getCat_id()
                                + "";
                    }
                } else {
                    category = "0";
                }

                break;
            default:
                break;
        }

    }

    /**
     * Rebuilds both filter groups from the latest first-page response, so the options follow the
     * current search.
     */
    private void setBrandAndCard() {
        fiterList = new ArrayList<Fiter>();
        List<String> brand = BrandToString();
        List<String> card = CardToString();
        fiterList.add(new Fiter("品牌", brand));
        fiterList.add(new Fiter("类别", card));
        fiterAdapter.reFresh(fiterList);
    }

    /**
     * Returns "全部" followed by every brand name in brandList order, which keeps the row index one
     * ahead of the brandList index; only "全部" is returned when nothing was parsed.
     */
    private List<String> BrandToString() {
        List<String> b = new ArrayList<String>();
        b.add("全部");
        if (brandList != null) {
            int len = brandList.size();
            for (int i = 0; i < len; i++) {
                b.add(brandList.get(i).getBrand_name());
            }
        }
        return b;
    }

    /**
     * Same construction as BrandToString, using the category names from cardList.
     */
    private List<String> CardToString() {
        List<String> b = new ArrayList<String>();
        b.add("全部");
        if (cardList != null) {
            int len = cardList.size();
            for (int i = 0; i < len; i++) {
                b.add(cardList.get(i).getCat_name());
            }
        }
        return b;
    }

    JSONObject js = new JSONObject();

}
