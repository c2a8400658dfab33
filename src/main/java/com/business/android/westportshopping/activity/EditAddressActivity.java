/*
 * Form screen that either adds a new receiving address or edits an existing one, depending on the
 * isEdit intent extra. setInfo fills the fields from a serialized ReceivingAddress, and the area
 * picker sets province, city and district through onActivityResult. save validates the input, then
 * hands it to a background thread. That thread posts the raw server reply to the handler, which
 * shows the outcome and closes the screen on success. finish returns address_id with RESULT_OK
 * only when moren is 1.
 */
package com.business.android.westportshopping.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Pattern;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.app.BaseActivity;
import com.business.android.westportshopping.app.MyApplication;
import com.business.android.westportshopping.object.ReceivingAddress;
import com.business.android.westportshopping.object.ResultOBJ;
import com.business.android.westportshopping.util.CheckStr;
import com.business.android.westportshopping.util.ClientExam;
import com.business.android.westportshopping.util.CustomToast;
import com.business.android.westportshopping.util.IdcardValidator;
import com.business.android.westportshopping.util.JsonUtil;
import com.business.android.westportshopping.util.MyDialog;
import com.business.android.westportshopping.util.Util;

public class EditAddressActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Request code for the area picker, matched in onActivityResult; the next two tag the handler
	 * messages sent by saveInfo and editInfo.
	 */
	private static final int GETAREA = 0X2100;
	private static final int SAVEADRESS = 0X2101;
	private static final int EDITADRESS = 0X2102;
	TextView area;
	EditText IDNumber, address, tel, postcode,name;
	Button savaBt;
	CheckBox is_default;
	/**
	 * Region parts sent with every request, filled from the existing address in setInfo or from
	 * the area picker's result.
	 */
	String provice, city, district;
	Dialog loadDialog;
	/**
	 * Number of addresses the user already has, read from the addSize extra, or -1 when absent; 0
	 * makes a new address the default in save.
	 */
	int addSize = -1;
	String address_id;
	// 1 when the address is (or becomes) the default one
	int moren;
	boolean isEdit = false;
	/**
	 * Runs on the main thread and receives the raw reply string from saveInfo or editInfo. Both
	 * branches first dismiss the loading dialog and re-enable the save button, so the form is
	 * usable again even when the reply is null or cannot be parsed. A code of 10000 shows a
	 * success toast and finishes; any other code shows the server's solution text and keeps the
	 * form open.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SAVEADRESS:
				loadDialog.dismiss();
				savaBt.setClickable(true);
				if (msg.obj != null) {
					ResultOBJ r = JsonUtil.parseSetAddress((String) msg.obj);
					if (r != null) {
						if (r.getCode() == 10000) {
							CustomToast.showToast(EditAddressActivity.this,
									"保存成功!", ConfigApi.TOAST_TIME);
							finish();
						} else {
							CustomToast.showToast(EditAddressActivity.this,
									r.getSolution(), ConfigApi.TOAST_TIME);
						}
					}
				}
				break;

			case EDITADRESS:
				loadDialog.dismiss();
				savaBt.setClickable(true);
				if (msg.obj != null) {
					ResultOBJ re = JsonUtil.parseSetAddress((String) msg.obj);
					if (re != null) {
						if (re.getCode() == 10000) {
							CustomToast.showToast(EditAddressActivity.this,
									"修改成功!", ConfigApi.TOAST_TIME);
							finish();
						} else {
							CustomToast.showToast(EditAddressActivity.this,
									re.getSolution(), ConfigApi.TOAST_TIME);
						}
					}
				}
				break;
			}
		}
	};
	/**
	 * The negative button only closes the dialog; the positive one leaves the screen.
	 */
	DialogInterface.OnClickListener dialoglistener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_NEGATIVE:
				dialog.dismiss();
				break;
			case DialogInterface.BUTTON_POSITIVE:
				finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.editaddress_layout);
		initView();

	}

	private void initView() {
		name = (EditText) findViewById(R.id.editaddress_name);
		IDNumber = (EditText) findViewById(R.id.editaddress_IDnumber);
		address = (EditText) findViewById(R.id.editaddress_address);
		tel = (EditText) findViewById(R.id.editaddress_tel);
		postcode = (EditText) findViewById(R.id.editaddress_postcode);
		area = (TextView) findViewById(R.id.editaddress_area);
		is_default = (CheckBox) findViewById(R.id.editaddress_default);
		savaBt = (Button) findViewById(R.id.editaddress_save);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.editaddress_save).setOnClickListener(this);
		findViewById(R.id.editaddress_area).setOnClickListener(this);
		findViewById(R.id.editaddress_quesstion).setOnClickListener(this);
		loadDialog = MyDialog.createLoadingDialog(this, "", true);
		setInfo();
	}

	/**
	 * Reads the launch extras; without a receiving extra the fields stay empty, as for a new
	 * address.
	 */
	private void setInfo() {
		Intent data = getIntent();
		addSize=  data.getIntExtra("addSize", -1);
		ReceivingAddress re = (ReceivingAddress) data.getSerializableExtra("receiving");
		isEdit=data.getBooleanExtra("isEdit", false);
		
		if (re != null) {
			// Spaces are stripped from the name, and the cursor is placed after its last
			// character.
			name.setText(re.getConsignee().replace(" ", ""));
			name.setSelection(re.getConsignee().replace(" ", "").length());
			IDNumber.setText(re.getNric());
			address.setText(re.getAddress().replace(" ", ""));
			tel.setText(re.getMobile());
			// The area label is the part of the full address list before the street text.
			// Pattern.quote makes the street match literally even if it contains regex characters.
			// For example, addresslist "A B C 1 Road" with address "1 Road" splits to "A B C ",
			// which becomes "ABC".
			area.setText(re.getAddresslist().split(Pattern.quote(re.getAddress()))[0].replace(" ", ""));
			postcode.setText(re.getZipcode());
			provice = "" + re.getProvince();
			city = "" + re.getCity();
			district = "" + re.getDistrict();
			// Ticks the checkbox when this address's id equals MyApplication.address_id.
			if (MyApplication.address_id.equals(re.getAddress_id())) {
				is_default.setChecked(true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.editaddress_quesstion:
			startActivity(new Intent(this,DialogActivity.class));
			break;
		case R.id.editaddress_area:
			Intent i = new Intent(this, AreaSelectionActivity.class);
			startActivityForResult(i, GETAREA);
			break;
		case R.id.editaddress_save:
			save();
			break;
		}
	}

	/**
	 * Reads the fields and settles moren; the request starts only if every validation check
	 * passes.
	 */
	private void save() {
		final String consignee = name.getText().toString();
		final String Nric = IDNumber.getText().toString();
		final String _address = address.getText().toString();
		final String mobile = tel.getText().toString();
		final String zipcode = postcode.getText().toString();
		// A new address becomes the default when it is the first one (addSize 0), whatever the
		// checkbox shows; otherwise the checkbox decides.
		if (!isEdit) {
			if (addSize==0) {
				moren=1;
			}else {
				moren=is_default.isChecked() ? 1 : 0;
			}
		}
		
		// isEmpty returns true when all checks pass; on failure it has already shown a toast and
		// nothing is sent.
		if (isEmpty(consignee, Nric, _address, mobile, zipcode)) {
			// Keeping the button unclickable until the handler runs stops a second tap from
			// starting a duplicate request.
			savaBt.setClickable(false);
			loadDialog.show();
			if (isEdit) {
				// Edit mode re-reads the original address from the intent to get its id, and moren
				// comes from the checkbox alone.
				ReceivingAddress re = (ReceivingAddress) getIntent().getSerializableExtra("receiving");
				if (is_default.isChecked()) {
					moren=1;
				}else {
					moren=0;
				}
				address_id = re.getAddress_id();
				editInfo(address_id,consignee,Nric,_address,mobile,zipcode,moren);
			} else {
				saveInfo(consignee,Nric,_address,mobile,zipcode,moren);
			}
		}
	}

	/**
	 * Runs the update on a new thread. Parameters travel as two SparseArrays in which the same
	 * index pairs a name with its value; here indexes 0 to 12, including address_id.
	 */
	private void editInfo(final String address_id2, final String consignee,
			final String nric, final String _address2, final String mobile2,
			final String zipcode, final int moren) {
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

				key.put(3, "address_id");
				value.put(3, address_id2);

				key.put(4, "consignee");
				value.put(4, consignee);
				
				key.put(5, "nric");
				value.put(5, nric);
				
				key.put(6, "province");
				value.put(6, provice);

				key.put(7, "city");
				value.put(7, city);

				key.put(8, "district");
				value.put(8, district);

				key.put(9, "address");
				value.put(9, _address2);

				key.put(10, "mobile");
				value.put(10, mobile2);

				key.put(11, "zipcode");
				value.put(11, zipcode);

				key.put(12, "moren");
				value.put(12, moren + "");

				String result = ClientExam.main(key, value, "http://app.shopping.example/User/", "SetAddressUpde");

				// The reply, possibly null, is handed back to the main thread through the handler,
				// tagged EDITADRESS.
				Message msg = handler.obtainMessage();
				msg.obj = result;
				msg.what = EDITADRESS;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Same request as editInfo without address_id, so the later fields shift down one index,
	 * ending at 11; the reply is tagged SAVEADRESS.
	 */
	private void saveInfo(final String consignee, final String nric,
			final String _address2, final String mobile2, final String zipcode,
			final int moren) {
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

				key.put(3, "consignee");
				value.put(3, consignee);

				key.put(4, "nric");
				value.put(4, nric);

				key.put(5, "province");
				value.put(5, provice);

				key.put(6, "city");
				value.put(6, city);

				key.put(7, "district");
				value.put(7, district);

				key.put(8, "address");
				value.put(8, _address2);

				key.put(9, "mobile");
				value.put(9, mobile2);

				key.put(10, "zipcode");
				value.put(10, zipcode);

				key.put(11, "moren");
				value.put(11, moren + "");

				String result = ClientExam.main(key, value, "http://app.shopping.example/User/", "SetAddress");

				Message msg = handler.obtainMessage();
				msg.obj = result;
				msg.what = SAVEADRESS;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Checks the fields in a fixed order and stops at the first failure with a toast. The name
	 * must be 2 to 12 characters and pass CheckStr.isAllChinese. The ID number must be exactly 18
	 * characters and pass IdcardValidator. An area must be chosen, and the street must be 5 to 40
	 * characters. The mobile number must be 11 characters and pass Util.isTelephone. The zipcode
	 * is not checked.
	 */
	private boolean isEmpty(String consignee, String Nric, String _address,
			String mobile, String zipcode) {
		
		if(consignee.equals("")){
			CustomToast.showToast(this, "请输入真实姓名",
					ConfigApi.TOAST_TIME);
		}else if (consignee.length()>12||consignee.length()<2) {
			CustomToast.showToast(this, "请输入正确的姓名！",
					ConfigApi.TOAST_TIME);
		}else if(!CheckStr.isAllChinese(consignee)){
			CustomToast.showToast(this, "请输入正确的姓名！",
					ConfigApi.TOAST_TIME);
		}else{
			IdcardValidator idcard = IdcardValidator.getInstance();
			if (Nric.equals("")) {
				CustomToast.showToast(this, "身份证为空",
						ConfigApi.TOAST_TIME);
			}else if (Nric.length()!=18) {
				CustomToast.showToast(this, "身份证位数为18位",
						ConfigApi.TOAST_TIME);
			}else if(!idcard.isValidatedAllIdcard(Nric)){
				CustomToast.showToast(this, "身份证输入错误",
						ConfigApi.TOAST_TIME);
			}else if (area.getText().toString().equals("")) {
				CustomToast.showToast(this, "请选择所在城市",
						ConfigApi.TOAST_TIME);
			}else if (_address.equals("")) {
				CustomToast.showToast(this, "详细地址不能为空",
						ConfigApi.TOAST_TIME);
			}else if (_address.length()<5||_address.length()>40) {
				CustomToast.showToast(this, "请填写详细地址5-60个字",
						ConfigApi.TOAST_TIME);
			}else if (mobile.equals("")) {
				CustomToast.showToast(this, "收货电话不能为空",
						ConfigApi.TOAST_TIME);
			}else if (mobile.length()!=11) {
				CustomToast.showToast(this, "收货电话为11位",
						ConfigApi.TOAST_TIME);
			}else if (!Util.isTelephone(mobile)) {
				CustomToast.showToast(this, "手机号错误",
						ConfigApi.TOAST_TIME);
			}else{
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Only a RESULT_OK reply from the area picker changes the region, so cancelling keeps the
	 * previous values; a missing district becomes an empty string.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case GETAREA:
				provice = data.getStringExtra("provice");
				city = data.getStringExtra("city");
				district = data.getStringExtra("district");
				if(district == null){
					district = "";
				}
				String result = data.getStringExtra("area");
				area.setText(result);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Every finish call made here, from back, dialog or a successful reply, returns address_id
	 * with RESULT_OK when moren is 1; otherwise no result is set.
	 */
	@Override
	public void finish() {
		Intent it = new Intent();
		if (moren==1) {
			it.putExtra("address_id", address_id);
			setResult(RESULT_OK, it);
		}
		super.finish();
	}
}
