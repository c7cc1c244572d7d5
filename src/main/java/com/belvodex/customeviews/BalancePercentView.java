/*
 * Text view that draws a two-part ring over its text. setPercent turns two amounts into shares of
 * their sum. onDraw sweeps a yellow arc for the first share, then a theme-colored arc starting
 * where the first one ends.
 */
package com.belvodex.customeviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.belvodex.R;

public class BalancePercentView extends AppCompatTextView {

    private Paint paint;
    private double num1 = 0;
    private double num2 = 0;

    /**
     * Stroke width of 30dp in pixels. Field initializers run after the super constructor, so
     * getResources is available here, and init reads this value.
     */
    private int arcWidth = (int) getPxFromDip(30);

    public BalancePercentView(Context context) {
        super(context);
        init();
    }

    public BalancePercentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BalancePercentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(arcWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(Color.parseColor("#ffcc00"));
        // The oval is inset by half the stroke width so the thick stroke stays inside the view.
        // Angle 0 is the 3 o'clock position and sweeps go clockwise.
        canvas.drawArc(new RectF(arcWidth / 2, arcWidth / 2, getMeasuredWidth() - arcWidth / 2, getMeasuredHeight() - arcWidth / 2), 0, (float) (num1 * 360), false, paint);

        paint.setColor(getResources().getColor(R.color.ThemeColor));
        canvas.drawArc(new RectF(arcWidth / 2, arcWidth / 2, getMeasuredWidth() - arcWidth / 2, getMeasuredHeight() - arcWidth / 2), (float) (num1 * 360), (float) (num2 * 360), false, paint);

    }

    public void setPercent(double num1, double num2) {
        // Both divisions use the parameters, not the fields. Example: setPercent(30, 10) stores
        // 0.75 and 0.25, so the arcs sweep 270 and 90 degrees. If both inputs are 0, both shares
        // become NaN.
        this.num1 = num1 / (num1 +num2);
        this.num2 = num2 / (num1 +num2);
        invalidate();
    }

    private float getPxFromDip(int dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }
}
