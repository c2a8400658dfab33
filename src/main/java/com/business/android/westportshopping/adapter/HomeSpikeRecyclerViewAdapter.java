/*
 * Binds flash-sale goods into RecyclerView cards. Each card shows a Picasso image loaded from the
 * goods URL prefix plus the item's image path, the formatted promotional price, and the market
 * price after the currency string. A null list counts as zero items, and refresh swaps the list
 * and redraws every card. When a click listener has been set, a tap passes the card view and its
 * position to the GalleryViewPager item-click interface. getSpikeTime works out a countdown from
 * the first item's promotion end date.
 */
package com.business.android.westportshopping.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.object.SpikeGoods;
import com.business.android.westportshopping.util.NumFormat;
import com.squareup.picasso.Picasso;

import java.sql.Timestamp;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

/**
 * 首页秒杀商品adapter
 */

public class HomeSpikeRecyclerViewAdapter extends
        RecyclerView.Adapter<HomeSpikeRecyclerViewAdapter.ViewHolder> {
    /**
     * May be null: getItemCount guards it, and onBindViewHolder only runs for positions below that
     * count.
     */
    private List<SpikeGoods> list;
    private LayoutInflater inflater;
    private Context context;
    private GalleryViewPager.OnItemClickListener mOnItemClickLitener;


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public HomeSpikeRecyclerViewAdapter(List<SpikeGoods> list, Context context) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        getSpikeTime(list);
    }

    public void setOnItemClickLitener(GalleryViewPager.OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder vh, final int position) {
        SpikeGoods sg = list.get(position);
        Picasso.with(context).load(ConfigApi.GOODS_URL + sg.getGoods_img()).fit().into(vh.img);
        vh.discountPrice.setText(NumFormat.getInstance().formatString(sg.getPromote_price()) + "");
        vh.actualPrice.setText(context.getResources().getString(R.string.yuan) + " " + NumFormat.getInstance().formatString(sg.getMarket_price()));
        //设置Item的监听事件
        if (mOnItemClickLitener != null) {

            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClicked(vh.itemView,
                            position);
                }
            });

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_flashsale, null);
        ViewHolder vh = new ViewHolder(view);
        vh.img = (ImageView) view.findViewById(R.id.flashSale_img);
        vh.discountPrice = (TextView) view
                .findViewById(R.id.flashSale_discountPrice);
        vh.actualPrice = (TextView) view.findViewById(R.id.flashSale_actualPrice);
        return vh;
    }

    /**
     * 刷新
     *
     * @param _list
     */
    public void refresh(List<SpikeGoods> _list) {
        list = _list;
        notifyDataSetChanged();
    }

    /**
     * The end date is in seconds and is scaled to milliseconds, with 1000L forcing long
     * arithmetic. Example: an end of 1,000,000 s is 1,000,000,000 ms; with the clock at
     * 999,990,000 ms the result is 10,000 ms. A negative result means the end has passed, and -1
     * is also returned for a null or empty list.
     */
    public long getSpikeTime(List<SpikeGoods> list) {
        long remainTime = -1;
        if (list != null && !list.isEmpty()) {
            Timestamp nowtime = new Timestamp(System.currentTimeMillis());
            remainTime = list.get(0).getPromote_end_date() * 1000L - nowtime.getTime();
        }
        return remainTime;
    }

    /**
     * Its fields are filled by onCreateViewHolder, not by this constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView discountPrice, actualPrice;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
