/*
 * Shows the user's shopping cart as one flat ListView built from a four-level tree: trade areas,
 * warehouses, activities and goods, plus a block of goods no longer on sale. The Car returned by
 * loadData is kept in the data field, and parseCar flattens it into typed rows. The adapter picks
 * a layout per row type and wires clicks that change selection, quantity or deletion. Those
 * handlers change data in place, record the affected warehouse and goods in the group,
 * secondeGroup, thirdGroup and index fields, and often ask calculationLoadData for a fee, whose
 * callback reads those fields to write the fee and selection back. Each change ends with parseCar
 * rebuilding the rows handed to the adapter.
 */
package com.valsarex.app.mall.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseFragment;
import com.valsarex.app.mall.base.BaseListAdapter;
import com.valsarex.app.mall.entity.Test;
import com.valsarex.app.mall.entity.user.Car;
import com.valsarex.app.mall.http.LoadData;
import com.valsarex.app.mall.http.SimpleLoadListener;
import com.valsarex.app.mall.manager.UserManager;
import com.valsarex.app.mall.ui.goods.GoodsDetailActivity;
import com.valsarex.app.mall.ui.shop.SettlementActivity;
import com.valsarex.app.mall.ui.user.WebViewActivity;
import com.valsarex.app.mall.widget.RefreshLayout;
import com.zhusx.core.adapter.Lib_BaseAdapter;
import com.zhusx.core.network.HttpRequest;
import com.zhusx.core.network.HttpResult;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements UserManager.UserChangeListener and registers itself in onViewCreated so userChange
 * can be called on login changes; onDestroy removes the registration.
 */
public class MainShoppingCarFragment extends BaseFragment implements UserManager.UserChangeListener {
    @BindView(R.id.refresh)
    RefreshLayout refreshLayout;
    @BindView(R.id.tv_message)
            TextView msgTv;
    @BindView(R.id.listView)
            ListView mListView;
    /**
     * Each row is a Test holding a type code from 0 to 6, the indices of its place in the cart
     * tree (-1 where a level does not apply) and the object it displays.
     */
    BaseListAdapter<Test> adapter;
    /**
     * Returned by getViewTypeCount, so it must stay larger than the highest type code parseCar
     * emits (6), or ListView cannot keep a recycling pool per row type.
     */
    final int TYPE_COUNT=7;
    LoadData<Car> loadData;//列表加载数据
    @BindView(R.id.layout_empty)
    LinearLayout unLoginLine;
    /**
     * Last cart accepted by loadData; the click handlers change it in place and parseCar
     * re-flattens it after every change.
     */
    Car data;
    LoadData delLoadData;//购物车删除加载数据
    LoadData addLoadData;//加购减购加载数据
    LoadData clearLoadData;//删除失效商品
    LoadData<Car.Fee> calculationLoadData;//重新计算价格
    /**
     * group, secondeGroup, thirdGroup and index locate the warehouse and goods of the latest fee
     * request; calculationLoadData's callback uses them. index -1 marks a request that did not
     * come from a single goods checkbox, so that callback leaves goods selection alone.
     */
    int group=-1;
    int secondeGroup=-1;
    int thirdGroup=-1;
    int index=-1;
    /**
     * State asked for by the last goods checkbox click; it is applied to that goods only when the
     * fee result arrives.
     */
    boolean check=false;
    @BindView(R.id.tv_title_bar_left)
    TextView titleLeftTv;
    @BindView(R.id.tv_outof_weight)
    TextView outOfWeithtTv;//超重提示
    /**
     * True while the pending fee request came from a warehouse checkbox; the fee callback then
     * selects the whole warehouse instead of one goods.
     */
    boolean isWarehouseChecked=false;
    /**
     * Set by setGoodsChecked when every goods of the warehouse would be selected; the fee callback
     * then ticks the warehouse box too.
     */
    boolean isCheckedAll=false;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_shoppingcar, container, false);
    }

    @Override
    public void onViewCreated(View contentView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        ButterKnife.bind(this, contentView);

        // Inside MainActivity the left title view is hidden; in any other host activity it keeps
        // its layout visibility.
        if(getActivity() instanceof MainActivity){
            titleLeftTv.setVisibility(View.GONE);
        }
        // Runs before initCars, so adapter is still null here and userChange only sets the
        // empty-state text and visibility.
        userChange();
        UserManager.getInstance().register(this);
        initCars();

        // delLoadData and addLoadData get a fresh listener on every click, because each callback
        // needs that row's goods and views; these two requests share no listener set here.
        delLoadData=new LoadData(LoadData.Api.DelCar,this);
        addLoadData=new LoadData(LoadData.Api.AddCar,this);
        clearLoadData=new LoadData(LoadData.Api.MultiDelete,this);
        // After clearing unavailable goods the whole not-on-sale block is dropped locally by
        // nulling the list; parseCar checks for null, so no header row of type 5 is produced.
        clearLoadData._setOnLoadingListener(new SimpleLoadListener() {
            @Override
            public void onLoadComplete(LoadData.Api api, HttpRequest request, HttpResult result) {
                _showToast("删除成功");
                data.not_on_sale_list=null;
                adapter._setItemToUpdate(parseCar(data));
            }
        });
        // Fee request for a comma-joined list of cart ids; its callback is the only place a
        // successful fee is written into a warehouse.
        calculationLoadData=new LoadData<>(LoadData.Api.GetCarFee,this);
        calculationLoadData._setOnLoadingListener(new SimpleLoadListener<Car.Fee>() {
            @Override
            public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<Car.Fee> result) {
                // weight_valid_result false means the selection is too heavy, and the warning
                // shows weight_range_value; otherwise the warning is hidden.
                if(!result.getData().weight_valid_result){
                    outOfWeithtTv.setText("抱歉，商品超重"+result.getData().weight_range_value+"kg");
                    outOfWeithtTv.setVisibility(View.VISIBLE);
                }else{
                    outOfWeithtTv.setVisibility(View.GONE);
                }
                // isOverWeight receives weight_valid_result unchanged, so true means the weight is
                // acceptable; the pay button in row type 4 reads it with that meaning.
                data.on_sale_list.get(group).warehouse_list.get(secondeGroup).isOverWeight=result.getData().weight_valid_result;
                data.on_sale_list.get(group).warehouse_list.get(secondeGroup).fee=result.getData();
                // Warehouse checkbox path: selection is applied only now that the fee exists. The
                // warehouse and each goods with stock become selected, goods with goods_number 0
                // stay unselected.
                if(isWarehouseChecked){
                    Car.WarehouseArea warehouseArea=data.on_sale_list.get(group).warehouse_list.get(secondeGroup);
                    warehouseArea.isSelect=true;
                    for(int j=0;j<warehouseArea.activity_list.size();j++){
                        Car.ActivityList activityList=warehouseArea.activity_list.get(j);
                        for (int k=0;k<activityList.goods_list.size();k++){
                            if(activityList.goods_list.get(k).goods_number==0){
                                activityList.goods_list.get(k).isSelect=false;
                            }else {
                                activityList.goods_list.get(k).isSelect=true;
                            }
                        }
                    }
                }else {
                    // Goods checkbox path (index not -1): the warehouse box follows isCheckedAll
                    // and the clicked goods takes the stored state check. Quantity changes and
                    // deletions set index to -1, so they only refresh the fee.
                    if(index!=-1 && isCheckedAll){
                        data.on_sale_list.get(group).warehouse_list.get(secondeGroup).isSelect=true;
                    }else if(index!=-1){
                        data.on_sale_list.get(group).warehouse_list.get(secondeGroup).isSelect=false;
                    }
                    if(index!=-1){
                        data.on_sale_list.get(group).warehouse_list.get(secondeGroup).activity_list.get(thirdGroup).goods_list.get(index).isSelect=check;
                    }
                }
                adapter._setItemToUpdate(parseCar(data));
            }
            @Override
            public void onLoadError(LoadData.Api api, HttpRequest<Object> request, HttpResult<Car.Fee> result, boolean isReLoad, String message) {
                // Only for a goods-level change that would have selected the whole warehouse: the
                // warehouse box stays clear, cids is rebuilt from the goods still selected and the
                // flag is reset.
                if(!isWarehouseChecked){
                    if(isCheckedAll && index!=-1){
                        data.on_sale_list.get(group).warehouse_list.get(secondeGroup).isSelect=false;
                        data.on_sale_list.get(group).warehouse_list.get(secondeGroup).cids=selectedCids(data.on_sale_list.get(group).warehouse_list.get(secondeGroup));
                        adapter._setItemToUpdate(parseCar(data));
                        isCheckedAll=false;
                    }
                }
            }
        });
        // Cart list request; a success replaces data, an error only ends the refresh animation.
        loadData = new LoadData<Car>(LoadData.Api.carList, this);
        loadData._setOnLoadingListener(new SimpleLoadListener<Car>() {
            @Override
            public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<Car> result) {
                outOfWeithtTv.setVisibility(View.GONE);
                // From here ListView drives unLoginLine's visibility, showing it whenever the
                // adapter has no rows; before the first load only userChange sets it.
                if(mListView.getEmptyView()==null){
                    mListView.setEmptyView(unLoginLine);
                }
                try{
                    // When either list has entries the cart is stored in data and flattened;
                    // otherwise the rows are cleared while data keeps the previous cart. A null
                    // list throws NullPointerException, which is caught below and also clears the
                    // rows.
                    if (result.getData().not_on_sale_list.size()>0 || result.getData().on_sale_list.size()>0){
                        data=result.getData();
                        adapter._setItemToUpdate(parseCar(data));
                    }else{
                        adapter._setItemToUpdate(new ArrayList<Test>());
                    }
                }catch (NullPointerException e){
                    adapter._setItemToUpdate(new ArrayList<Test>());
                    e.printStackTrace();
                }
                // Ends the pull-to-refresh animation; the error callback below does the same, so a
                // failed load does not leave the spinner running.
                refreshLayout.refreshComplete();
            }

            @Override
            public void onLoadError(LoadData.Api api, HttpRequest<Object> request, HttpResult<Car> result, boolean isReLoad, String message) {
                super.onLoadError(api, request, result, isReLoad, message);
                refreshLayout.refreshComplete();
            }
        });
        // Initial load; later loads come from a pull (onRefreshBegin), from onHiddenChanged and
        // from a finished payment in onActivityResult.
        loadData._refreshData();
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData._reLoadData(true);
            }
        });
    }

    /**
     * Flattens the cart into rows in display order. Example: one trade area with one warehouse
     * holding one named activity with two goods, plus one unavailable goods, gives types 0, 1, 2,
     * 3, 3, 6, 4, 5, 3, nine rows in all.
     */
    private List<Test> parseCar(Car data){
        List<Test> tests=new ArrayList<>();
        //第一层：data.on_sale_list
        for (int i=0;i<data.on_sale_list.size();i++){
            Car.TradeArea tradeArea=data.on_sale_list.get(i);
            tests.add(new Test(0,i,-1,-1,-1,tradeArea));
            //第二层：warehouse_list
            for (int j=0;j<tradeArea.warehouse_list.size();j++){
                Car.WarehouseArea warehouseArea=tradeArea.warehouse_list.get(j);
                tests.add(new Test(1,i,j,-1,-1,warehouseArea));
                //第三层：activity_list
                for (int k=0;k<warehouseArea.activity_list.size();k++){
                    Car.ActivityList activityList=warehouseArea.activity_list.get(k);
                    // Header row 2 and closing divider row 6 appear only for an activity with a
                    // non-empty name; goods of an unnamed activity sit directly under the
                    // warehouse row.
                    if(activityList.name.length()>0){
                        tests.add(new Test(2,i,j,k,-1,activityList));
                    }
                    //第四层：goods_list
                    for (int m=0;m<activityList.goods_list.size();m++){
                        tests.add(new Test(3,i,j,k,m,activityList.goods_list.get(m)));
                    }
                    if(activityList.name.length()>0){
                        tests.add(new Test(6,-1,-1,-1,-1,null));
                    }
                }
                // Footer row 4 carries the warehouse's fee, which is null until a fee is loaded or
                // after it is cleared; getView then shows a zero total.
                tests.add(new Test(4,i,j,-1,-1,warehouseArea.fee));
            }
        }
        // Header row 5 and the unavailable goods follow only when the list is non-null and
        // non-empty.
        if(data.not_on_sale_list!=null && data.not_on_sale_list.size()>0){
            tests.add(new Test(5,-1,-1,-1,-1,null));
            for (int i=0;i<data.not_on_sale_list.size();i++){
                // Unavailable goods reuse row type 3 with every index -1; the handlers in getView
                // treat group -1 as marking such a goods.
                tests.add(new Test(3,-1,-1,-1,-1,data.not_on_sale_list.get(i)));
            }
        }
        return tests;
    }

    private void initCars(){
        // getView chooses a layout by the row's type code; the type blocks are separate ifs, and
        // exactly one matches for each code from 0 to 6.
        adapter=new BaseListAdapter<Test>(new ArrayList()) {
            @Override
            public View getView(LayoutInflater inflater, Test item, int position, View contentView, ViewGroup parent) {
                Lib_BaseAdapter.ViewHolder holder=null;
                if(getItemViewType(position)==0){
                    holder=_getViewHolder(contentView,parent,R.layout.item_list_shop_title1);
                    holder.setText(R.id.tv_title,((Car.TradeArea)item.data).name);
                }
                if(getItemViewType(position)==1){
                    holder=_getViewHolder(contentView,parent,R.layout.item_list_shop_title2);
                    Car.WarehouseArea warehouseArea=((Car.WarehouseArea)item.data);
                    holder.setText(R.id.checkbox,warehouseArea.name);
                    holder.setCheck(R.id.checkbox,warehouseArea.isSelect);
                    CheckBox checkBox=(CheckBox) holder.getView(R.id.checkbox);
                    holder.getView(R.id.checkbox).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // CheckBox toggles itself before onClick runs, so isChecked() is
                            // already the new state. That state goes to setSecondChecked, then the
                            // box is flipped back so it shows the old state until the fee callback
                            // rebuilds the rows.
                            data=setSecondChecked(data, item.group, item.secondGroup, checkBox.isChecked());
                            checkBox.setChecked(!checkBox.isChecked());
                        }
                    });
                }
                if(getItemViewType(position)==2){
                    holder=_getViewHolder(contentView,parent,R.layout.item_list_shop_promotion);
                    Car.ActivityList activityList=((Car.ActivityList)item.data);
                    holder.setText(R.id.tv_type,activityList.name);
                    holder.setText(R.id.tv_title,activityList.name);
                    holder.getView(R.id.tv_go).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the activity's page, passing activity_url under "extra_id".
                            startActivity(new Intent(v.getContext(),WebViewActivity.class).putExtra("extra_id",activityList.activity_url));
                        }
                    });
                }
                if(getItemViewType(position)==3){
                    // Held in a final local because the plus and minus callbacks below write the
                    // new count into this row's views.
                    final Lib_BaseAdapter.ViewHolder tempViewHolder=_getViewHolder(contentView,parent,R.layout.item_list_shopping_goods);
                    Car.Good goods=((Car.Good)item.data);
                    ((SimpleDraweeView) tempViewHolder.getView(R.id.img_photo)).setImageURI(goods.img_key);
                    tempViewHolder.setCheck(R.id.checkbox,goods.isSelect);
                    tempViewHolder.setText(R.id.tv_name,goods.name);
                    tempViewHolder.setText(R.id.tv_standard,goods.spec);
                    tempViewHolder.setText(R.id.tv_price,formatRMB(goods.price));
                    tempViewHolder.setText(R.id.tv_tax,"(税："+formatPrice(goods.tax)+")");
                    tempViewHolder.setText(R.id.tv_count,String.valueOf(goods.goods_no));
                    // The checkbox is shown only when is_on_sale is 1; INVISIBLE keeps its space
                    // so the row layout does not shift.
                    tempViewHolder.getView(R.id.checkbox).setVisibility(goods.is_on_sale==1?View.VISIBLE:View.INVISIBLE);
                    final TextView countTv=(TextView) tempViewHolder.getView(R.id.tv_count);
                    final CheckBox checkBox=(CheckBox) tempViewHolder.getView(R.id.checkbox);
                    tempViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(v.getContext(), GoodsDetailActivity.class).putExtra("extra_String",goods.goods_sn));
                        }
                    });
                    tempViewHolder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps are ignored while a delete is loading, because the listener
                            // below is replaced on each click and a second click would swap it
                            // mid-request.
                            if(delLoadData._isLoading()){
                                return;
                            }
                            // index -1 and isWarehouseChecked false make any fee request started
                            // from this delete update the fee without changing selection.
                            group=item.group;
                            secondeGroup=item.secondGroup;
                            index=-1;
                            isWarehouseChecked=false;
                            delLoadData._setOnLoadingListener(new SimpleLoadListener() {
                                @Override
                                public void onLoadComplete(LoadData.Api api, HttpRequest request, HttpResult result) {
                                    boolean isRequested=false;
                                    _showToast(result.getMessage());
                                    // An unavailable goods is removed from not_on_sale_list by
                                    // identity and the rows are rebuilt; no fee is involved.
                                    if(item.group==-1){
                                        data.not_on_sale_list.remove(goods);
                                        adapter._setItemToUpdate(parseCar(data));
                                        return;
                                    }

                                    // cids, isSelect and cartId are read before removing the
                                    // goods, because item.index refers to goods_list as it was
                                    // when the row was built.
                                    String cids=data.on_sale_list.get(item.group).warehouse_list.get(item.secondGroup).cids;
                                    boolean isSelect=data.on_sale_list.get(item.group).warehouse_list.get(item.secondGroup).activity_list.get(item.thirdGroup).goods_list.get(item.index).isSelect;
                                    String cartId=String.valueOf(data.on_sale_list.get(item.group).warehouse_list.get(item.secondGroup).activity_list.get(item.thirdGroup).goods_list.get(item.index).cart_id);
                                    data.on_sale_list.get(item.group).warehouse_list.get(item.secondGroup).activity_list.get(item.thirdGroup).goods_list.remove(item.index);
                                    // cids is a comma-joined list of cart ids. When this goods was
                                    // selected, cids is rebuilt from the goods still selected.
                                    // When no id is left, no request is made and the fee is cleared.
                                    if(isSelect){
                                        cids=selectedCids(data.on_sale_list.get(item.group).warehouse_list.get(item.secondGroup));
                                        data.on_sale_list.get(item.group).warehouse_list.get(item.secondGroup).cids=cids;
                                    }
                                    if(isSelect && cids.length()>0){
                                        isRequested=true;
                                        calculationLoadData._loadData(cids);
                                    }
                                    // An unselected goods leaves the fee as it is. The list is
                                    // rebuilt at the end of this callback.
                                    if(!isRequested && isSelect){
                                        data.on_sale_list.get(item.group).warehouse_list.get(item.secondGroup).fee=null;
                                    }
                                    // Empty containers are pruned bottom up: an empty activity is
                                    // removed, then an empty warehouse, then an empty trade area,
                                    // so parseCar emits no header without goods below it.
                                    if(data.on_sale_list.get(item.group).warehouse_list.get(item.secondGroup).activity_list.get(item.thirdGroup).goods_list.size()<=0){
                                        data.on_sale_list.get(item.group).warehouse_list.get(item.secondGroup).activity_list.remove(item.thirdGroup);
                                        if(data.on_sale_list.get(item.group).warehouse_list.get(item.secondGroup).activity_list.size()<=0){
                                            data.on_sale_list.get(item.group).warehouse_list.remove(item.secondGroup);
                                            if(data.on_sale_list.get(item.group).warehouse_list.size()<=0){
                                                data.on_sale_list.remove(item.group);
                                            }
                                        }
                                    }
                                    adapter._setItemToUpdate(parseCar(data));
                                }
                            });
                            delLoadData._loadData(goods.cart_id);
                        }
                    });

                    // Quantity step per tap: 1 when start_type is 1, otherwise start_number.
                    // Example: start_number 5 and a count of 10 make plus ask for 15 and minus ask
                    // for 5.
                    final int eachExchange=(goods.start_type==1?1:goods.start_number);
                    tempViewHolder.getView(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(addLoadData._isLoading()){
                                return;
                            }
                            group=item.group;
                            secondeGroup=item.secondGroup;
                            index=-1;
                            isWarehouseChecked=false;
                            // Replaces addLoadData's listener for this click; plus and minus share
                            // addLoadData, so the busy check above also blocks a minus while a
                            // plus is loading.
                            addLoadData._setOnLoadingListener(new SimpleLoadListener() {
                                @Override
                                public void onLoadComplete(LoadData.Api api, HttpRequest request, HttpResult result) {
                                    // The new count is the displayed count at completion time plus
                                    // the step, written to both the view and the goods in data.
                                    int newAmount=Integer.valueOf(countTv.getText().toString())+eachExchange;
                                    tempViewHolder.setText(R.id.tv_count,String.valueOf(""+newAmount));
                                    if(item.group==-1){
                                        goods.goods_no=newAmount;
                                        return;
                                    }
                                    data.on_sale_list.get(item.group).warehouse_list.get(item.secondGroup).activity_list.get(item.thirdGroup).goods_list.get(item.index).goods_no=newAmount;
                                    // A checked goods has its fee reloaded with the warehouse's
                                    // stored cids; an unchecked one only has the rows rebuilt.
                                    if(checkBox.isChecked()){
                                        String cids=data.on_sale_list.get(item.group).warehouse_list.get(item.secondGroup).cids;
                                        calculationLoadData._loadData(cids);
                                    }else {
                                        adapter._setItemToUpdate(parseCar(data));
                                    }
                                }
                                }
                            );
                            //判断库存是否够用
                            if((goods.start_type==1 && goods.goods_number-1-Integer.valueOf(countTv.getText().toString())>=0)||
                                    ((goods.start_type==2 && goods.goods_number-goods.start_number-Integer.valueOf(countTv.getText().toString())>=0))){
                                // Stock check above: for start_type 1, plus is allowed while
                                // goods_number - 1 - count >= 0, so with stock 10 a count of 9
                                // passes and 10 fails; for start_type 2, while count +
                                // start_number <= goods_number.
                                addLoadData._loadData(goods.goods_id,Integer.valueOf(countTv.getText().toString())+eachExchange,0,0);
                            }else{
                                // Shown when the next step would go past the stock; no request is
                                // sent.
                                _showToast("亲，已超过最大库存，不能加了！");
                            }
                        }
                    });

                    tempViewHolder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(addLoadData._isLoading()){
                                return;
                            }
                            group=item.group;
                            secondeGroup=item.secondGroup;
                            index=-1;
                            isWarehouseChecked=false;
                            addLoadData._setOnLoadingListener(new SimpleLoadListener() {
                                                                  @Override
                                                                  public void onLoadComplete(LoadData.Api api, HttpRequest request, HttpResult result) {
                                                                      // Subtracts the step from the displayed count;
                                                                      // unlike the plus handler, an unchecked goods gets
                                                                      // no row rebuild, since the count view is set
                                                                      // directly.
                                                                      int newAmount=Integer.valueOf(countTv.getText().toString())-eachExchange;
                                                                      tempViewHolder.setText(R.id.tv_count,String.valueOf(""+newAmount));
                                                                      if(item.group==-1){
                                                                          goods.goods_no=newAmount;
                                                                          return;
                                                                      }
                                                                      data.on_sale_list.get(item.group).warehouse_list.get(item.secondGroup).activity_list.get(item.thirdGroup).goods_list.get(item.index).goods_no=newAmount;
                                                                      // A checked goods refreshes the warehouse fee with
                                                                      // the stored cids, which still contain this cart id.
                                                                      if(checkBox.isChecked()){
                                                                          String cids=data.on_sale_list.get(item.group).warehouse_list.get(item.secondGroup).cids;
                                                                          calculationLoadData._loadData(cids);
                                                                      }
                                                                  }
                                                              }
                            );

                            //判断当前库存能不能减
                            if((goods.start_type==1 && Integer.valueOf(countTv.getText().toString())>1)||
                                    ((goods.start_type==2 && Integer.valueOf(countTv.getText().toString())>goods.start_number))){
                                // Minus is allowed while the count is above 1 for start_type 1 or
                                // above start_number for start_type 2; with start_number 5, a
                                // count of 10 goes to 5 and a count of 5 gives the toast.
                                addLoadData._loadData(goods.goods_id,Integer.valueOf(countTv.getText().toString())-eachExchange,0,0);
                            }else{
                                _showToast("亲，不能减了！");
                            }
                        }
                    });

                    tempViewHolder.getView(R.id.checkbox).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only on-sale goods react; a goods with zero stock is forced
                            // unchecked and never sent to setGoodsChecked.
                            if(goods.is_on_sale==1){
                                if(goods.goods_number==0){
                                    checkBox.setChecked(false);
                                }else {
                                    // As with the warehouse box, the new state goes to
                                    // setGoodsChecked and the box is flipped back until the fee
                                    // callback rebuilds the rows.
                                    data=setGoodsChecked(data,item.group,item.secondGroup,item.thirdGroup,item.index,checkBox.isChecked());
                                    checkBox.setChecked(!checkBox.isChecked());
                                }
                            }
                        }
                    });

                    // Stock hints: 0 shows the replenish notice, 1 to 10 shows the remaining
                    // count, above 10 shows neither.
                    if(goods.goods_number==0){
                        tempViewHolder.getView(R.id.tv_stock).setVisibility(View.GONE);
                        tempViewHolder.getView(R.id.tv_replenish).setVisibility(View.VISIBLE);
                    }else if(goods.goods_number>0 && goods.goods_number<=10){
                        tempViewHolder.getView(R.id.tv_stock).setVisibility(View.VISIBLE);
                        tempViewHolder.setText(R.id.tv_stock,String.valueOf("仅剩"+goods.goods_number+"件"));
                        tempViewHolder.getView(R.id.tv_replenish).setVisibility(View.GONE);
                    }else {
                        tempViewHolder.getView(R.id.tv_stock).setVisibility(View.GONE);
                        tempViewHolder.getView(R.id.tv_replenish).setVisibility(View.GONE);
                    }
                    holder=tempViewHolder;
                }
                if(getItemViewType(position)==4){
                    holder=_getViewHolder(contentView,parent,R.layout.item_list_shop_gobuy);
                    Car.Fee fee=((Car.Fee)item.data);
                    // A null fee means nothing is selected in this warehouse; the divider is
                    // hidden and the total reads 0.00.
                    if(fee!=null){
                        holder.getView(R.id.line).setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_total_price,formatRMB(fee.total_amount));
                        holder.setText(R.id.tv_weight,fee.total_weight+"kg");
                        // Free shipping either shows the reached text or, when a rule name exists,
                        // how much is still missing: an amount of money when free_shipping_unit is
                        // 1, a number of pieces otherwise.
                        if(fee.is_free_shipping){
                            holder.setText(R.id.tv_less,"已包邮");
                            holder.getView(R.id.tv_free_title).setVisibility(View.INVISIBLE);
                        }else {
                            if(fee.free_shipping_rule_name.length()>0){
                                holder.getView(R.id.tv_less).setVisibility(View.VISIBLE);
                                holder.getView(R.id.tv_free_title).setVisibility(View.VISIBLE);
                                if(fee.free_shipping_unit==1){
                                    holder.setText(R.id.tv_less,"还差"+fee.free_shipping_amount+"元包邮");
                                }else {
                                    holder.setText(R.id.tv_less,"还差"+fee.free_shipping_amount+"件包邮");
                                }
                                holder.setText(R.id.tv_free_title,fee.free_shipping_rule_name);
                            }else{
                                holder.getView(R.id.tv_less).setVisibility(View.INVISIBLE);
                                holder.getView(R.id.tv_free_title).setVisibility(View.INVISIBLE);
                            }
                        }
                    }else {
                        holder.getView(R.id.line).setVisibility(View.GONE);
                        holder.setText(R.id.tv_total_price,formatRMB("0.00"));
                    }
                    TextView payTv=(TextView) holder.getView(R.id.tv_pay);

                    // isOverWeight stores weight_valid_result, so true lets payment go ahead and
                    // false blocks it with a toast; the button background differs between the two.
                    // The value is captured when the row is built.
                    final boolean isOverWeight=data.on_sale_list.get(item.group).warehouse_list.get(item.secondGroup).isOverWeight;
                    if(!isOverWeight){
                        payTv.setBackgroundColor(Color.parseColor("#999999"));
                    }else {
                        payTv.setBackgroundColor(Color.parseColor("#908BD4"));
                    }
                    holder.getView(R.id.tv_pay).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(!isOverWeight){
                                _showToast("亲，您选择的商品已超重，请重新选择！");
                                return;
                            }
                            String cids=data.on_sale_list.get(item.group).warehouse_list.get(item.secondGroup).cids;
                            // Settlement opens only with a non-empty cids; onActivityResult
                            // reloads the cart after a successful payment under REQUEST_PAY.
                            if(cids.length()>0){
                                startActivityForResult(new Intent(getActivity(), SettlementActivity.class).putExtra("extra_Strings",cids),REQUEST_PAY);
                            }else {
                                _showToast("亲，你还没选择商品哟！");
                            }
                        }
                    });
                }
                if (getItemViewType(position)==5){
                    holder=_getViewHolder(contentView,parent,R.layout.item_list_shop_not_onsale);
                    holder.getView(R.id.tv_clear).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Joins every unavailable cart id with commas and drops the trailing
                            // one; row 5 exists only when the list is non-empty, so at least one
                            // id is present.
                            int number = data.not_on_sale_list.size();
                            StringBuilder s = new StringBuilder();
                            for (int i = 0; i < number; i++) {
                                s.append(data.not_on_sale_list.get(i).cart_id);
                                s.append(",");
                            }
                            String finall = s.toString().substring(0, s.toString().length() - 1);
                            clearLoadData._loadData(finall);
                        }
                    });
                }
                if(getItemViewType(position)==6){
                    holder=_getViewHolder(contentView,parent,R.layout.item_list_shop_divider);
                }
                return holder.rootView;
            }
            @Override
            public int getItemViewType(int position) {
                // The row's type code comes straight from its Test; it must fall within 0 to
                // TYPE_COUNT - 1.
                return ((Test)(getItem(position))).type;
            }

            @Override
            public int getViewTypeCount() {
                return TYPE_COUNT;
            }
        };
        mListView.setAdapter(adapter);
    }



    /**
     * Handles the warehouse checkbox. When checking, it collects the cart ids of goods with stock
     * but leaves isSelect to the fee callback; example: ids 11 (stock 3), 12 (stock 0) and 13
     * (stock 5) give "11,13". When unchecking, or when no goods has stock, nothing is requested:
     * the fee is cleared, isOverWeight set to true, cids emptied and the rows rebuilt.
     */
    private Car setSecondChecked(Car data,int group,int secondeGroup,boolean isChecked){
        StringBuilder sb=new StringBuilder();
        Car.WarehouseArea warehouseArea=data.on_sale_list.get(group).warehouse_list.get(secondeGroup);
        for(int j=0;j<warehouseArea.activity_list.size();j++){
            Car.ActivityList activityList=warehouseArea.activity_list.get(j);
            for (int k=0;k<activityList.goods_list.size();k++){
                if(activityList.goods_list.get(k).goods_number==0){
                    activityList.goods_list.get(k).isSelect=false;
                }else {
                    if(isChecked){
                        sb.append(""+activityList.goods_list.get(k).cart_id+",");
                    }else {
                        activityList.goods_list.get(k).isSelect=false;
                        warehouseArea.isSelect=false;
                    }
                }
            }
        }
        // Set so the fee callback takes the warehouse branch and selects every goods with stock.
        isWarehouseChecked=true;
        if(sb.toString().length()>0){
            String cart_ids=sb.toString().substring(0,sb.toString().length()-1);
            data.on_sale_list.get(group).warehouse_list.get(secondeGroup).cids=cart_ids;
            calculationLoadData._loadData(cart_ids);
        }else {
            data.on_sale_list.get(group).warehouse_list.get(secondeGroup).fee=null;
            data.on_sale_list.get(group).warehouse_list.get(secondeGroup).isOverWeight=true;
            outOfWeithtTv.setVisibility(View.GONE);
            data.on_sale_list.get(group).warehouse_list.get(secondeGroup).cids="";
            adapter._setItemToUpdate(parseCar(data));
        }
        // Recorded for the fee callback; index -1 keeps it away from the single-goods branch.
        this.group=group;
        this.secondeGroup=secondeGroup;
        this.index=-1;
        return data;
    }

    /**
     * Handles a goods checkbox. The clicked goods briefly takes the new state so cids and
     * isCheckedAll can be computed over the whole warehouse. Any unselected goods, including one
     * with zero stock, makes isCheckedAll false. Example: goods 21 selected and 22 being checked
     * give cids "21,22" and isCheckedAll true.
     */
    private Car setGoodsChecked(Car data,int group,int secondeGroup,int thirdGroup,int index,boolean isChecked){
        Car.WarehouseArea warehouseArea=data.on_sale_list.get(group).warehouse_list.get(secondeGroup);
        data.on_sale_list.get(group).warehouse_list.get(secondeGroup).activity_list.get(thirdGroup).goods_list.get(index).isSelect=isChecked;
        check=isChecked;
        StringBuilder sb=new StringBuilder();
        boolean allCheck=true;
        isWarehouseChecked=false;
        for(int j=0;j<warehouseArea.activity_list.size();j++){
            Car.ActivityList activityList=warehouseArea.activity_list.get(j);
            for (int k=0;k<activityList.goods_list.size();k++){
                if(!activityList.goods_list.get(k).isSelect){
                    allCheck=false;
                }else {
                    sb.append(""+activityList.goods_list.get(k).cart_id+",");
                }
            }
        }
        isCheckedAll=allCheck;
        if(sb.toString().length()>0){
            String cart_ids=sb.toString().substring(0,sb.toString().length()-1);
            data.on_sale_list.get(group).warehouse_list.get(secondeGroup).cids=cart_ids;
            calculationLoadData._loadData(cart_ids);

            // Reverts the goods to its old state; the fee callback applies check once the fee
            // arrives, so a failed request leaves it unchanged.
            data.on_sale_list.get(group).warehouse_list.get(secondeGroup).activity_list.get(thirdGroup).goods_list.get(index).isSelect=!isChecked;
        }else {
            // Nothing selected: the warehouse is cleared locally without a request; isOverWeight
            // true keeps the pay button from the weight toast, and the empty cids gives the
            // no-selection toast instead.
            data.on_sale_list.get(group).warehouse_list.get(secondeGroup).isSelect=false;
            data.on_sale_list.get(group).warehouse_list.get(secondeGroup).fee=null;
            data.on_sale_list.get(group).warehouse_list.get(secondeGroup).isOverWeight=true;
            outOfWeithtTv.setVisibility(View.GONE);
            data.on_sale_list.get(group).warehouse_list.get(secondeGroup).cids="";
            adapter._setItemToUpdate(parseCar(data));
        }
        // index set to the clicked goods marks this as the single-goods path for the fee callback.
        this.group=group;
        this.secondeGroup=secondeGroup;
        this.thirdGroup=thirdGroup;
        this.index=index;
        return data;
    }

    /**
     * Comma-joined cart ids of the selected goods of one warehouse, or "" when none is selected.
     */
    private String selectedCids(Car.WarehouseArea warehouseArea){
        // Example: selected goods with cart ids 7 and 9 give "7,9".
        StringBuilder sb=new StringBuilder();
        for(int j=0;j<warehouseArea.activity_list.size();j++){
            Car.ActivityList activityList=warehouseArea.activity_list.get(j);
            for (int k=0;k<activityList.goods_list.size();k++){
                if(activityList.goods_list.get(k).isSelect){
                    sb.append(""+activityList.goods_list.get(k).cart_id+",");
                }
            }
        }
        return sb.length()>0?sb.substring(0,sb.length()-1):"";
    }

    @Override
    public void userChange() {
        if(!UserManager.getInstance().isLogin()){
            unLoginLine.setVisibility(View.VISIBLE);
            msgTv.setText("你还没登录哟");
            if(adapter!=null){
                adapter._setItemToUpdate(new ArrayList<Test>());
            }
        }else {
            msgTv.setText("你购物车还是空的哟");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onViewCreated.
        UserManager.getInstance().unRegister(this);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the cart each time the fragment becomes visible while a user is logged in.
        if(!hidden){
            if(UserManager.getInstance().isLogin()){
                loadData._loadData();
            }
        }
    }

    /**
     * Request code for SettlementActivity; a RESULT_OK reply reloads the cart so paid goods leave
     * the list.
     */
    final int REQUEST_PAY=0x3f;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(REQUEST_PAY==requestCode && resultCode==Activity.RESULT_OK){
            loadData._reLoadData(true);
        }
    }
}
