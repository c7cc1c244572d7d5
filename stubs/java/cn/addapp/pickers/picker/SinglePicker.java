// Stand-in for the AndroidPicker (cn.addapp.pickers) wheel picker: a list dialog of the items' toString().
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.addapp.pickers.listeners.OnItemPickListener;

import java.util.ArrayList;
import java.util.List;

public class SinglePicker<T> {
	private final Activity activity;
	private final List<T> items;
	private OnItemPickListener<T> onItemPickListener = null;

	public SinglePicker(Activity activity, List<T> items) {
		this.activity = activity;
		this.items = items;
	}

	public void setOnItemPickListener(OnItemPickListener<T> onItemPickListener) {
		this.onItemPickListener = onItemPickListener;
	}

	/**
	 * Shows the items as they are now; tapping one closes the dialog and reports it.
	 */
	public void show() {
		final List<T> shown = new ArrayList<>(items);
		String[] labels = new String[shown.size()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = String.valueOf(shown.get(i));
		}
		new AlertDialog.Builder(activity).setItems(labels, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (onItemPickListener != null) {
					onItemPickListener.onItemPicked(which, shown.get(which));
				}
			}
		}).show();
	}
}
