package com.smile.zqdialog;

import android.content.Context;

/**
 * Confirm dialog: a text with a cancel and an OK button. Either button closes it; OK then calls the
 * OK listener if one is set.
 */
public class ZQAlertView extends ZQShowView {

	public ZQAlertView(Context context) {
		super(context, true);
	}
}
