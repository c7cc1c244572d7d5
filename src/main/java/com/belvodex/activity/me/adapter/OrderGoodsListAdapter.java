/*
 * Lists the goods inside one order. Each row shows the name, the quantity after an X, the price
 * after a yuan sign, and a picture loaded from the shop host. A row view passed in is reused, and
 * its children are found through the ViewHolder.get helper.
 */
package com.belvodex.activity.me.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvodex.R;
import com.belvodex.entity.Goods;
import com.belvodex.utils.ViewHolder;

import java.util.ArrayList;

public class OrderGoodsListAdapter extends BaseAdapter {
    /**
     * Starts empty, so the no-argument constructor gives zero rows instead of a null list.
     */
    private ArrayList<Goods> goodses = new ArrayList<>();

    public OrderGoodsListAdapter() {

    }

    public OrderGoodsListAdapter(ArrayList<Goods> goodses) {
        this.goodses = goodses;
    }

    @Override
    public int getCount() {
        return goodses.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Inflates only when no recycled view is supplied; otherwise the old row is filled again
        // with this position's goods.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_order_content, viewGroup, false);
        }
        ImageView ivPic = ViewHolder.get(view, R.id.iv_pic);
        TextView tvProduct = ViewHolder.get(view, R.id.tv_product);
        TextView tvCategory = ViewHolder.get(view, R.id.tv_category);
        TextView tvPrice = ViewHolder.get(view, R.id.tv_price);
        TextView tvNum = ViewHolder.get(view, R.id.tv_num);

        Goods goods = goodses.get(position);

        tvProduct.setText(goods.getGoods_name());
        // The category is cleared on every bind, so a recycled row never keeps text from an
        // earlier item.
        tvCategory.setText("");
        tvNum.setText("X" + goods.getGoods_num());
        tvPrice.setText("￥" + (goods.getGoods_price()));

        // If the picture fails to load, the error drawable is shown in its place.
        Glide.with(view.getContext())
                .load("http://shop.example/" + goods.getOriginal_img())
                .error(R.drawable.picloaderr)
                .into(ivPic);
        return view;
    }

}
