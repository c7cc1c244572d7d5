/*
 * Base for list adapters whose rows come from one layout: getView inflates a row only when no
 * recycled view is offered and pins a new ViewHolder to it as its tag. On reuse it takes the
 * holder back from the tag, so each row looks up its children once. Subclasses supply the layout
 * and fill the row in getItemView.
 */
package com.belvodex.utils.base;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter base: rows are inflated from getItemResource() and filled by getItemView through a
 * ViewHolder that caches the row's child views.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

	/**
	 * Backs getCount and getItem; changing it directly also needs a notifyDataSetChanged call,
	 * which addAll makes.
	 */
	public List<T> datas = new ArrayList<T>();

	/**
	 * Appends the items and refreshes the list.
	 */
	public void addAll(List<T> list) {
		datas.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(getItemResource(), parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			// The tag must remain this holder; a recycled row whose tag was replaced fails this
			// cast.
			holder = (ViewHolder) convertView.getTag();
		}
		return getItemView(position, convertView, holder);
	}

	/**
	 * @return the row layout
	 */
	public abstract int getItemResource();

	public abstract View getItemView(int position, View convertView, ViewHolder holder);

	public class ViewHolder {
		private final SparseArray<View> views = new SparseArray<View>();
		private final View convertView;

		public ViewHolder(View convertView) {
			this.convertView = convertView;
		}

		@SuppressWarnings("unchecked")
		public <V extends View> V getView(int id) {
			View view = views.get(id);
			if (view == null) {
				view = convertView.findViewById(id);
				views.put(id, view);
			}
			return (V) view;
		}
	}
}
