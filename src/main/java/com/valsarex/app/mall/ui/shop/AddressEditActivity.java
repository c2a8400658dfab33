/*
 * Creates or edits one address record: when the intent carries an existing
 * AddressListEntity.ListDataBean, its values fill the form and may lock some inputs. The region is
 * chosen in a reused list dialog that steps from province to city to district using DiquDao
 * lookups. Two photos are each uploaded through the UPLOAD call, whose callback stores the
 * returned key in nricImgFace or nricImgBack. Submit checks the inputs and sends the key fields,
 * the chosen region ids and the other values through the EditAddress call. On success it returns
 * RESULT_OK and closes; on error it enables the submit button again.
 */
package com.valsarex.app.mall.ui.shop;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseActivity;
import com.valsarex.app.mall.base.BaseListAdapter;
import com.valsarex.app.mall.db.DiquDao;
import com.valsarex.app.mall.entity.AreaBean;
import com.valsarex.app.mall.entity.user.AddressListEntity;
import com.valsarex.app.mall.entity.user.UpLoad;
import com.valsarex.app.mall.http.LoadData;
import com.valsarex.app.mall.http.SimpleLoadListener;
import com.valsarex.app.mall.widget.FrescoImageView;
import com.valsarex.app.mall.widget.dialog.SelectPhotoDialog;
import com.zhusx.core.network.HttpRequest;
import com.zhusx.core.network.HttpResult;
import com.zhusx.core.utils._Bitmaps;
import com.zhusx.core.utils._Densitys;
import com.zhusx.core.utils._Views;

import java.io.File;
import java.util.List;

/**
 * 地址编辑
 */

public class AddressEditActivity extends BaseActivity {

    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.edit_address)
    EditText editAddress;
    @BindView(R.id.iv_upload)
    FrescoImageView ivUpload;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.btn_submit)
    Button saveBtn;
    @BindView(R.id.edit_id)
    EditText editId;
    @BindView(R.id.iv_upload1)
    FrescoImageView ivUpload1;


    /**
     * Built the first time tvAddress is tapped, then reused on later opens.
     */
    AlertDialog mSelectAreaDialog;
    private BaseListAdapter<AreaBean> adapter;
    /**
     * Step of the region picker: 1 lists provinces, 2 lists cities and 3 lists districts. It is
     * reset to 1 each time the dialog opens and after a final choice.
     */
    int mode;
    /**
     * Region ids sent on submit. They change only when a pick finishes, so closing the dialog
     * partway keeps the earlier region.
     */
    public int cityId;
    public int provinceId;
    /**
     * Hold the province and city chosen during a pick that is still in progress, until it
     * finishes.
     */
    private int pickProvinceId;
    private int pickCityId;
    public String provinceName;
    public String cityName;
    /**
     * Stays -1 until initData or a finished pick sets it. It is 0 when the chosen city has no
     * districts.
     */
    public int areaId = -1;
    public String areaName;
    SelectPhotoDialog dialog;
    LoadData editData;
    LoadData<UpLoad> uploadData;
    /**
     * Upload keys sent on submit. They stay empty until an upload completes or initData copies
     * them from a bound record.
     */
    public String nricImgFace = "";
    public String nricImgBack = "";
    AddressListEntity.ListDataBean listDataBean;
    /**
     * Null when the screen creates a new address; submit then sends 0 as the id.
     */
    public String addresssId;
    /**
     * Slot for the pending photo: 0 is the front image, 1 the back. It is copied to uploadIndex
     * when the upload starts, and that copy decides which key field gets the result.
     */
    int imageIndex;
    int uploadIndex;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_address_edit);
        // Must run before any view field is used, which includes initData and the checkbox below.
        ButterKnife.bind(this);
        uploadData = new LoadData(LoadData.Api.UPLOAD, this);
        uploadData._setOnLoadingListener(new SimpleLoadListener<UpLoad>() {
            @Override
            public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<UpLoad> result) {
                showToast(result.getMessage());
                // Uses the slot that was current when the upload started.
                if (uploadIndex == 0) {
                    // The returned key replaces any key initData copied, so only the newest upload
                    // for each slot is sent.
                    nricImgFace = result.getData().key;
                } else {
                    nricImgBack = result.getData().key;
                }
            }
        });
        // "extra_String" carries the address id; "extra_Serializable" carries the record used to
        // fill the form.
        addresssId = getIntent().getStringExtra("extra_String");
        listDataBean = (AddressListEntity.ListDataBean) getIntent().
                getSerializableExtra("extra_Serializable");
        //已有的默认地址不能改为非默认地址
        if (addresssId != null && listDataBean.is_default ==1){

            // initData checks the box for is_default 1, so making it unclickable keeps the record
            // default on save.
            checkbox.setClickable(false);

        }
         if (listDataBean != null) {
            initData(listDataBean);
        }
        // One photo dialog serves both image slots; its result comes back through
        // onActivityResult.
        dialog = new SelectPhotoDialog(this, true);
        editData = new LoadData(LoadData.Api.EditAddress, this);
        editData._setOnLoadingListener(new SimpleLoadListener() {
            @Override
            public void onLoadComplete(LoadData.Api api, HttpRequest request, HttpResult result) {
                showToast(result.getMessage());
                // Sets the result before finish so the screen that started this one receives
                // RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onLoadError(LoadData.Api api, HttpRequest request, HttpResult result, boolean isTimeOut, String error) {
                // Submit disables the button when the request is sent. Only this error path
                // enables it again; the success path finishes the screen.
                saveBtn.setEnabled(true);
            }
        });
        if (Build.VERSION.SDK_INT >= 16) {
            // Requested on every create on API 16 and up. Request code 11 is used, and nothing
            // here waits for the answer.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 11);
        }
    }

    /**
     * Locks inputs only when is_bind_nric is 1. With audit_status 0 or 2, all text fields, the
     * region view and both images are disabled. With status 1, the phone, region and detail
     * address stay editable. The checkbox is never changed here.
     */
    private void initData(AddressListEntity.ListDataBean listDataBean) {
        //已绑定实名时，审核状态为0或2则全部不能修改
        if (listDataBean.is_bind_nric==1){

            if (listDataBean.audit_status == 0 || listDataBean.audit_status==2) {
                editName.setEnabled(false);
                editPhone.setEnabled(false);
                tvAddress.setEnabled(false);
                editAddress.setEnabled(false);
                editId.setEnabled(false);
                ivUpload.setEnabled(false);
                ivUpload1.setEnabled(false);
            }
            //审核状态为1时只能修改部分信息
            else if (listDataBean.audit_status==1) {
                editName.setEnabled(false);
                editId.setEnabled(false);
                ivUpload.setEnabled(false);
                ivUpload1.setEnabled(false);
            }
        }
        // Copying the stored ids lets a save without reopening the picker send the existing
        // region.
        provinceId = listDataBean.province_id;
        cityId= listDataBean.city_id;
        areaId = listDataBean.district_id;
        editName.setText(listDataBean.real_name);
        editPhone.setText(listDataBean.mobile);
        // The three names are joined with no separator, while a finished pick joins them with
        // spaces.
        tvAddress.setText(listDataBean.province_name + listDataBean.city_name + listDataBean.district_name);
        editAddress.setText(listDataBean.address);
        checkbox.setChecked(listDataBean.is_default == 1);
        editId.setText(listDataBean.nric_no);
        // The image keys are copied only for bound records; otherwise they stay empty until
        // uploads finish.
        if (listDataBean.is_bind_nric == 1) {
            ivUpload.setImageURI(listDataBean.nric_img_face_url);
            ivUpload1.setImageURI(listDataBean.nric_img_back_url);
            nricImgBack = listDataBean.nric_img_back;
            nricImgFace = listDataBean.nric_img_face;
        }
    }

    @OnClick({R.id.tv_address, R.id.iv_upload, R.id.iv_upload1,  R.id.btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_address:
                if (mSelectAreaDialog == null) {
                    mSelectAreaDialog = new AlertDialog.Builder(view.getContext()).setAdapter(
                            adapter = new BaseListAdapter<AreaBean>() {
                                @Override
                                public View getView(LayoutInflater inflater, final AreaBean area, int position, View view, ViewGroup parent) {
                                    TextView tv = new TextView(inflater.getContext());
                                    tv.setText(area.getRegion_name());
                                    int padding = _Densitys.dip2px(inflater.getContext(), 10);
                                    tv.setPadding(padding, padding, padding, padding);
                                    tv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Reads mode at click time, so the same row view acts
                                            // on whichever step the list is showing.
                                            if (mode == 1) {    //已选择省份
                                                mSelectAreaDialog.setTitle("请选择城市");
                                                // Replaces the list with the cities of the tapped
                                                // province and remembers the province as pending.
                                                adapter._setItemToUpdate(DiquDao.getCity(view.getContext(), area.getRegion_id()));
                                                pickProvinceId = area.getRegion_id();
                                                provinceName = area.getRegion_name();
                                                mode = 2;
                                            } else if (mode == 2) {  //已选择城市
                                                List<AreaBean> areas = DiquDao.getCountry(view.getContext(), area.getRegion_id());
                                                pickCityId = area.getRegion_id();
                                                cityName = area.getRegion_name();
                                                // A city with districts moves to step 3. Without
                                                // districts the pick ends with areaId 0 and the city
                                                // name reused as areaName, so the text reads "P C
                                                // C".
                                                if (areas.size() > 0) {
                                                    mSelectAreaDialog.setTitle("请选择区域");
                                                    adapter._setItemToUpdate(areas);
                                                    mode = 3;
                                                } else {
                                                    provinceId = pickProvinceId;
                                                    cityId = pickCityId;
                                                    areaId = 0;
                                                    areaName = area.getRegion_name();
                                                    mode = 1;
                                                    tvAddress.setText(provinceName + " " + cityName + " " + areaName);
                                                    mSelectAreaDialog.dismiss();
                                                }
                                            } else {
                                                // Step 3 commits the pending province and city
                                                // together with the tapped district, then closes the
                                                // dialog.
                                                provinceId = pickProvinceId;
                                                cityId = pickCityId;
                                                areaId = area.getRegion_id();
                                                areaName = area.getRegion_name();
                                                mode = 1;
                                                tvAddress.setText(provinceName + " " + cityName + " " + areaName);
                                                mSelectAreaDialog.dismiss();
                                            }
                                        }
                                    });
                                    return tv;
                                }
                            }, null
                    ).create();
                }
                // Each open starts again from the province list, even if the last pick stopped at
                // a later step.
                adapter._setItemToUpdate(DiquDao.getProvince(view.getContext()));
                mode = 1;
                mSelectAreaDialog.setTitle("请选择省份");
                mSelectAreaDialog.show();
                // Done after show() so the dialog window exists. The height is set to the value
                // _Views.getWidth returns.
                WindowManager.LayoutParams lp = mSelectAreaDialog.getWindow().getAttributes();
                lp.height = _Views.getWidth(view.getContext());
                mSelectAreaDialog.getWindow().setAttributes(lp);
                break;
            case R.id.iv_upload:
                // imageIndex tells onActivityResult which preview and which key slot the chosen
                // photo fills.
                imageIndex = 0;
                dialog.show();
                break;
            case R.id.iv_upload1:
                imageIndex = 1;
                dialog.show();
                break;

            case R.id.btn_submit:
                // Every input has all spaces removed before it is checked. For example, an address
                // of "12 34 5" becomes "12345", has 5 characters and is rejected.
                String name = editName.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(name)) {
                    showToast("姓名不能为空");
                    return;
                }
                String phone = editPhone.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(phone)) {
                    showToast("手机号不能为空");
                    return;
                }
                String address = editAddress.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(address)) {
                    showToast("详细地址不能为空");
                    return;
                }
                if (address.length() < 6) {
                    showToast("详细地址不能少于6个字！");
                    return;
                }

                String id = editId.getText().toString().replace(" ", "");
                // Only the length is checked: 15 or 18 characters after spaces are removed.
                if (id.length() != 18 && id.length() != 15) {
                    showToast("身份证号码不正确");
                    return;
                }
                String isDefault = checkbox.isChecked() ? "1" : "0";
                // A non-numeric addresssId makes Integer.valueOf throw NumberFormatException. If
                // no region was loaded or picked, it sends 0, 0 and -1 as the ids.
                editData._loadData(phone, id, provinceId, cityId, areaId, isDefault, nricImgFace, nricImgBack, name, address, addresssId == null ? 0 : Integer.valueOf(addresssId));
                // Blocks repeat submits while the request runs; onLoadError enables the button
                // again.
                saveBtn.setEnabled(false);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (dialog != null)
            dialog._onActivityResult(requestCode, resultCode, data, new SelectPhotoDialog.onDataListener() {
                @Override
                public void onPhoto(File file) {
                    if (imageIndex == 0) {
                        // Shows a scaled preview at once, before the upload completes.
                        ivUpload.setImageBitmap(_Bitmaps.decodeBitmap(file.getPath(),
                                ivUpload.getWidth(), ivUpload.getHeight(), 30));
                    } else {
                        ivUpload1.setImageBitmap(_Bitmaps.decodeBitmap(file.getPath(),
                                ivUpload.getWidth(), ivUpload.getHeight(), 30));
                    }
                    // Copied before the upload starts, so tapping the other image meanwhile cannot
                    // send this result to the wrong key field.
                    uploadIndex = imageIndex;
                    uploadData._loadData(file);
                }
            });
    }
}
