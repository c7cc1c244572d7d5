/*
 * RecyclerView adapter that shows collected goods with name, price, sales count and picture. The
 * adapter itself is the click listener on every inflated row. Binding stores the row's position in
 * the item view's tag, and a click reads that tag back and passes it on to the registered
 * OnItemClickListener.
 */
package com.belvodex.activity.me.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvodex.R;
import com.belvodex.entity.Goods;

import java.util.ArrayList;

public class GoodsCollectAdapter extends RecyclerView.Adapter<GoodsCollectAdapter.MyViewHolder> implements View.OnClickListener {


    /**
     * Null until setOnItemClickListener is called; until then, clicks do nothing.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * The caller's list is kept by reference, so the item count and bound rows follow whatever
     * that list holds.
     */
    private ArrayList<Goods> goodses = null;

    public GoodsCollectAdapter(ArrayList<Goods> goodses) {
        this.goodses = goodses;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_product, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        // Attached once per created row instead of on every bind, because the position is read
        // from the tag that onBindViewHolder sets.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Goods goods = goodses.get(position);
        // The tag holds the position bound last, so after a row is rebound to another item a click
        // reports the new position.
        holder.itemView.setTag(position);

        holder.tvProdutName.setText(goods.getGoods_name());
        holder.tvProdutPrice.setText("￥" + goods.getShop_price());
        holder.tvProdutSaleNum.setText("销量" + goods.getSales_sum() + "笔");
        Glide.with(holder.itemView.getContext())
                .load("http://shop.example/" + goods.getOriginal_img())
                .into(holder.ivProductPic);
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return goodses.size();
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // The cast relies on onBindViewHolder having set an Integer tag on this view before it
            // can be clicked.
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    /**
     * Looks up the four views once when the row is created, so binding only sets their contents.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView ivProductPic;
        TextView tvProdutName;
        TextView tvProdutPrice;
        TextView tvProdutSaleNum;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivProductPic = itemView.findViewById(R.id.iv_product_pic);
            tvProdutName = itemView.findViewById(R.id.tv_product_name);
            tvProdutPrice = itemView.findViewById(R.id.tv_product_price);
            tvProdutSaleNum = itemView.findViewById(R.id.tv_product_sale_num);

        }
    }
}
