/*
 * Binds each JLRecord to a row of the item_home_wfjf layout, showing its money text on the right
 * and its remark on the left, with the remark colored by the sign of the amount.
 */
package com.belvodex.activity.home.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.belvodex.R;
import com.belvodex.entity.JLRecord;
import com.belvodex.utils.base.MyBaseAdapter;

public class LJJLAdapter extends MyBaseAdapter<JLRecord> {


    @Override
    public int getItemResource() {
        return R.layout.item_home_wfjf;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        TextView remarkTv = holder.getView(R.id.tv_remark);
        TextView tvRight = holder.getView(R.id.tv_money);
        String jifen = datas.get(position).getMoney();
        tvRight.setText(jifen);
        // Any '-' in the money text, such as "-20", marks a deduction and turns the remark green;
        // any other value gets the theme color.
        if(jifen.contains("-")){
            remarkTv.setTextColor(Color.GREEN);
        }else{
            remarkTv.setTextColor(convertView.getResources().getColor(R.color.ThemeColor));
        }
        remarkTv.setText(datas.get(position).getRemark());
        return convertView;
    }
}
