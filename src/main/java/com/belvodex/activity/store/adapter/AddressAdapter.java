/*
 * Binds address records from the inherited data list to rows of an address list. Each row shows
 * the consignee, the mobile number and one address string joined from province, city, district and
 * street with no separator. A row whose is_default flag is "1" shows the selected mark and the
 * default label and uses the theme colour. Any other row hides both and uses a fixed grey. The
 * edit button is made invisible on every row.
 */
package com.belvodex.activity.store.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.R;
import com.belvodex.entity.AddressData;
import com.belvodex.utils.base.MyBaseAdapter;

public class AddressAdapter extends MyBaseAdapter<AddressData> {

    @Override
    public int getItemResource() {
        return R.layout.item_list_address;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        TextView tv_name=holder.getView(R.id.tv_name);
        TextView tv_phone=holder.getView(R.id.tv_phone);
        TextView tv_address=holder.getView(R.id.tv_address);
        ImageButton ibtn_edit=holder.getView(R.id.ibtn_edit);
        ImageView iv_selected=holder.getView(R.id.iv_selected);
        TextView tv_default=holder.getView(R.id.tv_default);
        AddressData data=datas.get(position);
        tv_name.setText(data.getConsignee());
        tv_phone.setText(data.getMobile());
        tv_name.setText(data.getConsignee());
        tv_address.setText(data.getProvince()+data.getCity()+data.getDistrict()+data.getAddress());
        // The flag is compared as the string "1", so "0" or any other value takes the else branch.
        // equals is called on the flag itself, so every record must carry a non-null flag. Both
        // branches set visibility and colour on all four views, so a row view that is bound again
        // for another item never keeps the previous item's state.
        if(data.getIs_default().equals("1")){
            iv_selected.setVisibility(View.VISIBLE);
            tv_default.setVisibility(View.VISIBLE);
            tv_name.setTextColor(convertView.getResources().getColor(R.color.ThemeColor));
            tv_phone.setTextColor(convertView.getResources().getColor(R.color.ThemeColor));
        }else {
            iv_selected.setVisibility(View.GONE);
            tv_default.setVisibility(View.GONE);
            tv_name.setTextColor(Color.parseColor("#494a4a"));
            tv_phone.setTextColor(Color.parseColor("#494a4a"));
        }
        // INVISIBLE, unlike GONE, hides the button but keeps its space in the row layout.
        ibtn_edit.setVisibility(View.INVISIBLE);
        return convertView;
    }

}
