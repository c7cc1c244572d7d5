package com.belvodex.activity.me.adapter;

import android.view.View;
import android.widget.TextView;

import com.belvodex.R;
import com.belvodex.customeviews.ProgressBarView2;
import com.belvodex.entity.FHQData;
import com.belvodex.utils.base.MyBaseAdapter;

/**
 * Renders each FHQData row with its id, the amount already paid out, and a progress bar plus
 * percent label computed from the paid amount against the total.
 */
public class FHAdapter extends MyBaseAdapter<FHQData> {

    @Override
    public int getItemResource() {
        return R.layout.item_list_fenhong;
    }

    @Override
    public View getItemView(int position, View convertView, final ViewHolder holder) {

        TextView tvId = holder.getView(R.id.tv_id);
        TextView tvYfhye = holder.getView(R.id.tv_yfhye);
        ProgressBarView2 pvProgress = (ProgressBarView2) holder.getView(R.id.pv_progress);
        TextView tvPress = holder.getView(R.id.tv_press);


        FHQData fhqData=datas.get(position);
        tvId.setText("ID-"+fhqData.getFhq_id());
        tvYfhye.setText("已分红金额"+fhqData.getYffhqz());

        // Both amounts arrive as strings and are parsed as floats, divided, scaled to percent and
        // rounded to the nearest integer with Math.rint. For example, paid "30" of a total of
        // "120" gives 0.25 × 100 = 25, and 12.5 rounds to 12, because rint rounds halves to even.
        int percent= (int) Math.rint(Float.parseFloat(fhqData.getYffhqz())/Float.parseFloat(fhqData.getFhqz())*100);
        // The same percent drives both the label and the bar, so they always agree.
        tvPress.setText(percent+"%");
        pvProgress.setProgress(percent);

        return convertView;
    }

}
