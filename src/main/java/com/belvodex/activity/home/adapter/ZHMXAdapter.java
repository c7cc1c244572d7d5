/*
 * Binds JLRecord entries to rows of the item_home_yfjf layout, showing money, remark and a
 * formatted time.
 */
package com.belvodex.activity.home.adapter;

import android.view.View;
import android.widget.TextView;

import com.belvodex.R;
import com.belvodex.entity.JLRecord;
import com.belvodex.utils.DateUtils;
import com.belvodex.utils.base.MyBaseAdapter;

public class ZHMXAdapter extends MyBaseAdapter<JLRecord> {


    @Override
    public int getItemResource() {
        return R.layout.item_home_yfjf;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        TextView moneyTv = holder.getView(R.id.money);
         TextView remarkTv  = holder.getView(R.id.remark);
          TextView timeTv = holder.getView(R.id.time);
        moneyTv.setText(datas.get(position).getMoney());
        // Uses the one-argument stampToStr, so the time follows that helper's own pattern rather
        // than the two-line pattern TXMXAdapter passes.
        timeTv.setText(DateUtils.stampToStr(datas.get(position).getTime()));
        remarkTv.setText(datas.get(position).getRemark());
        return convertView;
    }
}
