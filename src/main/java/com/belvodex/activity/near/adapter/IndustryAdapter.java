/*
 * Binds each Industry to an item_industry tile showing its name. The adapter itself is attached as
 * the click listener of every tile when the tile is created. Each bind stores the current position
 * in the tile's tag, and onClick reads the tag back and passes it, with the view, to the
 * registered OnItemClickListener if there is one.
 */
package com.belvodex.activity.near.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.R;
import com.belvodex.entity.Industry;

import java.util.ArrayList;

/**
 * Industry tiles of the near tab. The caller's list is kept, not copied; a tap reports the tile's
 * position.
 */
public class IndustryAdapter extends RecyclerView.Adapter<IndustryAdapter.MyViewHolder> implements View.OnClickListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private ArrayList<Industry> industries = null;
    private OnItemClickListener mOnItemClickListener = null;

    public IndustryAdapter(ArrayList<Industry> industries) {
        this.industries = industries;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_industry, parent, false);
        view.setOnClickListener(this);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The tag is reset on every bind because RecyclerView reuses tiles. Without the reset, a
        // reused tile would report the position it showed first.
        holder.itemView.setTag(position);
        holder.tvName.setText(industries.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return industries.size();
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // The tag holds the Integer from the bind step, unboxed by the cast. Clicks that
            // arrive before a listener is set are ignored.
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
