/*
 * Builds the dialog in code: a white rounded panel holds the message, a 1px divider, and either a
 * lone OK button or a cancel and OK pair, chosen by the protected constructor's flag. The panel is
 * 280dp wide, and the window background is cleared so only the rounded panel shows. setText and
 * setOkListener return the dialog for chaining. The listener is read at click time, so it can be
 * set after construction.
 */
package com.smile.zqdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.R;

/**
 * Message dialog: a text and one OK button. OK closes it, then calls the OK listener if one is set.
 */
public class ZQShowView extends Dialog {
	private TextView textTv;
	private OnOkListener okListener;

	public ZQShowView(Context context) {
		this(context, false);
	}

	/** With a cancel button beside OK when withCancel is set (ZQAlertView). */
	protected ZQShowView(Context context, boolean withCancel) {
		super(context);
		// Must come before setContentView, which is called at the end of the constructor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.WHITE);
		background.setCornerRadius(dp(8));
		layout.setBackgroundDrawable(background);

		textTv = new TextView(context);
		textTv.setTextColor(Color.parseColor("#333333"));
		textTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textTv.setGravity(Gravity.CENTER);
		textTv.setMinHeight(dp(80));
		textTv.setPadding(dp(20), dp(24), dp(20), dp(24));
		layout.addView(textTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		View divider = new View(context);
		divider.setBackgroundColor(Color.parseColor("#dddddd"));
		// Height 1 is one pixel, not 1dp, at any density.
		layout.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

		TextView okBtn = newButton(context, "确定", context.getResources().getColor(R.color.ThemeColor));
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes first, then notifies; with no listener set, OK just closes the dialog.
				dismiss();
				if (okListener != null) {
					okListener.onOk();
				}
			}
		});
		// Equal weights split the row's width between the two buttons, less the 1px divider
		// between them.
		if (withCancel) {
			LinearLayout buttons = new LinearLayout(context);
			buttons.setOrientation(LinearLayout.HORIZONTAL);
			TextView cancelBtn = newButton(context, "取消", Color.parseColor("#666666"));
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			buttons.addView(cancelBtn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			View buttonDivider = new View(context);
			buttonDivider.setBackgroundColor(Color.parseColor("#dddddd"));
			buttons.addView(buttonDivider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
			buttons.addView(okBtn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			layout.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
		} else {
			// Alone, OK spans the full width and is 48dp tall, the same height as the two-button
			// row.
			layout.addView(okBtn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
		}

		// The panel width is fixed, and its height follows the text: at least the text view's 80dp
		// minimum, plus the divider and the 48dp button row.
		setContentView(layout, new ViewGroup.LayoutParams(dp(280), ViewGroup.LayoutParams.WRAP_CONTENT));
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	private TextView newButton(Context context, String text, int color) {
		TextView button = new TextView(context);
		button.setText(text);
		button.setTextColor(color);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		button.setGravity(Gravity.CENTER);
		return button;
	}

	/**
	 * Returns ZQShowView even when called on ZQAlertView, so chained calls see the base type.
	 */
	public ZQShowView setText(String text) {
		textTv.setText(text);
		return this;
	}

	public ZQShowView setOkListener(OnOkListener okListener) {
		this.okListener = okListener;
		return this;
	}

	private int dp(int value) {
		// For example, dp(280) at density 3.0 is 840 pixels, truncated like every other size here.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
	}
}
