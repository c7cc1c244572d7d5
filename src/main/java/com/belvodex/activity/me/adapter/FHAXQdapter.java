/*
 * Fills each row with an FhqxxData record's description, amount and time, turning the time stamp
 * into display text through DateUtils.
 */
package com.belvodex.activity.me.adapter;

import android.view.View;
import android.widget.TextView;

import com.belvodex.R;
import com.belvodex.entity.FhqxxData;
import com.belvodex.utils.DateUtils;
import com.belvodex.utils.base.MyBaseAdapter;

public class FHAXQdapter extends MyBaseAdapter<FhqxxData> {
    @Override
    public int getItemResource() {
        return R.layout.item_list_fhqxq;
    }

    @Override
    public View getItemView(int position, View convertView, final ViewHolder holder) {

        TextView tvRemarks=holder.getView(R.id.fhqxx_remark);
        TextView tvMoney=holder.getView(R.id.fhqxx_money);
        TextView tvTime=holder.getView(R.id.fhqxx_time);
        // The record is looked up by position in datas after the three text views have been
        // fetched from the holder.
        FhqxxData fhqxxData=datas.get(position);
        tvRemarks.setText(fhqxxData.getDesc());
        tvMoney.setText(fhqxxData.getYfjf());
        // Only the time is converted; the amount from getYfjf and the description are shown
        // exactly as stored.
        tvTime.setText(DateUtils.stampToStr(fhqxxData.getTime()));
        return convertView;
    }
}
