/*
 * Shows the signed-in user's orders in a pull-to-refresh list filtered by a radio group, and lets
 * the user confirm receipt, cancel, pay for or open an order. Each network call runs off the main
 * thread, either on ThreadPool or in an AsyncTask. Raw replies go to the shared handler, which
 * parses them and updates the list and adapter on the UI thread. The fields status, pay_status and
 * page hold the current filter and paging position. confirmPosition and canclePosition remember
 * which row a dialog refers to until the user answers it.
 */
package com.business.android.westportshopping.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.business.android.westportshopping.R;
import com.business.android.westportshopping.adapter.OrderAdapter;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.app.BaseActivity;
import com.business.android.westportshopping.app.MyApplication;
import com.business.android.westportshopping.object.OrderInfo;
import com.business.android.westportshopping.object.OrderNo;
import com.business.android.westportshopping.object.OrderResultObject;
import com.business.android.westportshopping.util.ClientExam;
import com.business.android.westportshopping.util.CustomToast;
import com.business.android.westportshopping.util.Flowcheckoutliji;
import com.business.android.westportshopping.util.FlowcheckoutlijiTrade;
import com.business.android.westportshopping.util.JsonUtil;
import com.business.android.westportshopping.util.MyDialog;
import com.business.android.westportshopping.util.NetUtils;
import com.business.android.westportshopping.util.ThreadPool;
import com.business.android.westportshopping.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener , OrderAdapter.ReceivingCallBack{

	/**
	 * Message codes for the handler; TODETAIL is also the request code passed to
	 * startActivityForResult and checked in onActivityResult.
	 */
	private static final int GETORDER = 0x8010;// 获取订单
	private static final int COMFIRMORDER = 0x8011;// 确认收货
	private static final int CANCLEORER = 0x8012;// 取消订单
	private static final int TODETAIL = 0x8013;// 进入详情

	private PullToRefreshListView order_lv;// 订单列表
	private RadioGroup myorder_rdgp;// 切换订单
	private Dialog load;//加载动画
	private RelativeLayout order_empty;//空界面
	private List<OrderInfo> list;// 订单列表
	private OrderAdapter orderada;//适配器
	private AlertDialog.Builder confirmDialog;// 确认收货
	/**
	 * Set by each click before the user answers the dialog, then read by comfirmOrder on a worker
	 * thread and by the COMFIRMORDER branch.
	 */
	private int confirmPosition;// 确认点击位置
	private AlertDialog.Builder cancleDialog;// 取消确认
	private int canclePosition;//取消点击位置

	/**
	 * Empty status together with empty pay_status is the all-orders filter; the handler relies on
	 * that pair to keep a confirmed row instead of removing it.
	 */
	private String status = "";// 订单状态
	private String pay_status= "";// 0 待付款  2 已付款
	/**
	 * Index of the last loaded page: pull-up raises it before a request and lowers it again when
	 * nothing comes back, while full reloads reset it to 0.
	 */
	private int page = 0;// 当前页
	
	/**
	 * Taken from the launching intent: 1 makes back return to MainActivity, 2 makes back finish
	 * this screen.
	 */
	private int from = 0;//传递过来的参数
	
	/**
	 * Created during construction on the main thread, so replies sent from worker threads are
	 * handled on the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case CANCLEORER:// 取消订单
				load.dismiss();
				if(msg.obj != null){
					OrderResultObject cancle_obj = JsonUtil.parseOrderResult((String)msg.obj);
					if(cancle_obj != null && list != null){
						// Only code 10000 removes the cancelled row; any other code just shows the
						// server's text.
						if(cancle_obj.getCode() == 10000){
							list.remove(canclePosition);
							CustomToast.showToast(MyOrderActivity.this, cancle_obj.getEdtion(), ConfigApi.TOAST_TIME);
							orderada.notifyDataSetChanged();
						}else{
							CustomToast.showToast(MyOrderActivity.this, cancle_obj.getEdtion(), ConfigApi.TOAST_TIME);
						}
					}
				}
				break;
			case COMFIRMORDER:// 确认收货
				if(msg.obj != null){
					OrderResultObject cf_obj = JsonUtil.parseOrderResult((String)msg.obj);
					if(cf_obj != null && list != null){
						if(cf_obj.getCode() == 10000){
							list.get(confirmPosition).setShipping_status(2);
							
							// On the all-orders tab the confirmed order stays and shows shipping
							// status 2; on any filtered tab it is removed. For example, on rdbtn_4
							// (status "1", pay_status "2") a confirmed order disappears from the
							// list.
							if(status.equals("") && pay_status.equals("")){
								list.get(confirmPosition).setShipping_status(2);
							}else{
								list.remove(confirmPosition);
							}
							
							CustomToast.showToast(MyOrderActivity.this, cf_obj.getEdtion(), ConfigApi.TOAST_TIME);
							orderada.notifyDataSetChanged();
						}else{
							CustomToast.showToast(MyOrderActivity.this, cf_obj.getEdtion(), ConfigApi.TOAST_TIME);
						}
					}
				}
				break;
			case GETORDER://获取订单
				// A full reload always fetches page 0, so paging starts over from here.
				page = 0;
				order_lv.onRefreshComplete();// 上拉刷新和下拉刷新完成后隐藏脚布局。
				load.dismiss();
				String label = "上次刷新: "+ DateFormat.format("HH:mm:ss", System.currentTimeMillis()).toString();
				order_lv.setRefreshingLabel(label,PullToRefreshBase.Mode.PULL_FROM_START);
				if(msg.obj != null){
					// The list is replaced by the parsed reply, and a null or empty result shows
					// the empty view. A null msg.obj leaves both the list and the views unchanged.
					list = JsonUtil.parseOrder(((String) msg.obj));
					if(list == null || list.size() == 0){
						order_empty.setVisibility(View.VISIBLE);//空界面
						order_lv.setVisibility(View.GONE);
					}else{
						order_empty.setVisibility(View.GONE);//空界面
						order_lv.setVisibility(View.VISIBLE);
						orderada.refresh(list);
					}
				}
				break;
			case 4629:
				load.dismiss();
				if(msg.obj != null){
					
					// Parsed with fastjson. On code 10000, the trade's myyue, xupay and order_sn
					// form an OrderNo, which is passed as JSON under "OrderNo" with surplus as a
					// double to PaymentMethodActivity.
					Flowcheckoutliji fl = JSON.parseObject(msg.obj.toString(), Flowcheckoutliji.class);
					
					if(fl != null){
						if(fl.getCode() == 10000){
							FlowcheckoutlijiTrade trade = fl.getTrade();
							OrderNo no = new OrderNo(trade.getMyyue(), trade.getXupay(), trade.getOrder_sn());
							Intent intent = new Intent(MyOrderActivity.this, PaymentMethodActivity.class);
							intent.putExtra("OrderNo", JSON.toJSONString(no));
							intent.putExtra("surplus", trade.getSurplus().doubleValue());
							startActivity(intent);
							
						}else{
							CustomToast.showToast(MyOrderActivity.this, fl.getMsg(), ConfigApi.TOAST_TIME);
						}
					}
				}
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.myorder_layout);
		initView();
		initEvent();
	}
	
	/**
	 * Reads "position", the index of the radio button to check (default 0), and "from". The
	 * checked-change listener is attached before the button is checked, so that check can reach
	 * it.
	 */
	private void initEvent() {
		Intent data = getIntent();
		int position = data.getIntExtra("position", 0);
		from = data.getIntExtra("from", 0);
		myorder_rdgp.setOnCheckedChangeListener(checekedChangeListener);
		((RadioButton)myorder_rdgp.getChildAt(position)).setChecked(true);
		
		// BOTH enables pull-down for a full reload and pull-up for the next page.
		order_lv.setMode(PullToRefreshBase.Mode.BOTH);
		order_lv.setPullLabel("上拉加载", PullToRefreshBase.Mode.PULL_FROM_END);
		
		// list may still be null here; rows reach the adapter later through orderada.refresh in
		// the GETORDER branch.
		orderada = new OrderAdapter(this, list, this);
        order_lv.setAdapter(orderada);
		
		order_lv.setOnRefreshListener(listener);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		getOrder(status,pay_status);
	}
	
	/**
	 * The two dialog builders are made once and shown again for every click.
	 */
	private void initView(){
		findViewById(R.id.back).setOnClickListener(this);
		
		order_lv = (PullToRefreshListView)findViewById(R.id.order_lv);
		myorder_rdgp = (RadioGroup)findViewById(R.id.myorder_rdgp);
		order_empty = (RelativeLayout)findViewById(R.id.order_empty);
		
		load = MyDialog.createLoadingDialog(this, "", false);
		confirmDialog = new AlertDialog.Builder(this);
		confirmDialog.setMessage("是否确认收货 ？");
		confirmDialog.setPositiveButton("确定", dialoglistener);
		confirmDialog.setNegativeButton("取消", dialoglistener);
		
		cancleDialog = new AlertDialog.Builder(this);
		cancleDialog.setMessage("是否取消订单 ？");
		cancleDialog.setPositiveButton("确定", cancleDialogListener);
		cancleDialog.setNegativeButton("取消", cancleDialogListener);
		
	}
	
	/**
	 * 获取订单数据
	 * @param status 订单状态
	 * @param pay_status 0 待付款  2 已付款
	 */
	private void getOrder(final String status,final String pay_status){
		// When offline, no request is sent: the empty view is shown and the refresh and loading
		// indicators are stopped.
		if (!NetUtils.isConnectingToInternet(MyOrderActivity.this)){
			order_empty.setVisibility(View.VISIBLE);//空界面
			order_lv.setVisibility(View.GONE);
			order_lv.onRefreshComplete();
			load.dismiss();
		} else{
			ThreadPool.doExe(new Runnable() {
				@Override
				public void run() {
					// key and value are paired by index 0 to 5 for ClientExam.main; this request
					// always sends page "0".
					final SparseArray<String> key = new SparseArray<>();
					final SparseArray<String> value = new SparseArray<>();
					key.put(0, "uid");
					value.put(0, MyApplication.uid);

					key.put(1, "rcodecookies");
					value.put(1, MyApplication.rcodecookies);

					key.put(2, "useridcookies");
					value.put(2, MyApplication.useridcookies);

					key.put(3, "status");
					value.put(3, status);
					
					key.put(4, "pay_status");
					value.put(4, pay_status);
					
					key.put(5, "page");
					value.put(5, "" + 0);
					
					String result = ClientExam.main(key, value, "http://app.shop.example/User/", "GetOrder");
					// obtainMessage takes a pooled Message, and sendMessage from this worker
					// thread delivers it to handleMessage.
					Message msg = handler.obtainMessage();
					msg.obj = result;
					msg.what = GETORDER;
					handler.sendMessage(msg);
				}
			});
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// from 1 starts MainActivity with ptos=true and what=2, and from 2 finishes this
			// screen; for any other value nothing happens here.
			if(from == 1){
				Intent data = new Intent(this, MainActivity.class);
				data.putExtra("ptos", true);
				data.putExtra("what", 2);
				startActivity(data);
			}else if(from == 2){
				finish();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key does the same as the back button, then still passes through to
		// super.onKeyDown.
		if (KeyEvent.KEYCODE_BACK == keyCode) {// 如果是back键
			if(from == 1){
				Intent data = new Intent(this, MainActivity.class);
				data.putExtra("ptos", true);
				data.putExtra("what", 2);
				startActivity(data);
			}else if(from == 2){
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		// With list null, the cancel and confirm branches skip any reply that arrives later,
		// because they check list != null.
		list = null;
		super.onDestroy();
	}
	
	RadioGroup.OnCheckedChangeListener checekedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The two strings per button select the filter sent to the server, for example rdbtn_2
			// sends status "0" and pay_status "0".
			switch (checkedId) {
			case R.id.rdbtn_1:// 全部订单       
				status = "";
				pay_status = "";
				break;
			case R.id.rdbtn_2:// 待付款订单
				status = "0";
				pay_status = "0";
				break;
			case R.id.rdbtn_3:// 待确定订单
				status = "";
				pay_status = "2";
				break;
			case R.id.rdbtn_4:// 已发货订单（确认收货）
				status = "1";
				pay_status = "2";
				break;
			case R.id.rdbtn_5:// 已完成订单
				status = "2";
				pay_status = "2";
				break;
			default:
				break;
			}
			// Shows the loading dialog, which the GETORDER branch dismisses, and reloads from page
			// 0 for the new filter.
			page = 0;
			load.show();
			getOrder(status,pay_status);
		}
	};
	
	DialogInterface.OnClickListener dialoglistener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				comfirmOrder();
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void click(int position){
		// The position is stored right after show(); the dialog does not block, and the user's
		// answer arrives later through dialoglistener.
		confirmDialog.show();
		confirmPosition = position;
	}
	
	/**
	 * 取消订单
	 */
	@Override
	public void cancleOrder(int postion){
		cancleDialog.show();
		canclePosition = postion;
	}
	
	DialogInterface.OnClickListener cancleDialogListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				cancle();
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	};
	
	// 监听下拉和上拉
	PullToRefreshBase.OnRefreshListener2<ListView> listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			page = 0;
			getOrder(status,pay_status);
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// A new task is made for each pull, because an AsyncTask instance can run only once.
			new GetOrderTask().execute();
		}
	};
	
	private class GetOrderTask extends AsyncTask<Void, Void, List<OrderInfo>> {
		private String pageValue;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the main thread, so page is raised here before the background request. For
			// example, page 0 becomes 1 and "1" is sent.
			pageValue = (++page) + "";
		}
		@Override
		protected List<OrderInfo> doInBackground(Void... params) {
			final SparseArray<String> key = new SparseArray<>();
			final SparseArray<String> value = new SparseArray<>();
			key.put(0, "uid");
			value.put(0, MyApplication.uid);

			key.put(1, "rcodecookies");
			value.put(1, MyApplication.rcodecookies);

			key.put(2, "useridcookies");
			value.put(2, MyApplication.useridcookies);

			key.put(3, "page");
			value.put(3, pageValue);
			
			key.put(4, "status");
			value.put(4,status);
			
			key.put(5, "pay_status");
			value.put(5,pay_status);
			
			String result = ClientExam.main(key, value, "http://app.shop.example/User/", "GetOrder");
			return  JsonUtil.parseOrder(result);
		}
		@Override
		protected void onPostExecute(List<OrderInfo> result) {
			// A null result counts as no more orders, and page is lowered back. For example, page
			// 2 asks for 3, gets null and returns to 2, so the next pull asks for 3 again.
			if (result == null){
				page --;
				CustomToast.showToast(MyOrderActivity.this, "没有订单了", ConfigApi.TOAST_TIME);
			} else{
				// Appends the new page to the adapter's rows.
				orderada.add(result);
			}
			order_lv.onRefreshComplete();
			super.onPostExecute(result);
		}

	}	

	@Override
	public void toOrderDetail(int position) {
		// Passes order_sn as "order_id" and the row position, which onActivityResult reads back to
		// find the row.
		OrderInfo info = list.get(position);
		Intent intent_detail = new Intent(this,OrderdetailActivity.class);
		intent_detail.putExtra("order_id", info.getOrder_sn());
		intent_detail.putExtra("position", position);
		startActivityForResult(intent_detail, TODETAIL);
	}
	
	/**
	 * 确认收货
	 */
	private void comfirmOrder(){
		// Shows no loading dialog, and the COMFIRMORDER branch does not dismiss one.
		// list.get(confirmPosition) is read on the worker thread.
		ThreadPool.doExe(new Runnable() {
			@Override
			public void run() {
				final SparseArray<String> key = new SparseArray<>();
				final SparseArray<String> value = new SparseArray<>();
				key.put(0, "uid");
				value.put(0, MyApplication.uid);

				key.put(1, "rcodecookies");
				value.put(1, MyApplication.rcodecookies);

				key.put(2, "useridcookies");
				value.put(2, MyApplication.useridcookies);

				key.put(3, "order_sn");
				value.put(3, list.get(confirmPosition).getOrder_sn());

				String result = ClientExam.main(key, value, "http://app.shop.example/User/", "QuerenOrder");
				Message msg = handler.obtainMessage();
				msg.obj = result;
				msg.what = COMFIRMORDER;
				handler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * 取消订单
	 */
	private void cancle(){
		// The loading dialog shown here is dismissed by the CANCLEORER branch.
		load.show();
		ThreadPool.doExe(new Runnable() {
			@Override
			public void run() {
				final SparseArray<String> key = new SparseArray<>();
				final SparseArray<String> value = new SparseArray<>();
				key.put(0, "uid");
				value.put(0, MyApplication.uid);

				key.put(1, "rcodecookies");
				value.put(1, MyApplication.rcodecookies);

				key.put(2, "useridcookies");
				value.put(2, MyApplication.useridcookies);

				key.put(3, "order_sn");
				value.put(3, list.get(canclePosition).getOrder_sn());

				String result = ClientExam.main(key, value, "http://app.shop.example/User/", "Quxiaoorder");
				Message msg = handler.obtainMessage();
				msg.obj = result;
				msg.what = CANCLEORER;
				handler.sendMessage(msg);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK for TODETAIL is handled. When isConfirm is true, rows are kept or removed
		// by the same rule as in COMFIRMORDER; otherwise the row at position is removed.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
				case TODETAIL:
					int position = data.getIntExtra("position", 0);
					boolean isConfirm = data.getBooleanExtra("isConfirm", false);
					if(isConfirm){
						list.get(position).setShipping_status(2);
						if(status.equals("") && pay_status.equals("")){
							list.get(position).setShipping_status(2);
						}else{
							list.remove(position);
						}
					}else{
						list.remove(position);
					}
					orderada.notifyDataSetChanged();
					break;
	
				default:
					break;
			}
		}
	}

	@Override
	public void payNow(int position) {
		// Shows the loading dialog, then hands this handler and the order's order_sn to
		// Util.flowcheckoutliji; the 4629 branch of the handler dismisses the dialog.
		load.show();
		OrderInfo info = list.get(position);
		Util.flowcheckoutliji(handler, info.getOrder_sn());
	}
}
