/*
 * Supplies banner images to the banner widget through Glide. The banner calls displayImage for
 * each item, and the item's type decides what Glide loads.
 */
package com.belvodex.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvodex.R;
import com.belvodex.entity.BannerData;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
    	String url = null;
    	// BannerData items become a fixed prefix plus their ad code. Any other path value keeps
    	// url null and is passed to Glide unchanged.
    	if(path instanceof BannerData){
    		url = "http://images.example/" + ((BannerData)path).getAd_code();
    	}
    	
        Glide.with(context)
                .load(url != null ? url : path)
                .centerCrop()
                .crossFade()
                .error(R.drawable.picloaderr)
                .placeholder(R.drawable.picloaderr)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }
}
