/*
 * Plain BaseAdapter over a caller-supplied list of JRSYData that reuses the item_today_rebate row
 * layout. getView inflates a row only when no recycled view is passed in and looks up its text
 * views through ViewHolder.get. It then writes the remark, date, amount and points, and hides the
 * time and status fields, which this data does not fill.
 */
package com.belvodex.activity.dailishang.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvodex.R;
import com.belvodex.entity.JRSYData;
import com.belvodex.utils.ViewHolder;

import java.util.ArrayList;

public class JRSYAdapter extends BaseAdapter{
    /**
     * Only the reference from the constructor is stored, and getCount reads its size on every
     * call.
     */
    private ArrayList<JRSYData> jrsyDatas = null;
    public JRSYAdapter(ArrayList<JRSYData> jrsyDatas) {
        this.jrsyDatas = jrsyDatas;
    }
    @Override
    public int getCount() {
        return jrsyDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with the parent and false applies the parent's layout params without
            // attaching the row; the ListView attaches it itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_today_rebate, parent, false);
        }
        TextView shop = ViewHolder.get(convertView, R.id.shop);
        TextView type = ViewHolder.get(convertView, R.id.type);
        TextView time = ViewHolder.get(convertView, R.id.time);
        TextView money = ViewHolder.get(convertView, R.id.money);
        TextView status = ViewHolder.get(convertView, R.id.status);
        TextView integral = ViewHolder.get(convertView, R.id.integral);
        JRSYData jrsyData = jrsyDatas.get(position);
        shop.setText(jrsyData.getRemark());
        // The view with the id "type" shows the date here, while TodayRebateAdapter fills the same
        // id with its date into "time" instead.
        type.setText(jrsyData.getDate());
        money.setText("金额："+jrsyData.getMoney());
        integral.setText("积分："+jrsyData.getJifen());
        // Both fields are hidden on every call, so a recycled row never shows them.
        time.setVisibility(View.GONE);
        status.setVisibility(View.GONE);
        return convertView;
    }
}
