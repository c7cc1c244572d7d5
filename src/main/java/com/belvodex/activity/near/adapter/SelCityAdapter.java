/*
 * Base RecyclerView adapter over a List<CityData>. It supplies the item count and ids from that
 * list and leaves view creation and binding to subclasses.
 */
package com.belvodex.activity.near.adapter;

import android.support.v7.widget.RecyclerView;

import com.belvodex.entity.utils.CityData;

import java.util.List;

/**
 * 选择城市列表
 */

public abstract class SelCityAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public List<CityData> datas = null;

    /**
     * The list is kept by reference, so changes to it outside the adapter show up at the next
     * bind.
     */
    public SelCityAdapter(List<CityData> dataList) {
        this.datas = dataList;
    }

    @Override
    public long getItemId(int position) {
        // The id is the element's hashCode widened to long, so equal-hashing entries share an id.
        return datas.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
