/*
 * Shows each OpenShopImageData as a picture that Glide loads from the shop host plus its
 * image_url, with picloaderr shown when loading fails. Each bind stores the position in the tile's
 * tag. The adapter is registered as every tile's click listener and passes that position to the
 * OnItemClickListener, if one is set. imgDatas is protected so UploadImgAdapter2 can raise the
 * count and bind an extra add tile.
 */
package com.belvodex.activity.shangjia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvodex.R;
import com.belvodex.entity.OpenShopImageData;

import java.util.ArrayList;

/**
 * Strip of uploaded pictures; image_url is a path on the shop host. The caller's list is kept, not
 * copied; a tap reports the picture's position.
 */
public class UploadImgAdapter extends RecyclerView.Adapter<UploadImgAdapter.MyViewHolder> implements View.OnClickListener {

    protected ArrayList<OpenShopImageData> imgDatas = null;
    private OnItemClickListener mOnItemClickListener = null;

    public UploadImgAdapter(ArrayList<OpenShopImageData> imgDatas) {
        this.imgDatas = imgDatas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upload_img, parent, false);
        view.setOnClickListener(this);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.itemView.setTag(position);
        // The add label is hidden on every picture bind because UploadImgAdapter2 shows it on its
        // last tile, and a recycled tile could still have it visible.
        holder.tvAdd.setVisibility(View.GONE);
        Glide.with(holder.itemView.getContext())
                .load("http://shop.example/" + imgDatas.get(position).getImage_url())
                .error(R.drawable.picloaderr)
                .into(holder.ivPic);
    }

    @Override
    public int getItemCount() {
        return imgDatas.size();
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPic;
        TextView tvAdd;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.iv_pic);
            tvAdd = itemView.findViewById(R.id.tv_add);
        }
    }
}
