/*
 * Row adapter for a list of DealData in the item_list_dls_dpsy layout. Each row shows the item's
 * amount, its time formatted through DateUtils and its remark.
 */
package com.belvodex.activity.dailishang.adapter;

import android.view.View;
import android.widget.TextView;

import com.belvodex.R;
import com.belvodex.entity.DealData;
import com.belvodex.utils.DateUtils;
import com.belvodex.utils.base.MyBaseAdapter;

public class QXSJXQAdapter extends MyBaseAdapter<DealData> {
    @Override
    public int getItemResource() {
        return R.layout.item_list_dls_dpsy;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        TextView moneyTv = holder.getView(R.id.dpsy_money_tv);
        TextView timeTv = holder.getView(R.id.dpsy_time_tv);
        TextView typeTv = holder.getView(R.id.dpsy_type_tv);
        DealData dealData = datas.get(position);
        moneyTv.setText(dealData.getMoney());
        // This uses the stampToStr overload without a pattern, whereas DLSYFJFAdapter passes its
        // own.
        timeTv.setText(DateUtils.stampToStr(dealData.getTime()));
        typeTv.setText(dealData.getRemark());
        return convertView;
    }
}
