/*
 * Shows goods in the same row layout as the order-confirmation list. Each row shows the original
 * image, the name and the price after a yen sign. The description and quantity views are set to
 * GONE, so the row holds only picture, name and price.
 */
package com.belvodex.activity.store.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvodex.R;
import com.belvodex.entity.Goods;
import com.belvodex.utils.base.MyBaseAdapter;

public class GoodsAdapter extends MyBaseAdapter<Goods> {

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
        Goods data=datas.get(position);

        Glide.with(convertView.getContext())
                .load(data.getOriginal_img())
                .error(R.drawable.picloaderr)
                .into(iv_pic);
        tv_goods_name.setText(data.getGoods_name());
        // GONE removes these views from the layout instead of leaving empty space.
        tv_desc.setVisibility(View.GONE);
        tv_price.setText("￥"+data.getShop_price());
        tv_num.setVisibility(View.GONE);
        return convertView;
    }
}
