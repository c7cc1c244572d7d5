/*
 * Row adapter for the shop list in QXSJActivity. Each QXSJData row shows an avatar loaded with
 * Glide, the shop name, the phone number and the getSjdpsy value, all in the
 * item_list_dls_qx_dianpu layout.
 */
package com.belvodex.activity.dailishang.adapter;

import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvodex.R;
import com.belvodex.customeviews.CircleImageView;
import com.belvodex.entity.QXSJData;
import com.belvodex.utils.base.MyBaseAdapter;

public class QXSJAdapter extends MyBaseAdapter<QXSJData> {
    @Override
    public int getItemResource() {
        return R.layout.item_list_dls_qx_dianpu;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        CircleImageView civPhoto = holder.getView(R.id.civ_photo);
        TextView tvShopName = holder.getView(R.id.tv_shop_name);
        TextView tvShopPhone = holder.getView(R.id.tv_shop_phone);
        TextView tvLjyye = holder.getView(R.id.tv_ljyye);
        QXSJData qxsjData = datas.get(position);
        // The avatar address is a fixed host prefix joined to head_pic. When Glide cannot load it,
        // the picloaderr drawable is shown in its place.
        Glide.with(convertView.getContext())
                .load("http://shop.example/"+qxsjData.getHead_pic())
                .error(R.drawable.picloaderr)
                .into(civPhoto);
        tvShopName.setText(qxsjData.getShop_name());
        tvShopPhone.setText(qxsjData.getPhone());
        tvLjyye.setText(qxsjData.getSjdpsy());
        return convertView;
    }
}
