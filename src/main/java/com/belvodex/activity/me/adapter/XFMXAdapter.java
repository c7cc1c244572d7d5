/*
 * Binds each XFMX2Data row to a three-column list item: total amount on the left, shop name in the
 * center and add time on the right.
 */
package com.belvodex.activity.me.adapter;

import android.view.View;
import android.widget.TextView;

import com.belvodex.R;
import com.belvodex.entity.XFMX2Data;
import com.belvodex.utils.DateUtils;
import com.belvodex.utils.base.MyBaseAdapter;

public class XFMXAdapter extends MyBaseAdapter<XFMX2Data>{
    @Override
    public int getItemResource() {
        return R.layout.item_list_jianglijilu;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        TextView tvLeft = holder.getView(R.id.tv_left);
        TextView tvCenter = holder.getView(R.id.tv_center);
        TextView tvRight = holder.getView(R.id.tv_right);

        XFMX2Data xfmxData = datas.get(position);

        // The newline in the pattern splits the stamp into a date line over a time line.
        tvRight.setText(DateUtils.stampToStr(xfmxData.getAdd_time(), "yyyy-MM-dd\nHH:mm:ss"));
        tvCenter.setText(xfmxData.getShop_name());
        tvLeft.setText(xfmxData.getTotal_amount());

        return convertView;
    }
}
