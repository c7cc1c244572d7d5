/*
 * Binds one StoreData per row of the near-store layout: address, shop name, distance text from
 * getJu, business text and the storefront image. Unlike StoreListAdapter, it also fills
 * near_distance_tv.
 */
package com.belvodex.activity.near.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvodex.R;
import com.belvodex.entity.StoreData;
import com.belvodex.utils.base.MyBaseAdapter;

/**
 * 附近商家列表
 */

public class NearStoreListAdapter extends MyBaseAdapter<StoreData> {
    @Override
    public int getItemResource() {
        return R.layout.item_list_near_store;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        TextView tvAddress = holder.getView(R.id.tv_address);
        TextView tvStoreName = holder.getView(R.id.tv_store_name);
        ImageView ivPic = holder.getView(R.id.iv_pic);
        TextView distanceTv = holder.getView(R.id.near_distance_tv);
        TextView commentTv = holder.getView(R.id.near_comment_tv);
        StoreData storeData = datas.get(position);
        tvAddress.setText(storeData.getAddress());
        tvStoreName.setText(storeData.getShop_name());
        // The distance is shown exactly as StoreData holds it; no unit or formatting is added
        // here.
        distanceTv.setText(storeData.getJu());
        // Loads the men_img image asynchronously, with picloaderr shown on failure.
        Glide.with(convertView.getContext())
                .load(storeData.getMen_img())
                .error(R.drawable.picloaderr)
                .into(ivPic);
        // The business text fills near_comment_tv, the same view StoreListAdapter uses for it.
        commentTv.setText(storeData.getBusiness());
        return convertView;
    }
}
