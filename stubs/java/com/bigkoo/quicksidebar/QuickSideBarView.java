// Stand-in for QuickSideBar's letter index bar, written from the app's calls.
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of letters (A to Z until setLetters). Touching it reports the letter under the finger.
 */
public class QuickSideBarView extends View {
	private List<String> letters = new ArrayList<>();
	private OnQuickSideBarTouchListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int chosen = -1;

	public QuickSideBarView(Context context) {
		this(context, null);
	}

	/**
	 * Only the AttributeSet's standard attributes reach the View here. QuickSideBar also reads its
	 * own layout attributes, such as letter colour and size, and this stub ignores them.
	 */
	public QuickSideBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (char c = 'A'; c <= 'Z'; c++) {
			letters.add(String.valueOf(c));
		}
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
	}

	public void setLetters(List<String> letters) {
		this.letters = letters;
		chosen = -1;
		invalidate();
	}

	public void setOnQuickSideBarTouchListener(OnQuickSideBarTouchListener listener) {
		this.listener = listener;
	}

	private float itemHeight() {
		return letters.isEmpty() ? 0 : (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / letters.size();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float itemHeight = itemHeight();
		for (int i = 0; i < letters.size(); i++) {
			paint.setColor(i == chosen ? Color.rgb(0x21, 0x96, 0xF3) : Color.DKGRAY);
			paint.setFakeBoldText(i == chosen);
			float y = getPaddingTop() + itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(letters.get(i), getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float itemHeight = itemHeight();
		if (itemHeight <= 0) {
			return false;
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			chosen = -1;
			invalidate();
			if (listener != null) {
				listener.onLetterTouching(false);
			}
			return true;
		}
		int position = (int) ((event.getY() - getPaddingTop()) / itemHeight);
		position = Math.max(0, Math.min(letters.size() - 1, position));
		if (action == MotionEvent.ACTION_DOWN && listener != null) {
			listener.onLetterTouching(true);
		}
		if (position != chosen) {
			chosen = position;
			invalidate();
			if (listener != null) {
				listener.onLetterChanged(letters.get(position), position, getPaddingTop() + itemHeight * position + itemHeight / 2);
			}
		}
		return true;
	}
}
