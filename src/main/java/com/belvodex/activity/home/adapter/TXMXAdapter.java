/*
 * Binds YuE records to three-column rows of amount, remark and time, where the type passed to the
 * constructor picks which amount field fills the left column.
 */
package com.belvodex.activity.home.adapter;

import android.view.View;
import android.widget.TextView;

import com.belvodex.R;
import com.belvodex.entity.YuE;
import com.belvodex.utils.DateUtils;
import com.belvodex.utils.base.MyBaseAdapter;

public class TXMXAdapter extends MyBaseAdapter<YuE> {

    private int type = 1;

    public TXMXAdapter(int type) {
        this.type = type;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_list_jianglijilu;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        TextView tvLeft = holder.getView(R.id.tv_left);
        TextView tvCenter = holder.getView(R.id.tv_center);
        TextView tvRight= holder.getView(R.id.tv_right);
        // Type 1 shows getMoney and type 2 shows getTx_money; any other value leaves the left text
        // as it was when the row view arrived.
        if(1==type){
            tvLeft.setText(datas.get(position).getMoney());
        }else if(2==type){
            tvLeft.setText(datas.get(position).getTx_money());
        }
        tvCenter.setText(datas.get(position).getRemark());
        // The newline in the pattern splits the timestamp over two lines, with the date above the
        // time.
        tvRight.setText(DateUtils.stampToStr(datas.get(position).getTime(), "yyyy-MM-dd\nHH:mm:ss"));
        return convertView;
    }
}
