/*
 * A callback with one no-argument method, onOk; it returns nothing, so implementers act only
 * through side effects.
 */
package com.smile.zqdialog;

public interface OnOkListener {
	
	public void onOk();
}
