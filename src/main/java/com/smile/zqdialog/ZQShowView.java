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
		super(context);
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
		layout.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

		TextView okBtn = new TextView(context);
		okBtn.setText("确定");
		okBtn.setTextColor(context.getResources().getColor(R.color.ThemeColor));
		okBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		okBtn.setGravity(Gravity.CENTER);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (okListener != null) {
					okListener.onOk();
				}
			}
		});
		layout.addView(okBtn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

		setContentView(layout, new ViewGroup.LayoutParams(dp(280), ViewGroup.LayoutParams.WRAP_CONTENT));
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public ZQShowView setText(String text) {
		textTv.setText(text);
		return this;
	}

	public ZQShowView setOkListener(OnOkListener okListener) {
		this.okListener = okListener;
		return this;
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
	}
}
