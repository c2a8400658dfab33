/*
 * Shows a list of flash-sale goods that can switch into keyword search results on the same
 * pull-to-refresh list. The SpikeGoods passed in the launching intent seeds the list, and its id
 * is used to keep that item first when the first page arrives. A plain thread or a ThreadPool task
 * fetches the result string, and the handler parses it on the main thread; a getSpikeTask appends
 * further pages through onPostExecute. The shared page counter, the isSearch flag and keys decide
 * which request a pull triggers and which list a click reads. onDestroy nulls the handler, so
 * thread results that arrive later are dropped.
 */
package com.business.android.westportshopping.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.adapter.BuyLimitAdapter;
import com.business.android.westportshopping.adapter.SearchProductAdapter;
import com.business.android.westportshopping.app.BaseActivity;
import com.business.android.westportshopping.object.Search;
import com.business.android.westportshopping.object.SpikeGoods;
import com.business.android.westportshopping.util.ClientExam;
import com.business.android.westportshopping.util.JsonUtil;
import com.business.android.westportshopping.util.MyDialog;
import com.business.android.westportshopping.util.ThreadPool;
import com.business.android.westportshopping.zxing.CaptureActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/***
 * 限时抢购
 */
public class BuyLimitActivity extends BaseActivity implements OnClickListener {
    /**
     * 获得限时抢购商品
     */
    private static final int GETSPIKE = 0x8201;
    /**
     * 获得搜索商品
     */
    private static final int GETPRODUCT = 0x8202;

    /**
     * The one list view serves both modes; its adapter becomes spAdapter the first time a search
     * is submitted.
     */
    PullToRefreshListView limit_lv;
    BuyLimitAdapter bltAdapter;
    /**
     * Search results accumulated over pages; emptied when a response arrives while page is 0.
     */
    List<Search> searchlist;
    SearchProductAdapter spAdapter;
    ImageButton clearEdit;
    Button search, richscan;
    EditText searchInfo;

    /**
     * Created in initView, shown in initData before the first load, and dismissed on every
     * GETSPIKE message.
     */
    Dialog loadDialog;
    /**
     * 限时抢购商品列表
     */
    LinkedList<SpikeGoods> sgList;

    @SuppressWarnings("unchecked")
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // The first spike page replaces sgList entirely. The item seeded in getGoods stays
                // in the list only if the server page contains it.
                case GETSPIKE:
                    loadDialog.dismiss();
                    limit_lv.onRefreshComplete();
                    if (msg.obj != null) {
                        List<SpikeGoods> newList = JsonUtil.parseSpike((String) msg.obj);
                        if (newList != null) {
                            int len = newList.size();
                            LinkedList<SpikeGoods> lt = new LinkedList<SpikeGoods>();
                            for (int i = 0; i < len; i++) {
                                // An item whose id equals firstGoodsID is moved to the front. For
                                // example, ids [5, 7, 3] with firstGoodsID "7" become [7, 5, 3].
                                if (!newList.get(i).getGoods_id().equals(firstGoodsID)) {
                                    lt.add(newList.get(i));
                                } else {
                                    lt.addFirst(newList.get(i));
                                }
                            }
                            sgList = lt;
                            bltAdapter.refresh(sgList);
                            // A short page switches off pull-up loading. With 8 items only
                            // pull-down stays; with 10 items both directions are enabled.
                            if (newList.size() < 9) {
                                limit_lv.setPullToRefreshEnabled(false);
                                limit_lv.setMode(Mode.PULL_FROM_START);
                            } else {
                                limit_lv.setPullToRefreshEnabled(true);
                                limit_lv.setMode(Mode.BOTH);
                            }
                        }
                    }
                    break;
                case GETPRODUCT:
                    limit_lv.onRefreshComplete();
                    // A fresh search or pull-down resets page to 0 first, so old results are
                    // cleared here even when the response is null.
                    if (page == 0) {
                        searchlist.clear();
                    }
                    if (msg.obj != null) {
                        List<Search> list;
                        // The isSearch flag chooses which of the two JsonUtil parsers reads the
                        // response.
                        if (isSearch) {
                            list = JsonUtil.parseSearchProduct1((String) msg.obj);
                        } else {
                            list = JsonUtil.parseSearchProduct((String) msg.obj);
                        }
                        if (list != null) {
                            if (list.size() < 9) {
                                limit_lv.setPullToRefreshEnabled(false);
                                limit_lv.setMode(Mode.PULL_FROM_START);
                            } else {
                                limit_lv.setPullToRefreshEnabled(true);
                                limit_lv.setMode(Mode.BOTH);
                            }
                            // page advances only after a page parses, so the next pull-up asks for
                            // the following page. For example, after the page 0 response page
                            // becomes 1.
                            page++;
                            searchlist.addAll(list);
                            spAdapter.refresh(searchlist);
                        }
                        // This runs even when parsing returned null, which leaves the shown list
                        // unchanged.
                        spAdapter.notifyDataSetChanged();
                    }
                    break;

                default:
                    break;
            }
        }

        ;
    };

    OnRefreshListener2<ListView> refreshlistener = new OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            limit_lv.getLoadingLayoutProxy().setPullLabel("下拉刷新");
            // A pull-down restarts from page 0, in search mode or in spike mode.
            if (isSearch) {
                page = 0;
                searchGoods(keys);
            } else {
                // getSpike always requests page 0 whatever the counter holds. page is reset
                // afterwards so the next getSpikeTask, which pre-increments page, asks for page 1.
                getSpike();
                page = 0;
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            limit_lv.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
            if (isSearch) {
                searchGoods(keys);
            } else {
                // The task increments page itself in doInBackground.
                new getSpikeTask().execute();
            }
        }
    };

    TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Non-empty text shows the clear and search buttons and hides the scan button. Empty
            // text reverses this, so a search can only be submitted with some text in the box.
            if (s.length() > 0) {
                clearEdit.setVisibility(View.VISIBLE);
                search.setVisibility(View.VISIBLE);
                richscan.setVisibility(View.INVISIBLE);
                
            } else {
                clearEdit.setVisibility(View.GONE);
                search.setVisibility(View.GONE);
                richscan.setVisibility(View.VISIBLE);
                
            }

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.buylimit_layout);
        initView();
        initData();
    }

    /**
     * The adapter gets sgList while it is still null, because getGoods creates the list
     * afterwards. The data reaches the adapter later through bltAdapter.refresh in the handler.
     */
    private void initData() {
        searchlist = new ArrayList<Search>();
        bltAdapter = new BuyLimitAdapter(BuyLimitActivity.this, sgList);
        limit_lv.setAdapter(bltAdapter);
        loadDialog.show();
        getGoods();

    }

    /**
     * This must run before initData, because initData uses limit_lv and loadDialog, which are set
     * here.
     */
    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.richScan).setOnClickListener(this);
        findViewById(R.id.product_goTop).setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);
        findViewById(R.id.search_clear).setOnClickListener(this);
        limit_lv = (PullToRefreshListView) findViewById(R.id.product_lv);
        limit_lv.setOnItemClickListener(spikeListener);
        limit_lv.setMode(Mode.BOTH);
        limit_lv.setOnRefreshListener(refreshlistener);
        clearEdit = (ImageButton) findViewById(R.id.search_clear);
        search = (Button) findViewById(R.id.search);
        richscan = (Button) findViewById(R.id.richScan);
        searchInfo = (EditText) findViewById(R.id.searchBox);
        searchInfo.addTextChangedListener(watcher);
        loadDialog = MyDialog.createLoadingDialog(BuyLimitActivity.this, "加载中", true);
    }

    @SuppressWarnings("unchecked")
    private void getGoods() {
        // The launching intent must carry a SpikeGoods under "spike"; without it sg is null and
        // reading its id fails.
        SpikeGoods sg = (SpikeGoods) getIntent().getSerializableExtra("spike");
        sgList = new LinkedList<SpikeGoods>();
        sgList.addFirst(sg);
        firstGoodsID = sg.getGoods_id();
        getSpike();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.richScan:
                startActivity(new Intent(BuyLimitActivity.this, CaptureActivity.class));
                break;
            case R.id.search_clear:
                searchInfo.setText("");
                break;
            // isSearch is never cleared in this class, so every later pull and item click stays in
            // search mode. The search adapter is created once and reused.
            case R.id.search:
                keys = searchInfo.getText().toString();
                isSearch = true;
                if (spAdapter == null) {
                    spAdapter = new SearchProductAdapter(BuyLimitActivity.this, searchlist);
                    limit_lv.setAdapter(spAdapter);
                }
                page = 0;
                searchGoods(keys);
                break;
            case R.id.product_goTop:
                // Scrolls the inner ListView back to its first row.
                limit_lv.getRefreshableView().setSelectionFromTop(0, 0);
                break;
        }
    }

    /**
     * 获取限时购商品信息
     */
    private void getSpike() {
        // Requests page 0 with a page size of 10. The handler is copied to a local, so a null set
        // by onDestroy is checked once and then not read again.
        new Thread() {

            public void run() {
                SparseArray<String> key = new SparseArray<String>();
                SparseArray<String> value = new SparseArray<String>();
                key.put(0, "page");
                value.put(0, "" + 0);
                key.put(1, "pagecount");
                value.put(1, "10");

                String result = ClientExam.main(key, value, "http://api.shop.example/Index/", "Spike");
                Handler h = handler;
                if (h == null) {
                    return;
                }
                Message msg = h.obtainMessage();
                msg.obj = result;
                msg.what = GETSPIKE;
                h.sendMessage(msg);
            }
        }.start();
    }

    /**
     * The id of the intent's product, set in getGoods and used to keep that item at the head of
     * the list.
     */
    String firstGoodsID = "";
    /**
     * The last submitted search text, reused by pull-down and pull-up.
     */
    String keys = "";
    private boolean isSearch;

    /**
     * 搜索商品
     *
     * @param keys
     */
    private void searchGoods(final String keys) {

        // page is read when the pooled task runs, not when it is submitted. The keys parameter
        // shadows the field of the same name.
        ThreadPool.doExe(new Runnable() {
            @Override
            public void run() {
                SparseArray<String> key = new SparseArray<String>();
                SparseArray<String> value = new SparseArray<String>();
                key.put(0, "keywords");
                value.put(0, keys);
                key.put(1, "page");
                value.put(1, String.valueOf(page));
                key.put(2, "pagecount");
                value.put(2, "10");
                String result = ClientExam.main(key, value, "http://api.shop.example/List/", "search");
                Handler h = handler;
                if (h == null) {
                    return;
                }
                Message msg = h.obtainMessage();
                msg.obj = result;
                msg.what = GETPRODUCT;
                h.sendMessage(msg);

            }
        });


    }

    @Override
    protected void onDestroy() {
        // Calls cancleCDtimer on the adapter, then clears sgList so a getSpikeTask still running
        // skips its append. It also clears handler, so the threads drop their results.
        bltAdapter.cancleCDtimer();
        sgList = null;
        handler = null;
        super.onDestroy();
    }

    OnItemClickListener spikeListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(BuyLimitActivity.this, ProductDetailsActivity.class);
            String goods_id;
            long endTime;
            if (isSearch) {
                Search goods = searchlist.get(position - 1);
                goods_id = String.valueOf(goods.getGoods_id());
                endTime = goods.getPromote_end_date().getTime();
            } else {
                SpikeGoods goods = sgList.get(position - 1);
                goods_id = String.valueOf(goods.getGoods_id());
                endTime = goods.getPromote_end_date();
            }
            intent.putExtra("goods_id", goods_id);
            intent.putExtra("endtime", endTime);
            startActivity(intent);
        }
    };

    /**
     * 加载更多
     */
    int page = 0;

    /**
     * Loads the next spike page and appends it to sgList, unlike the handler path, which replaces
     * the whole list.
     */
    private class getSpikeTask extends AsyncTask<Void, Void, List<SpikeGoods>> {

        @Override
        protected List<SpikeGoods> doInBackground(Void... params) {
            SparseArray<String> key = new SparseArray<String>();
            SparseArray<String> value = new SparseArray<String>();
            key.put(0, "page");
            // page is pre-incremented on the background thread. From 0 this requests page 1.
            value.put(0, "" + (++page));
            key.put(1, "pagecount");
            value.put(1, "10");

            String result = ClientExam.main(key, value, "http://api.shop.example/Index/", "Spike");
            return JsonUtil.parseSpike(result);
        }

        @Override
        protected void onPostExecute(List<SpikeGoods> result) {
            super.onPostExecute(result);
            limit_lv.onRefreshComplete();
            // A failed parse undoes the increment so the same page is asked for again on the next
            // pull. sgList is null only after onDestroy.
            if (result == null) {
                page--;
            } else if (sgList != null) {
                sgList.addAll(result);
                bltAdapter.notifyDataSetChanged();
            }
        }
    }

}
