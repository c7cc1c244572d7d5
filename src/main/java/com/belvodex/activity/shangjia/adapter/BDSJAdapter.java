package com.belvodex.activity.shangjia.adapter;

import com.belvodex.entity.DealGroupData;

import java.util.ArrayList;

/**
 * Declared deals grouped by date, drawn like the earnings in DPSYAdapter.
 */
public class BDSJAdapter extends DPSYAdapter {

    public BDSJAdapter(ArrayList<DealGroupData> dealGroupDatas) {
        super(dealGroupDatas);
    }
}
