/*
 * Callback that reports a click on a list item, with its view and position.
 */
package com.belvodex.activity.shangjia.adapter;

import android.view.View;

public interface OnItemClickListener {
    //点击事件
    void onItemClick(View view, int position);
}
