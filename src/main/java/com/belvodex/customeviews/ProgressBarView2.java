/*
 * Draws the same pill-shaped progress bar as ProgressBarView, with a pale track and an orange
 * fill. setProgress stores a percent value and redraws. onDraw paints the full track, then a fill
 * whose width is that share of the view.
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

public class ProgressBarView2 extends View {

    private int progress = 0;

    public ProgressBarView2(Context context) {
        super(context);
    }

    public ProgressBarView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressBarView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(getMeasuredHeight());


        paint.setColor(Color.parseColor("#fceed5"));
        RectF trackRect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // Half-height corner radii (integer division) make semicircular ends. The track is painted
        // before the fill so the fill covers its left part.
        canvas.drawRoundRect(trackRect, getMeasuredHeight() / 2, getMeasuredHeight() / 2, paint);


        // Example: progress 75 on a 200px-wide view gives a fraction of 0.75 and a 150px fill.
        // Nothing limits progress to 0–100, so a value of 150 draws a fill 1.5 times the view
        // width.
        float fraction = (float) (progress / 100.0);

        paint.setColor(Color.parseColor("#f09a03"));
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
