/*
 * Shows the signed-in user's shopping cart as a grouped pull-to-refresh list, keeps the amount,
 * tax, total and shipping labels in step with the chosen items, and starts checkout or deletion.
 * Each server call runs off the main thread and posts its raw response to one Handler under a
 * request code. The Handler parses the response and updates the shared cart list, area map, price
 * and goods string. Tapping items in the adapter calls back into this fragment to re-price, delete
 * or open details. Checkout starts a settlement activity for a result; its result code decides
 * whether the next onResume reloads the cart.
 */
package com.business.android.westportshopping.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.activity.ProductDetailsActivity;
import com.business.android.westportshopping.activity.SettleAccountsActivity;
import com.business.android.westportshopping.adapter.ShoppingCarAdapter;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.app.MyApplication;
import com.business.android.westportshopping.object.GetCheckOut;
import com.business.android.westportshopping.object.Price;
import com.business.android.westportshopping.object.ResultOBJ;
import com.business.android.westportshopping.object.ShopGoodEncapsulation;
import com.business.android.westportshopping.object.ShoppingCarGoods;
import com.business.android.westportshopping.util.ClientExam;
import com.business.android.westportshopping.util.CustomToast;
import com.business.android.westportshopping.util.JsonUtil;
import com.business.android.westportshopping.util.MyDialog;
import com.business.android.westportshopping.util.NumFormat;
import com.business.android.westportshopping.util.ThreadPool;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description 购物车
 */
public class ShoppingCarFragment extends Fragment implements View.OnClickListener,
		ShoppingCarAdapter.ItemClick {

	/**
	 * Set in init; later steps use it to end the pull refresh, set the refresh label and reach the
	 * inner expandable list that holds the adapter.
	 */
	private PullToRefreshExpandableListView shoppingcar_lv;
	ShoppingCarAdapter adapter;// 购物车适配器
	private Button edit;// 编辑
	private TextView money;// 商品金额
	private TextView taxes;// 税费
	private TextView limitPrice;// 限免价格
	private TextView totalMoney;// 商品总金额

	private static final int GETUSERCART = 16641;// 获取购物车
	/**
	 * GETUSERCART + 3, so 16644.
	 */
	private static final int GETCOUNTPRICE = GETUSERCART + 3;
	/**
	 * GETCOUNTPRICE - 2 = 16642. The three request codes must stay distinct from each other and
	 * from GETCHECKOUT, since the Handler dispatches on them alone.
	 */
	private static final int DELSHOPPCAR = GETCOUNTPRICE - 2;

	/**
	 * Request code for the settlement activity; onActivityResult matches it together with result
	 * code 620.
	 */
	private static final int GOSETTEL = 1555;// 去结算

	/**
	 * Replaced, not mutated, each time a cart response is parsed. The adapter gets the new list
	 * through refresh, and the selection walks in getRECID and getChooseGoods read this field.
	 */
	List<ShopGoodEncapsulation> list = new ArrayList<ShopGoodEncapsulation>();// 购物车商品中的小分类
	/**
	 * Parsed from the same cart response as list and handed to the adapter through refreshArea
	 * before the list itself.
	 */
	private HashMap<String, Integer> area = new HashMap<String, Integer>();

	private RelativeLayout shoppingcar_empty;// 空购物车布局
	private LinearLayout shoppingcar_full;// 满购物车布局
	/**
	 * Cleared only by a settlement result of 620. onResume reads it once and sets it back to true,
	 * so exactly one resume skips the reload.
	 */
	private boolean isNeedLoad = true;// 是否需要加载

	/**
	 * Created and shown in init. The cart and checkout responses dismiss it, and getCheckout shows
	 * it again.
	 */
	private Dialog loadDialog;

	/**
	 * This relies on the settlement result arriving before the following onResume, which then sees
	 * isNeedLoad as false.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == GOSETTEL && resultCode == 620) {
			isNeedLoad = false;// 不需要重新获取数据，该页面状态保持结算时状态
		}
	}

	/**
	 * Lets the fragment ask its host to switch to the home screen from the empty-cart "go
	 * shopping" button.
	 */
	public interface ToHomeCallBack {
		void gotoHome();
	}

	/**
	 * Only the one-argument constructor sets this; the no-argument constructor leaves it unset.
	 */
	private ToHomeCallBack toHomeBack;

    /**
     * Created on the thread that builds the fragment, so every worker result is handled there and
     * the views can be touched safely from handleMessage.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Dismisses the dialog and ends the pull refresh even when the response is null.
                // Only a non-null response changes which layout is visible.
                case GETUSERCART:
                    loadDialog.dismiss();
                    shoppingcar_lv.onRefreshComplete();
                    String label = "上次刷新: "
                            + DateFormat.format("HH:mm:ss", System.currentTimeMillis()).toString();
                    // 显示上次刷新时间
                    shoppingcar_lv.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    if (msg.obj != null) {
                        // A null parse result counts as an empty cart and shows the empty layout.
                        // A non-null list shows the full layout.
                        list = JsonUtil.pareShoppingCar((String) msg.obj);
                        if (list != null) {
                            area = JsonUtil.pareArea((String) msg.obj);
                            adapter.refreshArea(area);
                            adapter.refresh(list);
                            shoppingcar_empty.setVisibility(View.GONE);
                            shoppingcar_full.setVisibility(View.VISIBLE);
                        } else {
                            shoppingcar_empty.setVisibility(View.VISIBLE);
                            shoppingcar_full.setVisibility(View.GONE);
                        }
                    }
                    break;
                // Defined further down the class as 101130545; it is a static constant, so the
                // forward use compiles.
                case GETCHECKOUT:
                    loadDialog.dismiss();
                    if (msg.obj != null) {
                        // The response is parsed twice: once as checkout data, and once as the
                        // common result, which is only used for an error message when the checkout
                        // parse fails.
                        GetCheckOut jiesuan = JsonUtil.parseChout((String) msg.obj);
                        ResultOBJ ro = JsonUtil.parsePublic((String) msg.obj);
                        // The settlement screen gets the parsed checkout under "price" and the
                        // comma-joined goods string built by getChooseGoods under "goodList". It
                        // starts for a result so that onActivityResult can keep the cart state.
                        if (jiesuan != null) {
                            Intent intent = new Intent(
                                    getActivity(),
                                    SettleAccountsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("price", jiesuan);
                            intent.putExtras(bundle);
                            intent.putExtra("goodList", goodsList);
                            startActivityForResult(intent, GOSETTEL);
                        }else{
                            // Code 10000 is treated as success, so no toast is shown for it even
                            // when no checkout data was parsed.
                            if (ro != null) {
                                if(ro.getCode() != 10000){
                                    CustomToast.showToast(getContext(),
                                            ro.getMsg(),
                                            ConfigApi.TOAST_TIME);
                                }
                            }
                        }
                    }
                    break;
                // Keeps the parsed Price in the field, where getCheckout later reads the total to
                // send with the checkout request.
                case GETCOUNTPRICE:
                    if (msg.obj != null) {
                        price = JsonUtil.getPrice(msg.obj.toString());
                        if(price!=null){

                            // getResources throws when the fragment is detached, so the currency
                            // string resource is only read while added; otherwise a literal prefix
                            // is used.
                            if(isAdded()){
                                money.setText(getResources().getString(R.string.yuan)
                                        + " "
                                        + NumFormat.getInstance().formatFloat(
                                        price.getTotalAmount()));
                                taxes.setText(getResources().getString(R.string.yuan)
                                        + " "
                                        + NumFormat.getInstance().formatFloat(
                                        price.getTotalTax()));
                                totalMoney.setText(getResources().getString(R.string.yuan)
                                        + " "
                                        + NumFormat.getInstance().formatFloat(
                                        price.getTotalPrice()));
                            }else{
                                money.setText("&#165"
                                        + NumFormat.getInstance().formatFloat(
                                        price.getTotalAmount()));
                                taxes.setText("&#165"
                                        + NumFormat.getInstance().formatFloat(
                                        price.getTotalTax()));
                                totalMoney.setText("&#165"
                                        + NumFormat.getInstance().formatFloat(
                                        price.getTotalPrice()));
                            }
                            // 根据标志显示包邮提示
                            switch (price.getFlag()) {
                                // Flags 1 and 2 both mean shipping is free. Flag 3 shows the
                                // free-shipping threshold, flag 4 shows the postage fee, and 0 or
                                // any other value clears the label.
                                case 1:
                                case 2:
                                    limitPrice.setText("(已包邮)");
                                    break;
                                case 3:
                                    limitPrice.setText("(满"+price.getLimitPrice()+"享包邮)");
                                    break;
                                case 4:
                                    limitPrice.setText("(邮费"+price.getFreeFee()+")");
                                    break;
                                case 0:
                                default:
                                    limitPrice.setText("");
                                    break;
                            }
                        }else{
                            // A price response that cannot be parsed resets all three amounts to
                            // zero and clears the shipping label.
                            if(isAdded()){
                                money.setText(getResources().getString(R.string.yuan)+"0.00");
                                taxes.setText(getResources().getString(R.string.yuan)+"0.00");
                                totalMoney.setText(getResources().getString(R.string.yuan)+"0.00");
                            }else{
                                money.setText("&#1650.00");
                                taxes.setText("&#1650.00");
                                totalMoney.setText("&#1650.00");
                            }
                            limitPrice.setText("");
                        }

                    }
                    break;
                // Shared by bulk and single-item deletion, since both send the same DelUserCart
                // request.
                case DELSHOPPCAR:
                    if (msg != null) {
                        ResultOBJ rt = JsonUtil.parsePublic((String) msg.obj);
                        if (rt != null) {
                            // On failure the toast shows the result's solution text, not its
                            // message.
                            if (rt.getCode() != 10000) {
                                CustomToast.showToast(getContext(),
                                        rt.getSolution(),
                                        ConfigApi.TOAST_TIME);
                            } else {
                                // 删除成功，提示并重新请求购物车
                                CustomToast.showToast(getContext(),
                                        "删除成功!", ConfigApi.TOAST_TIME);
                                // After a successful delete the cart is reloaded, and an empty
                                // goods list is priced so the totals refresh.
                                getShoppingCar();
                                // 刷新商品金额
                                setPrice("");
                            }
                        }
                    }
                    break;
            }
        }

	};
	/**
	 * Null until the first GetCountPrice response parses.
	 */
	private Price price;
	/**
	 * Built in getChooseGoods as "goodsId and count" pairs, e.g. "12and2,30and1"; kept so the
	 * checkout response can pass it on to the settlement screen.
	 */
	private String goodsList;

	public ShoppingCarFragment() {
	}

	/**
	 * Stores the callback that the "go shopping" click uses.
	 */
	public ShoppingCarFragment(ToHomeCallBack back) {
		toHomeBack = back;
	}

	/**
	 * init must run first because initEvent and initData use the views and the dialog it sets up.
	 * On first display both this and onResume send a cart request.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shopcar_fragment, container,
				false);
		init(view);
		initEvent(view);
		initData();
		return view;
	}

	/**
	 * The message button is registered here, but onClick has no case for its id, so clicking it
	 * does nothing.
	 */
	private void initEvent(View view) {
		edit.setOnClickListener(this);
		view.findViewById(R.id.shoppingcar_paynow).setOnClickListener(this);
		view.findViewById(R.id.goShopping).setOnClickListener(this);
        view.findViewById(R.id.message_btn).setOnClickListener(this);

        // Only pulling down reloads the cart; the pull-up callback is empty.
        shoppingcar_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                getShoppingCar();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {

            }
        });
    }

	/**
	 * The cart response dismisses the loading dialog that init showed.
	 */
	private void initData() {
		getShoppingCar();
	}

	/**
	 * 初始化控件
	 */
	private void init(View view) {
		// Finds the views, shows the loading dialog and binds the adapter to the current list and
		// area. Handler updates later reach the adapter through its refresh methods.
		totalMoney = (TextView) view.findViewById(R.id.shoppingcar_total_money);
		shoppingcar_empty = (RelativeLayout) view
				.findViewById(R.id.shoppingcar_empty);
		shoppingcar_full = (LinearLayout) view
				.findViewById(R.id.shoppingcar_full);
		loadDialog = MyDialog.createLoadingDialog(getContext(),"请稍后",true);
		loadDialog.show();

		edit = (Button) view.findViewById(R.id.shoppingcar_edit);
		money = (TextView) view.findViewById(R.id.shoppingcar_money);
		taxes = (TextView) view.findViewById(R.id.shoppingcar_taxes);
		limitPrice = (TextView) view.findViewById(R.id.shoppingcar_limitPrice);
		shoppingcar_lv = (PullToRefreshExpandableListView) view.findViewById(R.id.shoppingcar_lv);
        // The fragment passes itself as the adapter's ItemClick, so selection, deletion, pricing
        // and child taps come back to the overrides at the end of this class.
        adapter = new ShoppingCarAdapter(list,getActivity(),
                shoppingcar_lv.getRefreshableView(),
                ShoppingCarFragment.this,area);
        shoppingcar_lv.getRefreshableView().setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shoppingcar_edit:// 编辑 删除购物车
			deleteGoods();// 删除被选中的商品
			break;
		case R.id.shoppingcar_paynow:// 立即支付
			getChooseGoods();
			break;
		case R.id.goShopping:
			// The callback runs only when the host activity implements ToHomeCallBack, but the
			// object called is the one stored by the constructor.
			if (getActivity() instanceof ToHomeCallBack) {
				toHomeBack.gotoHome();
			}
			break;
		}
	}

	/**
	 * 获取所有被选中商品的购物车记录id
	 *
	 * @return 以逗号分隔，去掉末尾的逗号->id1,id2,id3
	 */
	private String getRECID() {
		// Walks every group and collects the record id of each checked child. For example, checked
		// records 5 and 8 give "5,8," and then "5,8".
		StringBuffer sb = new StringBuffer();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				List<ShoppingCarGoods> temp = list.get(i).getItems();
				if (temp != null) {
					for (int j = 0; j < temp.size(); j++) {
						if (temp.get(j).isIschek()) {
							sb.append(temp.get(j).getReclist()+",");
						}
					}
				}
			}
		}
		// Drops the trailing comma. With nothing checked the result is the empty string, which
		// deleteGoods treats as no selection.
		return sb.length() > 0 ? sb.toString().substring(0,
				sb.toString().length() - 1) : "";
	}

	/**
	 * 删除被选中的商品
	 */
	private void deleteGoods() {
		// Final so the worker thread can capture it.
		final String id = getRECID();
		if (id.length() == 0) {
			CustomToast.showToast(getContext(), "至少要选择一件商品才能删除",
					ConfigApi.TOAST_TIME);
		} else {
			// 要删除的商品id，发出请求，进行删除
			new Thread() {
				public void run() {
					// Each cart request sends the user id and two cookie values from MyApplication
					// under keys 0–2 and adds its own parameters from key 3 onward.
					SparseArray<String> key = new SparseArray<String>();
					SparseArray<String> value = new SparseArray<String>();
					key.put(0, "uid");
					value.put(0, MyApplication.uid);
					key.put(1, "rcodecookies");
					value.put(1, MyApplication.rcodecookies);
					key.put(2, "useridcookies");
					value.put(2, MyApplication.useridcookies);

					key.put(3, "rec_id");
					value.put(3, id);
					// Runs on this worker thread; only the Handler message moves the result back
					// to the main thread.
					String result = ClientExam.main(key, value, "https://app.shopping.example/Cart/",
							"DelUserCart");
					Message msg = handler.obtainMessage();
					msg.obj = result;
					msg.what = DELSHOPPCAR;
					handler.sendMessage(msg);

				};
			}.start();
		}
	}

	/**
	 * 获得选中的商品
	 */
	private void getChooseGoods() {
		// Collects only the first group whose isCheck is true and stops at the break, so checkout
		// covers one group at a time.
		StringBuilder sb = new StringBuilder();
		// 获取传入到后台的值：goods_id和goods_Number:goods_id1andgoods_number1,goods_id2andgoods_number2
		List<ShoppingCarGoods> goods = new ArrayList<ShoppingCarGoods>();
		// Stays 0 when no group is checked; otherwise it is taken from the first item of the
		// chosen group, whatever that item's own check state.
		int tradeType = 0;
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				// The chosen group's items list is used without a null check, unlike in getRECID.
				if (list.get(i).isCheck()) {
					List<ShoppingCarGoods> temp = list.get(i).getItems();
					for (int j = 0; j < temp.size(); j++) {
						if (temp.get(j).isIschek()) {
							sb.append(temp.get(j).getGoods_id()+"and"
                                            +temp.get(j).getGoods_countnumber() + ",");
							goods.add(temp.get(j));
						}
					}
					tradeType = temp.get(0).getIs_carttype();
					break;// 只支持同一分类
				}
			}
		}
		// No checked child means no request. MyApplication.goods_list is still assigned below,
		// then as an empty list.
		if (goods.size() < 1) {
			CustomToast.showToast(getContext(), "请选择一种商品或类型",
					ConfigApi.TOAST_TIME);
		}else{
            // Removes the trailing comma from pairs such as "12and2,30and1,".
            goodsList = sb.length()>0?sb.toString().substring(0, sb.toString().length()-1):"";
            getCheckout(tradeType,goodsList);
		}
		// 去支付
		MyApplication.goods_list = goods;
	}

    private static final int GETCHECKOUT = 101130545;
    /**
     * Sends the goods string, the last priced total and the group's trade type. The reply is
     * handled by the GETCHECKOUT case of the Handler.
     */
    private void getCheckout(final int isCartType,final String goods){
        // Shown on the main thread before the worker starts, and dismissed when the checkout
        // response is handled.
        loadDialog.show();
        new Thread(){
            public void run() {
                SparseArray<String> key = new SparseArray<String>();
                SparseArray<String> value = new SparseArray<String>();
                key.put(0, "uid");
                value.put(0, MyApplication.uid);
                key.put(1, "rcodecookies");
                value.put(1, MyApplication.rcodecookies);
                key.put(2, "useridcookies");
                value.put(2, MyApplication.useridcookies);
                key.put(3, "goods_list");
                value.put(3, goods);
                key.put(4, "price");
                // If no price has been received, the NullPointerException is caught and value 4 is
                // never set, although key 4 already is.
                try {
                    value.put(4, price.getTotalPrice()+"");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                key.put(5,"tradeType");
                value.put(5, isCartType+"");
                String s = ClientExam.main(key, value, "https://app.shopping.example/Flow/",
                        "getCheckout");
                Message msg = handler.obtainMessage();
                msg.obj = s;
                msg.what = GETCHECKOUT;
                handler.sendMessage(msg);
            };
        }.start();
    }



    /**
	 * 获取商品金额
	 */
	private void getPrice(final String id) {
		// The GETCOUNTPRICE case receives the response and fills the amount labels. An empty id is
		// used after deletion to reset the totals.
		new Thread() {
			public void run() {
				SparseArray<String> key = new SparseArray<String>();
				SparseArray<String> value = new SparseArray<String>();
				key.put(0, "uid");
				value.put(0, MyApplication.uid);
				key.put(1, "rcodecookies");
				value.put(1, MyApplication.rcodecookies);
				key.put(2, "useridcookies");
				value.put(2, MyApplication.useridcookies);
				key.put(3, "goodslist");
				value.put(3, id);
				String result = ClientExam.main(key, value, "https://app.shopping.example/Cart/",
						"GetCountPrice");
				Message msg = handler.obtainMessage();
				msg.obj = result;
				msg.what = GETCOUNTPRICE;
				handler.sendMessage(msg);

			};
		}.start();
	}

	/**
	 * 获取购物车
	 */
	private void getShoppingCar() {
        //启用线程池来管理线程
        ThreadPool.doExe(new Runnable() {
			@Override
			public void run() {
				// Unlike the other requests, this one is submitted to the shared ThreadPool rather
				// than a new Thread.
				SparseArray<String> key = new SparseArray<String>();
				SparseArray<String> value = new SparseArray<String>();
				key.put(0, "uid");
				value.put(0, MyApplication.uid);
				key.put(1, "rcodecookies");
				value.put(1, MyApplication.rcodecookies);
				key.put(2, "useridcookies");
				value.put(2, MyApplication.useridcookies);
				String result = ClientExam.main(key, value, "https://app.shopping.example/Cart/",
						"GetUserCart");
				Message msg = handler.obtainMessage();
				msg.obj = result;
				msg.what = GETUSERCART;
				handler.sendMessage(msg);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the cart and zeroes the labels on every resume except the single one after a
		// settlement result of 620.
		if (isNeedLoad) {
            getShoppingCar();
			if(isAdded()){
				money.setText(getResources().getString(R.string.yuan)+"0.00");
				taxes.setText(getResources().getString(R.string.yuan)+"0.00");
				totalMoney.setText(getResources().getString(R.string.yuan)+"0.00");
			}else{
				money.setText("0.00");
				taxes.setText("0.00");
				totalMoney.setText("0.00");
			}
            limitPrice.setText("");
		}
		// Set back so that later resumes reload again.
		isNeedLoad = true;
	}




	/**
	 * 删除一个商品
	 */
	private void deleteOneGoods(final String goodsId) {// 需要删除的购物车记录id
		// 要删除的商品id，发出请求，进行删除
		new Thread() {
			// Same DelUserCart request as deleteGoods, but with one record id instead of a
			// comma-joined list.
			public void run() {
				SparseArray<String> key = new SparseArray<String>();
				SparseArray<String> value = new SparseArray<String>();
				key.put(0, "uid");
				value.put(0, MyApplication.uid);
				key.put(1, "rcodecookies");
				value.put(1, MyApplication.rcodecookies);
				key.put(2, "useridcookies");
				value.put(2, MyApplication.useridcookies);

				key.put(3, "rec_id");
				value.put(3, goodsId);
				String result = ClientExam.main(key, value, "https://app.shopping.example/Cart/",
						"DelUserCart");
				Message msg = handler.obtainMessage();
				msg.obj = result;
				msg.what = DELSHOPPCAR;
				handler.sendMessage(msg);

			};
		}.start();
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 切换选择
     */
    @Override
    public void onitemClick(int gronuPos, boolean isCheck) {
        // The adapter updates the group's check state first, so getId then returns the ids for the
        // new selection, which are sent to be priced.
        adapter.setGvDefault(gronuPos, isCheck);
        String id = adapter.getId(gronuPos);
        getPrice(id);
    }

    /** 删除单独条目 */
    @Override
    public void deleteItem(int groupPosition, int childPosition) {
		// groupPosition请求要删除商品的下标值
		String id = list.get(groupPosition).getItems()
				.get(childPosition).getReclist();
		// The value sent is the child's cart record id, not its goods id.
		deleteOneGoods(id);
	}

	@Override
	public void setPrice(String id) {
		// Lets the adapter ask for a re-price; the GETCOUNTPRICE case of the Handler updates the
		// labels.
		getPrice(id);
	}

	@Override
	public void onChildItemClick(int groupPosition, int childPosition) {
		// Opens the details screen with the child's goods id; the cart record id is used only for
		// deletion.
		String goodsid = list.get(groupPosition).getItems()
				.get(childPosition).getGoods_id();
		Intent data = new Intent(getContext(),ProductDetailsActivity.class);
		data.putExtra("goods_id", goodsid);
		startActivity(data);
	}
}
