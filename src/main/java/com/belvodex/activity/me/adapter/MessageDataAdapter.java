package com.belvodex.activity.me.adapter;

import android.view.View;
import android.widget.TextView;

import com.belvodex.R;
import com.belvodex.entity.MessageData;
import com.belvodex.utils.DateUtils;
import com.belvodex.utils.base.MyBaseAdapter;

/**
 * Fills each message row with the title, formatted date and description taken from its
 * MessageData.
 */
public class MessageDataAdapter extends MyBaseAdapter<MessageData> {
    @Override
    public int getItemResource() {
        return R.layout.item_list_message_company;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        TextView tvMessageTitle = holder.getView(R.id.tv_message_title);
        TextView tvDate = holder.getView(R.id.tv_date);
        TextView tvDesc = holder.getView(R.id.tv_desc);

        // The entry is taken from datas by position, so position must be within that list.
        MessageData messageData = datas.get(position);

        tvMessageTitle.setText(messageData.getTitle());
        // add_time becomes display text through DateUtils.stampToStr; the title and description
        // are shown as they come.
        tvDate.setText(DateUtils.stampToStr(messageData.getAdd_time()));
        tvDesc.setText(messageData.getDescription());
        return convertView;
    }
}
