/*
 * A callback with one no-argument method, onCancel, that returns nothing and carries no state.
 */
package com.smile.zqdialog;

public interface OnCancelBtnListener {
	
	public void onCancel();
}
