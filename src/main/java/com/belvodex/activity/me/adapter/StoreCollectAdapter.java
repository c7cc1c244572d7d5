/*
 * Shows each collected store with its picture, name and address. Glide loads the picture from the
 * shop host plus the store's image path.
 */
package com.belvodex.activity.me.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvodex.R;
import com.belvodex.entity.StoreData;
import com.belvodex.utils.base.MyBaseAdapter;

public class StoreCollectAdapter extends MyBaseAdapter<StoreData> {
    @Override
    public int getItemResource() {
        return R.layout.item_list_collect_store;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        ImageView ivPic = holder.getView(R.id.iv_pic);
        TextView tvStoreName = holder.getView(R.id.tv_store_name);
        TextView tvAddress = holder.getView(R.id.tv_address);

        StoreData storeData = datas.get(position);

        // Glide is given convertView's context, and if the picture fails to load, the error
        // drawable is shown instead.
        Glide.with(convertView.getContext())
                .load("http://shop.example/" + storeData.getMen_img())
                .error(R.drawable.picloaderr)
                .into(ivPic);

        // The name and address are shown exactly as StoreData holds them.
        tvStoreName.setText(storeData.getShop_name());
        tvAddress.setText(storeData.getAddress());
        return convertView;
    }
}
