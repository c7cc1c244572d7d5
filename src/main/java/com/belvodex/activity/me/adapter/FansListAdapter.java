/*
 * Shows each invited fan with a mobile number, an invitation time, a VIP marker and an avatar.
 * Glide loads the avatar from the shop host plus the stored picture path.
 */
package com.belvodex.activity.me.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvodex.R;
import com.belvodex.customeviews.CircleImageView;
import com.belvodex.entity.FansData;
import com.belvodex.utils.DateUtils;
import com.belvodex.utils.base.MyBaseAdapter;

public class FansListAdapter extends MyBaseAdapter<FansData> {

    @Override
    public int getItemResource() {
        return R.layout.item_list_fans;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        FansData fansData = datas.get(position);
        CircleImageView civ_photo = holder.getView(R.id.civ_photo);
        ImageView iv_vip = holder.getView(R.id.iv_vip);
        TextView tv_phone = holder.getView(R.id.tv_phone);
        TextView tv_date = holder.getView(R.id.tv_date);


        tv_phone.setText("手机：" + fansData.getMobile());
        // The registration stamp is formatted with DateUtils.stampToStr before the label is put in
        // front of it.
        tv_date.setText("邀请时间：" + DateUtils.stampToStr(fansData.getReg_time()));

        // Only the exact string "0" deselects the VIP icon. Any other value, null included,
        // selects it. Both branches set the state, so a recycled row never keeps the previous
        // fan's marker.
        if ("0".equals(fansData.getUser_type1()))
            iv_vip.setSelected(false);
        else
            iv_vip.setSelected(true);

        // The avatar is requested at 120×120 pixels, and the default head picture is shown if
        // loading fails.
        Glide.with(convertView.getContext())
                .load("http://shop.example/" + fansData.getHead_pic())
                .error(R.drawable.bg_head_pic_man)
                .override(120, 120)
                .into(civ_photo);

        return convertView;
    }

}
