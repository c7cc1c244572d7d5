// Stand-in for QuickSideBar's tips view (the big letter beside the bar), written from the app's calls.
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Shows the letter being touched in a square, level with its place on the bar.
 */
public class QuickSideBarTipsView extends RelativeLayout {
	private final TextView tipsView;

	public QuickSideBarTipsView(Context context) {
		this(context, null);
	}

	public QuickSideBarTipsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
		tipsView = new TextView(context);
		tipsView.setGravity(Gravity.CENTER);
		tipsView.setTextColor(Color.WHITE);
		tipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
		tipsView.setBackgroundColor(Color.rgb(0x21, 0x96, 0xF3));
		LayoutParams params = new LayoutParams(size, size);
		params.addRule(CENTER_HORIZONTAL);
		addView(tipsView, params);
	}

	public void setText(String text, int position, float y) {
		tipsView.setText(text);
		tipsView.setTranslationY(y - tipsView.getLayoutParams().height / 2f);
	}
}
