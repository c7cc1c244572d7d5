/*
 * Backs a ListView with a list of Baidu PoiInfo results. getCount and getView read the list at the
 * moment they are called. Each row is inflated once, reused through convertView, and shows the
 * place's name and address fields. Item ids are positions.
 */
package com.belvodex.activity.shangjia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.belvodex.R;
import com.belvodex.utils.ViewHolder;

import java.util.ArrayList;

/**
 * Map search results, one row per place: its name and address. The caller's list is kept, not
 * copied, so the caller notifies after changing it.
 */
public class SearchAddressAdapter extends BaseAdapter {
    private ArrayList<PoiInfo> poiInfos = null;

    public SearchAddressAdapter(ArrayList<PoiInfo> poiInfos) {
        this.poiInfos = poiInfos;
    }

    @Override
    public int getCount() {
        return poiInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return poiInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_address, parent, false);
        }
        TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
        TextView tvAddress = ViewHolder.get(convertView, R.id.tv_address);
        // The place is looked up by position on every call, so the caller's notify after changing
        // the list's contents is what redraws the rows.
        PoiInfo poiInfo = poiInfos.get(position);
        tvName.setText(poiInfo.name);
        tvAddress.setText(poiInfo.address);
        return convertView;
    }
}
