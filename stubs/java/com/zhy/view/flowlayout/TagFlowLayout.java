// Stand-in for hongyang FlowLayout's TagFlowLayout, written from the app's calls.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * Shows the adapter's tags as a flow of rows. One tag at a time is selected (View.setSelected):
 * a click selects a tag in place of the one before, a click on the selected tag clears it, and
 * each change reports the selected positions to the OnSelectListener.
 */
public class TagFlowLayout extends FlowLayout {
	private final Set<Integer> selected = new HashSet<>();
	private OnSelectListener onSelectListener;

	public interface OnSelectListener {
		void onSelected(Set<Integer> selectPosSet);
	}

	public TagFlowLayout(Context context) {
		this(context, null);
	}

	public TagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	public <T> void setAdapter(TagAdapter<T> adapter) {
		removeAllViews();
		selected.clear();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View tagView = adapter.getView(this, i, adapter.getItem(i));
			if (selected.isEmpty() && adapter.setSelected(i, adapter.getItem(i))) {
				selected.add(i);
				tagView.setSelected(true);
			}
			tagView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onTagClick(position);
				}
			});
			addView(tagView);
		}
	}

	private void onTagClick(int position) {
		boolean wasSelected = selected.contains(position);
		for (Integer old : selected) {
			getChildAt(old).setSelected(false);
		}
		selected.clear();
		if (!wasSelected) {
			selected.add(position);
			getChildAt(position).setSelected(true);
		}
		if (onSelectListener != null) {
			onSelectListener.onSelected(new HashSet<>(selected));
		}
	}
}
