package com.smile.titlebar;

import android.view.View;

/**
 * Interface definition for a callback to be invoked when a icon back button is clicked in titleBar.
 */
public interface OnIconBackBtnClickListener {
    
    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    void onClick(View v);
}
