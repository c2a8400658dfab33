/*
 * Lists settlement price rows, each with a title and a price. Only the row titled "税金" shows a
 * toggle icon. Tapping it flips one adapter-wide isClick flag, mirrors it on the icon's selected
 * state and reports the new value through the taxsExplain callback. showTaxLine turns on a divider
 * view under that same row for every later bind.
 */
package com.business.android.westportshopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.object.JieSuanPrice;

import java.util.List;

public class JieSuanPriceAdapter extends ParentAdapter<JieSuanPrice> {
    /**
     * Receives the new toggle state each time the tax icon is tapped.
     */
    private taxsExplain taExplain;
    /**
     * Shared by all rows rather than stored per row; only the click handler writes it.
     */
    private boolean isClick = false;
    boolean isshowTaxLine = false;


    public JieSuanPriceAdapter(Context context, List<JieSuanPrice> list, taxsExplain ta) {
        super(context, list);
        this.taExplain = ta;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_jiesuanprice, null);
            vh.title = (TextView) convertView
                    .findViewById(R.id.item_jiesuanprice_title);
            vh.price = (TextView) convertView
                    .findViewById(R.id.item_jiesuanprice_price);
            vh.img = (ImageView) convertView
                    .findViewById(R.id.item_jiesuanprice_sm);
            vh.v = convertView.findViewById(R.id.v_1);
            convertView.setTag(vh);
        } else
            vh = (ViewHolder) convertView.getTag();
        // The anonymous listener can capture only effectively final locals, and vh is reassigned
        // below, so a final copy is needed.
        final ViewHolder temp = vh;
        if (list.get(position).getTitle().equals("税金")) {
            vh.img.setVisibility(View.VISIBLE);
            vh.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: the first tap turns false into true, selects the icon and calls
                    // taxs(true); a second tap reverses all three.
                    if (isClick) {
                        temp.img.setSelected(false);
                        isClick = false;
                    } else {
                        temp.img.setSelected(true);
                        isClick = true;
                    }
                    taExplain.taxs(isClick);
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so other rows keep the same
            // layout as the tax row.
            vh.img.setVisibility(View.INVISIBLE);
        }
        vh = (ViewHolder) convertView.getTag();
        JieSuanPrice jsp = list.get(position);
        vh.title.setText(jsp.getTitle());
        vh.price.setText(jsp.getPrice());
        // The divider is set on both branches because recycled rows may carry the tax row's
        // visible divider.
        if (jsp.getTitle().equals("税金") && isshowTaxLine) {
            vh.v.setVisibility(View.VISIBLE);
        } else
            vh.v.setVisibility(View.GONE);
        return convertView;
    }

    public void reFresh(List<JieSuanPrice> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Once set, the flag stays true; nothing in this adapter clears it.
     */
    public void showTaxLine() {
        isshowTaxLine = true;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView title;
        TextView price;
        ImageView img;
        View v;
    }

    /**
     * Implemented by the host to react to the tax explanation toggle.
     */
    public interface taxsExplain {
        void taxs(boolean isChecked);
    }
}
