package com.belvodex.customeviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Edit text with a clear mark at its right end, shown while it has focus and holds text. Tapping the
 * mark empties the field. A drawableRight set in the layout is used as the mark; without one a grey
 * round cross is drawn.
 */
public class ClearEditText extends EditText {
	private Drawable clearDrawable;

	public ClearEditText(Context context) {
		super(context);
		init();
	}

	public ClearEditText(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ClearEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = new ClearDrawable();
			int size = (int) (getTextSize() * 1.2f);
			clearDrawable.setBounds(0, 0, size, size);
		} else if (clearDrawable.getBounds().isEmpty()) {
			clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		}
		updateClearIcon();
	}

	private void updateClearIcon() {
		if (clearDrawable == null) {
			// Called by the super constructor before init() ran.
			return;
		}
		boolean visible = isFocused() && getText() != null && getText().length() > 0;
		Drawable[] drawables = getCompoundDrawables();
		if ((drawables[2] != null) != visible) {
			setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
		}
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateClearIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// The mark sits between the text's right edge and the right padding.
			boolean onMark = event.getX() > getWidth() - getTotalPaddingRight()
					&& event.getX() < getWidth() - getPaddingRight();
			if (onMark) {
				setText("");
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * A grey disc with a white cross.
	 */
	private static class ClearDrawable extends Drawable {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		@Override
		public void draw(Canvas canvas) {
			Rect bounds = getBounds();
			float radius = Math.min(bounds.width(), bounds.height()) / 2f;
			float cx = bounds.exactCenterX();
			float cy = bounds.exactCenterY();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.parseColor("#bbbbbb"));
			canvas.drawCircle(cx, cy, radius, paint);
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(radius / 4f);
			float arm = radius / 2.2f;
			canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, paint);
			canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, paint);
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
			paint.setColorFilter(colorFilter);
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
