/*
 * Callback that receives the clicked row view and its adapter position.
 */
package com.belvodex.activity.me.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int pos);
}
