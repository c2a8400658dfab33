/*
 * Shows a dialog-style editor for a purchase quantity that moves in steps of a pack size and
 * returns the chosen value to the calling screen. The caller passes the current count as a string
 * extra and the step as "wrap_num". The minus and plus buttons shift the count by one step. A text
 * watcher restores the step value when the field is emptied or set to zero. Confirm accepts only a
 * multiple of the step and returns it, together with the caller's "position" extra, as an OK
 * result. The minus button is greyed while the text is exactly "1".
 */
package com.business.android.westportshopping.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.app.BaseActivity;
import com.business.android.westportshopping.util.CustomToast;

public class ModifyGoodsCountActivity extends BaseActivity implements View.OnClickListener {

	EditText count;
	Button sub,add;
	/**
	 * Step size read from the "wrap_num" extra in initData, defaulting to 1 when the extra is
	 * absent; the watcher and both buttons rely on it being set first.
	 */
	int wrap_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentLayout(R.layout.modifygoodscountdialog);
		getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		initView();
		// initView must run before initData, because initData writes to and attaches listeners on
		// the views it finds.
		initData();
	}

	private void initData() {
		Intent i = getIntent();
		String str = i.getStringExtra("count");
		wrap_num = i.getIntExtra("wrap_num", 1);
		count.setText(str);
		count.setSelection(str.length());
		changeColor(str);
		findViewById(R.id.cancel).setOnClickListener(this);
		findViewById(R.id.confirm).setOnClickListener(this);
		sub.setOnClickListener(this);
		add.setOnClickListener(this);
		// The watcher is added after setText, so the initial text is not replaced even if the
		// caller passed "0".
		count.addTextChangedListener(watcher);
		count.setFocusable(true);
	}

	private void initView() {
		count = (EditText) findViewById(R.id.buycount);
		sub = (Button) findViewById(R.id.subtract);
		add = (Button) findViewById(R.id.add);
	}

	@Override
	public void onClick(View v) {
		String str;
		String count_str;
		int c;
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.confirm:
			count_str = count.getText().toString();
			if (count_str.length() > 0) {
				int temp_count = Integer.parseInt(count_str);
				// With wrap_num 6, a count of 12 is returned while 10 shows a toast saying the
				// quantity must be a multiple of 6; an empty field does nothing.
				if (temp_count % wrap_num == 0) {
					Intent data=new Intent();
					data.putExtra("count", count_str);
					// Echoes the caller's position back unchanged, or -1 if none was sent.
					data.putExtra("position", getIntent().getIntExtra("position", -1));
					setResult(Activity.RESULT_OK, data);
					finish();
				} else {
					CustomToast.showToast(ModifyGoodsCountActivity.this, "购买数量必须为" + wrap_num + "的倍数", ConfigApi.TOAST_TIME);
				}
			}
			break;

		case R.id.subtract:
			str = count.getText().toString();
			c = Integer.parseInt(str);
			// Colours from the text before subtracting; the setText below fires the watcher, which
			// colours again from the new value, so with count 2 and step 1 the result "1" ends up
			// grey.
			changeColor(str);
			c = c - wrap_num;
			// A result of 0 is replaced by the watcher, e.g. 1 - 1 = 0 becomes "1" again with step
			// 1.
			count.setText(""+c);
			count.setSelection(count.length());
			break;

		case R.id.add:
			str = count.getText().toString();
			c = Integer.parseInt(str);
			c = c + wrap_num;
			count.setText(""+c);
			sub.setTextColor(getResources().getColor(R.color.black));
			count.setSelection(count.length());
			break;

		default:
			break;
		}
	}

	// An empty or zero count is reset to the pack size
	TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {};

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String str;
			str = s.toString();
			if(str.equals("0") || str.equals("")){
				str = ""+wrap_num;
				// Replacing the text inside afterTextChanged re-enters the watcher; that second
				// pass sees the step value instead of "0" or "", so it does not replace again.
				s.replace(0, s.length(), str);
			}
			changeColor(str);
		}

	};

	/**
	 * Only the exact text "1" greys the minus button; any other text, including "01", leaves it
	 * black.
	 */
	protected void changeColor(String str) {
		if(str.equals("1"))
			sub.setTextColor(getResources().getColor(R.color.gray));
		else
			sub.setTextColor(getResources().getColor(R.color.black));
	}

}
