/*
 * Fills product-review rows with the reviewer's avatar, username, review date, review text and up
 * to three attached images. Every image path is relative and is loaded after a fixed host prefix.
 * Each of the three image slots is shown only when its path is non-empty and is set to GONE
 * otherwise. Because both outcomes are always set, a reused row never shows images left over from
 * an earlier review.
 */
package com.belvodex.activity.store.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvodex.R;
import com.belvodex.customeviews.CircleImageView;
import com.belvodex.entity.PingJiaData;
import com.belvodex.utils.DateUtils;
import com.belvodex.utils.base.MyBaseAdapter;

public class GoodsPJAdapter extends MyBaseAdapter<PingJiaData> {

    @Override
    public int getItemResource() {
        return R.layout.item_list_pingjia;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        CircleImageView iv_pic=holder.getView(R.id.iv_pic);
        TextView tv_name=holder.getView(R.id.tv_name);
        TextView tv_date=holder.getView(R.id.tv_date);
        TextView tv_content=holder.getView(R.id.tv_content);
        ImageView img1=holder.getView(R.id.iv_img_1);
        ImageView img2=holder.getView(R.id.iv_img_2);
        ImageView img3=holder.getView(R.id.iv_img_3);

        PingJiaData data=datas.get(position);
        // On a failed load the avatar falls back to the default head drawable rather than the
        // generic error picture.
        Glide.with(convertView.getContext())
                .load("http://shop.example/"+data.getHead_pic())
                .error(R.drawable.bg_head_pic_man)
                .into(iv_pic);
        tv_name.setText(data.getUsername());
        // add_time is passed to DateUtils.stampToStr with the pattern yyyy.MM.dd, giving
        // dot-separated year, month and day.
        tv_date.setText(DateUtils.stampToStr(data.getAdd_time(), "yyyy.MM.dd"));
        tv_content.setText(data.getContent());
        // Logs the first image path on every bind under the tag "TGA". Concatenating with ""
        // prints a null path as "null".
        Log.e("TGA", "" +data.getImg1() );
        // TextUtils.isEmpty is true for both null and "", so either one hides the slot.
        if(!TextUtils.isEmpty(data.getImg1())){
            Glide.with(convertView.getContext())
                    .load("http://shop.example/"+data.getImg1())
                    .error(R.drawable.picloaderr)
                    .into(img1);
            img1.setVisibility(View.VISIBLE);
        }else {
            img1.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(data.getImg2())){
            Glide.with(convertView.getContext())
                    .load("http://shop.example/"+data.getImg2())
                    .error(R.drawable.picloaderr)
                    .into(img2);
            img2.setVisibility(View.VISIBLE);
        }else {
            img2.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(data.getImg3())){
            Glide.with(convertView.getContext())
                    .load("http://shop.example/"+data.getImg3())
                    .error(R.drawable.picloaderr)
                    .into(img3);
            img3.setVisibility(View.VISIBLE);
        }else {
            img3.setVisibility(View.GONE);
        }

        return convertView;
    }
}
