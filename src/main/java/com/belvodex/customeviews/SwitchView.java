package com.belvodex.customeviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.belvodex.R;

/**
 * Two-state switch: a rounded track with a white knob, coloured with the theme colour and the knob
 * on the right when opened, grey with the knob on the left when closed. A click turns it over
 * before the click listener runs, so the listener reads the new state.
 */
public class SwitchView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private boolean opened = false;

	public SwitchView(Context context) {
		super(context);
		setClickable(true);
	}

	public SwitchView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public SwitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setClickable(true);
	}

	public boolean isOpened() {
		return opened;
	}

	public void setOpened(boolean opened) {
		this.opened = opened;
		invalidate();
	}

	@Override
	public boolean performClick() {
		setOpened(!opened);
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Wrapped in the layout, it takes a usual switch size.
		int width = resolveSize((int) dp(50) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize((int) dp(30) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (width <= 0 || height <= 0) {
			return;
		}
		float radius = height / 2f;
		rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
		paint.setColor(opened ? getResources().getColor(R.color.ThemeColor) : Color.parseColor("#cccccc"));
		canvas.drawRoundRect(rect, radius, radius, paint);

		float inset = dp(2);
		float knobRadius = radius - inset;
		float cx = opened ? rect.right - radius : rect.left + radius;
		paint.setColor(Color.WHITE);
		canvas.drawCircle(cx, rect.centerY(), knobRadius, paint);
	}

	private float dp(int value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
}
