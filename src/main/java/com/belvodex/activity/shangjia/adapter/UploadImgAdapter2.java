package com.belvodex.activity.shangjia.adapter;

import android.view.View;

import com.belvodex.entity.OpenShopImageData;

import java.util.ArrayList;

/**
 * The shop pictures: as UploadImgAdapter, plus a last "add" tile. A tap on the tile reports the
 * position equal to the number of pictures.
 */
public class UploadImgAdapter2 extends UploadImgAdapter {

    public UploadImgAdapter2(ArrayList<OpenShopImageData> imgDatas) {
        super(imgDatas);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if (position < imgDatas.size()) {
            super.onBindViewHolder(holder, position);
        } else {
            // The tile covers the picture view, so a recycled view needs no clearing.
            holder.itemView.setTag(position);
            holder.tvAdd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return imgDatas.size() + 1;
    }
}
