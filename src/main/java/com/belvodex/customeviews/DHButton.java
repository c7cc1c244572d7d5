package com.belvodex.customeviews;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button of the place choosers (province, city, county and the located city). It shows the text
 * and the compound drawables that its layout gives it.
 */
public class DHButton extends Button {

	public DHButton(Context context) {
		super(context);
	}

	public DHButton(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public DHButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
