/*
 * Shows the user's delivery addresses in a list and lets them add, edit, delete or choose a
 * default one. Each change is sent through a LoadData request, and its completion listener updates
 * the local list and refreshes the adapter instead of reloading everything. onCreate binds the
 * views, builds the adapter, wires the three request objects and then loads the list. The shared
 * fields delPos and currentPos carry the tapped row from the click handler to the matching
 * completion callback. When the screen is opened with extra_Integer equal to 1, tapping a row
 * returns that address to the caller instead.
 */
package com.valsarex.app.mall.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseActivity;
import com.valsarex.app.mall.base.BaseListAdapter;
import com.valsarex.app.mall.entity.user.AddressListEntity;
import com.valsarex.app.mall.http.LoadData;
import com.valsarex.app.mall.http.SimpleLoadListener;
import com.valsarex.app.mall.widget.dialog.CommonDialog;
import com.zhusx.core.adapter.Lib_BaseAdapter;
import com.zhusx.core.network.HttpRequest;
import com.zhusx.core.network.HttpResult;

import java.util.List;

// 地址管理
public class AddressManagerActivity extends BaseActivity {
    @BindView(R.id.lv_address)
    ListView mAddressLv;
    /**
     * Created on the first delete tap and reused afterwards; each tap replaces its confirm
     * listener, so confirm acts on the row tapped last.
     */
    CommonDialog commonDialog;
    @BindView(R.id.line)
    LinearLayout linearLayout;

    /**
     * Read from extra_Integer, default 0; only the value 1 makes a row tap return the address and
     * finish.
     */
    int fromWhere;
    BaseListAdapter<AddressListEntity.ListDataBean> adapter;
    /**
     * Still null when initViews builds the adapter; the first AddressList response supplies the
     * list through _setItemToUpdate.
     */
    List<AddressListEntity.ListDataBean> listAddress;
    LoadData<AddressListEntity> loadData;
    LoadData delAddress;       //删除地址
    LoadData setDefault;       //设为默认
    /**
     * Row being deleted: set when the dialog is confirmed and read when DelAddress completes.
     */
    int delPos;
    /**
     * Row being made default: set before SetDefaultAddress is sent and read in its completion
     * callback.
     */
    int currentPos = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_address);
        // Must run before initViews, which uses mAddressLv.
        ButterKnife.bind(this);

        fromWhere = getIntent().getIntExtra("extra_Integer", 0);
        initViews();

        delAddress = new LoadData(LoadData.Api.DelAddress, this);
        delAddress._setOnLoadingListener(new SimpleLoadListener<Object>() {
            @Override
            public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<Object> result) {
                // Removes the row locally. The default is kept at index 0, so deleting row 0 marks
                // the new first row as default in the list, e.g. deleting index 0 of [A*,B,C]
                // leaves [B*,C].
                listAddress.remove(delPos);
                if (delPos == 0 && listAddress.size() > 0) {
                    listAddress.get(0).is_default = 1;
                }
                adapter._setItemToUpdate(listAddress);
                showToast(result.getMessage());
            }
        });

        setDefault = new LoadData(LoadData.Api.SetDefaultAddress, this);
        setDefault._setOnLoadingListener(new SimpleLoadListener<Object>() {
            @Override
            public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<Object> result) {
                // Moves the chosen row to the front. With [A*,B,C] and currentPos 2, add gives
                // [C,A*,B,C] and removing index 3 gives [C,A*,B]. The flags then mark C as default
                // and clear A, which relies on the old default having been at index 0.
                listAddress.add(0, listAddress.get(currentPos));
                listAddress.remove(currentPos + 1);
                listAddress.get(0).is_default = 1;
                listAddress.get(1).is_default = 0;
                adapter._setItemToUpdate(listAddress);
            }
        });

        loadData = new LoadData<>(LoadData.Api.AddressList, this);
        loadData._setOnLoadingListener(new SimpleLoadListener<AddressListEntity>() {

            @Override
            public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<AddressListEntity> result) {
                // Empties the previous list before the list from the response replaces it.
                if (listAddress != null) {
                    listAddress.clear();
                }
                listAddress = result.getData().getListData();
                adapter._setItemToUpdate(listAddress);
            }
        });

        loadData._loadData();
    }

    private void initViews() {

        adapter = new BaseListAdapter<AddressListEntity.ListDataBean>(listAddress) {
            CheckBox currentCheckBox;
            AddressListEntity.ListDataBean currentItem;

            @Override
            public View getView(LayoutInflater mInflater, AddressListEntity.ListDataBean item, int position, View convertView, ViewGroup parent) {
                Lib_BaseAdapter.ViewHolder holder = _getViewHolder(convertView, parent, R.layout.item_address);
                CheckBox checkBox = (CheckBox) holder.getView(R.id.checkbox);
                // The checkbox shows is_default; a recycled row gets its checked state reset here.
                if (1 == item.is_default) {
                    checkBox.setChecked(true);
                    currentItem = item;
                    currentCheckBox = checkBox;
                } else {
                    checkBox.setChecked(false);
                }
                // tv_status is shown only when is_bind_nric is non-zero.
                if (item.is_bind_nric == 0) {
                    holder.getView(R.id.tv_status).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_status).setVisibility(View.VISIBLE);
                }
                holder.setText(R.id.tv_name, item.real_name);
                holder.setText(R.id.tv_phone, item.mobile);
                holder.setText(R.id.tv_address, item.address);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click has already toggled the box, so checked means it was unchecked
                        // and this row is sent as the new default. Tapping the current default
                        // would uncheck it, so it is checked again and nothing is sent.
                        if (checkBox.isChecked()) {
                            currentPos = position;
                            setDefault._loadData(listAddress.get(position).id);
                        } else {
                            checkBox.setChecked(true);
                        }

                    }
                });

                holder.getView(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Request code 1 matches onActivityResult, so a successful edit reloads
                        // the list.
                        startActivityForResult(new Intent(v.getContext(), AddressEditActivity.class)
                                .putExtra("extra_String", listAddress.get(position).id).putExtra("extra_Serializable", listAddress.get(position)), 1);
                    }
                });

                holder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (commonDialog == null) {
                            commonDialog = new CommonDialog(AddressManagerActivity.this);
                        }
                        commonDialog.show();
                        commonDialog.setContent("亲，确定删除此地址吗？");
                        commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {
                            @Override
                            public void doConfirm() {
                                // Stored only on confirm, so the DelAddress callback removes the
                                // row whose id was sent.
                                delPos = position;
                                delAddress._loadData(item.id);
                            }
                        });
                    }
                });

                return holder.rootView;
            }
        };

        mAddressLv.setAdapter(adapter);

        mAddressLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns the tapped address to the caller as extra_Serializable on the intent
                // that launched this screen.
                if (fromWhere == 1) {
                    Intent intent = getIntent();
                    intent.putExtra("extra_Serializable", listAddress.get(position));
                    setResult(RESULT_OK, intent);
                    AddressManagerActivity.this.finish();
                }
            }
        });
    }

    @OnClick({R.id.btn_address_add, R.id.img_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_address_add:
                // Uses the same request code 1 as edit, so a successful add also reloads the list.
                startActivityForResult(new Intent(this, AddressEditActivity.class), 1);
                break;
            case R.id.img_close:
                linearLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Covers both add and edit; a cancelled or failed edit leaves the list as it is.
        if (resultCode == RESULT_OK && requestCode == 1) {
            loadData._loadData();
        }
    }
}
