/*
 * Loads the spec text for one goods id and shows it with a "规格:" prefix. getSpeic stores the id in
 * a field and starts GetOrderTask. The task sends the id to the remote method through
 * ClientExam.main off the UI thread, then parses the reply with JsonUtil.parseOneGuge.
 * onPostExecute writes the result back on the UI thread.
 */
package com.business.android.westportshopping.view;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.TextView;

import com.business.android.westportshopping.util.ClientExam;
import com.business.android.westportshopping.util.JsonUtil;

public class GetSpeicTextView extends TextView {
	
	String id;

	public GetSpeicTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GetSpeicTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GetSpeicTextView(Context context) {
		super(context);
	}

	public void getSpeic(String id) {
		this.id = id;
		new GetOrderTask().execute();
	}

	private class GetOrderTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... arg0) {
			// The two arrays pair each parameter name with its value by shared index, here index
			// 0.
			SparseArray<String> keyarray = new SparseArray<String>();
			SparseArray<String> valuearray = new SparseArray<String>();
			keyarray.put(0, "goods_id");
			// Reads the id from the field, so it uses whatever getSpeic last stored before this
			// line runs.
			valuearray.put(0, id);
			String info = "";
			String url = "http://app.shop.example/" + "Productdis/";
			String method = "Getgoodsguige";
			info = ClientExam.main(keyarray, valuearray, url, method);
			return JsonUtil.parseOneGuge(info);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the UI thread, which is where setText has to be called.
			GetSpeicTextView.this.setText("规格:" + result);
		}

	}

}
