/*
 * A callback with one method that passes its implementer an int position and returns nothing.
 */
package com.smile.zqdialog;

public interface OnItemClickListener {
	
	public void onItemClick(int position);
}
