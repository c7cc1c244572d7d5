/*
 * Binds one StoreData per row of the shared near-store layout: address, shop name, business text
 * and the storefront image. Unlike NearStoreListAdapter, it never sets near_distance_tv, so that
 * view keeps what the layout or an earlier bind left there.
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
 * 商家列表
 */

public class StoreListAdapter extends MyBaseAdapter<StoreData> {
    @Override
    public int getItemResource() {
        return R.layout.item_list_near_store;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        TextView tvAddress = holder.getView(R.id.tv_address);
        TextView tvStoreName = holder.getView(R.id.tv_store_name);
        TextView tvComment = holder.getView(R.id.near_comment_tv);
        ImageView ivPic = holder.getView(R.id.iv_pic);
        StoreData storeData = datas.get(position);
        tvAddress.setText(storeData.getAddress());
        tvStoreName.setText(storeData.getShop_name());
        // The business text goes into near_comment_tv.
        tvComment.setText(storeData.getBusiness());
        // Loads the men_img image asynchronously, falling back to picloaderr on error.
        Glide.with(convertView.getContext())
                .load(storeData.getMen_img())
                .error(R.drawable.picloaderr)
                .into(ivPic);
        return convertView;
    }
}
