/*
 * Fills the shared near-store row layout with one Goods item per row. The price goes into the
 * address view, the goods name into the title, and Glide loads the goods image. MyBaseAdapter
 * supplies datas and the holder.
 */
package com.belvodex.activity.near.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvodex.R;
import com.belvodex.entity.Goods;
import com.belvodex.utils.base.MyBaseAdapter;

/**
 * 商家商品列表
 */

public class GoodsListAdapter extends MyBaseAdapter<Goods> {
    @Override
    public int getItemResource() {
        return R.layout.item_list_near_store;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        TextView tvAddress = holder.getView(R.id.tv_address);
        TextView tvStoreName = holder.getView(R.id.tv_store_name);
        ImageView ivPic = holder.getView(R.id.iv_pic);
        Goods goods = datas.get(position);
        // The row layout has no price field, so the address view carries the price, prefixed with
        // the yen sign.
        tvAddress.setText("￥" + goods.getShop_price());
        // Removes any compound drawables the layout puts on tv_address, so the price shows without
        // an icon.
        tvAddress.setCompoundDrawables(null, null, null, null);
        tvStoreName.setText(goods.getGoods_name());
        // Glide loads the image asynchronously into the row's ImageView and shows picloaderr if
        // the load fails.
        Glide.with(convertView.getContext())
                .load(goods.getOriginal_img())
                .error(R.drawable.picloaderr)
                .into(ivPic);
        return convertView;
    }
}
