/*
 * Backs an ExpandableListView of a shopping cart. Each group is a ShopGoodEncapsulation with a
 * check flag and a name, and each child is a ShoppingCarGoods row with a count, stock and pack
 * size. Row widgets write counts and check flags straight into the shared orderList model and push
 * the count to Util.updateCount. They then call notifyDataSetChanged so that setInfo redraws from
 * the model. Selection is kept to one group at a time, because setGvDefault and setCvDefault clear
 * every other group and refresh re-expands all groups. After a change to a checked row, the
 * ItemClick host gets setPrice with the id-and-count string built by getId.
 */
package com.business.android.westportshopping.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.object.ShopGoodEncapsulation;
import com.business.android.westportshopping.object.ShoppingCarGoods;
import com.business.android.westportshopping.util.CustomToast;
import com.business.android.westportshopping.util.NumFormat;
import com.business.android.westportshopping.util.Util;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class ShoppingCarAdapter extends BaseExpandableListAdapter{
	/**
	 * Group list shared with the caller; row listeners change its items in place, and refresh
	 * replaces it.
	 */
	private List<ShopGoodEncapsulation> orderList;
	private Context context;
	private LayoutInflater inflater;
	private ExpandableListView mListView;
	private ItemClick itemClick;
	/**
	 * Maps a goods area key to the integer colour seed used for the row's colour strip; a null map
	 * or a missing key skips colouring.
	 */
	private HashMap<String,Integer> area;
	public ShoppingCarAdapter(List<ShopGoodEncapsulation> orderList,  
			Context context,ExpandableListView listView,ItemClick click,HashMap<String,Integer> area) {  
		this.orderList = orderList;  
		this.context = context;
		inflater = LayoutInflater.from(context);
		mListView=listView;
		itemClick=click;
		this.area=area;
	}  

	@Override
	public int getGroupCount() {
		// A null list counts as no groups; the other accessors read the list without a null check.
		return orderList == null ? 0 : orderList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<ShoppingCarGoods> children = orderList.get(groupPosition).getItems();
		return children != null ? children.size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return orderList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return orderList.get(groupPosition).getItems().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, so hasStableIds reports false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder vh;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_car, parent,false);
			vh=new GroupViewHolder();
			vh.cb=(CheckBox)convertView.findViewById(R.id.shoppingcar_shoose);
			convertView.setTag(vh);
		}else {
			vh=(GroupViewHolder)convertView.getTag();
		}
		// The listener is set again on every bind because recycled views would otherwise keep the
		// old position. The click only reports the new box state to the host, which decides what
		// the model becomes.
		vh.cb.setChecked(orderList.get(groupPosition).isCheck());
		vh.cb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckBox c=(CheckBox)v;
				boolean ischecked=c.isChecked();
				itemClick.onitemClick(groupPosition, ischecked);
			}
		});
		vh.cb.setText(orderList.get(groupPosition).getOrderName());
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
		            boolean isLastChild, View convertView, ViewGroup parent) {
		final ChildHolder vh;
		if (convertView == null) {
			vh=new ChildHolder();
		    convertView = inflater.inflate(R.layout.item_shoppingcar, parent,false);
		    vh.rl1=(LinearLayout)convertView.findViewById(R.id.rl1);
		    vh.first_ly1=(LinearLayout)convertView.findViewById(R.id.item_shoppingcar_first_ly);
		    vh.first_ly2=(LinearLayout)convertView.findViewById(R.id.item_shoppingcar_first_ly2);
		    vh.choose=(CheckBox)convertView.findViewById(R.id.item_shoppingcar_choose);
		    vh.img=(ImageView)convertView.findViewById(R.id.item_shoppingcar_img);
		    vh.title=(TextView)convertView.findViewById(R.id.item_shoppingcar_title);
		    vh.firtInfo1=(TextView)convertView.findViewById(R.id.item_shoppingcar_firstInfo);
		    vh.firtInfo2=(TextView)convertView.findViewById(R.id.item_shoppingcar_firstInfo2);
		    vh.money=(TextView)convertView.findViewById(R.id.item_shoppingcar_money);
		    vh.taxes=(TextView)convertView.findViewById(R.id.item_shoppingcar_taxes);
		    vh.subtract=(Button)convertView.findViewById(R.id.item_shoppingcar_subtract);
		    vh.add=(Button)convertView.findViewById(R.id.item_shoppingcar_add);
		    vh.goods_count=(EditText)convertView.findViewById(R.id.item_shoppingcar_buycount);
		    vh.delete=(ImageButton)convertView.findViewById(R.id.item_shoppingcar_delete);
		    vh.soldOut=(TextView)convertView.findViewById(R.id.product_soldout);
		    vh.view =convertView.findViewById(R.id.color);
		    convertView.setTag(vh);
		}else {
			vh=(ChildHolder)convertView.getTag();
		}
		// Reattached on each bind for the same reason as the group box, so the tap reports the
		// current positions.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				itemClick.onChildItemClick(groupPosition, childPosition);
			}
		});
		ShoppingCarGoods goods=(ShoppingCarGoods) orderList.get(groupPosition).getItems().get(childPosition);
		setInfo(goods,vh);
		setOnevent(groupPosition,childPosition,vh);
		return convertView;
	}

	/**
	 * Wires delete, minus, plus and the row checkbox. Each handler looks the goods up again by
	 * position at click time rather than keeping the bound object.
	 */
	private void setOnevent(final int groupPosition, final int childPosition, final ChildHolder vh) {
		//--------------------------------点击每个条目的事件
		vh.delete.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				itemClick.deleteItem(groupPosition, childPosition);
			}
		});
		vh.subtract.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The displayed text, not the model, is taken as the current count; blank text or
				// "0" is treated as 1.
				String c=vh.goods_count.getText().toString();
				int num=0;
				ShoppingCarGoods g=orderList.get(groupPosition).getItems().get(childPosition);
				int wrapNum;
				if (c.equals("")||c.equals("0")) {
					c="1";
				}
				if(g.getWrap_num()==0){
					wrapNum=1;
				}else{
					wrapNum=g.getWrap_num();
				}
				// The minus colour is judged on the count before the step; the redraw from
				// notifyDataSetChanged recolours it from the model in setInfo.
				changeColor(vh.subtract,c,wrapNum);
				 num=Integer.parseInt(c);
				 // Wrap type "1" steps by one unit but never below one pack; other types step by a
				 // whole pack and stop at one pack. With pack 6, type "1" at 7 gives 6, while
				 // other types at 12 give 6 and at 6 stay at 6.
				 if (g.getWrap_type()!=null&&g.getWrap_type().equals("1")) {
						if((num-1)>=wrapNum){
							num-=1;
						}
				}else{
					if((num-wrapNum)>=wrapNum){
						num-=wrapNum;
					}	
				}
				g.setGoods_countnumber(num);
				vh.goods_count.setText(num+"");
				Util.updateCount(g.getReclist(), num+"");
				// The price is recomputed only for checked rows, since getId lists only checked
				// children.
				if (orderList.get(groupPosition).getItems().get(childPosition).isIschek()) {
					itemClick.setPrice(getId(groupPosition));
				}
				notifyDataSetChanged();
			}
		});
		
		vh.add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String c=vh.goods_count.getText().toString();
				ShoppingCarGoods g=orderList.get(groupPosition).getItems().get(childPosition);
				int num=0;
				int wrapNum;
				// Blank text or "0" starts from 0 here, so the first step from empty goes to one
				// unit or one pack.
				if (c.equals("")||c.equals("0")) {
					c="0";
				}
				num=Integer.parseInt(c);
				if(g.getWrap_num()==0){
					wrapNum=1;
				}else{
					wrapNum=g.getWrap_num();
				}
				// At exactly the stock level the plus button is greyed and nothing else happens:
				// no model write, no price update and no redraw.
				if(num==g.getGoods_number()){
					vh.add.setTextColor(context.getResources().getColor(R.color.gray));
				}else{
					// The step matches minus: one unit for wrap type "1", otherwise one pack. If
					// the step would pass stock, a low-stock toast shows and the count is kept;
					// with stock 10, pack 4 and count 8, the step would reach 12, which passes 10,
					// so 8 stays.
					if (g.getWrap_type()!=null&&g.getWrap_type().equals("1")) {
						if (((num+1)<=(g.getGoods_number()))){
							num+=1;
						}else {
							CustomToast.showToast(context, "库存不足!",ConfigApi.TOAST_TIME);
						}
					}else{
						if((num+wrapNum)<=(g.getGoods_number())){
							num+=wrapNum;
						}else{
							CustomToast.showToast(context, "库存不足!",ConfigApi.TOAST_TIME);
						}	
					}
				
				g.setGoods_countnumber(num);
				vh.goods_count.setText(num+"");
				addChangeColor(vh.add,num+"",g.getGoods_number());
				Util.updateCount(g.getReclist(), num+"");
				if (orderList.get(groupPosition).getItems().get(childPosition).isIschek()) {
					itemClick.setPrice(getId(groupPosition));
				}
				notifyDataSetChanged();
				}
			}
		});
		
		vh.choose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CheckBox c=(CheckBox)v;
				boolean ischecked=c.isChecked();
				// The group stays checked if any other child is checked. Otherwise it follows this
				// box, except that a sold-out child forces it off.
				if(getChoose(groupPosition,childPosition)){
					orderList.get(groupPosition).setCheck(true);
				}else{
					if(orderList.get(groupPosition).getItems().get(childPosition).getGoods_number()==0){
						orderList.get(groupPosition).setCheck(false);
					}else{
						orderList.get(groupPosition).setCheck(ischecked);
					}
				}
				// Goods with zero stock can never be checked, whatever the box shows.
				if (orderList.get(groupPosition).getItems().get(childPosition).getGoods_number()==0) {
					orderList.get(groupPosition).getItems().get(childPosition).setIschek(false);
				}else{
					orderList.get(groupPosition).getItems().get(childPosition).setIschek(ischecked);
				}
				// Clearing the other groups keeps the selection inside one group before the price
				// is computed.
				setCvDefault(groupPosition);
				itemClick.setPrice(getId(groupPosition));
			}
		});
	}
	
	/**
	 * True when any child other than childPosition is checked, so a group with a single child
	 * always gives false.
	 */
	public boolean getChoose(int groupPosition,int childPosition){
		int len=orderList.get(groupPosition).getItems().size();
		for(int i=0;i<len;i++){
			if(i!=childPosition){
				if(orderList.get(groupPosition).getItems().get(i).isIschek()){
					return true;
				}
			}
		}
		return false;
	}

	protected void changeColor(Button sub, String c,int wrap_num) {
		// Minus greys out at or below one pack, for example count 6 with pack 6.
		if (Integer.parseInt(c)<=wrap_num) {
			sub.setTextColor(context.getResources().getColor(R.color.gray));
		}else{
			sub.setTextColor(context.getResources().getColor(R.color.black));
		}
	}

	private void addChangeColor(Button sub, String c,int count) {
		// Plus greys out once the count reaches or passes stock.
		if (Integer.parseInt(c)>=count) {
			sub.setTextColor(context.getResources().getColor(R.color.gray));
		}else{
			sub.setTextColor(context.getResources().getColor(R.color.black));
		}
		
	}

	/**
	 * Binds one goods row from the model and can rewrite the model count. It runs on every redraw,
	 * so the correction below is applied again until the count is valid.
	 */
	private void setInfo(ShoppingCarGoods goods, ChildHolder vh) {
			if(area!=null&&area.get(goods.getPr_area())!=null){//设置区域颜色 
				getRandColor(praseHexString(area.get(goods.getPr_area())), vh.view);
			}
		// Zero stock shows the sold-out string, stock of 1 to 10 shows an only-N-left label, and
		// anything above that hides the label.
		if(goods.getGoods_number()==0){
			vh.soldOut.setVisibility(View.VISIBLE);
			vh.soldOut.setText(context.getResources().getString(R.string.saleout));
		}else if(goods.getGoods_number()>=1&&goods.getGoods_number()<=10){
			vh.soldOut.setVisibility(View.VISIBLE);
			vh.soldOut.setText("仅剩"+goods.getGoods_number()+"件");
		}else{
			vh.soldOut.setVisibility(View.GONE);
		}
		//判断用户输入的数量是否是乘以最小起售数的整倍数
		int wapNum=0;
		boolean type=false;
		// A wrap number of 0 means a pack of one.
		if(goods.getWrap_num()!=0){
			wapNum=goods.getWrap_num();
		}else{
			wapNum=1;
		}
		// type marks pack-stepped goods, whose wrap type is present and not "1"; a null wrap type
		// leaves it false.
		if (goods.getWrap_type()!=null&&!goods.getWrap_type().equals("1")) {
			type=true;
		}
		// The shown count is reset to one pack when it is below a pack, or when pack-stepped goods
		// are not a multiple of the pack. With pack 6 and count 10 it shows 6 and pushes "6". The
		// model count is set to match, and the button colours below use it.
		if ((wapNum>1&&goods.getGoods_countnumber()%wapNum!=0&&type)||wapNum>goods.getGoods_countnumber()) {
			goods.setGoods_countnumber(wapNum);
			vh.goods_count.setText(wapNum+"");
			Util.updateCount(goods.getReclist(), wapNum+"");
		} else {
			vh.goods_count.setText(goods.getGoods_countnumber()+"");
		}
		vh.choose.setChecked(goods.isIschek());
		changeColor(vh.subtract,goods.getGoods_countnumber()+"",goods.getWrap_num()!=0?goods.getWrap_num():1);
		addChangeColor(vh.add,goods.getGoods_countnumber()+"",goods.getGoods_number());
		vh.title.setText(goods.getGoods_name());
		// RGB_565 decodes thumbnails at two bytes per pixel and drops alpha.
		Picasso.with(context).load(ConfigApi.GOODS_URL+goods.getGoods_thumb()).config(Bitmap.Config.RGB_565).into(vh.img);
		vh.taxes.setText(context.getResources().getString(R.string.yuan)+" "+NumFormat.getInstance().formatBigDecamal(new BigDecimal(goods.getSuijin())));
		vh.money.setText(context.getResources().getString(R.string.yuan)+" "+NumFormat.getInstance().formatBigDecamal(new BigDecimal(goods.getFinallyPrice())));
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	
	/**
	 * Requires a non-null list, since its size is read. Every group is expanded after each refresh
	 * so that children stay visible.
	 */
	public void refresh(List<ShopGoodEncapsulation> list){
		this.orderList=list;
		notifyDataSetChanged();
		int count=this.orderList.size();
		for(int i=0;i<count;i++){
			mListView.expandGroup(i);
		}
	}
	public   void refreshArea(HashMap<String,Integer> area){
		this.area=area;
	}
	
	
	
	/**
	 * --------------------------------------------内部类
	 */
	class ChildHolder{
		/**
		 * Holds the child row's views so that findViewById runs only when a row is inflated.
		 */
		LinearLayout rl1,first_ly1,first_ly2;
		CheckBox choose;
		ImageView img;
		TextView title,firtInfo1,firtInfo2,money,taxes;
		Button subtract,add;
		EditText goods_count;
		ImageButton delete;
		TextView soldOut; 
		View view;
	}
	
	public class GroupViewHolder{
		CheckBox cb;
	}
	
	/**
	 * Host callbacks for group box clicks, row taps and delete, plus setPrice with the getId
	 * string of the group just changed.
	 */
	public interface ItemClick{
		void onitemClick(int groupPosition,boolean isChecked);
		void onChildItemClick(int groupPosition,int childPosition);
		void deleteItem(int groupPosition,int childPosition);
		void setPrice(String ids);
	}
	
	@Override  
	public void registerDataSetObserver(DataSetObserver observer) {  
		super.registerDataSetObserver(observer);  
	} 
	
	
	/**
	 * Sets one group's flag and all its children to isCheck, except sold-out children, which stay
	 * unchecked, and clears every other group and its children. Groups with null items are skipped
	 * entirely, including their own flag.
	 */
	public  void setGvDefault(int gronuPos,boolean isCheck) {  
		for (int i = 0; i < orderList.size(); i++) {  
			List<ShoppingCarGoods> temp=orderList.get(i).getItems();
			if(temp!=null){
				if (i != gronuPos) {  
					for(int j=0;j<temp.size();j++){
						temp.get(j).setIschek(false);
					}
					orderList.get(i).setCheck(false);
				}else{
					orderList.get(i).setCheck(isCheck);
					for(int k=0;k<temp.size();k++){
						if(temp.get(k).getGoods_number()==0){
							temp.get(k).setIschek(false);
						}else {
							temp.get(k).setIschek(isCheck);
						}
					}
				}
				orderList.get(i).setItems(temp); 
			}
		}                                                                                                                      
		refresh(orderList);  
	}  
	
	
	
	/**
	 * Clears every group except gronuPos, leaves that group untouched, then redraws and
	 * re-expands.
	 */
	public  void setCvDefault(int gronuPos) {  
		for (int i = 0; i < orderList.size(); i++) {  
			List<ShoppingCarGoods> temp=orderList.get(i).getItems();
			if(temp!=null){
				if(i!=gronuPos){
				    for(int j=0;j<temp.size();j++){
						temp.get(j).setIschek(false);
					}
					orderList.get(i).setCheck(false);
					orderList.get(i).setItems(temp);
				}
			}
		}                                                                                                                      
		refresh(orderList);
	}
	
	/**
	 * Joins checked children as id, "and", count, separated by commas: ids 12 (count 2) and 15
	 * (count 1) give "12and2,15and1". The trailing comma is cut, and no checked child gives an
	 * empty string.
	 */
	public  String getId(int groupPos){
		StringBuilder sd=new StringBuilder();
		List<ShoppingCarGoods> temp=orderList.get(groupPos).getItems();
		int len=temp==null?0:temp.size();
		for(int i=0;i<len;i++){
			if(temp.get(i).isIschek()){
				ShoppingCarGoods g=temp.get(i);
				sd.append(g.getGoods_id()+"and"+g.getGoods_countnumber()+",");
			}
		}
		return sd.length()>0?sd.toString().substring(0,sd.toString().length()-1):"";
	}
	

	
	/**
	 * OR-ing 0xff000000 forces full alpha, so parseColor reads the 8-digit hex as #AARRGGBB. The
	 * product may overflow int, and only its low 24 bits set the colour. mutate() keeps the tint
	 * from spreading to other views that share the same background drawable.
	 */
	public void getRandColor(int colorSeed,View view){
		int ranColor = 0xff000000 | (3000000 * colorSeed);
		String hex=Integer.toHexString(ranColor);
		GradientDrawable myGrad = (GradientDrawable) view.getBackground().mutate();
		myGrad.setColor(Color.parseColor("#"+hex) );
	}
	
	/**
	 * Round-trips the value through hexadecimal text; for a non-negative value the result equals
	 * the input.
	 */
	public int praseHexString(int value){
		int c=0;
		String hex=Integer.toHexString(value);
		if(hex!=null){
			hex=hex.replace("0x", "");
			 c=Integer.parseInt(hex,16);
		}
		return c;
	}
}
