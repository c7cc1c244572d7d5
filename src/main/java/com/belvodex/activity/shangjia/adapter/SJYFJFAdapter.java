/*
 * Adapter that fills each row of the item_list_sj_yfjf layout with an entry's money, remark and
 * formatted time. It uses the base adapter's data list and view holder.
 */
package com.belvodex.activity.shangjia.adapter;

import android.view.View;
import android.widget.TextView;

import com.belvodex.R;
import com.belvodex.entity.BusinessJFData;
import com.belvodex.utils.DateUtils;
import com.belvodex.utils.base.MyBaseAdapter;

public class SJYFJFAdapter extends MyBaseAdapter<BusinessJFData> {
    @Override
    public int getItemResource() {
        return R.layout.item_list_sj_yfjf;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        TextView tvJifen = holder.getView(R.id.tv_jifen);
        TextView tvRemark = holder.getView(R.id.tv_remark);
        TextView tvDate = holder.getView(R.id.tv_date);
        BusinessJFData entity = datas.get(position);
        tvJifen.setText(entity.getMoney());
        tvRemark.setText(entity.getRemark());
        // The timestamp is shown as month-day, then two tab characters, then 24-hour
        // hour:minute:second.
        tvDate.setText(DateUtils.stampToStr(entity.getTime(),"MM-dd\t\tHH:mm:ss"));
        return convertView;
    }

}
