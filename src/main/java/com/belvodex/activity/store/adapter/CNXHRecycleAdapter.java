/*
 * RecyclerView adapter that shows goods with a picture, name and price and reports item taps to an
 * optional listener. onCreateViewHolder inflates each item and registers the adapter itself as
 * that item's click listener. onBindViewHolder stores the bound position in the item view's tag,
 * and onClick reads that tag back to tell the listener which item was tapped. The adapter keeps
 * the list it is given and reads its size on every getItemCount call.
 */
package com.belvodex.activity.store.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvodex.R;
import com.belvodex.entity.Goods;

import java.util.ArrayList;

public class CNXHRecycleAdapter extends RecyclerView.Adapter<CNXHRecycleAdapter.MyViewHolder> implements View.OnClickListener {

    /**
     * Assigned by the only constructor; getItemCount and onBindViewHolder read it directly.
     */
    private ArrayList<Goods> cnxhData = null;

    public CNXHRecycleAdapter(ArrayList<Goods> data){
        this.cnxhData = data;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView ivProductPic;
        TextView tvDesc;
        TextView tvProdutPrice;
        ImageButton ibtnAddToCar;
        /**
         * Taken from the item view so that Glide loads are tied to that view's context.
         */
        Context context;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivProductPic = itemView.findViewById(R.id.iv_pic);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            tvProdutPrice = itemView.findViewById(R.id.tv_price);
            ibtnAddToCar = itemView.findViewById(R.id.ibtn_add_to_shoppingcar);
            context = itemView.getContext();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_store_like,parent,false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        // A single listener, the adapter, serves every item; the item is told apart only by its
        // view tag.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The tag is rewritten on each bind, so a recycled view always carries its current
        // position. onClick casts the tag to int, so it must be set before any tap.
        holder.itemView.setTag(position);

        holder.tvDesc.setText(cnxhData.get(position).getGoods_name());
        // The price is prefixed with the yen sign, so a shop_price of 12.5 shows as "￥12.5".
        holder.tvProdutPrice.setText("￥"+cnxhData.get(position).getShop_price());
        // The image is center-cropped to 200 by 200 pixels and fades in. DiskCacheStrategy.ALL
        // keeps both the source and the resized image in Glide's disk cache.
        Glide.with(holder.context)
                .load(cnxhData.get(position).getOriginal_img())
                .centerCrop()
                .crossFade()
                .override(200, 200)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.ivProductPic);
    }


    @Override
    public int getItemCount() {
        return cnxhData.size();
    }

    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    };

    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        if(mOnItemClickListener != null){
            // The cast unboxes the Integer that onBindViewHolder stored as the tag.
            mOnItemClickListener.onItemClick(view, (int)view.getTag());
        }
    }
}
