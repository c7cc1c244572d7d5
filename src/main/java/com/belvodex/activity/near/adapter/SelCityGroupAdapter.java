/*
 * Shows cities with sticky group headers. Each row shows a city name. The sticky-headers adapter
 * calls getHeaderId to group rows and onBindHeaderViewHolder to draw a group label. Rows with the
 * same header id must be adjacent for one header to cover them. Clicks reach the listener through
 * the row's tag, which onBindViewHolder sets to the row's position.
 */
package com.belvodex.activity.near.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.R;
import com.belvodex.entity.utils.CityData;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

/**
 * 选择城市适配器
 */

public class SelCityGroupAdapter extends SelCityAdapter<SelCityGroupAdapter.ChildViewHolder> implements StickyRecyclerHeadersAdapter<SelCityGroupAdapter.CityGroupViewHolder> {


    /**
     * Optional; while it is null, row clicks are ignored.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public SelCityGroupAdapter(List<CityData> dataList) {
        super(dataList);
    }

    /**
     * 子列表
     */
    public class ChildViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCity;

        public ChildViewHolder(View itemView) {
            super(itemView);
            tvCity = itemView.findViewById(R.id.text_content);
        }
    }

    /**
     * 组列表
     */
    public class CityGroupViewHolder extends RecyclerView.ViewHolder {
        private TextView tvGroup;

        public CityGroupViewHolder(View itemView) {
            super(itemView);
            tvGroup = itemView.findViewById(R.id.text_content);
        }
    }

    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_city_left_child, parent, false);
        // One click handler is attached when a view is created. It reads the position from the tag
        // at click time, so a recycled view reports the row it currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is unboxed to int; onBindViewHolder stores it on every bind.
                if (mOnItemClickListener!=null)
                    mOnItemClickListener.onItemClick(v, (int) v.getTag());
            }
        });
        ChildViewHolder viewHolder = new ChildViewHolder(view);
        return viewHolder;
    }

    /**
     * Headers use their own group layout, though both holders look up the same text_content id.
     */
    @Override
    public CityGroupViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_city_left_group, parent, false);
        CityGroupViewHolder viewHolder = new CityGroupViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ChildViewHolder holder, int position) {
        holder.tvCity.setText(datas.get(position).getCityName());
        // Stores the position for the shared click handler created in onCreateViewHolder.
        holder.itemView.setTag(position);
    }

    @Override
    public void onBindHeaderViewHolder(CityGroupViewHolder holder, int position) {
        holder.tvGroup.setText(datas.get(position).getGroupName());
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the numeric value of the group name's first character, so group "A"
        // gives 65. Names starting with the same character share one header. An empty group name
        // throws from charAt.
        return datas.get(position).getGroupName().charAt(0);
    }

    public interface OnItemClickListener{
        /**
         * Called with the clicked row view and its adapter position.
         */
        public abstract void onItemClick(View view, int pos);
    }
}
