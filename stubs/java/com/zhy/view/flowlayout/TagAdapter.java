// Stand-in for hongyang FlowLayout's TagAdapter, written from the app's calls.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Makes the tag views of a TagFlowLayout from a list of items and says which start selected.
 */
public abstract class TagAdapter<T> {
	private final List<T> datas;

	public TagAdapter(List<T> datas) {
		this.datas = datas;
	}

	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	public T getItem(int position) {
		return datas.get(position);
	}

	public abstract View getView(FlowLayout parent, int position, T t);

	/**
	 * Whether the tag at position starts selected; none does unless overridden.
	 */
	public boolean setSelected(int position, T t) {
		return false;
	}
}
