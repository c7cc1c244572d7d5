/*
 * Draws the view's drawable clipped to a circle inside the padding, scaled to cover it and
 * centred. onDraw gets a bitmap from toBitmap, maps it through a shader matrix and paints a circle
 * with that shader. toBitmap returns a BitmapDrawable's own bitmap. Any other drawable is rendered
 * into one reused bitmap on each draw, so the picture follows the drawable's current state.
 */
package com.belvodex.customeviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that shows its picture centre-cropped into a circle. Drawables that are not plain
 * BitmapDrawables (Glide's drawables, a cross-fade) are drawn into a bitmap first, on every draw,
 * so a running transition still shows.
 */
public class CircleImageView extends ImageView {
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();
	/**
	 * Reused between draws while the required size stays the same, so no new bitmap is allocated
	 * on each frame.
	 */
	private Bitmap drawnBitmap;

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		// Content size inside the padding; the circle's diameter is the smaller of the two.
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (drawable == null || width <= 0 || height <= 0) {
			return;
		}
		Bitmap bitmap = toBitmap(drawable, width, height);
		if (bitmap == null) {
			return;
		}
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// Centre crop: the shorter side of the bitmap fills the circle.
		float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
		shaderMatrix.setScale(scale, scale);
		// For example, a 200×100 bitmap in a 100×100 area gives scale = max(0.5, 1) = 1 and x
		// offset (100 − 200) / 2 = −50, cutting 50 px from each side.
		shaderMatrix.postTranslate(getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2f,
				getPaddingTop() + (height - bitmap.getHeight() * scale) / 2f);
		shader.setLocalMatrix(shaderMatrix);
		bitmapPaint.setShader(shader);
		// Radius is half the shorter side, so in a non-square area the circle sits centred and the
		// rest stays blank.
		canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, Math.min(width, height) / 2f, bitmapPaint);
	}

	private Bitmap toBitmap(Drawable drawable, int width, int height) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables with no intrinsic size report -1 and are drawn at the view's content size
		// instead.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
		if (drawnBitmap == null || drawnBitmap.getWidth() != w || drawnBitmap.getHeight() != h) {
			drawnBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		} else {
			// Cleared so the previous frame does not show through transparent parts of the
			// drawable.
			drawnBitmap.eraseColor(Color.TRANSPARENT);
		}
		// Bounds are switched to the bitmap's size only while drawing into it, then restored so
		// the drawable's own placement is unchanged.
		Rect oldBounds = drawable.copyBounds();
		drawable.setBounds(0, 0, w, h);
		drawable.draw(new Canvas(drawnBitmap));
		drawable.setBounds(oldBounds);
		return drawnBitmap;
	}
}
