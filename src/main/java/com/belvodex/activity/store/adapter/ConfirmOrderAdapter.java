/*
 * Fills order-confirmation rows from cart items. Each row shows the item image, with a fallback
 * drawable if loading fails, the goods name, the price after a yen sign and the quantity after an
 * "X".
 */
package com.belvodex.activity.store.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvodex.R;
import com.belvodex.entity.ShopCarData;
import com.belvodex.utils.base.MyBaseAdapter;

public class ConfirmOrderAdapter extends MyBaseAdapter<ShopCarData> {
    @Override
    public int getItemResource() {
        return R.layout.item_list_confirm_order;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        ImageView iv_pic=holder.getView(R.id.iv_pic);
        TextView tv_goods_name=holder.getView(R.id.tv_goods_name);
        TextView tv_desc=holder.getView(R.id.tv_desc);
        TextView tv_price=holder.getView(R.id.tv_price);
        TextView tv_num=holder.getView(R.id.tv_num);
        ShopCarData data=datas.get(position);

        // If the image cannot be loaded, Glide shows picloaderr instead.
        Glide.with(convertView.getContext())
                .load(data.getImg())
                .error(R.drawable.picloaderr)
                .into(iv_pic);
        tv_goods_name.setText(data.getGoods_name());
        tv_price.setText("￥"+data.getGoods_price());
        // A goods_num of 3 is shown as "X3".
        tv_num.setText("X"+data.getGoods_num());
        return convertView;
    }
}
