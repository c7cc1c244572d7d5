/*
 * Draws a horizontal pill-shaped progress bar. setProgress stores a percent value and redraws.
 * onDraw paints a full-size yellow track, then a dark red fill of the same height whose width is
 * that percent of the view.
 */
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

public class ProgressBarView extends View {

    private int progress = 0;

    public ProgressBarView(Context context) {
        super(context);
    }

    public ProgressBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(getMeasuredHeight());


        paint.setColor(Color.parseColor("#fecd00"));
        RectF trackRect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // A corner radius of half the height (integer division) rounds the ends into semicircles.
        // The track is drawn first so the fill lies on top of it.
        canvas.drawRoundRect(trackRect, getMeasuredHeight() / 2, getMeasuredHeight() / 2, paint);


        // Example: progress 40 on a 300px-wide view gives a fraction of 0.4 and a 120px fill.
        // progress is not clamped to 0–100, so values above 100 make the fill wider than the view.
        float fraction = (float) (progress / 100.0);

        paint.setColor(Color.parseColor("#ab1b35"));
        RectF fillRect = new RectF(0, 0, getMeasuredWidth() * fraction, getMeasuredHeight());
        canvas.drawRoundRect(fillRect, getMeasuredHeight() / 2, getMeasuredHeight() / 2, paint);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    private float getPxFromDip(int dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

}
