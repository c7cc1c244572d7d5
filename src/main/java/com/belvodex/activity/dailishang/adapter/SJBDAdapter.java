package com.belvodex.activity.dailishang.adapter;

import com.belvodex.activity.shangjia.adapter.BDSJAdapter;
import com.belvodex.entity.DealGroupData;

import java.util.ArrayList;

/**
 * The shop declarations list of SJBDActivity, grouped by date as in BDSJAdapter. It is given no
 * data, so it starts empty.
 */
public class SJBDAdapter extends BDSJAdapter {

    public SJBDAdapter() {
        super(new ArrayList<DealGroupData>());
    }
}
