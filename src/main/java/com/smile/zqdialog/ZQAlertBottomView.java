/*
 * Builds the sheet in code: a grey vertical layout holds the item container and a cancel row, and
 * the window is pinned full width to the bottom. setItemsText rebuilds the container and may be
 * called again. The item listener is read at click time, so it can be set before or after the
 * items. Both setters return the dialog for chaining.
 */
package com.smile.zqdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.R;

/**
 * Bottom action sheet: one row per item and a cancel row, across the bottom of the screen. Tapping
 * an item closes the sheet, then hands the item's index to the item listener.
 */
public class ZQAlertBottomView extends Dialog {
	private LinearLayout itemsLayout;
	private OnItemClickListener itemClickListener;

	public ZQAlertBottomView(Context context) {
		super(context, R.style.BottomDialog);
		// Must come before setContentView, because requesting a window feature after the content
		// is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.parseColor("#eeeeee"));

		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(itemsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// Cancel only dismisses; the item listener is not told.
		TextView cancelBtn = newRow(context, "取消", Color.parseColor("#666666"));
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
		// The 8dp gap lets the grey background show between the items and the cancel row.
		cancelParams.topMargin = dp(8);
		layout.addView(cancelBtn, cancelParams);

		setContentView(layout);
		Window window = getWindow();
		// With the window background transparent, only the rows and the grey layout are visible.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private TextView newRow(Context context, String text, int color) {
		TextView row = new TextView(context);
		row.setText(text);
		row.setTextColor(color);
		row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		row.setGravity(Gravity.CENTER);
		row.setBackgroundColor(Color.WHITE);
		return row;
	}

	public ZQAlertBottomView setItemsText(String[] items) {
		itemsLayout.removeAllViews();
		// Dividers go only between rows: three items give two 1px dividers, and an empty array
		// leaves just the cancel row.
		for (int i = 0; i < items.length; i++) {
			if (i > 0) {
				View divider = new View(getContext());
				divider.setBackgroundColor(Color.parseColor("#dddddd"));
				itemsLayout.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
			}
			TextView row = newRow(getContext(), items[i], Color.parseColor("#333333"));
			final int position = i;
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The sheet closes before the listener runs; position is the index into the
					// array passed to setItemsText.
					dismiss();
					if (itemClickListener != null) {
						itemClickListener.onItemClick(position);
					}
				}
			});
			itemsLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
		}
		return this;
	}

	public ZQAlertBottomView setItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
		return this;
	}

	private int dp(int value) {
		// Truncates to whole pixels: 50dp at density 1.5 gives 75.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
	}
}
