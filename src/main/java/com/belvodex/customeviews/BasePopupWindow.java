package com.belvodex.customeviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The popup window base of the app's pop-up panels (share sheet, messages, amount and pay password
 * input). It wraps its content until the caller sets a size, takes focus so its input fields get
 * the keyboard, and closes on a touch outside or on Back.
 */
public class BasePopupWindow extends PopupWindow {

	public BasePopupWindow(Context context) {
		super(context);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A background is what lets the window see touches outside it and the Back key.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
