/*
 * Shows each BDBLData row as one line of text in the item_list_baodan_bl layout. MyBaseAdapter
 * supplies the datas list and the view holder.
 */
package com.belvodex.activity.near.adapter;

import android.view.View;
import android.widget.TextView;

import com.belvodex.R;
import com.belvodex.entity.BDBLData;
import com.belvodex.utils.base.MyBaseAdapter;

/**
 * 包单比例列表
 */

public class BDBLAdapter extends MyBaseAdapter<BDBLData> {
    @Override
    public int getItemResource() {
        return R.layout.item_list_baodan_bl;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        TextView tvContent = holder.getView(R.id.tv_content);
        BDBLData bdblData = datas.get(position);
        // Joins the two values into one label, so getBdbl 10 and getFlbl 5 show as "10%
        // （可得返利积分5%）".
        tvContent.setText(bdblData.getBdbl()+"% （可得返利积分"+bdblData.getFlbl()+"%）");
        return convertView;
    }
}
