/*
 * Builds the bar in code: the constructor reads the title and right-button text from the layout,
 * falls back to the host activity's title, then adds four TextViews in a fixed order. The activity
 * found from the context is used both for that fallback and by the back button. The right buttons
 * start hidden unless the layout gives text, and each listener setter makes its button visible.
 */
package com.smile.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.R;

/**
 * Title bar: a back button at the left that finishes the host activity, the title in the middle, and
 * at the right a text button and an icon button that show once their listener is set.
 * The layout may give the title as android:text (otherwise the activity's title is shown) and the
 * right button's text as android:hint.
 */
public class ZQTitleView extends RelativeLayout {
	private TextView backBtn;
	private TextView titleTv;
	private TextView rightTextBtn;
	private TextView iconRightBtn;

	public ZQTitleView(Context context) {
		this(context, null);
	}

	public ZQTitleView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ZQTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		CharSequence title = null;
		CharSequence rightText = null;
		if (attrs != null) {
			// Indexes 0 and 1 follow this array's order, text then hint; the TypedArray is
			// recycled once both are read.
			TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
			title = a.getText(0);
			rightText = a.getText(1);
			a.recycle();
		}
		// Null when no Activity is in the context chain; the title then stays as the layout gave
		// it, and the back button does nothing.
		final Activity activity = findActivity(context);
		if (TextUtils.isEmpty(title) && activity != null) {
			title = activity.getTitle();
		}
		if (getBackground() == null) {
			setBackgroundColor(getResources().getColor(R.color.ThemeColor));
		}
		setMinimumHeight((int) dp(48));

		titleTv = new TextView(context);
		titleTv.setText(title);
		titleTv.setTextColor(Color.WHITE);
		titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleTv.setGravity(Gravity.CENTER);
		titleTv.setSingleLine();
		titleTv.setEllipsize(TextUtils.TruncateAt.END);
		// Side padding keeps a long title clear of the buttons.
		titleTv.setPadding((int) dp(72), 0, (int) dp(72), 0);
		// Full width with centred gravity puts the title in the middle of the whole bar rather
		// than between the buttons.
		LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(CENTER_VERTICAL);
		addView(titleTv, titleParams);

		// Added after the title, so it is drawn above it and gets touches first where the two
		// overlap.
		backBtn = newButton(context, "<", 22);
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (activity != null) {
					activity.finish();
				}
			}
		});
		LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		backParams.addRule(CENTER_VERTICAL);
		backParams.addRule(ALIGN_PARENT_LEFT);
		addView(backBtn, backParams);

		// "更多" is only a placeholder: with no hint the button stays gone until
		// setOnRightTextBtnClickListener shows it with that text.
		rightTextBtn = newButton(context, TextUtils.isEmpty(rightText) ? "更多" : rightText, 15);
		rightTextBtn.setVisibility(TextUtils.isEmpty(rightText) ? GONE : VISIBLE);
		LayoutParams rightTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rightTextParams.addRule(CENTER_VERTICAL);
		rightTextParams.addRule(ALIGN_PARENT_RIGHT);
		addView(rightTextBtn, rightTextParams);

		iconRightBtn = newButton(context, "+", 24);
		iconRightBtn.setVisibility(GONE);
		LayoutParams iconRightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iconRightParams.addRule(CENTER_VERTICAL);
		// Shares the right edge with the text button, so if both are shown they overlap, and this
		// one, added last, lies on top.
		iconRightParams.addRule(ALIGN_PARENT_RIGHT);
		addView(iconRightBtn, iconRightParams);
	}

	private TextView newButton(Context context, CharSequence text, int textSizeSp) {
		TextView button = new TextView(context);
		button.setText(text);
		button.setTextColor(Color.WHITE);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
		button.setGravity(Gravity.CENTER);
		button.setPadding((int) dp(16), (int) dp(10), (int) dp(16), (int) dp(10));
		button.setMinWidth((int) dp(48));
		button.setClickable(true);
		return button;
	}

	public void setTitleText(String title) {
		titleTv.setText(title);
	}

	/**
	 * The listener is called directly on click, so it must not be null.
	 */
	public void setOnRightTextBtnClickListener(final OnRightTextBtnClickListener listener) {
		rightTextBtn.setVisibility(VISIBLE);
		rightTextBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
			}
		});
	}

	public void setOnIconRightBtnClickListener(final OnIconRightBtnClickListener listener) {
		iconRightBtn.setVisibility(VISIBLE);
		iconRightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
			}
		});
	}

	private static Activity findActivity(Context context) {
		// Unwraps one layer at a time, so a ContextThemeWrapper around an Activity returns the
		// Activity. A base context that is not a ContextWrapper ends the loop with null.
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}

	private float dp(int value) {
		// Converts dp to pixels using the screen density: at density 2.0, dp(48) is 96.0. Callers
		// cast to int, which drops any fraction.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
}
