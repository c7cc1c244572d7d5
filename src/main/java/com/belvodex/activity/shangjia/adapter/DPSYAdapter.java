/*
 * Adapts a list of DealGroupData to an ExpandableListView. Each group is one header row showing
 * its date, and each child is one DealData from that group's getDealDatas list. Every count and
 * lookup indexes dealGroupDatas by group position, then that group's deal list by child position,
 * so the adapter shows whatever the list holds when the view asks. Group and child ids are just
 * their positions, and hasStableIds is false.
 */
package com.belvodex.activity.shangjia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.belvodex.R;
import com.belvodex.entity.DealData;
import com.belvodex.entity.DealGroupData;
import com.belvodex.utils.DateUtils;
import com.belvodex.utils.ViewHolder;

import java.util.ArrayList;

/**
 * Earnings grouped by label: a header row per DealGroupData date, then its DealData rows with
 * money, time and remark. The caller's list is kept, not copied.
 */
public class DPSYAdapter extends BaseExpandableListAdapter {
    private ArrayList<DealGroupData> dealGroupDatas = null;

    public DPSYAdapter(ArrayList<DealGroupData> dealGroupDatas) {
        this.dealGroupDatas = dealGroupDatas;
    }

    @Override
    public int getGroupCount() {
        return dealGroupDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // For two dates holding 3 deals and 1 deal, group 0 reports 3 children and group 1 reports
        // 1.
        return dealGroupDatas.get(groupPosition).getDealDatas().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dealGroupDatas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dealGroupDatas.get(groupPosition).getDealDatas().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A row given in convertView is reused. Its date text is always rewritten, so nothing from
        // an earlier group stays on screen.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dpsy, parent, false);
        }
        TextView tvDate = ViewHolder.get(convertView, R.id.tv_date);
        tvDate.setText(dealGroupDatas.get(groupPosition).getDate());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_dls_dpsy, parent, false);
        }
        TextView moneyTv = ViewHolder.get(convertView, R.id.dpsy_money_tv);
        TextView timeTv = ViewHolder.get(convertView, R.id.dpsy_time_tv);
        TextView typeTv = ViewHolder.get(convertView, R.id.dpsy_type_tv);
        DealData dealData = dealGroupDatas.get(groupPosition).getDealDatas().get(childPosition);
        moneyTv.setText(dealData.getMoney());
        // The deal's time is a stamp turned into text by DateUtils with its default pattern. Money
        // and remark are shown as stored.
        timeTv.setText(DateUtils.stampToStr(dealData.getTime()));
        typeTv.setText(dealData.getRemark());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Deal rows take no clicks. Only the date headers respond, by expanding or collapsing.
        return false;
    }
}
