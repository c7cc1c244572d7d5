/*
 * Row adapter for TodayRebateActivity's list. Each DealData row shows the remark as the shop line,
 * along with the date, points, amount and the getGave status text, in the item_today_rebate
 * layout.
 */
package com.belvodex.activity.dailishang.adapter;

import android.view.View;
import android.widget.TextView;

import com.belvodex.R;
import com.belvodex.entity.DealData;
import com.belvodex.utils.base.MyBaseAdapter;

public class TodayRebateAdapter extends MyBaseAdapter<DealData> {
    @Override
    public int getItemResource() {
        return R.layout.item_today_rebate;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        TextView shop = holder.getView(R.id.shop);
        TextView time = holder.getView(R.id.time);
        TextView type = holder.getView(R.id.type);
        TextView integral = holder.getView(R.id.integral);
        TextView money = holder.getView(R.id.money);
        TextView status = holder.getView(R.id.status);
        DealData dealData = datas.get(position);
        shop.setText(dealData.getRemark());
        time.setText(dealData.getDate());
        // The labels are prefixed to the raw values with full-width colons; for example, jifen "5"
        // is shown as 积分：5.
        integral.setText("积分："+dealData.getJifen());
        money.setText("金额："+dealData.getMoney());
        // Unlike JRSYAdapter, which shares this layout, this adapter fills time and status instead
        // of hiding them.
        status.setText(dealData.getGave());
        return convertView;
    }
}
