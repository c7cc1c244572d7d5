/*
 * Adapter that fills each row of the item_list_sj_wfjf layout with an entry's money and remark.
 * The base adapter supplies the data list, the view holder and the recycled row view returned
 * here.
 */
package com.belvodex.activity.shangjia.adapter;

import android.view.View;
import android.widget.TextView;

import com.belvodex.R;
import com.belvodex.entity.BusinessJFData;
import com.belvodex.utils.base.MyBaseAdapter;

public class SJWFJFAdapter extends MyBaseAdapter<BusinessJFData> {
    @Override
    public int getItemResource() {
        return R.layout.item_list_sj_wfjf;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        TextView tvJifen = holder.getView(R.id.tv_jifen);
        TextView tvRemark = holder.getView(R.id.tv_remark);
        BusinessJFData entity = datas.get(position);
        tvJifen.setText(entity.getMoney());
        tvRemark.setText(entity.getRemark());
        return convertView;
    }

}
