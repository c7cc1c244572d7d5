package com.belvodex.customeviews;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view of the figure labels (fans count, paid and unpaid dividends). It shows the text and the
 * compound drawables that its layout gives it.
 */
public class DHTextView extends TextView {

	public DHTextView(Context context) {
		super(context);
	}

	public DHTextView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public DHTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
