/*
 * Loads banner images with Glide like the first loader, but it expects GoodInfoData items and uses
 * their image URL directly, with no prefix added.
 */
package com.belvodex.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvodex.R;
import com.belvodex.entity.GoodInfoData;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader2 extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
    	String url = null;
    	// For any other item type url stays null, and that null is the value passed to load.
    	if(path instanceof GoodInfoData){
    		url = ((GoodInfoData)path).getImage_url();
    	}
    	
        Glide.with(context)
                .load(url)
                .centerCrop()
                .crossFade()
                .error(R.drawable.picloaderr)
                .placeholder(R.drawable.picloaderr)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }
}
