/*
 * Shows the user's shipping addresses in a list and lets them pick one to return to the calling
 * screen, or open one for editing. Each time the screen resumes, a background thread posts the
 * user's credentials to the GetAddress endpoint and hands the raw response to the main-thread
 * handler. The handler parses the response, moves the address whose id matches address_id to the
 * front and refreshes the adapter. address_id comes first from the launching intent, then from an
 * edit result, and falls back to MyApplication.address_id while still null.
 */
package com.business.android.westportshopping.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.adapter.ShippingAddressAdapter;
import com.business.android.westportshopping.app.BaseActivity;
import com.business.android.westportshopping.app.MyApplication;
import com.business.android.westportshopping.object.ReceivingAddress;
import com.business.android.westportshopping.util.ClientExam;
import com.business.android.westportshopping.util.JsonUtil;
import com.business.android.westportshopping.util.MyDialog;

import java.util.LinkedList;

/**
 * 收货地址
 */
public class ShippingAddressActivity extends BaseActivity implements View.OnClickListener, ShippingAddressAdapter.editAddressCallBack {

    ListView shippingAddress_lv;
    ShippingAddressAdapter spAdapter;
    /**
     * Stays null until the first response parses. The click handlers index into it by list
     * position, so it must hold the same entries the adapter shows.
     */
    LinkedList<ReceivingAddress> receiving_list;
    Dialog dialog;
    /**
     * Passed to the adapter on each refresh and used to choose which entry is moved to the head of
     * the list.
     */
    String address_id;//记录当前使用地址

    /**
     * Message code the loading thread attaches so the handler knows the payload is the address
     * list.
     */
    private static final int GETADDRESS = 8481;
    /**
     * Request code for the edit screen; onActivityResult reacts only to results carrying it.
     */
    public static final int EDITADDRESS = 8482;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.shipping_address_layout);

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here also picks up addresses added in EditAddressActivity, which is started
        // without waiting for a result.
        getAddress();
    }

    private void init() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.addNewAddress).setOnClickListener(this);

        shippingAddress_lv = (ListView) findViewById(R.id.shippingAddress_lv);

        // receiving_list is still null at this point; the adapter gets real data only through
        // refresh once the request completes.
        spAdapter = new ShippingAddressAdapter(this, receiving_list,this);
        shippingAddress_lv.setAdapter(spAdapter);
        shippingAddress_lv.setOnItemClickListener(listener);
        // Non-cancelable loading dialog, shown for each request and dismissed when the reply
        // arrives.
        dialog = MyDialog.createLoadingDialog(this, "请稍后", false);


        address_id = getIntent().getStringExtra("address_id");

    }

    /**
     * 获取地址列表
     */
    private void getAddress() {
        dialog.show();
        new Thread() {
            @Override
            public void run() {
                SparseArray<String> key = new SparseArray<String>();
                SparseArray<String> value = new SparseArray<String>();

                key.put(0, "uid");
                value.put(0, MyApplication.uid);
                key.put(1, "rcodecookies");
                value.put(1, MyApplication.rcodecookies);
                key.put(2, "useridcookies");
                value.put(2, MyApplication.useridcookies);

                // ClientExam.main performs the network call synchronously, which is why this runs
                // off the UI thread; its string result, possibly null, reaches the handler as
                // msg.obj.
                String s = ClientExam.main(key, value, "http://app.shop.example/User/", "GetAddress");
                Message msg = handler.obtainMessage();
                msg.obj = s;
                msg.what = GETADDRESS;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Created on the main thread, so handleMessage runs there and may touch the dialog and
     * adapter.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case GETADDRESS://地址列表
                    // Dismissed before the payload is checked, so a null response does not leave
                    // the dialog on screen.
                    dialog.dismiss();
                    if (msg.obj != null) {
                        receiving_list = JsonUtil.parseReceiving((String) msg.obj);
                        if (receiving_list != null) {
                            receiving_list = getAddressFirstList(receiving_list);
                            spAdapter.refresh(receiving_list,address_id);
                        }
                    }
                    break;
            }
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                Intent data = new Intent();
                // Back returns RESULT_OK with no "receiving" extra, so the caller sees success
                // without a chosen address.
                setResult(RESULT_OK, data);
                finish();
                break;
            case R.id.addNewAddress:
                Intent intent = new Intent(this,EditAddressActivity.class);
                // Tells the editor how many addresses exist; the count is 0 while the list has not
                // loaded yet.
                intent.putExtra("addSize",receiving_list!=null?receiving_list.size():0);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same return path as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent data = new Intent();
            setResult(RESULT_OK, data);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 选中地址并返回
     */
    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent data = new Intent();
            // position indexes receiving_list directly, which holds because the adapter was
            // refreshed with this same list.
            data.putExtra("receiving", receiving_list.get(position));
            setResult(RESULT_OK, data);

            finish();
        }
    };

    /**
     * 将当前使用的地址移到列表首位
     *
     * @param receiving_list 地址列表
     * @return 调整后的地址列表
     */
    protected LinkedList<ReceivingAddress> getAddressFirstList(LinkedList<ReceivingAddress> receiving_list) {
        // Scans for the first entry whose id equals address_id, removes it and reinserts it at the
        // head. For example, ids [a, b, c] with address_id b become [b, a, c]. The list is changed
        // in place and returned. With no match, or with address_id still null, the order stays the
        // same.
        int len = receiving_list.size();
        // Falls back to the app-wide current address id and keeps it, so later refreshes reuse it.
        address_id=address_id==null?MyApplication.address_id:address_id;
        ReceivingAddress add = null;
        for (int i = 0; i < len; i++) {
            if (receiving_list.get(i).getAddress_id().equals(address_id)) {
                add = receiving_list.get(i);
                receiving_list.remove(i);
                // Breaking right after the removal keeps the loop from running on against the
                // shortened list.
                break;
            }
        }
        if(add!=null) {
            receiving_list.addFirst(add);
        }

        return receiving_list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case EDITADDRESS:
                    // Adopts the id returned by the editor so that the edited address is placed
                    // first when the list reloads.
                    address_id=data.getStringExtra("address_id");
                    getAddress();
                    break;
            }
        }
    }

    /**
     * 接收编辑地址
     * @param position 地址在列表中的位置
     */
    @Override
    public void edit(int position) {
        Intent data = new Intent(this,EditAddressActivity.class);
        data.putExtra("isEdit",true);
        // The address travels under the key "receiving", the same key the item click uses for its
        // result.
        data.putExtra("receiving",receiving_list.get(position));

        startActivityForResult(data, EDITADDRESS);

    }
}
