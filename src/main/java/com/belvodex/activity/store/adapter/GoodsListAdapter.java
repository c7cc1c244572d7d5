/*
 * Fills the shop-management goods rows with the goods name, the price after a yen sign and a
 * picture. The picture URL is a fixed host prefix followed by the record's relative original_img
 * path, and picloaderr is shown if loading fails.
 */
package com.belvodex.activity.store.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvodex.R;
import com.belvodex.entity.Goods;
import com.belvodex.utils.base.MyBaseAdapter;

public class GoodsListAdapter extends MyBaseAdapter<Goods> {

    @Override
    public int getItemResource() {
        return R.layout.item_goods_shop_manage;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        ImageView iv_pic=holder.getView(R.id.iv_pic);
        TextView tv_goods_name=holder.getView(R.id.tv_goods_name);
        TextView tv_price=holder.getView(R.id.tv_price);
        TextView tv_product_sale_num=holder.getView(R.id.tv_product_sale_num);
        TextView tv_has_num=holder.getView(R.id.tv_has_num);
        Goods data=datas.get(position);
        tv_goods_name.setText(data.getGoods_name());
        tv_price.setText("￥"+data.getShop_price());
        // original_img is treated as a path relative to the fixed host, so it must not already be
        // a full URL.
        Glide.with(convertView.getContext())
                .load("http://shop.example/"+data.getOriginal_img())
                .error(R.drawable.picloaderr)
                .into(iv_pic);
        return convertView;
    }
}
