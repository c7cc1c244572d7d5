/*
 * Fills the rows of a points list: each BusinessJFData item shows its points, its remark and its
 * timestamp formatted through DateUtils into the item_list_sj_yfjf layout.
 */
package com.belvodex.activity.dailishang.adapter;

import android.view.View;
import android.widget.TextView;

import com.belvodex.R;
import com.belvodex.entity.BusinessJFData;
import com.belvodex.utils.DateUtils;
import com.belvodex.utils.base.MyBaseAdapter;

public class DLSYFJFAdapter extends MyBaseAdapter<BusinessJFData> {
    @Override
    public int getItemResource() {
        return R.layout.item_list_sj_yfjf;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        TextView tvJifen = holder.getView(R.id.tv_jifen);
        TextView tvRemark = holder.getView(R.id.tv_remark);
        TextView tvDate = holder.getView(R.id.tv_date);
        BusinessJFData data = datas.get(position);
        tvJifen.setText(data.getJifen());
        tvRemark.setText(data.getRemark());
        // The pattern separates month-day from the time with two tab characters.
        tvDate.setText(DateUtils.stampToStr(data.getTime(),"MM-dd\t\tHH:mm:ss"));
        return convertView;
    }
}
