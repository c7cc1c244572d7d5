/*
 * Modal waiting dialog built in code: a rounded, dark, translucent panel holding a spinner above a
 * line of text, on a transparent window. The constructor looks up the Activity behind the context
 * once. show and dismiss check that activity's state before touching the window. Touches outside
 * the panel do not close it.
 */
package com.belvodex.customeviews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small waiting dialog: a spinner over a line of text. Showing it for an activity that is finishing
 * does nothing, and dismissing it when it is not shown or its activity is destroyed does nothing.
 */
public class LoadingDialog extends Dialog {
	/**
	 * Null when no Activity wraps the context, for example the application context; show and
	 * dismiss then skip their activity checks.
	 */
	private Activity activity;

	public LoadingDialog(Context context) {
		this(context, "加载中...");
	}

	public LoadingDialog(Context context, String text) {
		super(context);
		activity = findActivity(context);
		// Must come before setContentView, because window features cannot be requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		int padding = dp(20);
		layout.setPadding(padding, padding, padding, padding);
		layout.setMinimumWidth(dp(120));
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.parseColor("#cc000000"));
		background.setCornerRadius(dp(8));
		layout.setBackgroundDrawable(background);

		layout.addView(new ProgressBar(context));
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textView.setPadding(0, dp(10), 0, 0);
		layout.addView(textView);

		setContentView(layout);
		// Transparent window background, so only the rounded panel shows and not the default
		// dialog frame.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void show() {
		if (activity != null && activity.isFinishing()) {
			return;
		}
		super.show();
	}

	@Override
	public void dismiss() {
		// After the activity is destroyed its windows are gone already.
		if (!isShowing() || (activity != null && activity.isDestroyed())) {
			return;
		}
		super.dismiss();
	}

	private static Activity findActivity(Context context) {
		// Unwraps ContextWrapper layers, such as a theme wrapper, until an Activity is found; a
		// context that is not a wrapper ends the loop with null.
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}

	private int dp(int value) {
		// Converts dp to pixels with the screen density and truncates; for example, 20 dp at
		// density 2 gives 40 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
	}
}
