/*
 * Fills a ranking list of at most five rows from PaiHangData items, each row showing its rank,
 * city and money.
 */
package com.belvodex.activity.home.adapter;

import android.view.View;
import android.widget.TextView;

import com.belvodex.R;
import com.belvodex.entity.PaiHangData;
import com.belvodex.utils.base.MyBaseAdapter;

public class PaihangAdapter extends MyBaseAdapter<PaiHangData> {


    @Override
    public int getItemResource() {
        return R.layout.item_list_home_paihang;
    }

    @Override
    public int getCount() {
        // Caps the row count at five: 8 items give 5 rows, and 3 items give 3.
        return super.getCount()<5?super.getCount():5;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        TextView tvNum = holder.getView(R.id.tv_num);
        TextView tvProvince = holder.getView(R.id.tv_province);
        TextView tvMopney = holder.getView(R.id.tv_money);
        PaiHangData paihang = datas.get(position);

        // The integer addition runs before the string join, so position 0 shows "1." rather than
        // "01.".
        tvNum.setText(position+1 +".");
        tvProvince.setText(paihang.getCity());
        tvMopney.setText(paihang.getMoney());
        return convertView;
    }
}
